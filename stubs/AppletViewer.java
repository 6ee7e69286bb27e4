/*
 * Stand-in for an applet viewer: it does the host's part for AppletFefteenth and no more.
 * Usage: java -cp target/classes stubs/AppletViewer.java WIDTH HEIGHT [IMAGE]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletViewer implements AppletStub, AppletContext {
	final Applet applet = new AppletFefteenth();
	final Frame frame = new Frame("AppletFefteenth");
	// The applet tag's image parameter, or null
	private final String image;

	public static void main(String[] args) {
		start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args.length > 2 ? args[2] : null);
	}

	// Loads the applet as a page with an applet tag of this width, height and image parameter would
	static AppletViewer start(int width, int height, String image) {
		AppletViewer v = new AppletViewer(image);
		v.applet.setStub(v);
		// init() sizes the game panel from the applet's size
		v.applet.setSize(width, height);
		v.applet.setPreferredSize(new Dimension(width, height));
		v.applet.init();
		v.frame.add(v.applet);
		v.frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
					v.applet.stop();
					v.applet.destroy();
					System.exit(0);
				}
			}
		  );
		v.frame.pack();
		v.frame.setVisible(true);
		v.applet.start();
		return v;
	}

	private AppletViewer(String image) {
		this.image = image;
	}

	// The folder that holds AppletFefteenth.class
	public URL getCodeBase() {
		return AppletFefteenth.class.getProtectionDomain().getCodeSource().getLocation();
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public String getParameter(String name) {
		return name.equals("image") ? image : null;
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public boolean isActive() {
		return true;
	}

	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	public void appletResize(int width, int height) {}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration<Applet> getApplets() {
		return null;
	}

	public void showDocument(URL url) {}

	public void showDocument(URL url, String target) {}

	public void showStatus(String status) {}

	public void setStream(String key, InputStream stream) {}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator<String> getStreamKeys() {
		return null;
	}
}

/*
 * Hosts the puzzle as an applet: init loads the picture named by the image parameter, or
 * fefteenth.jpg when that parameter is absent or its image fails to load, and then fills the
 * applet with a Fefteenth panel built from it. stop hides the full-image window.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;

public class AppletFefteenth extends Applet {
	// Main component
	private Fefteenth f;

	// Applet initialization
	public void init() {
		// Loading image 
		Image image;
		MediaTracker tracker = new MediaTracker(this);
		if (getParameter("image") == null) {
			image = getImage(getCodeBase(), "fefteenth.jpg");
			tracker.addImage(image,0);
			try {
				tracker.waitForAll();
			} catch (InterruptedException ie) {}
		}
		else {
			image = getImage(getCodeBase(), getParameter("image"));
			tracker.addImage(image,0);
			try {
				tracker.waitForAll();
			} catch (InterruptedException ie){}
			// A failed parameter image is replaced by the default one, whose own load is not
			// checked again.
			if (tracker.isErrorAny()) {
				tracker.removeImage(image,0);
				image = getImage(getCodeBase(), "fefteenth.jpg");
				tracker.addImage(image,0);
				try {
					tracker.waitForAll();
				} catch (InterruptedException ie) {}
			}
		}
		// Main component
		f = new Fefteenth(image);
		f.setSize(getSize().width, getSize().height);
		f.setBackground(Color.gray);
		f.setForeground(Color.yellow);
		// The panel's setFont override places the score field and the card grid again for this
		// font's height.
		f.setFont(new Font("Sans Serif", Font.BOLD | Font.ITALIC, 20));
		setLayout(new BorderLayout());
		add(f, BorderLayout.CENTER);
	}

	public void stop() {
		f.hideImg();
	}

	/**
	 * Releases the full-image window, and the dialog it owns, when the applet is destroyed.
	 */
	public void destroy() {
		f.frm.dispose();
	}
}

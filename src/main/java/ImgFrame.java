/*
 * Shows the whole picture in its own window, 50 pixels taller than the image, with the picture
 * drawn 25 pixels down.
 */
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImgFrame extends Frame {
	private Image img;
	public ImgFrame(Image image, String title) {
		super(title);
		img = image;
		setSize(img.getWidth(null),img.getHeight(null)+50);
		addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent we) {
					// Closing only hides the window, so it can be shown again.
					hide();
				}
			}
		  );
		setResizable(false);
	}

	public void paint(Graphics g) {
		g.drawImage(img,0,25,null);
	}
}

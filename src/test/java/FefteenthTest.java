/*
 * Exercises the puzzle end to end. Each test opens a fresh viewer hosting the applet and takes the
 * Fefteenth panel from it. It then feeds key and mouse events straight to that panel and checks
 * the panel's public fields, its score text field, and its picture frame and dialog. The @After
 * method tears the viewer down after every test, so each test must call open first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Test;

/**
 * Drives the game as a user does, in the applet that the applet viewer stand-in hosts.
 */
public class FefteenthTest {
	private AppletViewer viewer;
	private Fefteenth game;

	/**
	 * The picture path goes to the applet as its image parameter, and null means no parameter. The
	 * game is expected to be the applet's first child.
	 */
	private void open(String image) {
		viewer = AppletViewer.start(400, 420, image);
		game = (Fefteenth) viewer.applet.getComponent(0);
	}

	@After
	public void close() {
		viewer.applet.destroy();
		viewer.frame.dispose();
	}

	/**
	 * Sends only KEY_RELEASED events, with no key char, directly to the panel, so keyboard focus
	 * plays no part.
	 */
	private void key(int code) {
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private void press(int mask, int button) {
		// Sends a single press at (100, 100). Callers pick the mask and the button together: left
		// to start a game, right to show the picture.
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, 0, mask, 100, 100, 1, false, button));
	}

	private String score() {
		return ((TextField) game.getComponent(0)).getText();
	}

	/**
	 * Polls up to 100 times, 50 ms apart, which is about five seconds. It then asserts once more
	 * so that a timeout fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void imageParameterPicture() throws Exception {
		File picture = File.createTempFile("picture", ".png");
		picture.deleteOnExit();
		ImageIO.write(new BufferedImage(200, 160, BufferedImage.TYPE_INT_RGB), "png", picture);
		open(picture.getAbsolutePath());
		// The 200 by 160 picture is expected to give a frame 50 pixels taller, 200 by 210.
		assertEquals(new Dimension(200, 210), game.frm.getSize());
	}

	@Test
	public void defaultPictureWithoutOrForFailedParameter() {
		open(null);
		assertEquals(new Dimension(320, 370), game.frm.getSize());
		// Closes the first viewer by hand so the second open starts clean; @After then closes the
		// second one.
		close();
		open("no-such-picture.jpg");
		assertEquals(new Dimension(320, 370), game.frm.getSize());
	}

	@Test
	public void enterOrClickStartsShuffledGame() {
		open(null);
		key(KeyEvent.VK_ENTER);
		assertTrue(game.start);
		assertEquals("0", score());
		assertFalse(game.isEnd());
		key(KeyEvent.VK_ESCAPE);
		press(InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1);
		assertTrue(game.start);
		assertEquals("0", score());
		assertFalse(game.isEnd());
	}

	@Test
	public void scoreCountsOnlyRealMoves() {
		open(null);
		key(KeyEvent.VK_ENTER);
		// On a four-wide board, four presses in one direction reach the edge from any start. The
		// fifth press cannot move and must leave the score unchanged, while the opposite key does
		// move and adds one.
		for (int i = 0; i < 4; i++)
			key(KeyEvent.VK_RIGHT);
		int moves = Integer.parseInt(score());
		key(KeyEvent.VK_RIGHT);
		assertEquals(moves + "", score());
		key(KeyEvent.VK_LEFT);
		assertEquals((moves + 1) + "", score());
	}

	@Test
	public void solvedBoardShowsPictureAndDialog() throws Exception {
		open(null);
		key(KeyEvent.VK_ENTER);
		// One move from solved: the blank left of card 14 in the bottom row
		Field table = Fefteenth.class.getDeclaredField("table");
		Field emptyI = Fefteenth.class.getDeclaredField("emptyI");
		Field emptyJ = Fefteenth.class.getDeclaredField("emptyJ");
		table.setAccessible(true);
		emptyI.setAccessible(true);
		emptyJ.setAccessible(true);
		int[][] cells = (int[][]) table.get(game);
		// The row-major fill makes cell k hold k. Then 14 and 15 swap, so 15 marks the blank at
		// row 3, column 2.
		for (int k = 0; k < 16; k++)
			cells[k / 4][k % 4] = k;
		cells[3][2] = 15;
		cells[3][3] = 14;
		emptyI.setInt(game, 3);
		emptyJ.setInt(game, 2);
		// invokeLater runs the move on the event thread and returns at once, which lets this
		// thread go on to poll for the dialog.
		EventQueue.invokeLater(() -> key(KeyEvent.VK_LEFT));
		waitFor(() -> game.dlg.isShowing());
		assertTrue(game.frm.isVisible());
		// The dialog's second child is taken as its OK button. Pressing it should end the game and
		// hide both windows.
		Button ok = (Button) game.dlg.getComponent(1);
		ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel()));
		waitFor(() -> !game.start);
		assertFalse(game.dlg.isVisible());
		assertFalse(game.frm.isVisible());
	}

	@Test
	public void rightClickShowsPictureUntilClosed() {
		open(null);
		key(KeyEvent.VK_ENTER);
		press(InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3);
		assertTrue(game.frm.isVisible());
		game.frm.dispatchEvent(new WindowEvent(game.frm, WindowEvent.WINDOW_CLOSING));
		assertFalse(game.frm.isVisible());
	}

	@Test
	public void escapeHidesPictureAndStopsGame() {
		open(null);
		key(KeyEvent.VK_ENTER);
		press(InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3);
		key(KeyEvent.VK_ESCAPE);
		assertFalse(game.frm.isVisible());
		assertFalse(game.start);
	}

	@Test
	public void appletStopHidesPicture() {
		open(null);
		key(KeyEvent.VK_ENTER);
		press(InputEvent.BUTTON3_MASK, MouseEvent.BUTTON3);
		// Calls stop() the way a host would when it stops the applet, while the picture is
		// showing.
		viewer.applet.stop();
		assertFalse(game.frm.isVisible());
	}
}

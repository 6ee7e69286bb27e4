/*
 * Implements a sliding fifteen puzzle on a panel: the picture is cut into a 4×4 grid of cards,
 * table records which card sits in each cell, and emptyI/emptyJ mark the blank cell, whose card is
 * never drawn. A mouse press or Enter calls newGame, which shuffles by random moves. Arrow keys
 * then call the go methods, and isEnd is checked after each key move. Solving shows the full-image
 * frame and the modal dialog, and stop then returns to the start screen.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;

public class Fefteenth extends Panel {
	// Game table
	private int emptyI;
	private int emptyJ;
	/**
	 * Holds card indices 0..15; the solved layout is row-major, so table[i][j] == i*SIZE+j, with
	 * card 15 as the blank.
	 */
	private final int[][] table = new int[SIZE][SIZE];
	private final Image[] cards = new Image[16];
	private final int cardsWidth;
	private final int cardsHeight;
	/**
	 * Package-visible so the applet can hide and dispose the full-image window.
	 */
	final ImgFrame frm;
	final ImgDialog dlg;
	// Game score
	private int score;
	private final TextField scoreStatus = new TextField();
	// Game mode
	boolean start;
	// Image
	private Image img;
	/**
	 * x and y are the top-left corner of the card grid, recomputed by setSize and setFont.
	 */
	private int x;
	private int y;
	// Constants
	private static final int SIZE = 4;
	private static final int TEXT_WIDTH = 70;
	private static final int TEXT_HEIGHT = 20;
	private static final String TITLE = "Пятнашки!";
	/**
	 * Number of board-changing random moves used to shuffle.
	 */
	private static final int NUM = 1000;
	private static final int OFS = 5;
	private static final Font RULF = new Font("Sans Serif", Font.PLAIN, 12);

	// Constructor
	public Fefteenth(Image image) {
		img = image;
		// Cards width and height
		cardsWidth = img.getWidth(null)/SIZE;
		cardsHeight = img.getHeight(null)/SIZE;
		// Creating cards 
		MediaTracker tracker = new MediaTracker(this);
		for (int i=0; i<16; i++) {
			// Card i is cut from column i%SIZE and row i/SIZE. For example, i=6 is column 2, row 1.
			cards[i] = createImage(new FilteredImageSource(img.getSource(), new CropImageFilter(cardsWidth*(i%SIZE), cardsHeight*(i/SIZE), cardsWidth, cardsHeight)));
			tracker.addImage(cards[i], 0); 
		}
		try {
			// Waiting here means every cropped card is loaded before the first paint.
			tracker.waitForAll();
		} catch (InterruptedException ie) {}
		// Setting up game status field
		scoreStatus.setEditable(false);
		scoreStatus.setSize(TEXT_WIDTH, TEXT_HEIGHT);
		scoreStatus.setFont(new Font("Sans", Font.PLAIN, 12));
		scoreStatus.setForeground(Color.black);
		// With no layout manager, the score field keeps the position given to it in setSize and
		// setFont.
		setLayout(null);
		add(scoreStatus);
        // Setting up main component
		super.setFont(new Font("Sans", Font.BOLD | Font.ITALIC, 20));
		// The height stacks the title line, the score field, a margin, the picture, a margin and
		// the instruction line.
		setSize(img.getWidth(null)+2*OFS, OFS+getFontMetrics(getFont()).getHeight()+scoreStatus.getSize().height+img.getHeight(null)+OFS+getFontMetrics(RULF).getHeight());
		// Creating new frames
		frm = new ImgFrame(img, "Full image");
		// Creating dialog
		dlg = new ImgDialog(frm, "Congratulation!", true);
		// Mouse handling
		addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent me) {
					if (!start) // Start new game
						newGame();
					else if (me.getModifiers() == InputEvent.BUTTON2_MASK || // Showing full image
								me.getModifiers() == InputEvent.BUTTON3_MASK) {
						showImg();
						}
					// Focus lets the key listener receive the arrow keys.
					requestFocus();
				}
			}
		  );
		// Keyboard handling
		addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent ke) {
					if (start) {
						switch(ke.getKeyCode()) {
							// Reset & stop game
							case KeyEvent.VK_ESCAPE:
								hideImg();
								stop();
								break;
							case KeyEvent.VK_LEFT:
								goLeft();
								// The dialog is modal, so stop runs only after it is closed.
								if (isEnd()) {
									frm.setVisible(true);
									dlg.show();
									stop();
								}
								break;
							case KeyEvent.VK_RIGHT:
								goRight();
								if (isEnd()) {
									frm.setVisible(true);
									dlg.show();
									stop();
								}
								break;
							case KeyEvent.VK_UP:
								goUp();
								if (isEnd()) {
									frm.setVisible(true);
									dlg.show();
									stop();
								}
								break;
							case KeyEvent.VK_DOWN:
								goDown();
								if (isEnd()) {
									frm.setVisible(true);
									dlg.show();
									stop();
								}
								break;
						}
					}
					else 
						if (ke.getKeyCode() == KeyEvent.VK_ENTER) // Start new game
							newGame();
				}
			}
		  );
		start = false;
		requestFocus();
	}

	// Methods
    public void setSize(int w, int h) {
		super.setSize(w,h);
		// Centres the score field horizontally, just below the one-font-height title line.
		scoreStatus.setLocation((getSize().width-scoreStatus.getSize().width)/2, getFontMetrics(getFont()).getHeight());
		// Centres the picture; for example, a 400-wide panel and a 300-wide picture give x=50.
		x = (getSize().width-img.getWidth(null))/2;
		y = getFontMetrics(getFont()).getHeight()+scoreStatus.getSize().height+OFS;
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}
		
	/**
	 * Only the vertical positions depend on the font, so x is left unchanged.
	 */
	public void setFont(Font f) {
		super.setFont(f);
		scoreStatus.setLocation((getSize().width-scoreStatus.getSize().width)/2, getFontMetrics(getFont()).getHeight());
		y = getFontMetrics(getFont()).getHeight()+scoreStatus.getSize().height+OFS;
	}

	final void newGame() {
		int buf = 0;
		for (int i=0; i<SIZE; i++)
			for (int j=0; j<SIZE; j++)
				table[i][j] = buf++;
		emptyI = SIZE-1;
		emptyJ = SIZE-1;
		// Shuffles again if the random moves happen to leave a solved board.
		do {
			score = 0;
			// score grows only on moves that change the board, so moves blocked by an edge don't
			// count toward NUM.
			while (score < NUM) {
				// Rounding 0..3 makes 0 and 3 half as likely as 1 and 2: below 0.5 gives 0 and
				// from 2.5 gives 3, so the odds are 1/6, 1/3, 1/3, 1/6.
				switch (Math.round((float) (Math.random()*3))) {
					case 0:
						goLeft();
						break;
					case 1:
						goRight();
						break;
					case 2:
						goUp();
						break;
					case 3:
						goDown();
						break;
				}
			}
		} while (isEnd());
		// Shuffle moves were counted in score, so it is reset before play starts.
		score = 0;
		scoreStatus.setText(score+"");
		start = true;
		repaint();
	}

	final void stop() {
		start = false;
		repaint();
	}

	/**
	 * Slides the tile right of the blank left into it; the blank moves one column right.
	 */
	final void goLeft() {
		if (emptyJ < (SIZE-1)) {
			int buf = table[emptyI][emptyJ];
			table[emptyI][emptyJ] = table[emptyI][++emptyJ];
			table[emptyI][emptyJ] = buf;
			score++;
			scoreStatus.setText(score+"");
			// After the increment, emptyJ-1 is the old blank column, so the two-cell area covers
			// the old and new blank cells.
			repaint(x+(emptyJ-1)*cardsWidth, y+emptyI*cardsHeight, cardsWidth*2, cardsHeight);
		}
	}

	/**
	 * Slides the tile left of the blank right into it; the repaint starts at the new blank column.
	 */
	final void goRight() {
		if (emptyJ != 0) {
			int buf = table[emptyI][emptyJ];
			table[emptyI][emptyJ] = table[emptyI][--emptyJ];
			table[emptyI][emptyJ] = buf;
			score++;
			scoreStatus.setText(score+"");
			repaint(x+emptyJ*cardsWidth, y+emptyI*cardsHeight, cardsWidth*2, cardsHeight);
		}
	}

	/**
	 * Slides the tile below the blank up into it.
	 */
	final void goUp() {
		if (emptyI != (SIZE-1)) {
			int buf = table[emptyI][emptyJ];
			table[emptyI][emptyJ] = table[++emptyI][emptyJ];
			table[emptyI][emptyJ] = buf;
			score++;
			scoreStatus.setText(score+"");
			repaint(x+emptyJ*cardsWidth, y+(emptyI-1)*cardsHeight, cardsWidth, cardsHeight*2);
		}
	}

	/**
	 * Slides the tile above the blank down into it.
	 */
	final void goDown() {
		if (emptyI != 0) {
			int buf = table[emptyI][emptyJ];
			table[emptyI][emptyJ] = table[--emptyI][emptyJ];
			table[emptyI][emptyJ] = buf;
			score++;
			scoreStatus.setText(score+"");
			repaint(x+emptyJ*cardsWidth, y+emptyI*cardsHeight, cardsWidth, cardsHeight*2);
		}
	}

	final boolean isEnd() {
		boolean solved = ((emptyI == SIZE-1) && (emptyJ == SIZE-1));
		int i = 0, j = 0, k = 0;
		// Reads the cells row by row against 0..15, stopping at the first mismatch.
		while (solved && (i<SIZE)) {
			if (table[i][j] != k++)
				solved = false;
			else 
				if (j==(SIZE-1)) {
					i++;
					j=0;
				}
				else
					j++;
		}
		return solved;
	}

	public void paint(Graphics g) {
		// Print main title
		g.drawString(TITLE, (getSize().width-getFontMetrics(getFont()).stringWidth(TITLE))/2, getFontMetrics(getFont()).getMaxAscent());
		if (start) {
			// Print cards over white rectangle
			g.setColor(Color.white);
			// The white rectangle reaches OFS beyond the picture on each side and shows through
			// the blank cell.
			g.fillRect(x-OFS,y-OFS,img.getWidth(null)+2*OFS,img.getHeight(null)+2*OFS);
			for(int i=0; i<SIZE; i++)
				for(int j=0; j<SIZE; j++)
					if (i!=emptyI || j!= emptyJ)
						g.drawImage(cards[table[i][j]], x+j*cardsWidth, y+i*cardsHeight, null);
		} 
		else {
			// Else print button
			g.setColor(Color.red);
			g.setFont(new Font("Sans Serif", Font.BOLD, 30));
			String buf = "Click me!";
			// Centres the text in the picture area; adding maxAscent turns the top of the text box
			// into a baseline.
			g.drawString(buf, x+(img.getWidth(null)-g.getFontMetrics().stringWidth(buf))/2, 
					y+(img.getHeight(null)-g.getFontMetrics().getHeight())/2+g.getFontMetrics().getMaxAscent());
		}
		// Print Instructions
		g.setColor(Color.black);
		g.setFont(RULF);
		String temp = "Esc - сброс; Right click - показать цельное изображение";
		// The instruction line sits OFS below the picture.
		g.drawString(temp, (getSize().width-g.getFontMetrics().stringWidth(temp))/2, y+img.getHeight(null)+OFS+g.getFontMetrics().getMaxAscent());
	}

	/**
	 * The frame is only hidden, so showImg can show it again.
	 */
	public void hideImg() {
		frm.hide();
	}
	
	public void showImg() {
		frm.show();
	}
}

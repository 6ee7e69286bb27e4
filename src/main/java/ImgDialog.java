/*
 * Builds the fixed-size modal dialog shown when the puzzle is solved: a label and an OK button in
 * a flow layout.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImgDialog extends Dialog {
	public ImgDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setSize(220, 120);
		setResizable(false);
		// Components
		Label l = new Label("      Молодец!      ", Label.CENTER);
		l.setBackground(Color.lightGray);
		l.setForeground(Color.magenta);
		l.setFont(new Font("Sans Serif", Font.BOLD | Font.ITALIC, 20));
		Button b = new Button("  Ok  ");
		b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// OK hides both the dialog and its owner frame, closing the full-image window
					// shown alongside it.
					hide();
					owner.hide();
				}
			}
		  );
		// Layout
		setLayout(new FlowLayout());
		add(l);
		add(b);
	}
}

package view;

import controller.Det4J;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The ConsoleWindow Class extends JDialog and displays every message written through outPrintln and errPrintln. <br />
 * The messages are kept in one document shared by the whole application, so the lines written before the window
 * exists are shown as soon as it is built. Error lines are written in red.
 */
public class ConsoleWindow extends JDialog {
	/**
	 * Reference to the framework
	 */
	Det4J caller = null;
	/**
	 * All the lines written so far, whether a window exists or not
	 */
	private static final StyledDocument lines = new DefaultStyledDocument();
	/**
	 * Text attributes of the error lines
	 */
	private static final SimpleAttributeSet errorStyle = new SimpleAttributeSet();
	static {
		StyleConstants.setForeground(errorStyle, Color.RED);
	}
	/**
	 * If true the ConsoleWindow is in Visibility mode
	 */
	private boolean visibility = false;

	/**
	 * Constructor. The window starts hidden.
	 * @param width Width of the window
	 * @param height Height of the window
	 * @param owner Reference to the owner Frame
	 * @param caller Reference to the framework
	 */
	public ConsoleWindow(int width, int height, Frame owner, Det4J caller) {
		super(owner, "Console");
		this.caller = caller;
		// Closing by the title bar goes through the same toggle as the Window menu
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				showOrHide();
			}
		});
		JTextPane textPane = new JTextPane(lines);
		textPane.setEditable(false);
		// The view follows the last line written
		((DefaultCaret) textPane.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
		setLayout(new BorderLayout());
		add(new JScrollPane(textPane), BorderLayout.CENTER);
		setSize(width, height);
	}

	/**
	 * Writes a message line in the console
	 * @param message The message
	 */
	public static void outPrintln(String message) {
		println(message, null);
	}

	/**
	 * Writes an error line in the console, in red
	 * @param message The error message
	 */
	public static void errPrintln(String message) {
		println(message, errorStyle);
	}

	/**
	 * Appends a line with the given attributes to the shared document
	 * @param message The line
	 * @param style Its attributes
	 */
	private static synchronized void println(String message, SimpleAttributeSet style) {
		try {
			lines.insertString(lines.getLength(), message + "\n", style);
		}
		catch (BadLocationException e) {
			// The end of the document is always a valid location
		}
	}

	/**
	 * Show or hide the ConsoleWindow. <br />
	 * It also set properly the Checkbox in the Window menu
	 */
	public boolean showOrHide() {
		setVisible(visibility = !visibility);
		caller.cbMenuConsole.setSelected(visibility);
		return visibility;
	}
}

/*
 * Starts the application and checks its first state: the main window with its Settings and Console
 * dialogs, the menu bar, the Window menu toggles, the About dialog, the styled console text and
 * printing the canvas on one page. Each test calls Gui.start itself rather than using a Before
 * method, because the console test must print a line before the application exists. stop runs
 * after every test.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.After;
import org.junit.Test;

import view.ConsoleWindow;

/**
 * The start, the windows, the about dialog, the console and printing (jobs 1 to 5 and 9).
 */
public class StartTest
{
    /**
     * Set by each test and shut down by stop after it.
     */
    private Det4J app;
    
    @After
    public void stop() throws Exception
    {
        Gui.stop(app);
    }
    
    @Test
    public void startShowsTheThreeWindowsAndTheMenus() throws Exception
    {
        app = Gui.start();
        
        assertTrue(app.isShowing() && app.settings.isShowing() && app.console.isShowing());
        assertEquals("Console", app.console.getTitle());
        // Only the heights: without a window manager the JDK at times drops the place of a window
        // packed before it is placed, as the Settings window is, and shows it at x = 0.
        assertTrue(app.console.getY() > app.settings.getY());
        // There are four menus with Window last, and its two check items start ticked because both
        // dialogs start visible.
        assertEquals(4, app.getJMenuBar().getMenuCount());
        assertEquals("Window", app.getJMenuBar().getMenu(3).getText());
        assertTrue(app.cbMenuSettings.isSelected() && app.cbMenuConsole.isSelected());
        // With no curve loaded, the legend and EER items stay disabled; the grid starts shown and
        // anti-aliasing starts off, since each menu item offers the opposite.
        assertFalse(app.hideLegendMI.isEnabled() || app.legendMenuItem.isEnabled() || app.showEERMI.isEnabled());
        assertEquals("Hide Grid", app.displayGridMI.getText());
        assertEquals("Enable Anti-Aliasing", app.antialiasingMI.getText());
    }
    
    @Test
    public void windowMenuAndTitleBarCloseHideAndShowEachWindow() throws Exception
    {
        app = Gui.start();
        
        // Each Window menu item hides its dialog and unticks on the first click, and shows the
        // dialog and ticks again on the second.
        Gui.click(app.cbMenuConsole);
        assertFalse(app.console.isVisible() || app.cbMenuConsole.isSelected());
        Gui.click(app.cbMenuConsole);
        assertTrue(app.console.isVisible() && app.cbMenuConsole.isSelected());
        
        Gui.click(app.cbMenuSettings);
        assertFalse(app.settings.isVisible() || app.cbMenuSettings.isSelected());
        Gui.click(app.cbMenuSettings);
        assertTrue(app.settings.isVisible() && app.cbMenuSettings.isSelected());
        
        for (JDialog window : new JDialog[] {app.console, app.settings})
        {
            // Closing a dialog from its title bar only hides it and also unticks its Window menu
            // item, keeping the two in step; the event is sent on the event dispatch thread.
            Gui.onEdt(() -> {
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
                return null;
            });
            assertFalse(window.isVisible());
        }
        assertFalse(app.cbMenuConsole.isSelected() || app.cbMenuSettings.isSelected());
    }
    
    @Test
    public void aboutDialogShowsTheIcon() throws Exception
    {
        app = Gui.start();
        AtomicReference<Object> icon = new AtomicReference<Object>();
        
        Gui.click(Gui.item(app, "About Det4J"), dialog -> {
            icon.set(Gui.find(dialog, JOptionPane.class).getIcon());
            Gui.press("OK").accept(dialog);
        });
        
        // The icon in the About dialog's option pane is 16 pixels wide.
        assertEquals(16, ((Icon) icon.get()).getIconWidth());
    }
    
    @Test
    public void consoleShowsEveryLineAndErrorsInRed() throws Exception
    {
        // This line is printed before Gui.start, so the console must keep earlier output and show
        // it once its window exists.
        ConsoleWindow.outPrintln("written before the window");
        app = Gui.start();
        ConsoleWindow.errPrintln("an error");
        
        String text = Gui.console(app);
        assertTrue(text.contains("written before the window\n"));
        StyledDocument lines = Gui.find(app.console.getContentPane(), JTextPane.class).getStyledDocument();
        // Text from errPrintln is drawn in red, found through the character style at the line's
        // offset; plain output is not red.
        assertEquals(Color.RED, StyleConstants.getForeground(
                lines.getCharacterElement(text.lastIndexOf("an error")).getAttributes()));
        assertFalse(Color.RED.equals(StyleConstants.getForeground(
                lines.getCharacterElement(text.indexOf("written before")).getAttributes())));
    }
    
    @Test
    public void printDrawsTheCanvasOnOnePage() throws Exception
    {
        app = Gui.start();
        // print is called directly with a default page format on a fresh RGB image, which starts
        // all black, so white pixels show where the canvas was drawn.
        PrintUtilities printable = new PrintUtilities(app.canvas);
        PageFormat page = new PageFormat();
        BufferedImage sheet = new BufferedImage((int) page.getWidth(), (int) page.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        
        int first = Gui.onEdt(() -> printable.print(sheet.getGraphics(), page, 0));
        int second = Gui.onEdt(() -> printable.print(sheet.getGraphics(), page, 1));
        
        // Page 0 exists and page 1 does not, so the canvas fits on one page.
        assertEquals(Printable.PAGE_EXISTS, first);
        assertEquals(Printable.NO_SUCH_PAGE, second);
        // The white canvas lies inside the imageable area, the margins stay black.
        assertEquals(Color.WHITE.getRGB(), sheet.getRGB((int) page.getImageableX() + 2, (int) page.getImageableY() + 2));
        assertEquals(Color.BLACK.getRGB(), sheet.getRGB(1, 1));
        // More white pixels than a quarter of the imageable area show that the canvas is drawn at
        // a real size.
        assertTrue(Gui.count(sheet, Color.WHITE) > page.getImageableWidth() * page.getImageableHeight() / 4);
    }
}

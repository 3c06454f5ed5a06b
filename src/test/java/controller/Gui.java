package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user does: starts it as main() does, clicks its menu items and answers
 * its modal dialogs from a helper thread.
 */
public class Gui
{
    /** Starts the program as main() does and gives its main window. */
    public static Det4J start() throws Exception
    {
        List<Frame> before = Arrays.asList(Frame.getFrames());
        Det4J.main(new String[0]);
        for (Frame frame : Frame.getFrames())
        {
            if (frame instanceof Det4J && !before.contains(frame))
            {
                onEdt(() -> null);
                return (Det4J) frame;
            }
        }
        throw new AssertionError("no main window");
    }
    
    /** Closes the windows of the program without ending the JVM. */
    public static void stop(Det4J app) throws Exception
    {
        onEdt(() -> {
            for (Window window : app.getOwnedWindows())
            {
                window.dispose();
            }
            app.dispose();
            return null;
        });
    }
    
    /** Runs a task on the event thread and gives its result. */
    public static <T> T onEdt(Callable<T> task) throws Exception
    {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                result.set(task.call());
            }
            catch (Exception e)
            {
                error.set(e);
            }
        });
        if (error.get() != null)
        {
            throw error.get();
        }
        return result.get();
    }
    
    /** The menu item of the main window with this text. */
    public static JMenuItem item(Det4J app, String text)
    {
        for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++)
        {
            JMenu menu = app.getJMenuBar().getMenu(i);
            for (Component c : menu.getMenuComponents())
            {
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text))
                {
                    return (JMenuItem) c;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }
    
    /** Clicks a button or menu item while the helper thread gives each answer to the next modal dialog. */
    @SafeVarargs
    public static void click(AbstractButton button, Consumer<Container>... answers) throws Exception
    {
        doing(button::doClick, answers);
    }
    
    /**
     * Runs an action on the event thread while the helper thread gives each answer to the next
     * modal dialog. A modal dialog that no answer expects is closed and fails the test.
     */
    @SafeVarargs
    public static void doing(Runnable action, Consumer<Container>... answers) throws Exception
    {
        AtomicInteger answered = new AtomicInteger();
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        AtomicBoolean done = new AtomicBoolean();
        Thread helper = new Thread(() -> {
            for (int i = 0; i <= answers.length; i++)
            {
                JDialog dialog = null;
                for (int wait = 0; wait < 200 && dialog == null && !(i == answers.length && done.get()); wait++)
                {
                    sleep();
                    for (Window window : Window.getWindows())
                    {
                        if (window instanceof JDialog && ((JDialog) window).isModal() && window.isShowing())
                        {
                            dialog = (JDialog) window;
                        }
                    }
                }
                if (dialog == null)
                {
                    return;
                }
                JDialog shown = dialog;
                Consumer<Container> answer = i < answers.length ? answers[i] : unexpected -> {
                    throw new AssertionError("unexpected dialog " + shown.getTitle());
                };
                SwingUtilities.invokeLater(() -> {
                    try
                    {
                        answer.accept(shown.getContentPane());
                    }
                    catch (RuntimeException | AssertionError e)
                    {
                        failure.set(e);
                        shown.dispose();
                    }
                });
                while (shown.isShowing())
                {
                    sleep();
                }
                answered.incrementAndGet();
            }
        });
        helper.start();
        SwingUtilities.invokeAndWait(action);
        done.set(true);
        helper.join(20000);
        if (failure.get() != null)
        {
            throw new AssertionError(failure.get());
        }
        assertEquals("dialogs answered", answers.length, answered.get());
    }
    
    private static void sleep()
    {
        try
        {
            Thread.sleep(50);
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    /** The first component of this class inside a container, or null. */
    public static <T> T find(Container container, Class<T> type)
    {
        List<T> found = all(container, type);
        return found.isEmpty() ? null : found.get(0);
    }
    
    /** The components of this class inside a container, in their order. */
    public static <T> List<T> all(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c))
            {
                found.add(type.cast(c));
            }
            if (c instanceof Container)
            {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
    
    /** Answer: presses the button with this text. */
    public static Consumer<Container> press(String text)
    {
        return dialog -> button(dialog, text).doClick();
    }
    
    /** The button with this text inside a container. */
    public static AbstractButton button(Container container, String text)
    {
        for (AbstractButton button : all(container, AbstractButton.class))
        {
            if (text.equals(button.getText()))
            {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }
    
    /** Answer: keeps the message of the option pane, then presses the button with this text. */
    public static Consumer<Container> press(String text, AtomicReference<Object> message)
    {
        return dialog -> {
            message.set(find(dialog, JOptionPane.class).getMessage());
            button(dialog, text).doClick();
        };
    }
    
    /** Answer: types a text in the input dialog and presses OK. */
    public static Consumer<Container> type(String text)
    {
        return dialog -> {
            find(dialog, JTextField.class).setText(text);
            button(dialog, "OK").doClick();
        };
    }
    
    /** Answer: selects an item of the input dialog's list and presses OK. */
    public static Consumer<Container> select(Object item)
    {
        return dialog -> {
            find(dialog, JComboBox.class).setSelectedItem(item);
            button(dialog, "OK").doClick();
        };
    }
    
    /** Answer: selects a file in the file chooser and approves it. */
    public static Consumer<Container> choose(File file)
    {
        return dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }
    
    /** Answer: cancels the file chooser. */
    public static Consumer<Container> cancelChooser()
    {
        return dialog -> find(dialog, JFileChooser.class).cancelSelection();
    }
    
    /** Loads a Ragga XML file through File > Open Ragga XML File..., with the answers to the dialogs that follow. */
    @SafeVarargs
    public static void openRagga(Det4J app, File file, Consumer<Container>... more) throws Exception
    {
        Consumer<Container>[] answers = Arrays.copyOf(more, more.length + 1);
        System.arraycopy(more, 0, answers, 1, more.length);
        answers[0] = choose(file);
        click(item(app, "Open Ragga XML File..."), answers);
    }
    
    /** Loads two score files through File > Open Genuine and Impostor Text Files.... */
    public static void openText(Det4J app, File genuine, File impostor) throws Exception
    {
        click(item(app, "Open Genuine and Impostor Text Files..."), choose(genuine), choose(impostor));
    }
    
    /** Writes a file. */
    public static File write(File file, String text) throws IOException
    {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }
    
    /** The canvas painted into an image as Save To PNG paints it. */
    public static BufferedImage image(Det4J app) throws Exception
    {
        return onEdt(() -> {
            BufferedImage image = new BufferedImage(app.canvas.getWidth(), app.canvas.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            app.canvas.printAll(image.getGraphics());
            return image;
        });
    }
    
    /** The number of pixels of this colour in the image. */
    public static int count(BufferedImage image, Color color)
    {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
        {
            for (int y = 0; y < image.getHeight(); y++)
            {
                n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
            }
        }
        return n;
    }
    
    /** True when the two images have the same pixels. */
    public static boolean same(BufferedImage a, BufferedImage b)
    {
        for (int x = 0; x < a.getWidth(); x++)
        {
            for (int y = 0; y < a.getHeight(); y++)
            {
                if (a.getRGB(x, y) != b.getRGB(x, y))
                {
                    return false;
                }
            }
        }
        return true;
    }
    
    /** Sends a mouse event of this kind to the canvas, with the answers to the dialogs it opens. */
    @SafeVarargs
    public static void mouse(Det4J app, int id, int x, int y, Consumer<Container>... answers) throws Exception
    {
        doing(() -> app.canvas.dispatchEvent(new MouseEvent(app.canvas, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false,
                MouseEvent.BUTTON1)), answers);
    }
    
    /** The text of the console window. */
    public static String console(Det4J app) throws Exception
    {
        JTextPane pane = find(app.console.getContentPane(), JTextPane.class);
        assertNotNull(pane);
        return onEdt(() -> pane.getText());
    }
}

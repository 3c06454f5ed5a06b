/*
 * Drives the running application through its Swing menus, dialogs and mouse events, and checks the
 * canvas by rendering it to an image and counting or comparing pixels. Each test starts the app,
 * loads two curves from score text files written to a temporary folder, and stops the app
 * afterwards. Helpers pick the curve type on the event thread, find canvas objects through the
 * active zone map, and answer dialogs with Consumers that set a colour, read the initial text or
 * press a button. The last two tests call the canvas's axis mapping and minimal cost methods
 * directly.
 */
package view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import model.ClassifierDETCurveData;
import model.ClassifierScores;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import controller.Det4J;
import controller.Gui;

/**
 * The plot canvas with two curves loaded from text files (jobs 10 to 16), and the rules beneath.
 */
public class JCanvasTest
{
    /**
     * Colours whose pixel counts show that both loaded curves are drawn.
     */
    private static final Color RED = new Color(255, 0, 0);
    private static final Color GREEN = new Color(0, 255, 0);
    
    /**
     * A fresh directory per test for the score files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    
    private Det4J app;
    
    /**
     * Every test begins with curves fingerA and fingerB, the names later used to look up
     * app.DETCurveData and legend entries.
     */
    @Before
    public void startWithTwoCurves() throws Exception
    {
        app = Gui.start();
        load("fingerA", 1.0);
        load("fingerB", 0.5);
    }
    
    /**
     * Writes 30 genuine scores shift, shift+0.1, … shift+2.9 (3.9 for fingerA) and 30 impostor
     * scores 0, 0.08, … 2.32, one per line, so the two curves differ only in their genuine scores.
     */
    private void load(String name, double shift) throws Exception
    {
        StringBuilder genuine = new StringBuilder();
        StringBuilder impostor = new StringBuilder();
        for (int i = 0; i < 30; i++)
        {
            genuine.append(shift + i * 0.1).append('\n');
            impostor.append(i * 0.08).append('\n');
        }
        Gui.openText(app, Gui.write(new File(folder.getRoot(), name + "-genuine.txt"), genuine.toString()),
                Gui.write(new File(folder.getRoot(), name + "-impostor.txt"), impostor.toString()));
    }
    
    @After
    public void stop() throws Exception
    {
        Gui.stop(app);
    }
    
    /**
     * Swing components are changed on the event dispatch thread; the callable returns null as
     * there is no result.
     */
    private void setType(int index) throws Exception
    {
        JComboBox<?> types = Gui.find(app.settings.getContentPane(), JComboBox.class);
        Gui.onEdt(() -> {
            types.setSelectedIndex(index);
            return null;
        });
    }
    
    /** The middle of the zone of the canvas object with this ID in the last paint. */
    private Point where(int id) throws Exception
    {
        // Renders first so the active zone map matches the current layout before it is scanned.
        Gui.image(app);
        // Scans each column top to bottom, columns left to right, so the first hit is the object's
        // top pixel in its leftmost column; adding 3 moves the point inside it.
        for (int x = 0; x < app.canvas.getWidth(); x++)
        {
            for (int y = 0; y < app.canvas.getHeight(); y++)
            {
                CanvasObject object = app.canvas.activeZoneDescr.getCanvasObject(x, y);
                if (object != null && object.getID() == id)
                {
                    return new Point(x + 3, y + 3);
                }
            }
        }
        throw new AssertionError("no object " + id);
    }
    
    /**
     * Dialog answer that sets the chooser to this colour and presses OK.
     */
    private static Consumer<Container> color(Color color)
    {
        return dialog -> {
            Gui.find(dialog, JColorChooser.class).setColor(color);
            Gui.press("OK").accept(dialog);
        };
    }
    
    /** Answer: keeps the text that the input dialog starts with, then cancels. */
    private static Consumer<Container> initialText(AtomicReference<Object> text)
    {
        return dialog -> {
            text.set(Gui.find(dialog, JOptionPane.class).getInitialSelectionValue());
            Gui.press("Cancel").accept(dialog);
        };
    }
    
    @Test
    public void eachCurveTypeDrawsBothCurvesWithItsOwnTitle() throws Exception
    {
        Gui.click(app.hideLegendMI);
        HashSet<Object> titles = new HashSet<Object>();
        
        // Indices 0 to 4 of the type combo box; each must draw over 100 red and 100 green pixels
        // and open its title dialog with its own text, giving five distinct titles.
        for (int type = 0; type < 5; type++)
        {
            setType(type);
            BufferedImage image = Gui.image(app);
            assertTrue("type " + type, Gui.count(image, RED) > 100 && Gui.count(image, GREEN) > 100);
            AtomicReference<Object> title = new AtomicReference<Object>();
            Gui.click(Gui.item(app, "Change Title..."), initialText(title));
            titles.add(title.get());
        }
        
        assertEquals(5, titles.size());
    }
    
    @Test
    public void backgroundAndCoordinatesBoxColoursChange() throws Exception
    {
        Color navy = new Color(0, 0, 128);
        Color orange = new Color(250, 140, 20);
        
        Gui.click(Gui.item(app, "Change Background Color..."), color(navy));
        // Cancelling a second colour dialog must keep navy; pixel (2, 2) is read as background.
        Gui.click(Gui.item(app, "Change Background Color..."), Gui.press("Cancel"));
        assertEquals(navy.getRGB(), Gui.image(app).getRGB(2, 2));
        
        Gui.click(Gui.item(app, "Change Coordinates Box Color..."), color(orange));
        // The click shows the coordinates box, which must then be drawn in orange.
        Gui.mouse(app, MouseEvent.MOUSE_CLICKED, 300, 300);
        assertTrue(Gui.count(Gui.image(app), orange) > 100);
    }
    
    @Test
    public void changedTitleAndLabelsAreDrawnUntilRestored() throws Exception
    {
        BufferedImage original = Gui.image(app);
        
        // Typing must change the image and a cancelled dialog must leave it as it was; Restore
        // Default Labels must then give the original image back pixel for pixel.
        for (String item : new String[] {"Change Title...", "Change Axe X Label...", "Change Axe Y Label..."})
        {
            BufferedImage before = Gui.image(app);
            Gui.click(Gui.item(app, item), Gui.type("Changed"));
            BufferedImage after = Gui.image(app);
            assertFalse(item, Gui.same(before, after));
            Gui.click(Gui.item(app, item), Gui.press("Cancel"));
            assertTrue(item, Gui.same(after, Gui.image(app)));
        }
        Gui.click(Gui.item(app, "Restore Default Labels"));
        
        assertTrue(Gui.same(original, Gui.image(app)));
    }
    
    @Test
    public void changedLegendLabelIsDrawnUntilDefaultNamesAreRestored() throws Exception
    {
        BufferedImage original = Gui.image(app);
        
        // Selects fingerB, then types its legend name; the data stays keyed by fingerB and only
        // the legend name changes.
        Gui.click(app.legendMenuItem, Gui.select("fingerB"), Gui.type("Right hand"));
        assertEquals("Right hand", app.DETCurveData.get("fingerB").getLegendName());
        assertFalse(Gui.same(original, Gui.image(app)));
        
        Gui.click(Gui.item(app, "Restore Default Classifiers Names"));
        assertEquals("fingerB", app.DETCurveData.get("fingerB").getLegendName());
        assertTrue(Gui.same(original, Gui.image(app)));
    }
    
    @Test
    public void equalErrorRateAndMinimalCostPointsShowAndHide() throws Exception
    {
        BufferedImage original = Gui.image(app);
        Gui.click(app.showEERMI);
        assertEquals("Hide Equal Error Rate Points", app.showEERMI.getText());
        assertFalse(Gui.same(original, Gui.image(app)));
        Gui.click(app.showEERMI);
        assertEquals("Show Equal Error Rate Points", app.showEERMI.getText());
        assertTrue(Gui.same(original, Gui.image(app)));
        
        // Split with limit -1 gives one piece more than the number of occurrences, so comparing
        // piece counts compares how often the line was printed.
        String line = "Minimal cost of fingerA: ";
        int before = Gui.console(app).split(line, -1).length;
        setType(4);
        BufferedImage cost = Gui.image(app);
        // Two renders after the type change must still add only one line, so the cost is not
        // printed on every paint.
        Gui.image(app);
        assertEquals(before + 1, Gui.console(app).split(line, -1).length);
        
        assertTrue(app.showMinCostMI.isEnabled());
        Gui.click(app.showMinCostMI);
        assertEquals("Hide Minimal Cost Points", app.showMinCostMI.getText());
        assertFalse(Gui.same(cost, Gui.image(app)));
    }
    
    @Test
    public void legendGridAndAntiAliasingToggleWithTheirMenuTexts() throws Exception
    {
        // Each item must change its text and the image, and a second click must restore both; only
        // hiding the legend (index 0) disables the legend menu item.
        JMenuItem[] items = {app.hideLegendMI, app.displayGridMI, app.antialiasingMI};
        String[] toggled = {"Show Legend", "Show Grid", "Disable Anti-Aliasing"};
        
        for (int i = 0; i < items.length; i++)
        {
            BufferedImage before = Gui.image(app);
            String text = items[i].getText();
            Gui.click(items[i]);
            assertEquals(toggled[i], items[i].getText());
            assertFalse(toggled[i], Gui.same(before, Gui.image(app)));
            assertEquals(i != 0, app.legendMenuItem.isEnabled());
            Gui.click(items[i]);
            assertEquals(text, items[i].getText());
            assertTrue(toggled[i], Gui.same(before, Gui.image(app)));
        }
    }
    
    @Test
    public void clicksOpenDialogsOrShowCoordinatesAndDragMovesTheLegend() throws Exception
    {
        // Clicking each of these opens an input dialog starting with its current text; the legend
        // click lands on its first entry, fingerA.
        int[] ids = {JCanvas.TITLE, JCanvas.X_LABEL, JCanvas.Y_LABEL, JCanvas.LEGEND};
        String[] texts = {"DET Curves", "False Acceptance Rate (in %)", "False Rejection Rate (in %)", "fingerA"};
        for (int i = 0; i < ids.length; i++)
        {
            AtomicReference<Object> text = new AtomicReference<Object>();
            Point p = where(ids[i]);
            Gui.mouse(app, MouseEvent.MOUSE_CLICKED, p.x, p.y, initialText(text));
            assertEquals(texts[i], text.get());
        }
        
        // Pale yellow of the coordinates box: a click at (300, 300) shows it, a click at (3, 3)
        // removes it.
        Color box = new Color(255, 255, 204);
        Gui.mouse(app, MouseEvent.MOUSE_CLICKED, 300, 300);
        assertTrue(Gui.count(Gui.image(app), box) > 100);
        Gui.mouse(app, MouseEvent.MOUSE_CLICKED, 3, 3);
        assertEquals(0, Gui.count(Gui.image(app), box));
        
        // Press, two drags and release must move the legend by the total drag of (-300, +200),
        // found again through the zone map.
        Point legend = where(JCanvas.LEGEND);
        Gui.mouse(app, MouseEvent.MOUSE_PRESSED, legend.x, legend.y);
        Gui.mouse(app, MouseEvent.MOUSE_DRAGGED, legend.x - 100, legend.y + 50);
        Gui.mouse(app, MouseEvent.MOUSE_DRAGGED, legend.x - 300, legend.y + 200);
        Gui.mouse(app, MouseEvent.MOUSE_RELEASED, legend.x - 300, legend.y + 200);
        assertEquals(new Point(legend.x - 300, legend.y + 200), where(JCanvas.LEGEND));
    }
    
    @Test
    public void probitAndLogAxesMapAndClipRates() throws Exception
    {
        JCanvas canvas = app.canvas;
        // toFraction and fromFraction are read after a render so the axes match the current type.
        Gui.image(app);
        
        // In the default type 0.5 maps to the middle and rates p and 1-p map symmetrically;
        // fromFraction undoes toFraction.
        assertEquals(0.5, canvas.toFraction(0, 0.5), 1e-9);
        assertEquals(1, canvas.toFraction(0, 0.1) + canvas.toFraction(0, 0.9), 1e-9);
        // probit(0.1) = -1.2816 on an axis from probit(0.001) = -3.0902 to 3.0902
        assertEquals((3.0902 - 1.2816) / (2 * 3.0902), canvas.toFraction(1, 0.1), 1e-4);
        assertEquals(0.02, canvas.fromFraction(0, canvas.toFraction(0, 0.02)), 1e-9);
        // Rate 0 clips to the axis start and rate 1 to the axis end.
        assertEquals(0, canvas.toFraction(0, 0), 0);
        assertEquals(1, canvas.toFraction(1, 1), 0);
        
        // In type 2, axis 0 is logarithmic: 0.1 at two thirds means it spans three decades from
        // 0.001 to 1, since (-1 + 3) / 3 = 2/3.
        setType(2);
        Gui.image(app);
        assertEquals(2 / 3.0, canvas.toFraction(0, 0.1), 1e-9);
        assertEquals(0.002, canvas.fromFraction(0, canvas.toFraction(0, 0.002)), 1e-12);
        assertEquals(0, canvas.toFraction(0, 0), 0);
        // Axis 1 stays linear in this type, so 0.25 maps to 0.25.
        assertEquals(0.25, canvas.toFraction(1, 0.25), 1e-9);
    }
    
    @Test
    public void minimalCostFollowsTheWeightsAndProbabilities() throws Exception
    {
        // Thresholds 0, 1 and 2 give (FA, FR) = (1, 0), (0.5, 0) and (0, 0.5).
        ClassifierScores scores = new ClassifierScores("hand", 2, 2);
        // Genuine scores 1 and 3, impostor scores 0.5 and 2.
        scores.addRealScore(0, 0, 1f);
        scores.addRealScore(0, 0, 3f);
        scores.addImpostorScore(0, 0, 0.5f);
        scores.addImpostorScore(0, 0, 2f);
        ClassifierDETCurveData curve = new ClassifierDETCurveData(3, scores, RED, 1, 0);
        JCanvas canvas = app.canvas;
        
        // Results match a cost of WFA·pImp·FA + WFR·pGen·FR with WFA 1 and both probabilities 0.5
        // before they are set: with WFR 3, thresholds 0, 1, 2 cost 0.5, 0.25 and 0.75, so the
        // minimum 0.25 is at threshold 1.
        canvas.setWFR(3f);
        assertArrayEquals(new double[] {0.25, 1}, canvas.minimalCost(curve), 1e-6);
        canvas.setWFR(1f);
        canvas.setPImp(0.8f);
        canvas.setPGen(0.2f);
        // pImp 0.8 and pGen 0.2 give costs 0.8, 0.4 and 0.1, minimum at threshold 2.
        assertArrayEquals(new double[] {0.1, 2}, canvas.minimalCost(curve), 1e-6);
        canvas.setPImp(0.2f);
        canvas.setPGen(0.8f);
        // Swapped probabilities give 0.2, 0.1 and 0.4, minimum at threshold 1.
        assertArrayEquals(new double[] {0.1, 1}, canvas.minimalCost(curve), 1e-6);
    }
}

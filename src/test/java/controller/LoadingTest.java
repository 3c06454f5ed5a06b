/*
 * Drives the running application through its menus, file choosers, dialogs and Settings window,
 * then checks the loaded curves, the Settings rows, the console log and the drawn canvas. Each
 * test gets a fresh application from Gui.start and its own temporary folder. ragga builds Ragga
 * XML files in that folder from score tables, and twoClassifiers and oneClassifier fill those
 * tables with known scores whose equal error rates the tests assert. row and text read a
 * classifier's Settings row. As the tests use it, a row holds the named check box, the EER label,
 * the threshold label, and the colour, line-style and remove buttons.
 */
package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import model.ClassifierDETCurveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loading, saving and the Settings window, run end to end (jobs 6 to 8 and 17 to 19).
 */
public class LoadingTest
{
    /**
     * Pure red, whose pixels are counted in the saved PNG image.
     */
    private static final Color RED = new Color(255, 0, 0);
    
    /**
     * Gives each test its own temporary directory, which JUnit deletes after the test, so files
     * with the same name in different tests never clash.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    
    /**
     * The application under test; it is replaced before every test and shut down after it, so no
     * curve or setting carries over.
     */
    private Det4J app;
    
    @Before
    public void start() throws Exception
    {
        app = Gui.start();
    }
    
    @After
    public void stop() throws Exception
    {
        Gui.stop(app);
    }
    
    /**
     * A Ragga file with a moduleInformation for each classifier, four genuine and four impostor
     * tests each holding one score per classifier, and an observer. Each classifier gives its
     * genuine and impostor scores.
     */
    private File ragga(String name, String[] classifiers, float[][] genuine, float[][] impostor, String extra)
            throws Exception
    {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<eval evalID=\"" + name + "\">\n");
        for (String classifier : classifiers)
        {
            xml.append("<moduleInformation linkedToModule=\"" + classifier + "\"><institution>Lab</institution>"
                    + "<version>1</version><features>mfcc</features><notes>none</notes></moduleInformation>\n");
        }
        // Tests 0 to 3 have testModel equal to trueModel and give the genuine scores; tests 4 to 7
        // test M2 against true model M1 and give the impostor scores, so each classifier's arrays
        // must hold at least four values.
        for (int t = 0; t < 8; t++)
        {
            xml.append("<test fileName=\"f" + (t % 4) + ".wav\" testModel=\"" + (t < 4 ? "M1" : "M2")
                    + "\" trueModel=\"M1\" fileLength=\"100\">");
            for (int c = 0; c < classifiers.length; c++)
            {
                xml.append("<classifier moduleID=\"" + classifiers[c] + "\"><score start=\"0\" end=\"100\" value=\""
                        + (t < 4 ? genuine[c][t] : impostor[c][t - 4]) + "\"/></classifier>");
            }
            xml.append("</test>\n");
        }
        // extra goes just before the observer on the last line, which lets a test plant an element
        // at a known line number; the observer belongs to the first classifier only.
        xml.append(extra + "<observer moduleID=\"" + classifiers[0] + "\" fileName=\"f0.wav\">"
                + "<metaData start=\"0\" end=\"50\" soft=\"0.5\" label=\"speech\"/>"
                + "<auxiliarySignal start=\"0\" end=\"50\" value=\"0.3\"/></observer>\n</eval>\n");
        return Gui.write(folder.newFile(name + ".xml"), xml.toString());
    }
    
    /** Genuine and impostor scores of a classifier whose EER is 25 % at the threshold 0.4. */
    private static final float[] GENUINE = {0.9f, 0.8f, 0.7f, 0.3f};
    private static final float[] IMPOSTOR = {0.1f, 0.2f, 0.4f, 0.6f};
    
    /**
     * Gives modA the 25 % classifier and modB a fully separated one, with no extra element.
     */
    private File twoClassifiers() throws Exception
    {
        return ragga("two", new String[] {"modA", "modB"}, new float[][] {GENUINE, {0.9f, 0.8f, 0.7f, 0.6f}},
                new float[][] {IMPOSTOR, {0.1f, 0.2f, 0.3f, 0.4f}}, "");
    }
    
    /**
     * name serves as both the module ID and the file name, and newFile fails on an existing file,
     * so each call within one test needs a fresh name.
     */
    private File oneClassifier(String name, String extra) throws Exception
    {
        return ragga(name, new String[] {name}, new float[][] {GENUINE}, new float[][] {IMPOSTOR}, extra);
    }
    
    /** The settings row of a classifier. */
    private JComponent[] row(String name)
    {
        // Rows are matched by the check box text, which is the classifier name; a missing row
        // fails the test instead of returning null.
        for (JComponent[] row : app.settings.southPanelGraphics)
        {
            if (((JCheckBox) row[0]).getText().equals(name))
            {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }
    
    private String text(JComponent label)
    {
        return ((JLabel) label).getText();
    }
    
    @Test
    public void raggaFileGivesACurveAndARowPerClassifierBesideEarlierOnes() throws Exception
    {
        // Both classifiers in one file become separate curves and rows, and the first load also
        // enables the legend and EER menu items and logs how long each loading stage took.
        Gui.openRagga(app, twoClassifiers());
        
        assertEquals(2, app.DETCurveData.size());
        assertEquals("25.0 %", text(row("modA")[1]));
        assertEquals("0.4", text(row("modA")[2]));
        // Genuine scores above all impostor scores
        assertEquals("0.0 %", text(row("modB")[1]));
        assertTrue(app.canvas.legendVisibility && app.hideLegendMI.isEnabled() && app.showEERMI.isEnabled());
        String console = Gui.console(app);
        assertTrue(console.contains("Ragga parsing took") && console.contains("Scores extraction took")
                && console.contains("DET Curve data generation took"));
        
        // A second file adds to the loaded curves instead of replacing them, and the earlier
        // curves stay selected.
        Gui.openRagga(app, oneClassifier("modC", ""));
        assertEquals(3, app.DETCurveData.size());
        assertEquals(3, app.settings.southPanelGraphics.size());
        assertTrue(app.DETCurveData.get("modA").isSelected() && app.DETCurveData.get("modC").isSelected());
    }
    
    @Test
    public void raggaErrorsStopTheLoadOrSkipTheBadPart() throws Exception
    {
        File two = twoClassifiers();
        Gui.openRagga(app, two);
        AtomicReference<Object> message = new AtomicReference<Object>();
        
        // Loading the same file again is refused as a whole: the dialog names the first duplicate,
        // modA, and neither classifier is added again.
        Gui.openRagga(app, two, Gui.press("OK", message));
        assertEquals("The classifier named \"modA\" is already loaded!", message.get());
        assertEquals(2, app.DETCurveData.size());
        
        File noTrueModel = Gui.write(folder.newFile("noTrueModel.xml"), "<eval evalID=\"x\">"
                + "<moduleInformation linkedToModule=\"modD\"/><test fileName=\"f\" testModel=\"M1\">"
                + "<classifier moduleID=\"modD\"><score start=\"0\" end=\"1\" value=\"1\"/></classifier></test></eval>");
        // A test without trueModel aborts the load with a dialog and adds no curve; modD still
        // loads from a good file afterwards, so the failed attempt left no modD behind to clash
        // with.
        Gui.openRagga(app, noTrueModel, Gui.press("OK", message));
        assertEquals("TrueModel missing in Ragga file!", message.get());
        assertEquals(2, app.DETCurveData.size());
        Gui.openRagga(app, oneClassifier("modD", ""));
        assertEquals(3, app.DETCurveData.size());
        
        File faulty = oneClassifier("modE", "<comment/>").getAbsoluteFile();
        Gui.write(faulty, new String(Files.readAllBytes(faulty.toPath())).replace("value=\"0.9\"",
                "value=\"high\""));
        Gui.openRagga(app, faulty);
        String console = Gui.console(app);
        assertTrue(console.contains("startElement -- unknown at line 12 : comment"));
        assertTrue(console.contains("missing value at line 4"));
        // Losing one genuine score leaves three, so the EER becomes the mean of 25 % and 33.333 %.
        assertEquals(4, app.DETCurveData.size());
        // Without the genuine score 0.9, the closest rates are FA 1/4 and FR 1/3.
        assertEquals("29.167 %", text(row("modE")[1]));
        
        // A missing score value or metaData soft is logged like a malformed one.
        File missing = oneClassifier("modF", "").getAbsoluteFile();
        Gui.write(missing, new String(Files.readAllBytes(missing.toPath())).replace("value=\"0.9\"", "")
                .replace("soft=\"0.5\"", ""));
        Gui.openRagga(app, missing);
        console = Gui.console(app);
        assertTrue(console.contains("missing value at line 12"));
        assertEquals("29.167 %", text(row("modF")[1]));
    }
    
    @Test
    public void withoutModuleInformationTheClassifiersComeFromTheFirstTest() throws Exception
    {
        // The file has no XML declaration, no moduleInformation and no fileLength; modF scores 1
        // in the genuine test and -1 in the impostor test, so the rates never overlap.
        File file = Gui.write(folder.newFile("bare.xml"), "<eval evalID=\"x\">"
                + "<test fileName=\"f\" testModel=\"M1\" trueModel=\"M1\"><classifier moduleID=\"modF\">"
                + "<score start=\"0\" end=\"1\" value=\"1\"/></classifier></test>"
                + "<test fileName=\"f\" testModel=\"M2\" trueModel=\"M1\"><classifier moduleID=\"modF\">"
                + "<score start=\"0\" end=\"1\" value=\"-1\"/></classifier></test></eval>");
        
        Gui.openRagga(app, file);
        
        assertTrue(Gui.console(app).contains("Classifiers information (<moduleInformation>) could not be found"));
        assertEquals("0.0 %", text(row("modF")[1]));
    }
    
    @Test
    public void textFilesGiveOneCurveNamedAfterTheGenuineFile() throws Exception
    {
        File genuine = Gui.write(folder.newFile("fingerA-genuine.txt"), "0.9\n0.8\n0.7\n0.3\n");
        File impostor = Gui.write(folder.newFile("fingerA-impostor.txt"), "0.1\n0.2\n0.4\n0.6\n\n");
        // Cancelling the first chooser, or choosing the genuine file and then cancelling the
        // second chooser, loads nothing.
        Gui.click(Gui.item(app, "Open Genuine and Impostor Text Files..."), Gui.cancelChooser());
        Gui.click(Gui.item(app, "Open Genuine and Impostor Text Files..."), Gui.choose(genuine), Gui.cancelChooser());
        assertTrue(app.DETCurveData.isEmpty());
        
        // The curve is named after the genuine file without its -genuine suffix and extension; the
        // impostor file's trailing empty line adds no score, as the EER stays at 25 %.
        Gui.openText(app, genuine, impostor);
        
        assertEquals(1, app.DETCurveData.size());
        assertEquals("25.0 %", text(row("fingerA")[1]));
        assertEquals("0.4", text(row("fingerA")[2]));
        
        // A curve whose legend label is the name of the next classifier keeps its one row.
        app.DETCurveData.get("fingerA").setLegendName("fingerB");
        Gui.openText(app, Gui.write(folder.newFile("fingerB-genuine.txt"), "1\n"),
                Gui.write(folder.newFile("fingerB-impostor.txt"), "0\n"));
        assertEquals(2, app.settings.southPanelGraphics.size());
    }
    
    @Test
    public void saveToPngWritesTheCanvasAsShown() throws Exception
    {
        Gui.openRagga(app, twoClassifiers());
        File png = new File(folder.getRoot(), "plot.png");
        
        // The target file is picked in the file chooser; the written image must match the canvas
        // in size and in its pixels.
        Gui.click(Gui.item(app, "Save To PNG..."), Gui.choose(png));
        
        BufferedImage image = ImageIO.read(png);
        assertEquals(app.canvas.getWidth(), image.getWidth());
        assertEquals(app.canvas.getHeight(), image.getHeight());
        assertTrue(Gui.same(Gui.image(app), image));
        assertTrue(Gui.count(image, RED) > 50);
    }
    
    @Test
    public void resolutionSliderRecomputesEveryCurveAndItsRow() throws Exception
    {
        Gui.openRagga(app, twoClassifiers());
        JSlider slider = Gui.find(app.settings.getContentPane(), JSlider.class);
        
        // Moving the slider to 150 recomputes every loaded curve, so no curve may keep more than
        // 150 points.
        Gui.doing(() -> slider.setValue(150));
        
        for (ClassifierDETCurveData curve : app.DETCurveData.values())
        {
            assertTrue(curve.getCoordinates().size() <= 150);
        }
        // The thresholds are now 0.006 apart: the first one of the EER is 0.402.
        assertEquals("0.402", text(row("modA")[2]));
        // modB's label must show its curve's own threshold exactly as String.valueOf prints it.
        assertEquals(String.valueOf(app.DETCurveData.get("modB").getThresholdOfEER()), text(row("modB")[2]));
    }
    
    @Test
    public void costPanelSetsTheCanvasAndRestoresBadValues() throws Exception
    {
        // Index 4 is chosen in the first combo box before the fields are read; the fields are then
        // taken by position, with index 2 as Weight(FA), 4 as the impostor probability and 5 as
        // the genuine probability.
        Gui.onEdt(() -> {
            Gui.find(app.settings.getContentPane(), JComboBox.class).setSelectedIndex(4);
            return null;
        });
        List<JTextField> fields = Gui.all(app.settings.getContentPane(), JTextField.class);
        JTextField wfa = fields.get(2);
        JTextField pImp = fields.get(4);
        AtomicReference<Object> message = new AtomicReference<Object>();
        
        // postActionEvent fires the field's action listeners as pressing Enter would, and that is
        // when the canvas takes the typed value.
        Gui.doing(() -> {
            wfa.setText("2");
            wfa.postActionEvent();
            pImp.setText("0.25");
            pImp.postActionEvent();
        });
        assertEquals(2f, app.canvas.getWFA(), 0);
        assertEquals(0.25f, app.canvas.getPImp(), 0);
        // The genuine prior follows as 1 - 0.25 = 0.75, on the canvas and in the sixth field.
        assertEquals(0.75f, app.canvas.getPGen(), 0);
        assertEquals("0.75", fields.get(5).getText());
        
        // A negative weight brings up a message, and the field is reset to the kept value, printed
        // as the float 2.0 rather than the typed 2.
        Gui.doing(() -> {
            wfa.setText("-1");
            wfa.postActionEvent();
        }, Gui.press("OK", message));
        assertEquals("The value of Weight(FA) must be positive.", message.get());
        assertEquals("2.0", wfa.getText());
        // A probability of 1.5 is also rejected: the field goes back to 0.25 and the canvas keeps
        // that value.
        Gui.doing(() -> {
            pImp.setText("1.5");
            pImp.postActionEvent();
        }, Gui.press("OK"));
        assertEquals("0.25", pImp.getText());
        assertEquals(0.25f, app.canvas.getPImp(), 0);
    }
    
    @Test
    public void settingsRowShowsRecoloursRestylesAndRemovesItsCurve() throws Exception
    {
        File two = twoClassifiers();
        Gui.openRagga(app, two);
        // Takes whichever classifier owns the first row, so the test holds for either row order.
        ClassifierDETCurveData curve = app.DETCurveData.get(((JCheckBox) app.settings.southPanelGraphics.get(0)[0]).getText());
        JComponent[] row = row(curve.getName());
        
        // Unticking deselects the curve and takes it off the drawing: no pixel of its colour is
        // left in the canvas image.
        Gui.click((JCheckBox) row[0]);
        assertFalse(curve.isSelected());
        assertEquals(0, Gui.count(Gui.image(app), curve.getColor()));
        Gui.click((JCheckBox) row[0]);
        
        Color navy = new Color(0, 0, 128);
        // The colour button opens a dialog holding a colour chooser; picking navy and confirming
        // sets the curve colour, the check box background and the drawn pixels.
        Gui.click((JButton) row[3], dialog -> {
            Gui.find(dialog, JColorChooser.class).setColor(navy);
            Gui.press("OK").accept(dialog);
        });
        assertEquals(navy, curve.getColor());
        assertEquals(navy, row[0].getBackground());
        assertTrue(Gui.count(Gui.image(app), navy) > 50);
        
        // The line button is clicked with no handler, so the Line Options dialog is looked up
        // afterwards among the showing windows; width 5 and style index 2 are set there before
        // Close.
        Gui.click((JButton) row[4]);
        for (Window window : Window.getWindows())
        {
            if (window instanceof JDialog && window.isShowing() && "Line Options".equals(((JDialog) window).getTitle()))
            {
                Gui.onEdt(() -> {
                    Gui.find((JDialog) window, JSlider.class).setValue(5);
                    Gui.find((JDialog) window, JComboBox.class).setSelectedIndex(2);
                    Gui.button((JDialog) window, "Close").doClick();
                    return null;
                });
            }
        }
        assertEquals(5, curve.getLineWidth());
        assertEquals(2, curve.getLineType());
        
        // The remove button asks for confirmation: Cancel keeps both curves, and OK removes the
        // curve and its row.
        Gui.click((JButton) row[5], Gui.press("Cancel"));
        assertEquals(2, app.DETCurveData.size());
        Gui.click((JButton) row[5], Gui.press("OK"));
        assertEquals(1, app.DETCurveData.size());
        assertEquals(1, app.settings.southPanelGraphics.size());
        
        // Removing the last curve disables the legend, EER, minimum cost and renaming menu items
        // again.
        Gui.click((JButton) app.settings.southPanelGraphics.get(0)[5], Gui.press("OK"));
        assertTrue(app.DETCurveData.isEmpty());
        assertFalse(app.hideLegendMI.isEnabled() || app.legendMenuItem.isEnabled() || app.showEERMI.isEnabled()
                || app.showMinCostMI.isEnabled() || Gui.item(app, "Restore Default Classifiers Names").isEnabled());
        
        // Once removed, the classifiers no longer count as loaded, so the same file loads again
        // without the duplicate error.
        Gui.openRagga(app, two);
        assertEquals(2, app.DETCurveData.size());
    }
}

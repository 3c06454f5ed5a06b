/*
 * Checks that the Ragga model classes read a JDOM element tree, expose its attributes and children
 * through getters, and write an equivalent tree back through getElement. One XML string is parsed
 * with SAXBuilder and wrapped in an Eval. Its values are checked by a shared helper, then it is
 * rebuilt from its own element and checked again. A second test round-trips a Test element whose
 * optional attributes are missing, and a third gives every model constructor an element with the
 * wrong name.
 */
package model.ragga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * The Ragga model built from JDOM elements and written back (job 20).
 */
public class RaggaModelTest
{
    /**
     * One eval with a module information block, one test whose classifier has two scores and an
     * observer, and an eval-level observer that also carries an auxiliary signal.
     */
    private static final String XML = "<eval evalID=\"e1\">"
            + "<moduleInformation linkedToModule=\"modA\"><institution>Lab</institution><version>2</version>"
            + "<features>mfcc</features><notes>first</notes></moduleInformation>"
            + "<test fileName=\"Rec01.wav\" testModel=\"M1\" trueModel=\"M2\" fileLength=\"1600\">"
            + "<classifier moduleID=\"modA\"><score start=\"0\" end=\"1600\" value=\"0.25\"/>"
            + "<score start=\"0\" end=\"800\" value=\"-1.5\"/></classifier>"
            + "<observer moduleID=\"modA\" fileName=\"Rec01.wav\"><metaData start=\"0\" end=\"800\" label=\"speech\"/>"
            + "</observer></test>"
            + "<observer moduleID=\"modA\" fileName=\"Rec01.wav\"><metaData start=\"10\" end=\"20\" soft=\"0.5\" label=\"music\"/>"
            + "<auxiliarySignal start=\"1\" end=\"2\" value=\"0.75\"/></observer></eval>";
    
    /**
     * Shared by the parse and the round trip, so both must give exactly the same values.
     */
    private static void assertValues(Eval eval)
    {
        assertEquals("e1", eval.getEvalID());
        ModuleInformation info = eval.getModuleInformations().get("modA");
        assertEquals("Lab 2 mfcc first", info.getInstitution() + " " + info.getVersion() + " " + info.getFeatures()
                + " " + info.getNotes());
        // File name and test model are cased differently from the XML, so this lookup must ignore
        // case or the next line fails on null.
        model.ragga.Test test = eval.getTest("REC01.WAV", "m1");
        assertEquals("M2", test.getTrueModel());
        assertEquals(1600, test.getFileLength());
        Classifier classifier = test.getClassifier("modA");
        assertEquals(2, classifier.getScores().size());
        // Index 1 is the second score in document order, the one ending at 800 with value -1.5, so
        // scores must keep their XML order.
        assertEquals(-1.5f, classifier.getScore(1).getValue(), 0);
        assertEquals(800, classifier.getScore(1).getEnd());
        assertEquals("speech", test.getObserver("modA").getMetaData(0).getLabel());
        // Eval-level observers are keyed by file name, underscore, module ID; this metaData starts
        // at 10, unlike the one inside the test.
        MetaData metaData = eval.getObservers().get("Rec01.wav_modA").getMetaData(0);
        assertEquals(10, metaData.getStart());
        assertEquals(0.5f, metaData.getSoft(), 0);
        assertEquals("music", metaData.getLabel());
    }
    
    @Test
    public void evalReadsItsElementsAndWritesThemBack() throws Exception
    {
        Element root = new SAXBuilder().build(new StringReader(XML)).getRootElement();
        
        Eval eval = new Eval(root);
        assertValues(eval);
        AuxiliarySignal signal = eval.getObservers().get("Rec01.wav_modA").getAuxiliarySignal(0);
        assertEquals(0.75f, signal.getValue(), 0);
        // An AuxiliarySignal rebuilt from its own element must keep the same end.
        assertEquals(signal.getEnd(), new AuxiliarySignal(signal.getElement()).getEnd());
        
        // Parses what eval wrote, so every value checked by assertValues must survive being
        // written back.
        Eval again = new Eval(eval.getElement());
        assertValues(again);
        assertEquals(0.75f, again.getObservers().get("Rec01.wav_modA").getAuxiliarySignal(0).getValue(), 0);
    }
    
    @Test
    public void absentAttributesStayAbsentWhenWrittenBack() throws Exception
    {
        Element root = new SAXBuilder().build(new StringReader("<test fileLength=\"1\">"
                + "<observer moduleID=\"m\" fileName=\"f\"><metaData start=\"0\" end=\"1\"/></observer></test>"))
                .getRootElement();
        
        // Reads, writes and reads again; the absent trueModel, fileName, testModel and label must
        // come back as null, not as empty or default values.
        model.ragga.Test again = new model.ragga.Test(new model.ragga.Test(root).getElement());
        
        assertTrue(again.getTrueModel() == null && again.getFileName() == null && again.getTestModel() == null);
        assertTrue(again.getObserver("m").getMetaData(0).getLabel() == null);
    }
    
    @Test
    public void aWrongElementNameThrows()
    {
        Element wrong = new Element("wrong");
        // Kinds 0 to 7 pick the eight model constructors; each must reject an element named
        // "wrong" with a RaggaException carrying the same message.
        for (int kind = 0; kind < 8; kind++)
        {
            try
            {
                Object made = kind == 0 ? new Eval(wrong) : kind == 1 ? new ModuleInformation(wrong)
                        : kind == 2 ? new model.ragga.Test(wrong) : kind == 3 ? new Classifier(wrong)
                        : kind == 4 ? new Score(wrong) : kind == 5 ? new Observer(wrong)
                        : kind == 6 ? new MetaData(wrong) : new AuxiliarySignal(wrong);
                // Reached only if the constructor returned.
                fail("built " + made);
            }
            catch (RaggaException e)
            {
                assertEquals("wrong element name: wrong", e.getMessage());
            }
        }
    }
}

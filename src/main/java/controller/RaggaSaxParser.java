/*
 * Reads a result XML file with a SAX reader and fills a caller-supplied Eval with tests,
 * classifiers, scores, module information and observers. parse installs a fresh inner content
 * handler. The handler builds one object per start tag in the outer temp fields and attaches it to
 * its parent in one of two ways: score, auxiliarySignal and metaData attach at their start tag,
 * while classifiers join their test and tests and observers join eval when the element closes.
 * Text of institution, version, features and notes is collected between their tags into the shared
 * buffer and stored on the current module information. Names in linkedToModuleVector persist
 * across calls, so a file whose linkedToModule was already seen aborts that parse.
 */
package controller;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import model.ragga.AuxiliarySignal;
import model.ragga.Classifier;
import model.ragga.Eval;
import model.ragga.MetaData;
import model.ragga.ModuleInformation;
import model.ragga.Observer;
import model.ragga.Score;
import model.ragga.Test;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import view.ConsoleWindow;

public class RaggaSaxParser
{
	/**
	 * Window passed as the parent of the duplicate-classifier dialog.
	 */
	Det4J caller=null;
	/**
	 * Class name handed to XMLReaderFactory; if that class can't be loaded, createXMLReader throws
	 * SAXException and reader stays null.
	 */
	private String vendorParserClass = "org.apache.xerces.parsers.SAXParser";
	private XMLReader reader = null;
	/**
	 * Target of the current parse; set at the start of each parse call and filled by the handler.
	 */
	private Eval eval = null;
	/**
	 * Objects under construction, shared with the handler: each is replaced when its start tag is
	 * seen and read again by later tags, so a child tag uses whatever its parent type last
	 * created, even in an earlier file.
	 */
	private ModuleInformation tempModInfo = null;
	private Test tempTest = null;
	private Classifier tempClassifier = null;
	private Observer tempObserver = null;
	private AuxiliarySignal tempAuxSignal = null;
	private MetaData tempMetaData = null;
	private Score tempScore = null;
	/**
	 * Becomes false only when the reader can't be created; parse returns it after a parse that
	 * threw nothing.
	 */
	private boolean parseState = true; 
	/**
	 * Makes the missing-moduleID warning print once per parser instance, not once per classifier.
	 */
	private boolean moduleIDwarning = false;
	
	/**
	 * linkedToModule values of every module information accepted so far, across all parse calls of
	 * this instance; used for duplicate detection.
	 */
	public Vector<String> linkedToModuleVector=null;

  /**
   * Character data gathered since the last start tag; reset by startElement and read by endElement
   * for the text-only elements.
   */
  private StringBuffer tempStr = null;

	
	int yourAverageCounter = 0;

//-------------------------------------------------------
// Constructor
//-------------------------------------------------------
	public RaggaSaxParser(Det4J inCaller )
	{
		caller=inCaller;
		try
		{
			linkedToModuleVector = new Vector<String>();
			reader = XMLReaderFactory.createXMLReader(vendorParserClass);
			// do not resolve external entities
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException e)
		{
			ConsoleWindow.errPrintln(e.getMessage());
			parseState = false;
		}
	}

//-------------------------------------------------------
	public boolean parse( String filename, Eval evalRef )
	{
		eval = evalRef;
		// Needs a reader from the constructor and a non-null target, otherwise nothing is parsed.
		if ( reader != null & eval != null )
		{
			// A new handler per call, so namespace mappings start empty for each file, while the
			// temp fields live in the outer object.
			Det4JContentHandler raggaleryHandler = new Det4JContentHandler();
			// The file name is used as the system identifier, so the reader opens it as a URI or
			// path itself.
			InputSource inputSource = new InputSource( filename );
			inputSource.setSystemId(filename);
			reader.setContentHandler(raggaleryHandler);
			try
			{
				reader.parse(inputSource);
			}
			catch ( IOException e )
			{
				ConsoleWindow.errPrintln("Error on input for file " + filename);
				ConsoleWindow.errPrintln(e.getMessage());
				e.printStackTrace();
				return false;	
			}
			catch (ModuleInfoException e) {
				ConsoleWindow.errPrintln("Classifier with same name already loaded");
				return false;
			}
			catch (SAXException e)
			{
				ConsoleWindow.errPrintln(e.toString());
				e.printStackTrace();
				return false;	
			}
			return parseState;
		}
		else {
			ConsoleWindow.errPrintln("Couldn't launch parsing");
			return false; 
		}
	}

//-------------------------------------------------------
	class Det4JContentHandler implements ContentHandler
	{
//-------------------------------------------------------
// set Document Locator for better error message on
//-------------------------------------------------------
		private Locator locator;
		private HashMap<String, String> namespaceMappings = null;

//-------------------------------------------------------
		public Det4JContentHandler()
		{
			namespaceMappings = new HashMap<String, String>();
		}
//-------------------------------------------------------
		public void setDocumentLocator( Locator locator )
		{
			// Kept so error messages can report the line of the current event; startElement and
			// endElement use it.
			this.locator = locator;
		}

//-------------------------------------------------------
		public void startDocument() throws SAXException {}
//-------------------------------------------------------
		public void endDocument() throws SAXException {}       

//-------------------------------------------------------
		public void startPrefixMapping(String prefix, String uri) throws SAXException
		{
			// Keyed by URI, so a URI declared again replaces its earlier prefix.
			namespaceMappings.put(uri, prefix);
		}

//-------------------------------------------------------
		public void endPrefixMapping(String prefix) throws SAXException
		{
			// Finds the URI bound to the prefix by scanning the values, since the map is keyed by
			// URI.
			Iterator<String> i = namespaceMappings.keySet().iterator();
			while(i.hasNext())
			{
				String uri = i.next();
				String thisPrefix = namespaceMappings.get(uri);
				if(prefix.equals(thisPrefix))
				{
					namespaceMappings.remove(uri);
					// Leaving the loop right after removing through the map avoids the
					// ConcurrentModificationException the iterator would throw on its next call.
					break;
				}
			}
		}

//-------------------------------------------------------
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
		{
      // Clearing here means a text element only keeps text after its own start tag; text before a
      // nested child tag is dropped.
      tempStr = new StringBuffer();
			
			try
			{
				// check for tag and create objects accordingly
				// set attributes of objects to appropriate values
				// add created object to object one level higher up
				// in document tree
				// tag evaluation
				if(qName.compareTo("test")==0)
				{
					tempTest = new Test();
					tempTest.setFileName(atts.getValue("fileName"));
					tempTest.setTestModel(atts.getValue("testModel"));
					tempTest.setTrueModel(atts.getValue("trueModel"));
					// fileLength is optional; a non-numeric value jumps to the catch below after
					// the other attributes are already set.
					if(atts.getValue("fileLength")!=null)
					{
						tempTest.setFileLength(Integer.parseInt(atts.getValue("fileLength")));
					}
				}
				else if(qName.compareTo("classifier")==0)
				{
					tempClassifier = new Classifier();
					// A missing moduleID is stored as null and only warned about.
					tempClassifier.setModuleID(atts.getValue("moduleID"));
					if (atts.getValue("moduleID") == null) {
						if (moduleIDwarning == false) {
							ConsoleWindow.errPrintln("Warning !! no moduleID attribute defined in classifiers !");
							moduleIDwarning = true;
						}
					}
				}
				else if(qName.compareTo("score")==0)
				{
					tempScore = new Score();
					// A missing or malformed attribute makes the parse call throw
					// NumberFormatException (NullPointerException for a missing value), which skips
					// the rest of this branch, so the score is never added. A score outside a
					// classifier attaches to the previous classifier, or is skipped the same way if
					// none was opened yet.
					tempScore.setStart(Long.parseLong(atts.getValue("start")));
					tempScore.setEnd(Long.parseLong(atts.getValue("end")));
					tempScore.setValue(Float.parseFloat(atts.getValue("value")));
					tempClassifier.addScore(tempScore);
				}
				else if(qName.compareTo("eval")==0)
				{
					// Only sets the ID on the caller's object; children attach to eval through
					// their own end tags.
					eval.setEvalID(atts.getValue("evalID"));
				}
				else if(qName.compareTo("moduleInformation")==0)
				{
					tempModInfo = new ModuleInformation();
					// linkedToModule is checked for duplicates only when the element closes.
					tempModInfo.setLinkedToModule(atts.getValue("linkedToModule"));
				}
				else if ( (qName.compareTo("institution") == 0) ||
						(qName.compareTo("version") == 0) ||
						(qName.compareTo("features") == 0) ||
						(qName.compareTo("notes") == 0))
				{
				}
				else if(qName.compareTo("observer")==0)
				{
					// The observer is added to eval at its end tag, while auxiliarySignal and
					// metaData inside it attach at their start tags.
					tempObserver = new Observer();
					tempObserver.setModuleID(atts.getValue("moduleID"));
					tempObserver.setFileName(atts.getValue("fileName"));
				}
				else if(qName.compareTo("auxiliarySignal")==0)
				{
					tempAuxSignal = new AuxiliarySignal();
					tempAuxSignal.setStart(Long.parseLong(atts.getValue("start")));
					tempAuxSignal.setEnd(Long.parseLong(atts.getValue("end")));
					tempAuxSignal.setValue(Float.parseFloat(atts.getValue("value")));
					// Same failure rule as for score: a bad number skips the attachment, and an
					// element outside an observer goes to the last observer created.
					tempObserver.addAuxiliarySignal(tempAuxSignal);
				}
				else if(qName.compareTo("metaData")==0)
				{
					tempMetaData = new MetaData();
					tempMetaData.setStart(Long.parseLong(atts.getValue("start")));
					tempMetaData.setEnd(Long.parseLong(atts.getValue("end")));
					tempMetaData.setSoft(Float.parseFloat(atts.getValue("soft")));
					tempMetaData.setLabel(atts.getValue("label"));
					tempObserver.addMetaData(tempMetaData);
				}
				else
				{
					// Unknown tags are logged and otherwise ignored; their children are still
					// processed.
					ConsoleWindow.errPrintln("RaggaSaxParser.RaggaleryContentHandler.startElement -- unknown at line " + locator.getLineNumber() + " : " + qName);
				}
			}
			catch(NumberFormatException | NullPointerException nfe)
			{
				// Parsing continues; the object created so far stays in its temp field and is
				// still attached later if its end tag does that.
				ConsoleWindow.errPrintln("missing value at line " + locator.getLineNumber() );
			}
		}

//-------------------------------------------------------
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException
		{
			if(qName.compareTo("test")==0)
			{
				// A test collects its classifiers before it is added here.
				eval.addTest(tempTest);
			}
			else if(qName.compareTo("classifier")==0)
			{
				// The classifier goes to the test most recently opened; with no test opened yet
				// tempTest is null and this throws NullPointerException.
				tempTest.addClassifier(tempClassifier);
			}
			else if(qName.compareTo("score")==0)
			{
				// nothing
			}
			else if(qName.compareTo("eval")==0)
			{
				// nothing
			}
			else if(qName.compareTo("moduleInformation")==0)
			{
				// check if a classifier has already been loaded with same name
				if (isClassifierAlreadyLoaded(tempModInfo.getLinkedToModule()))
					throw new ModuleInfoException();
				else eval.addModuleInformation(tempModInfo);
			}
			else if(qName.compareTo("institution") == 0)
			{
				// The text collected since the institution start tag.
				tempModInfo.setInstitution(tempStr.toString());
			}
			else if(qName.compareTo("version") == 0)
			{
				tempModInfo.setVersion(tempStr.toString());
			}
			else if(qName.compareTo("features") == 0)
			{
				tempModInfo.setFeatures(tempStr.toString());
			}
			else if(qName.compareTo("notes") == 0)
			{
				tempModInfo.setNotes(tempStr.toString());
			}
			else if(qName.compareTo("observer")==0)
			{
				eval.addObserver(tempObserver);
			}
			else if(qName.compareTo("auxiliarySignal")==0)
			{
				// nothing
			}
			else if(qName.compareTo("metaData")==0)
			{
				// nothing
			}
			else
			{
				ConsoleWindow.errPrintln("RaggaSaxParser.RaggaleryContentHandler.endElement -- unknown at line" + locator.getLineNumber() + " : " + qName);
			}
		}

	
//-------------------------------------------------------
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			// Characters for one text node may arrive over several calls, so they are appended
			// rather than assigned.
			tempStr.append(new String(ch,start,length));
		}

//-------------------------------------------------------
		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {}
//-------------------------------------------------------
		public void processingInstruction(String target, String data) throws SAXException {}
//-------------------------------------------------------
		public void skippedEntity(String name) throws SAXException {}
		
//-------------------------------------------------------
		public boolean isClassifierAlreadyLoaded(String linkedToModule) {
			// A null name is recorded too, so a second null also counts as a duplicate.
			if (linkedToModuleVector.contains(linkedToModule)) {
				JOptionPane.showMessageDialog(caller, "The classifier named \"" + linkedToModule + "\" is already loaded!", "Information", JOptionPane.INFORMATION_MESSAGE);
				return true;
			}
			else {
				linkedToModuleVector.add(linkedToModule);
				return false; 
			}
		}
		
	}
//-------------------------------------------------------
	
	public class ModuleInfoException extends SAXException{
		/**
		 * Only a marker type: thrown from endElement through reader.parse and caught by type in
		 * parse.
		 */
		private static final long serialVersionUID = 1L;
	}
	
	
//-------------------------------------------------------

} 
//-------------------------------------------------------

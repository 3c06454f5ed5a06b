package model.ragga;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * represents the test element within a module 
 */
public class Test extends Generic {

	/**
	 * xml element name 
	 */
	public static final String ELEMENT_NAME = "test";
	
	/**
	 * xml attribute "fileName"
	 */
	public static final String ATTRIBUTE_FILENAME = "fileName";
	
	/**
	 * xml attribute "testModel"
	 */
	public static final String ATTRIBUTE_TESTMODEL = "testModel";
	
	/**
	 * xml attribute "trueModel"
	 */
	public static final String ATTRIBUTE_TRUEMODEL = "trueModel";
	
	/**
	 * xml attribute "fileLength"
	 */
	public static final String ATTRIBUTE_FILELENGTH = "fileLength";
	
	
	/**
	 * filename of the test file
	 */
	private String fileName = "";
	
	/**
	 * the model tested against the file
	 */
	private String testModel = "";
	
	/**
	 * the ground truth of the file to test
	 */
	private String trueModel = "";
	
	/**
	 * file length in samples, -1 if unknown
	 */
	private int fileLength = -1;
	
	/**
	 * holds hashmap of classifiers for this test
	 */
	private HashMap<String, Classifier> classifiers = null;

	/**
	 * holds hashmap of observers (ground truth data) for this test
	 */
	private HashMap<String, Observer> observers = null;
	
	
	/**
	 * default empty constructor, creates the classifiers and observers hashmaps
	 */
	public Test() {
		// Both maps must exist before addClassifier or addObserver is called.
		classifiers = new HashMap<String, Classifier>();
		observers = new HashMap<String, Observer>();
	}
	
	
	/**
	 * constructor to create new test element from jdom element
	 * @param e xml jdom element
	 * @throws RaggaException
	 */
	public Test(Element e) throws RaggaException {
		// Only a "test" element is accepted; any other name throws RaggaException.
		if (!e.getName().equals(Test.ELEMENT_NAME)) throw new RaggaException("wrong element name: " + e.getName());

		// fileName and testModel are null when absent; Eval builds the test key from them.
		this.fileName = e.getAttributeValue(ATTRIBUTE_FILENAME);
		this.testModel = e.getAttributeValue(ATTRIBUTE_TESTMODEL);
		this.trueModel = e.getAttributeValue(ATTRIBUTE_TRUEMODEL);
		// fileLength is required and parsed as an int, unlike the long segment positions, so a
		// length such as 3000000000 throws NumberFormatException.
		this.fileLength = Integer.parseInt(e.getAttributeValue(ATTRIBUTE_FILELENGTH));
		this.classifiers = new HashMap<String, Classifier>();
		this.observers = new HashMap<String, Observer>();
		
		Classifier c;
		Observer o;
		
		// Classifiers are keyed by moduleID; a later classifier with the same moduleID replaces
		// the earlier one.
		for (Iterator<?> i = e.getChildren(Classifier.ELEMENT_NAME).iterator(); i.hasNext(); ) {
			c = new Classifier((Element)i.next());
			this.addClassifier(c);
		}
		
		// Observers here are keyed by moduleID only, so two observers with the same moduleID keep
		// just the last one.
		for (Iterator<?> i = e.getChildren(Observer.ELEMENT_NAME).iterator(); i.hasNext(); ) {
			o = new Observer((Element)i.next());
			this.addObserver(o);
		}
	}
	
	
	/**
	 * get fileName
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	
	
	/**
	 * set fileName
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
	/**
	 * get testModel
	 * @return the testModel
	 */
	public String getTestModel() {
		return testModel;
	}
	
	
	/**
	 * set testModel
	 * @param testModel the testModel to set
	 */
	public void setTestModel(String testModel) {
		this.testModel = testModel;
	}
	
	
	/**
	 * get trueModel
	 * @return the trueModel
	 */
	public String getTrueModel() {
		return trueModel;
	}
	
	
	/**
	 * set trueModel
	 * @param trueModel the trueModel to set
	 */
	public void setTrueModel(String trueModel) {
		this.trueModel = trueModel;
	}
	
	
	/**
	 * get file length in samples
	 * @return the fileLength
	 */
	public int getFileLength() {
		return fileLength;
	}
	
	
	/**
	 * set file length in samples
	 * @param fileLength the fileLength to set
	 */
	public void setFileLength(int fileLength) {
		this.fileLength = fileLength;
	}
	
	
	/**
	 * get all classifiers
	 * @return the classifiers
	 */
	public HashMap<String, Classifier> getClassifiers() {
		// Returns the live map, keyed by each classifier's moduleID at the time it was added.
		return classifiers;
	}
	
	
	/**
	 * get all classifiers in a list
	 * @return classifier arraylist
	 */
	public List<Classifier> getClassifierList() {
		// A new list each call, in unspecified HashMap order.
		return new ArrayList<Classifier>(classifiers.values());
	}
	
	
	/**
	 * set (overwrite) classifiers with new hashmap
	 * @param classifiers the classifiers to set
	 */
	public void setClassifiers(HashMap<String, Classifier> classifiers) {
		this.classifiers = classifiers;
	}
	
	
	/**
	 * add a classifier to the hashmap
	 * moduleID is extracted from classifier
	 * @param c classifier object
	 */
	public void addClassifier(Classifier c) {
		// The key is taken now; changing the classifier's moduleID later leaves it under the old
		// key.
		classifiers.put(c.getModuleID(), c);
	}
	
	
	/**
	 * get a classifier by moduleID
	 * @param moduleID module identifier
	 * @return the classifier object or null
	 */
	public Classifier getClassifier(String moduleID) {
		// A null moduleID gives null without touching the map.
		if (moduleID == null) return null;
		return classifiers.get(moduleID);
	}
	

	/**
	 * get all observers in a hashmap
	 * @return observers the observers
	 */
	public HashMap<String, Observer> getObservers() {
		return observers;
	}
	
	
	/**
	 * get observers hashmap as an ArrayList
	 * @return an arraylist with all values (observer objects)
	 */
	public List<Observer> getObserverList() {
		return new ArrayList<Observer>(observers.values());
	}
	
	
	/**
	 * set (overwrite) observers hashmap
	 * @param observers the observers to set
	 */
	public void setObservers(HashMap<String, Observer> observers) {
		this.observers = observers;
	}
	
	
	/**
	 * add a new observer object to the hashmap
	 * moduleID is extracted from observer
	 * @param o observer object
	 */
	public void addObserver(Observer o) {
		// The key is taken now; changing the observer's moduleID later leaves it under the old
		// key.
		observers.put(o.getModuleID(), o);
	}
	
	
	/**
	 * get a observer by moduleID
	 * @param moduleID module identifier
	 * @return the observer object or null
	 */
	public Observer getObserver(String moduleID) {
		if (moduleID == null) return null;
		return observers.get(moduleID);
	}

	
	/**
	 * get the jdom element representating this test object i.e. the xml elements data
	 * @return the xml element
	 */
	public Element getElement() {
		Element e = new Element(Test.ELEMENT_NAME);
		// An attribute that was absent when read is left out again.
		if (fileName != null) e.setAttribute(ATTRIBUTE_FILENAME, fileName);
		if (testModel != null) e.setAttribute(ATTRIBUTE_TESTMODEL, testModel);
		if (trueModel != null) e.setAttribute(ATTRIBUTE_TRUEMODEL, trueModel);
		e.setAttribute(ATTRIBUTE_FILELENGTH, Integer.toString(fileLength));
		
		// All classifiers are written before all observers, each group in HashMap order rather
		// than the order they were read.
		Iterator<String> i = classifiers.keySet().iterator();
		String moduleID;
		Classifier c;

		while(i.hasNext()) {
			moduleID = i.next();
			c = classifiers.get(moduleID);
			e.addContent(c.getElement());
		}
		
		i = observers.keySet().iterator();
		Observer o;

		while(i.hasNext()) {
			moduleID = i.next();
			o = observers.get(moduleID);
			e.addContent(o.getElement());
		}
		
		return e;
	}
}

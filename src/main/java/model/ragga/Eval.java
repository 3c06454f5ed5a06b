package model.ragga;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * represents the eval element from moduleCollection/eval element
 */
public class Eval extends Generic {

	/**
	 * xml element name 
	 */
	public static final String ELEMENT_NAME = "eval";
	
	/**
	 * xml attribute "evalID"
	 */
	public static final String ATTRIBUTE_EVALID = "evalID";
	
	
	/**
	 * the evaluater identifier
	 */
	private String evalID = "";
	
	/**
	 * containing all module informations
	 */
	private HashMap<String, ModuleInformation> moduleInformations = null;
	
	/**
	 * containing all test objects
	 */
	private HashMap<String, Test> tests = null;
	
	/**
	 * containing observer data (ground truth) objects
	 */
	private HashMap<String, Observer> observers = null;
	

	/**
	 * default constructor, creates the moduleinformations, tests and observers hashmaps
	 */
	public Eval() {
		moduleInformations = new HashMap<String, ModuleInformation>();
		tests = new HashMap<String, Test>();
		observers = new HashMap<String, Observer>();
	}
	
	
	/**
	 * constructor to create new eval element from jdom element
	 * @param e xml jdom element
	 * @throws RaggaException
	 */
	public Eval(Element e) throws RaggaException {
		// Only an "eval" element is accepted; any other name throws RaggaException.
		if (!e.getName().equals(Eval.ELEMENT_NAME)) throw new RaggaException("wrong element name: " + e.getName());
		
		this.evalID = e.getAttributeValue(ATTRIBUTE_EVALID);
		this.moduleInformations = new HashMap<String, ModuleInformation>();
		this.tests = new HashMap<String, Test>();
		this.observers = new HashMap<String, Observer>();
		
		// Each map keeps one entry per key, so a later child with a duplicate key replaces the
		// earlier one.
		for (Iterator<?> i = e.getChildren(ModuleInformation.ELEMENT_NAME).iterator(); i.hasNext(); ) {
			this.addModuleInformation(new ModuleInformation((Element)i.next()));
		}
		
		// Test keys are lowercased, so two tests whose names differ only in case collide and the
		// last one read wins.
		for (Iterator<?> i = e.getChildren(Test.ELEMENT_NAME).iterator(); i.hasNext(); ) {
			this.addTest(new Test((Element)i.next()));
		}
		
		// Observer keys are "fileName_moduleID" and are not lowercased, so unlike tests they are
		// case-sensitive.
		for (Iterator<?> i = e.getChildren(Observer.ELEMENT_NAME).iterator(); i.hasNext(); ) {
			this.addObserver(new Observer((Element)i.next()));
		}
		
	}
	
	
	/**
	 * get the evalID
	 * @return the evalID
	 */
	public String getEvalID() {
		return evalID;
	}
	
	
	/**
	 * set the evalID
	 * @param evalID the evalID
	 */
	public void setEvalID(String evalID) {
		this.evalID = evalID;
	}
	
	
	/**
	 * add a ModuleInformation to the list
	 * @param m the module information
	 */
	public void addModuleInformation(ModuleInformation m) {
		// The key is taken when the entry is added; changing linkedToModule afterwards does not
		// move the entry.
		moduleInformations.put(m.getLinkedToModule(), m);
	}
	
	
	/**
	 * add a new test element to the tests hashmap
	 * @param t Test object
	 */
	public void addTest(Test t) {
		// keys consist of filename and test model, in lower case
		tests.put((t.getFileName() + "_" + t.getTestModel()).toLowerCase(), t);
	}
	
	
	/**
	 * get a test by giving fileName and testModel
	 * @param fileName name of the original audio file
	 * @param testModel test model of the test
	 * @return the test or null if not found
	 */
	public Test getTest(String fileName, String testModel) {
		// Lowercasing here matches the keys made by addTest, e.g. ("Song.WAV", "M1") looks up
		// "song.wav_m1".
		if (fileName == null) return null;
		if (testModel == null) return null;
		return tests.get(getTestKey(fileName, testModel).toLowerCase());
	}
	
	
	/**
	 * get all tests
	 * @return all tests
	 */
	public HashMap<String, Test> getTests() {
		// Returns the live map; its keys are lowercased, so direct lookups must lowercase too.
		return tests;
	}
	
	
	/**
	 * get complete testList
	 * @return all test objects in an ArrayList
	 */
	public ArrayList<Test> getTestList() {
		// A new list each call; its order follows the HashMap and is unspecified.
		return new ArrayList<Test>(tests.values());
	}
	
	
	/**
	 * get complete moduleInformation List
	 * @return all moduleInformation objects in an ArrayList
	 */
	public List<ModuleInformation> getModuleInformationList() {
		return new ArrayList<ModuleInformation>(moduleInformations.values());
	}
	
	
	/**
	 * get moduleInformations
	 * @return the moduleInformations
	 */
	public HashMap<String, ModuleInformation> getModuleInformations() {
		return moduleInformations;
	}
	
	
	/**
	 * set moduleInformations
	 * @param moduleInformations the moduleInformations to set
	 */
	public void setModuleInformations(HashMap<String, ModuleInformation> moduleInformations) {
		this.moduleInformations = moduleInformations;
	}
	
	
	/**
	 * add a new observer to the observers list
	 * @param o observer object
	 */
	public void addObserver(Observer o) {
		observers.put(o.getFileName() + "_" + o.getModuleID(), o);
	}
	
	
	/**
	 * get all observers in an ArrayList
	 * @return an ArrayList with all Observer objects
	 */
	public List<Observer> getObserverList() {
		return new ArrayList<Observer>(observers.values());
	}

	
	/**
	 * get observers object
	 * @return the observers list
	 */
	public HashMap<String, Observer> getObservers() {
		return observers;
	}
	
	
	/**
	 * get the jdom element representating this eval object i.e. the xml elements data
	 * @return the xml element
	 */
	public Element getElement() {
		Element e = new Element(Eval.ELEMENT_NAME);
		if (evalID != null) e.setAttribute(ATTRIBUTE_EVALID, evalID);
		
		// Children are written as all moduleInformations, then all tests, then all observers;
		// order within each group follows HashMap iteration, not the input document.
		Iterator<String> i = moduleInformations.keySet().iterator();
		String key;

		while(i.hasNext()) {
			key = i.next();
			ModuleInformation mi = moduleInformations.get(key);
			e.addContent(mi.getElement());
		}

		i = tests.keySet().iterator();
		
		while(i.hasNext()) {
			key = i.next();
			Test t = tests.get(key);
			e.addContent(t.getElement());
		}
		
		i = observers.keySet().iterator();
		
		while(i.hasNext()) {
			key = i.next();
			Observer o = observers.get(key);
			e.addContent(o.getElement());
		}
		
		return e;
	}
	
	
	/**
	 * get a formated hashmap key for tests hashmap - i.e. "filename_testmodel"
	 * @param fileName name of the original audio file
	 * @param testModel test model of the test
	 * @return key for tests hashmap - i.e. "filename_testmodel"
	 */
	public static String getTestKey(String fileName, String testModel) {
		// Does not lowercase; a lookup in the tests map also needs toLowerCase, as getTest does.
		return fileName + "_" + testModel;
	}
}

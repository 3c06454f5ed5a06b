package model.ragga;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * represents the classifier results / data from moduleCollection/moduleID/test/classifierID element
 */
public class Classifier {

	/**
	 * xml element name 
	 */
	public static final String ELEMENT_NAME = "classifier";
	
	/**
	 * xml attribute "moduleID"
	 */
	public static final String ATTRIBUTE_MODULEID = "moduleID";
	
	/**
	 * the classifier / module identifier
	 */
	private String moduleID = "";
	
	/**
	 * arraylist of all classifier scores
	 */
	private ArrayList<Score> scores = null;
	
	
	/**
	 * default constructor, creates scores arraylist
	 */
	public Classifier() {
		// The list must exist before addScore is called; a Classifier made here starts with zero
		// scores.
		scores = new ArrayList<Score>();
	}
	
	
	/**
	 * constructor to create new classifier element from jdom element
	 * @param e xml jdom element
	 * @throws RaggaException
	 */
	public Classifier(Element e) throws RaggaException {
		// Only a "classifier" element is accepted; any other name throws RaggaException.
		if (!e.getName().equals(Classifier.ELEMENT_NAME)) throw new RaggaException("wrong element name: " + e.getName());
		
		// Null when the attribute is absent; Test uses this value as its map key.
		this.moduleID = e.getAttributeValue(ATTRIBUTE_MODULEID);
		this.scores = new ArrayList<Score>();
		
		Score s;
		// Only direct "score" children are read, in document order, and that order is kept in the
		// list.
		for (Iterator<?> i = e.getChildren(Score.ELEMENT_NAME).iterator(); i.hasNext(); ) {
			s = new Score((Element)i.next());
			this.addScore(s);
		}
	}
	
	
	/**
	 * get the moduleID string
	 * @return the moduleID
	 */
	public String getModuleID() {
		return moduleID;
	}
	
	
	/**
	 * set the moduleID string
	 * @param moduleID the moduleID to set
	 */
	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}
	
	
	/**
	 * get all scores
	 * @return the scores
	 */
	public List<Score> getScores() {
		// Returns the live list, so changes made by the caller change this classifier.
		return scores;
	}
	
	
	/**
	 * set all scores
	 * @param scores the scores to set
	 */
	public void setScores(ArrayList<Score> scores) {
		this.scores = scores;
	}
	
	
	/**
	 * add a new score to the scoreList
	 * @param s score object
	 */
	public void addScore(Score s) {
		scores.add(s);
	}
	
	
	/**
	 * get a score at given index
	 * @param index array index, starting at 0
	 * @return score or null when not found
	 */
	public Score getScore(int index) {
		// An index outside 0 to size-1 gives null instead of throwing.
		if (index < 0) return null;
		if (index >= scores.size()) return null;
		return scores.get(index);
	}
	
	
	/**
	 * get the jdom element representating this classifier object i.e. the xml elements data
	 * @return the xml element
	 */
	public Element getElement() {
		Element e = new Element(Classifier.ELEMENT_NAME);
		if (moduleID != null) e.setAttribute(ATTRIBUTE_MODULEID, moduleID);
		
		Score s;
		// Scores are written in list order, which matches the order they were read.
		for (int i = 0; i < scores.size(); i++) {
			s = scores.get(i);
			e.addContent(s.getElement());
		}
		
		return e;
	}
}

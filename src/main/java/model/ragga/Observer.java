package model.ragga;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Element;

/**
 * represents the ground truth data of an audio file from observers element
 */
public class Observer extends Generic {

	/**
	 * xml element name 
	 */
	public static final String ELEMENT_NAME = "observer";
	
	/**
	 * xml attribute "moduleID"
	 */
	public static final String ATTRIBUTE_MODULEID = "moduleID";
	
	/**
	 * xml attribute "fileName"
	 */
	public static final String ATTRIBUTE_FILENAME = "fileName";
	
	
	/**
	 * module identifier
	 */
	private String moduleID = "";
	
	/**
	 * filename of the ground truth file, used as identifier
	 */
	private String fileName = "";
	
	/**
	 * arraylist of all metaData entries
	 */
	private ArrayList<MetaData> metaDatas = null;
	
	/**
	 * arraylist of all auxiliarySignal entries
	 */
	private ArrayList<AuxiliarySignal> auxiliarySignals = null;
	
	
	/**
	 * default constructor, creates the metaDatas and auxiliarySignals arraylists
	 */
	public Observer() {
		// Both lists must exist before addMetaData or addAuxiliarySignal is called.
		metaDatas = new ArrayList<MetaData>();
		auxiliarySignals = new ArrayList<AuxiliarySignal>();
	}
	
	
	/**
	 * constructor to create new observers element from jdom element
	 * @param e xml jdom element
	 * @throws RaggaException
	 */
	public Observer(Element e) throws RaggaException {
		// Only an "observer" element is accepted; any other name throws RaggaException.
		if (!e.getName().equals(Observer.ELEMENT_NAME)) throw new RaggaException("wrong element name: " + e.getName());
		
		MetaData m;
		AuxiliarySignal a;
		
		// Both are null when absent; Test keys observers by moduleID, and Eval keys them by
		// fileName and moduleID.
		this.moduleID = e.getAttributeValue(ATTRIBUTE_MODULEID);
		this.fileName = e.getAttributeValue(ATTRIBUTE_FILENAME);
		this.metaDatas = new ArrayList<MetaData>();
		this.auxiliarySignals = new ArrayList<AuxiliarySignal>();
		
		// metaData children are read in document order, and the list keeps that order.
		for (Iterator<?> i = e.getChildren(MetaData.ELEMENT_NAME).iterator(); i.hasNext(); ) {
			m = new MetaData((Element)i.next());
			this.addMetaData(m);
		}
		
		// auxiliarySignal children are read too, after all the metaData children.
		for (Iterator<?> i = e.getChildren(AuxiliarySignal.ELEMENT_NAME).iterator(); i.hasNext(); ) {
			a = new AuxiliarySignal((Element)i.next());
			this.addAuxiliarySignal(a);
		}
	}

	
	/**
	 * get the filename
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	
	
	/**
	 * set the fileName
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		// A changed fileName does not rekey this observer in an Eval map it was already added to.
		this.fileName = fileName;
	}
	
	
	/**
	 * get moduleID
	 * @return the moduleID
	 */
	public String getModuleID() {
		return moduleID;
	}
	
	
	/**
	 * set moduleID
	 * @param moduleID the moduleID to set
	 */
	public void setModuleID(String moduleID) {
		// A changed moduleID does not rekey this observer in a Test or Eval map it was already
		// added to.
		this.moduleID = moduleID;
	}
	
	
	/**
	 * get all auxiliary signals
	 * @return the auxiliarySignals
	 */
	public ArrayList<AuxiliarySignal> getAuxiliarySignals() {
		// Returns the live list; the caller's changes affect this observer.
		return auxiliarySignals;
	}
	
	
	/**
	 * set all auxiliary signals
	 * @param auxiliarySignals the auxiliarySignals to set
	 */
	public void setAuxiliarySignals(ArrayList<AuxiliarySignal> auxiliarySignals) {
		this.auxiliarySignals = auxiliarySignals;
	}
	
	
	/**
	 * add an auxiliary signal
	 * @param a auxiliary signal object
	 */
	public void addAuxiliarySignal(AuxiliarySignal a) {
		auxiliarySignals.add(a);
	}
	
	
	/**
	 * get the auxiliary signal for the given index
	 * @param index index in arraylist
	 * @return the auxiliary object or null if not found
	 */
	public AuxiliarySignal getAuxiliarySignal(int index) {
		// An index outside 0 to size-1 gives null instead of throwing.
		if (index < 0) return null;
		if (index >= auxiliarySignals.size()) return null;
		return auxiliarySignals.get(index);
	}
	
	
	/**
	 * get all metaData (ground truth data) objects
	 * @return the metaDatas
	 */
	public ArrayList<MetaData> getMetaDatas() {
		return metaDatas;
	}
	
	
	/**
	 * set the ground truth data, a arraylist of all metaData objects
	 * @param metaDatas the metaDatas to set
	 */
	public void setMetaDatas(ArrayList<MetaData> metaDatas) {
		this.metaDatas = metaDatas;
	}
	
	
	/**
	 * add a new metaData object to the list
	 * @param m metaData object
	 */
	public void addMetaData(MetaData m) {
		metaDatas.add(m);
	}
	
	
	/**
	 * get a ground truth data segment at given index
	 * @param index index in the metaData arraylist
	 * @return the metaData object or null if not found
	 */
	public MetaData getMetaData(int index) {
		// An index outside 0 to size-1 gives null instead of throwing.
		if (index < 0) return null;
		if (index >= metaDatas.size()) return null;
		return metaDatas.get(index);
	}
	
	
	/**
	 * get the jdom element representating this observer object i.e. the xml elements data
	 * @return the xml element
	 */
	public Element getElement() {
		// iterate through arraylist of metaData objects and add
		// MetaData object / elements to current observer element
		Element e = new Element(Observer.ELEMENT_NAME);
		// moduleID and fileName are written when set, then the metaData and auxiliarySignal
		// children, in the order the constructor reads them.
		if (moduleID != null) e.setAttribute(ATTRIBUTE_MODULEID, moduleID);
		if (fileName != null) e.setAttribute(ATTRIBUTE_FILENAME, fileName);

		MetaData m;
		
		// metaData elements are written in list order.
		for (int i = 0; i < metaDatas.size(); i++) {
			m = metaDatas.get(i);
			e.addContent(m.getElement());
		}

		for (int i = 0; i < auxiliarySignals.size(); i++) {
			e.addContent(auxiliarySignals.get(i).getElement());
		}

		return e;
	}
}

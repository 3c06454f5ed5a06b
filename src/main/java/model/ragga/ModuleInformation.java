package model.ragga;

import org.jdom.Element;

/**
 * represents the moduleinformation element within the eval element 
 */
public class ModuleInformation extends Generic {

	/**
	 * xml element name 
	 */
	public static final String ELEMENT_NAME = "moduleInformation";
	
	/**
	 * xml attribute "linkedToModule"
	 */
	public static final String ATTRIBUTE_LINKEDTOMODULE = "linkedToModule";

	/**
	 * xml child element institution 
	 */
	public static final String SUB_ELEMENT_INSTITUTION = "institution";
	
	/**
	 * xml child element version 
	 */
	public static final String SUB_ELEMENT_VERSION = "version";
	
	/**
	 * xml child element features 
	 */
	public static final String SUB_ELEMENT_FEATURES = "features";
	
	/**
	 * xml child element notes 
	 */
	public static final String SUB_ELEMENT_NOTES = "notes";
	
	
	/**
	 * module ID
	 */
	private String linkedToModule = "";
	
	/**
	 * institution text
	 */
	private String institution = "";

	/**
	 * version text
	 */
	private String version = "";
	
	/**
	 * features text
	 */
	private String features = "";
	
	/**
	 * notes text
	 */
	private String notes = "";
	

	/**
	 * default empty constructor
	 */
	public ModuleInformation() {
		// nothing to do
	}
	
	
	/**
	 * constructor to create new moduleInformation element from jdom element
	 * @param e xml jdom element
	 * @throws RaggaException
	 */
	public ModuleInformation(Element e) throws RaggaException {
		// Only a "moduleInformation" element is accepted; any other name throws RaggaException.
		if (!e.getName().equals(ModuleInformation.ELEMENT_NAME)) throw new RaggaException("wrong element name: " + e.getName());

		// Null when absent; Eval uses this value as its map key.
		this.linkedToModule = e.getAttributeValue(ATTRIBUTE_LINKEDTOMODULE);
		
		// Each child element is optional; an absent one leaves the field as "". getValue returns
		// the child's whole text content.
		if (e.getChild(SUB_ELEMENT_INSTITUTION) != null) {
			this.institution = e.getChild(SUB_ELEMENT_INSTITUTION).getValue();
		}
		
		if (e.getChild(SUB_ELEMENT_VERSION) != null) {
			this.version = e.getChild(SUB_ELEMENT_VERSION).getValue();
		}
		
		if (e.getChild(SUB_ELEMENT_FEATURES) != null) {
			this.features = e.getChild(SUB_ELEMENT_FEATURES).getValue();
		}
		
		if (e.getChild(SUB_ELEMENT_NOTES) != null) {
			this.notes = e.getChild(SUB_ELEMENT_NOTES).getValue();
		}
	}

	
	/**
	 * get linkedToModule string - i.e. module identifier
	 * @return the linkedToModule
	 */
	public String getLinkedToModule() {
		return linkedToModule;
	}
	
	
	/**
	 * set linkedToModule string - i.e. module identifier
	 * @param linkedToModule the linkedToModule to set
	 */
	public void setLinkedToModule(String linkedToModule) {
		// Eval keys this object when it is added; changing the value later does not rekey it
		// there.
		this.linkedToModule = linkedToModule;
	}
	
	
	/**
	 * get institution string
	 * @return the institution
	 */
	public String getInstitution() {
		return institution;
	}
	
	
	/**
	 * set institution
	 * @param institution the institution to set
	 */
	public void setInstitution(String institution) {
		this.institution = institution;
	}
	
	
	/**
	 * get version string
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}
	
	
	/**
	 * set version
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	
	/**
	 * get features string
	 * @return the features
	 */
	public String getFeatures() {
		return features;
	}
	
	
	/**
	 * set features
	 * @param features the features to set
	 */
	public void setFeatures(String features) {
		this.features = features;
	}
	
	
	/**
	 * get notes string
	 * @return the notes
	 */
	public String getNotes() {
		return notes;
	}
	
	
	/**
	 * set notes
	 * @param notes the notes to set
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	
	/**
	 * get the jdom element representating this moduleInformation object i.e. the xml elements data
	 * @return the xml element
	 */
	public Element getElement() {
		// All four child elements are always written, even when empty; reading them back gives "",
		// the same as when they are absent.
		Element e = new Element(ModuleInformation.ELEMENT_NAME);
		
		if (linkedToModule != null) e.setAttribute(ATTRIBUTE_LINKEDTOMODULE, linkedToModule);

		Element institutionE = new Element(ModuleInformation.SUB_ELEMENT_INSTITUTION);
		institutionE.addContent(institution);

		Element versionE = new Element(ModuleInformation.SUB_ELEMENT_VERSION);
		versionE.addContent(version);

		Element featuresE = new Element(ModuleInformation.SUB_ELEMENT_FEATURES);
		featuresE.addContent(features);

		Element notesE = new Element(ModuleInformation.SUB_ELEMENT_NOTES);
		notesE.addContent(notes);
		
		// Children go out in the fixed order institution, version, features, notes.
		e.addContent(institutionE);
		e.addContent(versionE);
		e.addContent(featuresE);
		e.addContent(notesE);
		
		return e;
	}
}

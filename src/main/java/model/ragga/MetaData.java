package model.ragga;

import org.jdom.Element;

/**
 * represents the metaData (ground truth) elementn from observers element
 */
public class MetaData extends Generic {

	//
	// xml library constants
	//
	
	/**
	 * xml element name 
	 */
	public static final String ELEMENT_NAME = "metaData";
	
	/**
	 * xml attribute "start"
	 */
	public static final String ATTRIBUTE_START = "start";
	
	/**
	 * xml attribute "end"
	 */
	public static final String ATTRIBUTE_END = "end";
	
	/**
	 * xml attribute "soft"
	 */
	public static final String ATTRIBUTE_SOFT = "soft";
	
	/**
	 * xml attribute "label"
	 */
	public static final String ATTRIBUTE_LABEL = "label";
	

	//
	// properties
	//
	
	/**
	 * start of the segment in samples, -1 if unknown
	 */
	private long start = -1;
	
	/**
	 * end of the segment in samples, -1 if unknown
	 */
	private long end = -1;
	
	/**
	 * softness of the label used to parametrize the hardness of the label in training particular classifier models
	 */
	private float soft = 0;
	
	/**
	 * label of the segment. label can be user defined and its format is domain / classification depended
	 */
	private String label = "";
	
	/**
	 * soft is an optional parameter, initially it is set to "0" and hasSoft is false;
	 * when soft is set via setSoft() method or read from xml hasSoft will be true
	 */
	private boolean hasSoft = false;
	

	/**
	 * default empty constructor
	 */
	public MetaData() {
	}
	
	
	/**
	 * constructor to create new metaData element from jdom element
	 * @param e xml jdom element
	 * @throws RaggaException
	 */
	public MetaData(Element e) throws RaggaException {
		// Only a "metaData" element is accepted; any other name throws RaggaException.
		if (!e.getName().equals(MetaData.ELEMENT_NAME)) throw new RaggaException("wrong element name: " + e.getName());
		
		// start and end are required; a missing or non-numeric value throws NumberFormatException.
		this.start = Long.parseLong(e.getAttributeValue(ATTRIBUTE_START));
		this.end = Long.parseLong(e.getAttributeValue(ATTRIBUTE_END));
		
		// soft parameter is optional - can be ommitted
		if (e.getAttributeValue(ATTRIBUTE_SOFT) != null) {
			// An explicit soft="0" still sets hasSoft, so it is written out again even though it
			// equals the default.
			this.soft = Float.parseFloat(e.getAttributeValue(ATTRIBUTE_SOFT));
			this.hasSoft = true;
		}
		
		// Null when the label attribute is absent.
		this.label = e.getAttributeValue(ATTRIBUTE_LABEL);
	}
	
	
	/**
	 * get start of the segment
	 * @return start of the segment in samples, -1 if unknown
	 */
	public long getStart() {
		return start;
	}

	
	/**
	 * set start of the segment
	 * @param start of the segment in samples, -1 if unknown
	 */
	public void setStart(long start) {
		this.start = start;
	}

	
	/**
	 * get end of the segment
	 * @return end of the segment in samples, -1 if unknown
	 */
	public long getEnd() {
		return end;
	}

	
	/**
	 * set end of the segment
	 * @param end end of the segment in samples, -1 is unknown
	 */
	public void setEnd(long end) {
		this.end = end;
	}

	
	/**
	 * get label softness
	 * optional property, check for 0 when unset
	 * @return softness of the label used to parametrize the hardness of the label in training particular classifier models
	 */
	public float getSoft() {
		// Returns 0 both when soft was never set and when it was set to 0; this getter cannot tell
		// the two apart.
		return soft;
	}

	
	/**
	 * set label softness
	 * @param soft softness
	 */
	public void setSoft(float soft) {
		this.soft = soft;
		// Any value, including 0, marks soft as present, so getElement will write it.
		this.hasSoft = true;
	}

	
	/**
	 * get label
	 * @return label label of the segment. label can be user defined and its format is domain / classification depended
	 */
	public String getLabel() {
		return label;
	}
	
	
	/**
	 * set label
	 * @param label label
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	
	
	/**
	 * get the jdom element representating this metaData object i.e. the xml elements data
	 * @return the xml element
	 */
	public Element getElement() {
		// Attributes are written as start, end, optional soft, then label; soft is omitted unless
		// it was read or set, and label when it is null.
		Element e = new Element(MetaData.ELEMENT_NAME);
		e.setAttribute(ATTRIBUTE_START, Long.toString(start));
		e.setAttribute(ATTRIBUTE_END, Long.toString(end));
		
		// soft parameter is optional - can be ommitted
		if (hasSoft) {
			e.setAttribute(ATTRIBUTE_SOFT, Float.toString(soft));
		}

		if (label != null) e.setAttribute(ATTRIBUTE_LABEL, label);
		return e;
	}
}

package model.ragga;

import org.jdom.Element;

/**
 * represents the auxiliary output
 */
public class AuxiliarySignal extends Generic {

	/**
	 * xml element name 
	 */
	public static final String ELEMENT_NAME = "auxiliarySignal";
	
	/**
	 * xml attribute "start"
	 */
	public static final String ATTRIBUTE_START = "start";
	
	/**
	 * xml attribute "end"
	 */
	public static final String ATTRIBUTE_END = "end";
	
	/**
	 * xml attribute "value"
	 */
	public static final String ATTRIBUTE_VALUE = "value";
	
	
	/**
	 * start of the segment in samples, -1 if unknown
	 */
	private long start = -1;
	
	/**
	 * end of the segment in samples, -1 if unknown
	 */
	private long end = -1;

	/**
	 * value of the auxiliary output - arbitrary range (int or float) e.g. 0 ... 1 
	 */
	private float value = 0;
	
	
	/**
	 * default empty constructor
	 */
	public AuxiliarySignal() {
		// nothing to do
	}

	
	/**
	 * constructor to create new auxiliarySignal element from jdom element
	 * @param e xml jdom element
	 * @throws RaggaException
	 */
	public AuxiliarySignal(Element e) throws RaggaException {
		// Rejects any element whose name is not "auxiliarySignal", so a wrong child passed in
		// fails before any attribute is read.
		if (!e.getName().equals(AuxiliarySignal.ELEMENT_NAME)) throw new RaggaException("wrong element name: " + e.getName());
		
		// start, end and value are all required here; a missing or non-numeric attribute throws
		// the unchecked NumberFormatException, not RaggaException.
		this.start = Long.parseLong(e.getAttributeValue(ATTRIBUTE_START));
		this.end = Long.parseLong(e.getAttributeValue(ATTRIBUTE_END));
		this.value = Float.parseFloat(e.getAttributeValue(ATTRIBUTE_VALUE));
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
	 * get auxiliary output value
	 * @return value of the auxiliary output - arbitrary range (int or float) e.g. 0 ... 1
	 */
	public float getValue() {
		return value;
	}

	
	/**
	 * set auxiliary output value
	 * @param value  - arbitrary range (int or float) e.g. 0 ... 1
	 */
	public void setValue(float value) {
		this.value = value;
	}

	
	/**
	 * get the jdom element representating this auxiliarySignal object i.e. the xml elements data
	 * @return the xml element
	 */
	public Element getElement() {
		// All three attributes are always written, so an unknown position goes out as "-1", and
		// the result can be read back by the Element constructor.
		Element e = new Element(AuxiliarySignal.ELEMENT_NAME);
		e.setAttribute(ATTRIBUTE_START, Long.toString(start));
		e.setAttribute(ATTRIBUTE_END, Long.toString(end));
		e.setAttribute(ATTRIBUTE_VALUE, Float.toString(value));
		return e;
	}
}

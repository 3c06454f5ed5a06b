package model.ragga;

import org.jdom.Element;

/**
 * represents a score object within the classifier element (moduleCollection/test/classifier) 
 */
public class Score extends Generic {

	/**
	 * xml element name 
	 */
	public static final String ELEMENT_NAME = "score";
	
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
	 * value of the segment's fitness regarding the given classifier in a float representation where 0 means "custom specific worst-case" - for example min (range[a, b] -> a) or max (range(a, b) -> b)
	 */
	private float value = 0;
	
	/**
	 * start of the segment in samples, -1 is unknown
	 */
	private long start = -1;
	
	/**
	 * end of the segment in samples, -1 if unknown
	 */
	private long end = -1;
	

	/**
	 * default empty constructor
	 */
	public Score() {
		// nothing to do
	}
	
	
	/**
	 * constructor with the segment data
	 * @param start start of the segmnet in samples
	 * @param end end of the segment
	 * @param value value of the score
	 */
	public Score(long start, long end, float value) {
		// No check is made that start <= end or that either is >= -1.
		this.start = start;
		this.end = end;
		this.value = value;
	}
	
	
	/**
	 * constructor to create new score element from jdom element
	 * @param e xml jdom element
	 * @throws RaggaException
	 */
	public Score(Element e) throws RaggaException {
		// Only a "score" element is accepted; any other name throws RaggaException.
		if (!e.getName().equals(Score.ELEMENT_NAME)) throw new RaggaException("wrong element name: " + e.getName());
		// All three attributes are required; a missing or non-numeric one throws
		// NumberFormatException.
		this.start = Long.parseLong(e.getAttributeValue(ATTRIBUTE_START));
		this.end = Long.parseLong(e.getAttributeValue(ATTRIBUTE_END));
		this.value = Float.parseFloat(e.getAttributeValue(ATTRIBUTE_VALUE));
	}
	
	
	/**
	 * get value of the segment's fitness regarding the given classifier in a float representation where 0 means "custom specific worst-case" - for example min (range[a, b] -> a) or max (range(a, b) -> b)
	 * @return the score
	 */
	public float getValue() {
		return value;
	}

	
	/**
	 * set value of the segment's fitness regarding the given classifier in a float representation where 0 means "custom specific worst-case" - for example min (range[a, b] -> a) or max (range(a, b) -> b)
	 * @param score the score to set
	 */
	public void setValue(float score) {
		// Stored as given; nothing limits it to a range.
		this.value = score;
	}

	
	/**
	 * get start of the segment
	 * @return start of the segment in samples, -1 if unknown
	 */
	public long getStart() {
		return start;
	}
	
	
	/**
	 * set start of the segment in samples
	 * @param start of the classified segment, -1 if unknown
	 */
	public void setStart(long start) {
		this.start = start;
	}

	
	/**
	 * get end of the classified segment
	 * @return the end of the classified segment in samples
	 */
	public long getEnd() {
		return end;
	}

	
	/**
	 * set end of the classified segment in samples
	 * @param end end of the classified segment, -1 if unknown
	 */
	public void setEnd(long end) {
		this.end = end;
	}

	
	/**
	 * get the jdom element representating this score object i.e. the xml elements data
	 * @return the xml element
	 */
	public Element getElement() {
		Element e = new Element(ELEMENT_NAME);
		e.setAttribute(ATTRIBUTE_START, Long.toString(start));
		e.setAttribute(ATTRIBUTE_END, Long.toString(end));
		// Float.toString and Float.parseFloat give back the same float, so a score survives a
		// write and read unchanged.
		e.setAttribute(ATTRIBUTE_VALUE, Float.toString(value));
		return e;
	}
}

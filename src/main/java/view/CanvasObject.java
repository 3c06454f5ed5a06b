package view;

import java.awt.Rectangle;

/**
 * A clickable object of the canvas: its identifier and the zone where it was painted. <br />
 * The identifiers are the constants of JCanvas; the legend's entries have 5 and above.
 */
public class CanvasObject {
	/**
	 * Identifier of the object
	 */
	private int id = 0;
	/**
	 * Zone of the canvas where the object was painted
	 */
	private Rectangle zone = null;

	/**
	 * Constructor
	 * @param id Identifier of the object
	 * @param zone Zone of the canvas where the object was painted
	 */
	public CanvasObject(int id, Rectangle zone) {
		this.id = id;
		this.zone = zone;
	}

	/**
	 * @return the identifier of the object
	 */
	public int getID() {
		return id;
	}

	/**
	 * @return the zone of the canvas where the object was painted
	 */
	public Rectangle getZone() {
		return zone;
	}
}

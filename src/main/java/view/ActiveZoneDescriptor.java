package view;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * Keeps the clickable objects of the last paint of the canvas, in the order they were painted.
 */
public class ActiveZoneDescriptor {
	/**
	 * The objects, the last painted on top
	 */
	private Vector<CanvasObject> objects = new Vector<CanvasObject>();

	/**
	 * Forgets every object, before a new paint
	 */
	public void clear() {
		objects.clear();
	}

	/**
	 * Adds an object painted in the given zone
	 * @param id Identifier of the object
	 * @param zone Zone where it was painted
	 */
	public void add(int id, Rectangle zone) {
		objects.add(new CanvasObject(id, zone));
	}

	/**
	 * Gives the object painted under a point
	 * @param x X coordinate of the point
	 * @param y Y coordinate of the point
	 * @return the object painted last under the point, or null if there is none
	 */
	public CanvasObject getCanvasObject(int x, int y) {
		for(int i = objects.size() - 1; i >= 0; i--) {
			if(objects.get(i).getZone().contains(x, y))
				return objects.get(i);
		}
		return null;
	}
}

package model.ragga;

/**
 * Generic object for inheriting
 */
public class Generic {

	/**
	 * default constructor
	 */
	public Generic() {
		//nothing needed at this time
	}
	
}

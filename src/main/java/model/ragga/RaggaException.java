package model.ragga;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception class to gain a little bit more information where an exception occurred
 */
public class RaggaException extends Exception {

	/**
	 * necessary for serializable objects
	 * Exceptions are serializable since they are subtype of Throwable
	 */
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * original exception, wrapped by this exception
	 */
	Throwable innerEx = null;
	

	/**
	 * default empty constructor
	 */
	public RaggaException() {
		//empty
	}
	
	
	/**
	 * constructor which overrides message string and uses it as information
	 * @param message exception description
	 */
	public RaggaException(String message) {
		// With no inner exception, the printStackTrace overrides print only this trace.
		super(message);
	}
	
	
	/**
	 * constructor which overrides message string and uses it as information and
	 * also handles inner exception
	 * @param message exception description
	 * @param causingEx inner causing exception
	 */
	public RaggaException(String message, Throwable causingEx) {
		super(message);
		// The cause is kept in innerEx and not passed to super, so getCause() returns null; use
		// getInnerEx instead.
		this.innerEx = causingEx;
	}
	
	
	/**
	 * override printStackTrace to print the inner exceptions stack trace too
	 */
	@Override
	public void printStackTrace() {
		super.printStackTrace();
		// The outer trace prints first, then the inner one as a separate trace.
		if (innerEx != null) innerEx.printStackTrace();
	}
	
	
	/**
	 * override printStackTrace to print the inner exceptions stack trace too
	 */
	@Override
	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);
		if (innerEx != null) innerEx.printStackTrace(s);
	}
	
	
	/**
	 * override printStackTrace to print the inner exceptions stack trace too
	 */
	@Override
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);
		if (innerEx != null) innerEx.printStackTrace(s);
	}
	
	
	/**
	 * optional inner exception object
	 * @return original inner exception object 
	 */
	public Throwable getInnerEx() {
		return innerEx;
	}
}

package org.ralnevo.lib.core;

/**
 * Suitable for UIWithResultDeadlock, an interface for carry a method
 * which returns a value
 *
 */
public interface CallWithResult<T> {

	/**
	 * This method will be in charge of execute the code
	 * and returns the value when UIWithResultDeadlock request it.
	 * @return The value of the declared type or null
	 */
	public T call();
	
}

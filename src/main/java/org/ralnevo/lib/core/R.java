package org.ralnevo.lib.core;

/**
 * Wrapper class for the project's resources
 */
public final class R {

	private R() {
	}
}

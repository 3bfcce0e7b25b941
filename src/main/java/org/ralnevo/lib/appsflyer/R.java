package org.ralnevo.lib.appsflyer;

/**
 * Wrapper class for the project's resources
 */
public final class R {

	private R() {
	}
}

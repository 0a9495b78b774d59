package com.midavel.ag;

/** Contains the version number */
public class Version {
	/**
	 * Not final, so readers get the run-time value instead of an inlined copy.
	 */
	public static String VERSION = "0.9.1";
}

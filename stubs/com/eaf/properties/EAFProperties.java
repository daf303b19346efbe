/*
 * Stand-in for the EAF framework's properties (com.eaf.properties.EAFProperties),
 * which cannot be had here. It reads the keys from Java system properties.
 */
package com.eaf.properties;

public class EAFProperties {

	public static String getProperty(String key) {
		return System.getProperty(key);
	}
}

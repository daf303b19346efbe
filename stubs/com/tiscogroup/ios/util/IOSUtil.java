/*
 * Stand-in for the IOS application's utility class (com.tiscogroup.ios.util.IOSUtil).
 * The entity schema prefix comes from the system property ios.entitySchema (empty when unset).
 */
package com.tiscogroup.ios.util;

public class IOSUtil {

	public static String getEntitySchema() {
		return System.getProperty("ios.entitySchema", "");
	}
}

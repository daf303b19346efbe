/*
 * Stand-in for the IOS application's property names (com.tiscogroup.ios.util.property.IOSPropsUtil):
 * only the log4j logger name that the code asks for.
 */
package com.tiscogroup.ios.util.property;

public class IOSPropsUtil {

	public static final String IOSLog4J_CONFIG = "IOSLog4J";
}

/*
 * Stand-in for the master library's service locator (com.syvaza.master.connection.JDBCServiceLocator),
 * the base class that com.syvaza.fileControl.adapter.JDBCServiceLocator extends. Nothing of it is called.
 */
package com.syvaza.master.connection;

public class JDBCServiceLocator {
}

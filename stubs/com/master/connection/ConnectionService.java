/*
 * Stand-in for the application server's JNDI data source (com.master.connection.ConnectionService).
 * Whatever JNDI name is asked for, it opens a JDBC connection from the system properties
 * fileControl.jdbc.url, fileControl.jdbc.user and fileControl.jdbc.password.
 */
package com.master.connection;

import java.sql.Connection;
import java.sql.DriverManager;

public class ConnectionService {

	public Connection getConnection(String jndiName) throws Exception {
		String url = System.getProperty("fileControl.jdbc.url");
		if (url == null || "".equals(url)) {
			throw new Exception("ERROR : fileControl.jdbc.url is not set for " + jndiName);
		}
		return DriverManager.getConnection(url, System.getProperty("fileControl.jdbc.user", ""),
				System.getProperty("fileControl.jdbc.password", ""));
	}
}

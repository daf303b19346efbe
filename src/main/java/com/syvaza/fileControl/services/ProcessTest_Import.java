/*
 * Runs one import by hand: it fixes a pattern id, process id, path, user, schema and format
 * values, then passes them to TransformToPattern.servicesTransform and prints any exception. A
 * separate helper opens an Oracle JDBC connection.
 */
package com.syvaza.fileControl.services;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;

import oracle.jdbc.driver.OracleDriver;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ProcessTest_Import{

	private static final transient Logger log = LogManager
			.getLogger(ProcessServiceTest.class);


	public static void main(String[] args) {
		String patternId = "9007";
		int processId = 1;
		String filePath = "C:/FileServerEAF/temp";
		String userName = "System";
		// The file name passed on is the user name value.
		String fileName = userName;
		Date processDate = new Date();
		String schema = "ERP_ONEWEB.";
		// Paths and names are parallel one-element arrays, so ftPath[0] pairs with ftName[0].
		String[] ftPath = new String[1];
		String[] ftName = new String[1];
		ftPath[0] = filePath;
		ftName[0] = fileName;
		try{
			TransformToPattern fileControl = new TransformToPattern(null);
			
			// A non-numeric pattern id would throw NumberFormatException here, which is caught and
			// printed.
			fileControl.servicesTransform(Integer.parseInt(patternId), processId, processDate, null, schema, ftPath, ftName,"txt","","S");
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	


	static Connection getConnection() {
		Connection conn = null;

		try {
			DriverManager.registerDriver (new OracleDriver());
			
			// The fileControl.jdbc.url system property overrides the default URL.
			conn = DriverManager.getConnection	(System.getProperty("fileControl.jdbc.url", "jdbc:oracle:thin:@192.168.0.110:1521:AVADB10G"), "ERP_ONEWEB", "password");
		}
		catch(Exception e){
			e.printStackTrace();
			log.error("ERROR", e);
			}

		// Returns null when registering the driver or connecting fails.
		return conn;
		}

}

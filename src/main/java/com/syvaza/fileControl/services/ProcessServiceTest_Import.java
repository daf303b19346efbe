/*
 * Runs the file-control transform for layout 2001 with a real database connection and closes that
 * connection when done. main creates a folder under C:/TS_FILE_CONTROL named after the layout and
 * builds three timestamped file names. It then calls servicesTransform with criteria 1=1, an empty
 * schema prefix and a sequence expression.
 */
package com.syvaza.fileControl.services;

import com.syvaza.fileControl.model.ModelToStringTest;
import com.syvaza.fileControl.model.StringToModelTest;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.jdbc.driver.OracleDriver;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ProcessServiceTest_Import{

	/**
	 * Log lines are filed under ProcessServiceTest's logger category, not this class's.
	 */
	private static final transient Logger log = LogManager
			.getLogger(ProcessServiceTest.class);


	public static void main(String[] args) {
		ModelToStringTest mdl = new ModelToStringTest();
		StringToModelTest stringToModelTest = null;
		
		
		String layoutID = "2001";
		String recTypeFormat = "S";

		 String dir ="C:/TS_FILE_CONTROL/"+layoutID;
		
		File localFolder = new File(dir);
		if (!localFolder.exists()) localFolder.mkdirs();

		final String filePath[] = { dir, dir, dir };
		
		// The day-first, 14-digit stamp makes file names unique only to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
		Date date = new Date();
		String now = sdf.format(date);
		
		
		final String fileName[] = {
				now + "_" + "1",
				now + "_" + "2",
				now + "_" + "3" };
		
		Connection conn = null;
		try{
			// The connection may be null if getConnection failed, and it is still passed to the
			// transform.
			conn = getConnection();
			System.out.println("Connection : "+conn);
			TransformToPattern transformToPattern = new TransformToPattern(conn);
			transformToPattern.servicesTransform(Integer.parseInt(layoutID),
					1,new java.sql.Date(new Date().getTime()),
					"1=1" ,
					"",
					filePath,
					fileName,
					"TEXT", 
					"W50_CONFIRM_NOTIFY_SEQ.nextval",
					recTypeFormat);
		}catch(Exception e){
			e.printStackTrace();
			log.error("ERROR", e);
		}finally{
			try {
				// The null check covers a failed connect; close errors are only logged.
				if (conn != null) conn.close();
			} catch (Exception e) {
				log.error("ERROR", e);
			}
		}
		
		}


	static Connection getConnection() {
		Connection conn = null;

		try {
			DriverManager.registerDriver (new OracleDriver());
			
			// A fileControl.jdbc.url system property overrides the built-in default URL.
			conn = DriverManager.getConnection	(System.getProperty("fileControl.jdbc.url", "jdbc:oracle:thin:@192.168.0.110:1521:AVADB10G"), "ERP_ONEWEB", "password");
		}
		catch(Exception e){
			e.printStackTrace();
			log.error("ERROR", e);
			}

		return conn;
		}

}

/*
 * Hands out one shared locator and opens the application's database connection by JNDI name,
 * trying "java:/jdbc/application" first and "jdbc/application" second.
 */
package com.syvaza.fileControl.adapter;

import com.eaf.properties.EAFProperties;
import com.master.connection.ConnectionService;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.InitialContext;

import oracle.jdbc.driver.OracleDriver;

public class JDBCServiceLocator extends com.syvaza.master.connection.JDBCServiceLocator
{
	private static int clients;
	
	private static boolean isDriverRegistered;
	
	public static JDBCServiceLocator serviceLocator;
	
	/**
	 * Lazily creates the single instance. The method is synchronized so that concurrent first
	 * calls share it. Every call, including those through getMasterInstance, increments clients.
	 */
	public static synchronized JDBCServiceLocator getInstance()
	{
		if( serviceLocator == null )
		{
			serviceLocator = new JDBCServiceLocator();
		}
		clients++;
		return serviceLocator;
	}
	
	public Connection getConnection() throws Exception
	{
		Connection conn = null;
		InitialContext ctx = null;
		int dbType = 0;
		try
		{
			String p_host = EAFProperties.getProperty("EAF_Hostname");
			String p_user = EAFProperties.getProperty("EAF_User");
			String p_pass = EAFProperties.getProperty("EAF_Password");

			// The static flag limits Oracle driver registration to the first getConnection call
			// that reaches this point.
			if (!isDriverRegistered) {
				DriverManager.registerDriver(new OracleDriver());
				isDriverRegistered = true;
			}
			try {
				// Any failure here is swallowed so the second name is tried. Only a failure of the
				// second lookup reaches the caller, rethrown as a plain Exception that carries
				// e.toString().
				conn = new ConnectionService().getConnection("java:/jdbc/application");
			} catch(Exception e1) {
				// fall back to the JNDI name without the java:/ prefix
			}
			if(conn==null) {
				conn = new ConnectionService().getConnection("jdbc/application");
			}
		}
		catch( Exception e )
		{
			throw new Exception( e.toString() );
		}
		return conn;
	}
	/**
	 * Returns the same instance as getInstance, typed as the parent class.
	 */
	public static synchronized com.syvaza.master.connection.JDBCServiceLocator getMasterInstance()
	{
		return getInstance();
	}

}

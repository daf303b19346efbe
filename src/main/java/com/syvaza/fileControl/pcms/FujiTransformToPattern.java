/*
 * Runs a pattern transform for export tasks. It opens a database connection if the constructor got
 * none, then loads the pattern's layout. When the layout's task type is EXPORT, it hands the first
 * file's layout detail to an ExportFile, which writes the output. The array stored by
 * setRecordTypeDynamic goes to that ExportFile, so it must be set before servicesTransform runs.
 * Any other task type leaves the method doing nothing.
 */
package com.syvaza.fileControl.pcms;

import com.syvaza.fileControl.adapter.JDBCServiceLocator;
import com.syvaza.fileControl.model.FileControlLayoutModel;
import com.syvaza.fileControl.services.LoadPatternLayout;
import com.syvaza.fileControl.services.TransformToPattern;
import com.syvaza.fileControl.util.ExportFile;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class FujiTransformToPattern extends TransformToPattern {
	/**
	 * Logs under the parent TransformToPattern's name, so messages share that logger.
	 */
	private static final transient Logger log 	= LogManager.getLogger(TransformToPattern.class);
	
	public FujiTransformToPattern(Connection conn) {
		super(conn);
	}
	
	
	@Override
	public void servicesTransform(int patternId, int processId, Date processDate, String criteria, String schema, String[] filePath, String[] fileName, String fileType, String keyByRecord, String recTypeFormat) throws Exception {
		
		HashMap patternDetailLayout 						= null;
		FileControlLayoutModel fileControlLayoutModel 		= null;

		// The locator is used only when the constructor received null; any failure is rethrown as
		// a generic exception.
		if (this.conn == null) //Get  connection
    	{
			JDBCServiceLocator jDBCServiceLocator = new JDBCServiceLocator();
			
			try
	    	  {
				  conn = jDBCServiceLocator.getConnection();
				  System.out.println("ANAK >>>>>>>>>>>>>>>>> Connection <<<<<<<<<<<"+conn);
			  }
			  catch (Exception e)
			  {
				  e.printStackTrace();
				  log.error("ERROR",e);
				  System.out.println("ERROR"+e);
				  throw new Exception("ERROR : Can't get connection");
			  }
	    	}
		
			System.out.println("ANAK >>>>>>>>>>>>>>> Load config layout of pattern");
		LoadPatternLayout loadPatternLayout 	= new LoadPatternLayout();
		fileControlLayoutModel				= loadPatternLayout.loadFormatPatternLayout(conn, patternId,schema);
		System.out.println("1");
		try {
			// A null or empty task type skips all work without error.
			if(fileControlLayoutModel.getTaskTypeCode() != null && !fileControlLayoutModel.getTaskTypeCode().equals("") ) {
				System.out.println("2");
				patternDetailLayout 		= fileControlLayoutModel.getLayoutDetail();
				System.out.println("2.1 := "+fileControlLayoutModel.getTaskTypeCode());
				if("EXPORT".equalsIgnoreCase(fileControlLayoutModel.getTaskTypeCode()))
				{
					System.out.println("3");
					System.out.println("7");
					ExportFile exportFile = setExportFileClass();
					exportFile.setRecordTypeDynamic(recordTypeDynamic);
					// Only element 0 of filePath and fileName is used, and the layout detail comes
					// from the FILE01 entry.
					exportFile.generateFilePattern(null
										  ,filePath[0]	//file path
										  , fileName[0]		//file name
										  , fileType
										  , fileControlLayoutModel 
										  , (Vector)patternDetailLayout.get("FILE01")
										  , fileType					//file type
										  ,1
										  ,criteria
										  ,""
										  ,""
										  ,schema,recTypeFormat);
					
					System.out.println("8");
				}

			}
		}catch(Exception e){
			// Only the message is rethrown, so callers get a plain Exception without the original
			// type or stack.
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}finally {
			  // Closes the statement and result set inherited from TransformToPattern, if set, on
			  // success or failure.
			  if (pstmt != null )
			      pstmt.close();
			  if(rs != null )
			      rs.close();
		}

	}

	/**
	 * Stays null unless setRecordTypeDynamic is called before servicesTransform.
	 */
	String[] recordTypeDynamic = null;
	@Override
	public void setRecordTypeDynamic(String[] recordType) {
		this.recordTypeDynamic = recordType;
		
	}

}

/*
 * Runs file-format transformations driven by a pattern layout that is loaded from the database by
 * patternId and schema. Each public method first makes sure the static connection is set, taking
 * it from the constructor, from an argument or from a JDBCServiceLocator. It then loads a
 * FileControlLayoutModel whose layout detail map holds up to three layouts keyed FILE01 to FILE03,
 * and a layout is used only when its HasFileN flag is exactly "Y". servicesTransform either writes
 * export files through ExportFile or loads import files through ImportFile, depending on the task
 * type code. servicesTransformToString and servicesTransfromToObject convert between an object
 * model and text through ExportString and ImportModel. The connection, result set and statement
 * are static and so shared by every instance and call, and recordTypeDynamic must be set before
 * servicesTransform for the file handlers to receive it.
 */
package com.syvaza.fileControl.services;

import com.syvaza.fileControl.adapter.JDBCServiceLocator;
import com.syvaza.fileControl.dao.FileLogControlDAOImpl;
import com.syvaza.fileControl.model.FileControlLayoutModel;
import com.syvaza.fileControl.util.ExportFile;
import com.syvaza.fileControl.util.ExportString;
import com.syvaza.fileControl.util.ImportFile;
import com.syvaza.fileControl.util.ImportModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class TransformToPattern {

   /**
    * Used only in servicesTransform's error paths, to log stack traces before they are replaced by
    * a generic message.
    */
   private static final transient Logger log = LogManager
         .getLogger(TransformToPattern.class);

   /**
    * Static, so a connection set by any constructor call or fetched by any method is seen by every
    * instance; methods reuse it whenever it is non-null, and nothing in this class closes it.
    */
   public static Connection conn = null;

   /**
    * Static result set that servicesTransform reads with next() after each DAO query and closes in
    * its finally block.
    */
   public static ResultSet rs = null;

   /**
    * Static statement handle shared by all instances; servicesTransform closes it, when non-null,
    * in its finally block.
    */
   public static PreparedStatement pstmt = null;

   /**
    * Constructor
    */
   public TransformToPattern(Connection conn) {
      // Assigns the static field rather than an instance field, so the connection of the most
      // recently constructed instance replaces the one that every other instance uses.
      TransformToPattern.conn = conn;
   }

   /**
    * Method for Transform to format
    */
   public void servicesTransform(int patternId, int processId, Date processDate, String criteria, String schema, String filePath[], String[] fileName, String fileType,
		   String keyByRecord, String recTypeFormat)throws Exception {
      // Maps the layout keys FILE01, FILE02 and FILE03 to Vectors of field definitions; file n
      // uses key FILE0n, filePath[n-1], fileName[n-1] and file number n.
      HashMap patternDetailLayout = null; // DSL
      FileControlLayoutModel fileControlLayoutModel = null;

      // ==========================================
      //  Connect to service locater JDBC
      if (conn==null) {
    	  // Reached only when no connection was supplied; the fetched connection is kept in the
    	  // static field, so later calls skip this lookup.
    	  JDBCServiceLocator jDBCServiceLocator = new JDBCServiceLocator();
    	  try {
    		  conn = jDBCServiceLocator.getConnection();
    		  System.out.println("TRACE >>>>>>>>>>>>>>>>> Connection <<<<<<<<<<<"+conn);
    	  } catch (Exception e){			  
    		  e.printStackTrace();
    		  log.error("ERROR",e);
    		   System.out.println("ERROR"+e);
    		  // Any lookup failure reaches the caller as this fixed message; the cause is only
    		  // printed and logged here.
    		  throw new Exception("ERROR : Can't get connection");
    	  }  
      }
      
      //---------------------------------------  
      System.out.println("TRACE >>>>>>>>>>>>>>> Load config layout of pattern");    
      LoadPatternLayout loadPatternLayout = new LoadPatternLayout();
      // Loaded before the try, so a failure here propagates as thrown and the finally block that
      // closes rs and pstmt does not run.
      fileControlLayoutModel = loadPatternLayout.loadFormatPatternLayout(conn, patternId, schema);    
      System.out.println("1");
      try {

	      // A null or empty task type means the pattern was not found; any other value that is not
	      // EXPORT in some letter case takes the import branch, so "export" exports while "IMPORT"
	      // or "X" imports.
	      if (!(fileControlLayoutModel.getTaskTypeCode()!=null && !fileControlLayoutModel.getTaskTypeCode().equals(""))) {
	    	  throw new Exception("ERROR : Not Found Pattern Request ");
	      }
    	  
         System.out.println("2");
         // Built once per call for the given schema and shared by the header, footer and
         // result-set queries of all three files.
         FileLogControlDAOImpl fileControlDAOImpl = new FileLogControlDAOImpl(schema);
         patternDetailLayout = fileControlLayoutModel.getLayoutDetail();
         System.out.println("2.1 := " + fileControlLayoutModel.getTaskTypeCode());
         // Calling equalsIgnoreCase on the constant would also tolerate a null code, though a null
         // code is already rejected above.
         if ("EXPORT".equalsIgnoreCase(fileControlLayoutModel.getTaskTypeCode())) {
        	 System.out.println("3");
            // ---------------------------------------------------------
            // File#1 Resultset
            if (fileControlLayoutModel.getHasFile1().equals("Y")) {
               // Header and footer stay null when the layout defines no row type for them, and are
               // passed to the exporter as null.
               String dataHeader = null;
               String dataFooter = null;
               System.out.println("4");
               
			try {
               System.out.println("5");
               // The header query runs only when File1HDRowType is non-null and non-empty; the
               // footer check below follows the same rule.
               if (!(fileControlLayoutModel.getFile1HDRowType()==null 
            		   || "".equals(fileControlLayoutModel.getFile1HDRowType()))) {
            	   
            	   dataHeader = fileControlDAOImpl.getDataHeader(fileControlLayoutModel ,1,fileType, fileControlLayoutModel.getFile1HDRowType() ,(Vector)patternDetailLayout.get("FILE01"), criteria);
               }
               
               if (!(fileControlLayoutModel.getFile1FTRowType()==null || "".equals(fileControlLayoutModel.getFile1FTRowType()))) {
            	   // The footer uses the same FILE01 layout and criteria as the header, with file
            	   // number 1.
            	   dataFooter = fileControlDAOImpl.getDataFooter(fileControlLayoutModel ,1,fileType, fileControlLayoutModel.getFile1FTRowType() ,(Vector)patternDetailLayout.get("FILE01"), criteria);
               }
             
               // Runs the FILE01 query with the caller's criteria; a failure in the header, footer
               // or this query is rethrown with a File01-specific message.
               fileControlDAOImpl.getResultset((Vector)patternDetailLayout.get("FILE01"), criteria);
               System.out.println("6");
			} catch(Exception e) {
				  e.printStackTrace();
				  log.error("ERROR",e);
			      throw new Exception("ERROR : Excute Statement Error(File01)");
			}	
       
               // ------------------------------------------
               if (rs.next()) {
            	  // Either branch creates a new exporter and writes file 1; next() has already
            	  // moved the cursor one row forward when rs is handed over.
            	  System.out.println("7");
                  // Obtained through the overridable factory, so a subclass can supply its own
                  // exporter; recordTypeDynamic is set before generateFilePattern is called.
                  ExportFile exportFile = setExportFileClass();
                  exportFile.setRecordTypeDynamic(recordTypeDynamic);
                  // fileType is passed twice, and 1 is the file number, matching the FILE01 layout
                  // and index 0 of filePath and fileName.
                  exportFile.generateFilePattern(rs, 
			                			         filePath[0], 
			                			         fileName[0], 
								                 fileType, 
								                 fileControlLayoutModel, 
								                 (Vector)patternDetailLayout.get("FILE01"), 
								                 fileType, 
								                 1, 
								                 criteria,
								                 dataHeader,
								                 dataFooter,
								                 schema,
								                 recTypeFormat);
                  System.out.println("8");
               } else {
            	   System.out.println("9");
                  ExportFile exportFile = setExportFileClass();
                  exportFile.setRecordTypeDynamic(recordTypeDynamic);
                  exportFile.generateFilePattern(rs, 
			                			         filePath[0], 
			                			         fileName[0], 
								                 fileType, 
								                 fileControlLayoutModel, 
								                 (Vector)patternDetailLayout.get("FILE01"), 
								                 fileType, 
								                 1, 
								                 criteria,
								                 dataHeader,
								                 dataFooter,
								                 schema,
								                 recTypeFormat);
               } //if (rs.next())
            }

            // ---------------------------------------------------------
            // File#2 Resultset
            if (fileControlLayoutModel.getHasFile2().equals("Y")) {
               // File 2 repeats file 1's steps with layout FILE02, file number 2 and index 1 of
               // the path and name arrays, so filePath and fileName need at least two entries when
               // this flag is set.
               String dataHeader = null;
               String dataFooter = null;
               try {
            	   System.out.println("10");
                  if (!(fileControlLayoutModel.getFile2HDRowType()==null || "".equals(fileControlLayoutModel.getFile2HDRowType()))) {
                     dataHeader = fileControlDAOImpl.getDataHeader(fileControlLayoutModel ,2,fileType ,fileControlLayoutModel.getFile2HDRowType(), (Vector)patternDetailLayout.get("FILE02"), criteria);
                  }
    
                  if (!(fileControlLayoutModel.getFile2FTRowType()==null || "".equals(fileControlLayoutModel.getFile2FTRowType()))) {
                     dataFooter = fileControlDAOImpl.getDataFooter(fileControlLayoutModel ,2,fileType ,fileControlLayoutModel.getFile2FTRowType(), (Vector)patternDetailLayout.get("FILE02"), criteria);
                  }
                  
                  
                  fileControlDAOImpl.getResultset((Vector)patternDetailLayout.get("FILE02"), criteria);
                  System.out.println("11");
               } catch(Exception e) {
                   e.printStackTrace();
                   log.error("ERROR",e);
                   throw new Exception("ERROR : Excute Statement Error(File02)");
               }

               // ------------------------------------------
               if (rs.next()) {
            	  System.out.println("12");
                  ExportFile exportFile = setExportFileClass();
                  exportFile.setRecordTypeDynamic(recordTypeDynamic);
                  exportFile.generateFilePattern(rs, 
			                			         filePath[1], 
			                			         fileName[1], 
								                 fileType, 
								                 fileControlLayoutModel, 
								                 (Vector)patternDetailLayout.get("FILE02"), 
								                 fileType, 
								                 2, 
								                 criteria,
								                 dataHeader,
								                 dataFooter,
								                 schema,
								                 recTypeFormat);
                  System.out.println("13");
               } else {
            	   System.out.println("14");
                  ExportFile exportFile = setExportFileClass();
                  exportFile.setRecordTypeDynamic(recordTypeDynamic);
                  exportFile.generateFilePattern(rs, 
			                			         filePath[1], 
			                			         fileName[1], 
								                 fileType, 
								                 fileControlLayoutModel, 
								                 (Vector)patternDetailLayout.get("FILE02"), 
								                 fileType, 
								                 2, 
								                 criteria,
								                 dataHeader,
								                 dataFooter,
								                 schema,
								                 recTypeFormat);
               } //if (rs.next())
            }
    
            // ---------------------------------------------------------
            // File#3 Resultset
            if (fileControlLayoutModel.getHasFile3().equals("Y")) {
               // File 3 uses FILE03, file number 3 and index 2; if only two paths are given,
               // filePath[2] throws ArrayIndexOutOfBoundsException, which the outer catch turns
               // into a plain Exception carrying that message.
               String dataHeader = null;
               String dataFooter = null;
               try {
	           if (!(fileControlLayoutModel.getFile3HDRowType()==null || "".equals(fileControlLayoutModel.getFile3HDRowType()))) {
	              dataHeader = fileControlDAOImpl.getDataHeader(fileControlLayoutModel ,3,fileType ,fileControlLayoutModel.getFile3HDRowType(), (Vector)patternDetailLayout.get("FILE03"), criteria);
	           }
	           
	           
	           if (!(fileControlLayoutModel.getFile3FTRowType()==null || "".equals(fileControlLayoutModel.getFile3FTRowType()))) {
	              dataFooter = fileControlDAOImpl.getDataFooter(fileControlLayoutModel ,3,fileType ,fileControlLayoutModel.getFile3FTRowType(), (Vector)patternDetailLayout.get("FILE03"), criteria);
	           }
               fileControlDAOImpl.getResultset((Vector)patternDetailLayout.get("FILE03"), criteria);
               } catch(Exception e) {
                   e.printStackTrace();
                   log.error("ERROR",e);
                   throw new Exception("ERROR : Excute Statement Error(File03)");
               }
        
               // ------------------------------------------
               if (rs.next()) {
                  ExportFile exportFile = setExportFileClass();
                  exportFile.setRecordTypeDynamic(recordTypeDynamic);
                  exportFile.generateFilePattern(rs, 
			                			         filePath[2], 
			                			         fileName[2], 
								                 fileType, 
								                 fileControlLayoutModel, 
								                 (Vector)patternDetailLayout.get("FILE03"), 
								                 fileType, 
								                 3, 
								                 criteria,
								                 dataHeader,
								                 dataFooter,
								                 schema,
								                 recTypeFormat);
                } else {
                  ExportFile exportFile = setExportFileClass();
                  exportFile.setRecordTypeDynamic(recordTypeDynamic);
                  exportFile.generateFilePattern(rs, 
			                			         filePath[2], 
			                			         fileName[2], 
								                 fileType, 
								                 fileControlLayoutModel, 
								                 (Vector)patternDetailLayout.get("FILE03"), 
								                 fileType, 
								                 3, 
								                 criteria,
								                 dataHeader,
								                 dataFooter,
								                 schema,
								                 recTypeFormat);
               } //if (rs.next())
            }
          
      } else {
         // Each flagged file is read into the database through a fresh ImportFile, which also
         // receives the connection, processId, processDate and keyByRecord that the export path
         // does not use.
         System.out.println("Import 1");
         if  (fileControlLayoutModel.getHasFile1().equals("Y")) {
        	System.out.println("Import 2");
        	System.out.print("filePath: " + filePath[0]);
        	System.out.print("fileName: " + fileName[0]);
        	System.out.print("fileType: " + fileType);
        	
        	ImportFile importFile = setImportFileClass();
            importFile.setRecordTypeDynamic(recordTypeDynamic);
            
            // File 1 uses FILE01 with file number 1; files 2 and 3 below make the same call with
            // their own index, layout and number.
            importFile.importFilePattern(conn, 
            	      	       	  			processId, 
            	      	       	  		    processDate, 
            	      	       	  			filePath[0], 
            	      	       	  			fileName[0], 
            	      	       	  			fileType, 
            	      	       	  			fileControlLayoutModel, 
            	      	       	  			(Vector)patternDetailLayout.get("FILE01"), 
            	      	       	  			keyByRecord,
            	      	       	  			1,
            	      	       	  			schema);
         }

         if  (fileControlLayoutModel.getHasFile2().equals("Y")) {
        	System.out.println("Import 3");
            ImportFile importFile = setImportFileClass();
            importFile.setRecordTypeDynamic(recordTypeDynamic);
            importFile.importFilePattern(conn, 
            	      	       	  			processId, 
            	      	       	  		    processDate, 
            	      	       	  			filePath[1], 
            	      	       	  			fileName[1], 
            	      	       	  			fileType, 
            	      	       	  			fileControlLayoutModel, 
            	      	       	  			(Vector)patternDetailLayout.get("FILE02"), 
            	      	       	  			keyByRecord, 
            	      	       	  			2,
            	      	       	  			schema);
         }
         
         // Files are imported in the order 1, 2, 3; a failure in one stops the later ones, and
         // nothing here rolls back earlier imports.
         if  (fileControlLayoutModel.getHasFile3().equals("Y")) {
        	System.out.println("Import 4");
            ImportFile importFile = setImportFileClass();
            importFile.setRecordTypeDynamic(recordTypeDynamic);
            importFile.importFilePattern(conn, 
            	      	       	  			processId, 
            	      	       	  		    processDate, 
            	      	       	  			filePath[2], 
            	      	       	  			fileName[2], 
            	      	       	  			fileType, 
            	      	       	  			fileControlLayoutModel, 
            	      	       	  			(Vector)patternDetailLayout.get("FILE03"), 
            	      	       	  			keyByRecord, 
            	      	       	  			3,
            	      	       	  			schema);
         }

      }
    } //try
    catch(Exception e) {
       // Every failure inside the try reaches the caller as a new Exception that carries only the
       // original message; the stack trace is printed here.
       e.printStackTrace();
       throw new Exception(e.getMessage());	   
    } //catch(Exception e) 
    finally 
    {
       // Closes the shared statement and result set on success or failure; the connection stays
       // open for reuse.
       if (pstmt!=null) { pstmt.close(); }
       if (rs!=null) { rs.close(); }
     }
   }


   /**
    * Method for Transform to String
    */
   public StringBuffer servicesTransformToString(int patternId, 
		                                         Object objectModel,
		                                         Connection conn,
		                                         String schema) 
         throws Exception {
      HashMap patternDetailLayout = null; // DSL
      FileControlLayoutModel fileControlLayoutModel = null;
      
      // Collects the text of files 1 to 3 in order, and stays empty when no file is flagged.
      StringBuffer strValue = new StringBuffer();
      StringBuffer strValue1 = null;
      StringBuffer strValue2 = null;
      StringBuffer strValue3 = null;

      try {
         //  Connect to service locater JDBC
         if (conn != null) TransformToPattern.conn = conn;
         // An argument connection first replaces the static one, so later calls on any instance
         // also use it; the locator is asked only when neither exists.
         if (TransformToPattern.conn==null) 
         {
        	 JDBCServiceLocator jDBCServiceLocator = new JDBCServiceLocator();
        	 try {
        		 TransformToPattern.conn = jDBCServiceLocator.getConnection();
        	 } catch (Exception e){	
        		// The locator's exception is replaced by a fixed message, which the outer catch
        		// then rethrows again as a new Exception.
        		throw new Exception("ERROR : Can't get connection");
        	 }
         }
         
         LoadPatternLayout loadPatternLayout = new LoadPatternLayout();
         fileControlLayoutModel = loadPatternLayout.loadFormatPatternLayout(TransformToPattern.conn, patternId, schema);
         System.out.println("1");
         patternDetailLayout = fileControlLayoutModel.getLayoutDetail();
         // One ExportString serves all three layouts, and each layout receives the same
         // objectModel.
         ExportString exportString = new ExportString();
         if  (fileControlLayoutModel.getHasFile1().equals("Y")) {
        	System.out.println("3");
            strValue1 = exportString.generateString(fileControlLayoutModel,
            	      	       	  					(Vector)patternDetailLayout.get("FILE01"), 
            	      	       	  					objectModel);
            
            System.out.println("4");
         }

         if  (fileControlLayoutModel.getHasFile2().equals("Y")) {
            strValue2 = exportString.generateString(fileControlLayoutModel,
           	       	  					            (Vector)patternDetailLayout.get("FILE02"), 
           	       	  					            objectModel);
         }

         if  (fileControlLayoutModel.getHasFile3().equals("Y")) {
            strValue3 = exportString.generateString(fileControlLayoutModel,
           	       	  					            (Vector)patternDetailLayout.get("FILE03"), 
           	       	  					            objectModel);
         }
         
      } 
      catch(Exception e) {
         // Layout loading and string generation failures reach the caller only by message.
         throw new Exception(e.getMessage());
      } //catch(Exception e)
      
      // A newline is added before the text of files 2 and 3 whenever it exists, even if earlier
      // parts are absent: with files 1 and 3 flagged the result is A + "\n" + C, and with only
      // file 2 flagged it is "\n" + B.
      if(strValue1 != null)
    	  strValue.append(strValue1);
      
      if(strValue2 != null)
    	  strValue.append("\n" + strValue2);
      
      if(strValue3 != null)
    	  strValue.append("\n" + strValue3);
      
      return strValue;
   }
   
   /**
    * Method for Transfrom to object
    */
   public Object[] servicesTransfromToObject(int patternId, 
		                                     String stringValue,
		                                     Object[] objectModel,
   		                                     String schema)
         throws Exception {    

      HashMap patternDetailLayout = null; // DSL
      // Always has three slots indexed by file number minus one, and the slots of files that are
      // not flagged stay null.
      Object objectFileList[] = new Object[3];
      FileControlLayoutModel fileControlLayoutModel = null;
      
      StringBuffer strValue = new StringBuffer();
      StringBuffer strValue1 = null;
      StringBuffer strValue2 = null;
      StringBuffer strValue3 = null;

      try {
         //  Connect to service locater JDBC
         if (conn==null) 
         {
        	 // This method takes no connection argument, so it uses whatever the static field
        	 // holds and fetches one only when that field is null.
        	 JDBCServiceLocator jDBCServiceLocator = new JDBCServiceLocator();
        	 try {
        		 conn = jDBCServiceLocator.getConnection();
        	 } catch (Exception e){			  
        		throw new Exception("ERROR : Can't get connection");
        	 }
         }
         LoadPatternLayout loadPatternLayout = new LoadPatternLayout();
         fileControlLayoutModel = loadPatternLayout.loadFormatPatternLayout(conn, patternId, schema);
         System.out.println("1");
         patternDetailLayout = fileControlLayoutModel.getLayoutDetail();
         
         // Each flagged layout parses the same stringValue, so one input string can yield up to
         // three objects.
         ImportModel importModel = new ImportModel();
         if  (fileControlLayoutModel.getHasFile1().equals("Y")) {
        	System.out.println("3");
        	// When objectModel is given, file n uses objectModel[n-1], so the array needs an entry
        	// for each flagged file; when it is null, generateToModel receives null instead.
        	if (objectModel!=null) {
                objectFileList[0] = importModel.generateToModel(fileControlLayoutModel,
            	      	       	  					(Vector)patternDetailLayout.get("FILE01"),
            	      	       	  					objectModel[0], 
            	      	       	  					stringValue);
        	} else {
                objectFileList[0] = importModel.generateToModel(fileControlLayoutModel,
       	      	       	  					(Vector)patternDetailLayout.get("FILE01"),
       	      	       	  					null, 
       	      	       	  					stringValue);    		
        	}
            
            System.out.println("4");
         }
         
         if  (fileControlLayoutModel.getHasFile2().equals("Y")) {
            System.out.println("3");
            if (objectModel!=null) {
                objectFileList[1] = importModel.generateToModel(fileControlLayoutModel,
           	       	  					(Vector)patternDetailLayout.get("FILE02"),
           	       	  					objectModel[1], 
           	       	  					stringValue);
            } else {
                objectFileList[1] = importModel.generateToModel(fileControlLayoutModel,
        	      	       	  					(Vector)patternDetailLayout.get("FILE02"),
        	      	       	  					null, 
        	      	       	  					stringValue);    		
        	}
             
             System.out.println("4");
          }
             
         if  (fileControlLayoutModel.getHasFile3().equals("Y")) {
             System.out.println("3");
             if (objectModel!=null) {
                 objectFileList[2] = importModel.generateToModel(fileControlLayoutModel,
            	       	  					(Vector)patternDetailLayout.get("FILE03"),
            	       	  					objectModel[2], 
            	       	  					stringValue);
             } else {
                 objectFileList[2] = importModel.generateToModel(fileControlLayoutModel,
         	      	       	  					(Vector)patternDetailLayout.get("FILE03"),
         	      	       	  					null, 
         	      	       	  					stringValue);    		
         	}
              
              System.out.println("4");
          }
         
      } 
      catch(Exception e) {
         throw new Exception(e.getMessage());
      } //catch(Exception e) 

      // Callers must check each slot for null; for example, with only file 2 flagged the result is
      // {null, obj, null}.
      return objectFileList;
   }   
   
   /**
    * Passed to every ImportFile and ExportFile that servicesTransform builds; it stays null until
    * the setter is called and, unlike the connection, it belongs to each instance.
    */
   String[] recordTypeDynamic = null;
   public void setRecordTypeDynamic(String[] recordType)
   {
       this.recordTypeDynamic = recordType;
   }


   /**
    * Factory for the importer used by servicesTransform; it returns a new ImportFile on each call,
    * and a subclass can override it to supply a different one.
    */
   protected ImportFile setImportFileClass()
   {
      return new ImportFile();
   }
   
   /**
    * Factory for the exporter used by servicesTransform; it returns a new ExportFile on each call,
    * and a subclass can override it to change how files are written.
    */
   protected ExportFile setExportFileClass()
   { 
      return new ExportFile();
   }
}

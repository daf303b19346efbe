/*
 * Loads a text, CSV or .xls file into a database table, one INSERT per record, taking the column
 * order and types from a list of layout detail models. importFilePattern picks the reader by file
 * type. openFileName splits each text line on a delimiter, and openExcelFile walks the cells of
 * the first sheet. Both readers build a column list and a value list, and modifyProcessScript
 * seeds both with ten fixed columns before the per-field values are appended. A record whose
 * fields all convert becomes one INSERT through importModelToDatabase; otherwise
 * FileLogControlDAOImpl writes an error detail row for each bad field and one error header row for
 * the record.
 */
package com.syvaza.fileControl.util;

import com.syvaza.fileControl.dao.FileLogControlDAOImpl;
import com.syvaza.fileControl.model.ErrorMessageDetail;
import com.syvaza.fileControl.model.ErrorMessageHeader;
import com.syvaza.fileControl.model.FileControlLayoutDetailModel;
import com.syvaza.fileControl.model.FileControlLayoutModel;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

/**
 * Instances keep two things across calls: the record-type prefixes set through
 * setRecordTypeDynamic and one DataFormatter. All other state lives in method locals.
 */
public class ImportFile
{

  /** The logger instance for this class. */
  private static final transient Logger log = LogManager.getLogger(ImportFile.class);

  /**
   * Used by getTextCell to turn every Excel cell into the string the sheet displays, whatever type
   * the cell stores.
   */
  private final DataFormatter dataFormatter = new DataFormatter();


  /**
   * 
   * @param processId int
   * @param processDate Date
   * @param filePath String
   * @param fileName String
   * @param fileType String
   * @param fileControlLayoutModel FileControlLayoutModel
   * @param fileControlLayoutDetailList Vector
   * @param fileSeq int
   * @return boolean
   * @throws Exception
   */
  public boolean importFilePattern(final Connection conn,final int processId, final Date processDate, final String filePath, final String fileName,
      final String fileType, final FileControlLayoutModel fileControlLayoutModel, final Vector fileControlLayoutDetailList,String keyByRecord,final int fileSeq,final String schema)
      throws Exception
  {

    // Stays false when fileType is none of txt, TEXT, csv or xls, so the caller learns of an
    // unknown type from the return value rather than from an exception.
    boolean isComplete = false;

    try
    {

      if ((fileType.equalsIgnoreCase("txt")) || (fileType.equalsIgnoreCase("TEXT")))
      {
        // Passes the literal "txt" rather than fileType, so a type of "TEXT" still opens
        // fileName.txt. The csv branch below keeps the caller's spelling, so a type of "CSV" opens
        // fileName.CSV.
        openFileName(conn,processId, processDate, filePath, fileName, "txt", fileControlLayoutModel, fileControlLayoutDetailList,keyByRecord,fileSeq,schema);
        isComplete = true;
      }
      else
        if (fileType.equalsIgnoreCase("csv"))
        {
          openFileName(conn,processId, processDate, filePath, fileName, fileType, fileControlLayoutModel, fileControlLayoutDetailList,keyByRecord,fileSeq,schema);
          isComplete = true;
        }
        else
          if (fileType.equalsIgnoreCase("xls"))
          {
            openExcelFile(conn,processId, processDate, filePath, fileName, fileType, fileControlLayoutModel, fileControlLayoutDetailList,keyByRecord,fileSeq,schema);
            isComplete = true;
          } 
      
    }
    catch (Exception Ex)
    {
      // Rethrown unchanged; isComplete is true only when the chosen reader returned normally.
      throw Ex;
    }
    return isComplete;
  }


  /**
   * 
   * @throws Exception
   */
  public void openFileName(final Connection conn,final int processId, final Date processDate, final String filePath, final String fileName, final String fileType,
      final FileControlLayoutModel fileControlLayoutModel, final Vector fileControlLayoutDetailList,String keyByRecord,final int fileSeq,final String schema)
      throws Exception
  {

    FileInputStream fis = null;

    BufferedReader br = null; 

    String tableName = null;
    StringBuffer strBuffField=null;
    StringBuffer strBuffValue=null;
    boolean isProcessError=false;
    String[]  strvalue = null;
    String strLineSubValue = null;
    StringBuffer strLine=null;
    FileControlLayoutDetailModel fileControlLayoutDetailModel;
    ErrorMessageDetail errorMessageDetail=null;
    int line = 0;
    String[] strValueArray = null;
    
    // With no key expression from the caller, RUNNING_SEQ is filled from a sequence named after
    // the first layout field's table. For example, schema "APP." and table "T_SALE" give the SQL
    // text APP.T_SALE_SEQ.NEXTVAL. modifyProcessScript writes that text unquoted, so the database
    // evaluates it for each row.
    if (keyByRecord==null || "".equals(keyByRecord)) {
      fileControlLayoutDetailModel = (FileControlLayoutDetailModel) fileControlLayoutDetailList.get(0);
      tableName = fileControlLayoutDetailModel.getTableName();
      keyByRecord = schema+tableName+"_SEQ.NEXTVAL";
    }

    try
    {
      try
      {
        System.out.println("File: " +filePath + File.separator + fileName + "." + fileType);
        
        // The path is filePath, the platform separator, fileName, a dot and fileType, so fileType
        // also serves as the file extension.
        fis = new FileInputStream(filePath + File.separator + fileName + "." + fileType);

        InputStreamReader isr = new InputStreamReader(fis, "UTF8");

        br = new BufferedReader(isr);
        
      }
      catch (Exception Ex)
      {
        // Any failure to open the file or to set up UTF-8 decoding becomes this single message
        // naming the full path; the cause is not chained.
        throw new Exception("ERROR : Can't get read file -> "+filePath + File.separator + fileName + "." + fileType);
      }
      
      try
      {
          //remove BOM from first line
          boolean firstLine=true;
        
          Utility util = new Utility();
          
          FileLogControlDAOImpl fileControlDAOImpl = new FileLogControlDAOImpl(schema);
          strLine = new StringBuffer();
          while (((strLineSubValue = br.readLine()) != null))
          {
            // Only the first line can carry the byte order mark. Stripping it keeps the mark out
            // of the first field and out of the record-type prefix test below.
            if(firstLine) {
              firstLine=false;
              strLineSubValue = Utility.removeUTF8BOM(strLineSubValue);
            }
            
            try {
            // line counts every line read, starting at 1, including header and trailer lines
            // skipped below. Error rows therefore point at the physical line in the file.
            line++;
            // Each line starts clean. Any failed field conversion sets the flag, and the flag
            // decides between an insert and an error header.
            isProcessError=false;
            
            int columnNum = fileControlLayoutDetailList.size();
            
            System.out.println("Read Line: "+strLineSubValue);
            
            // strLine keeps the line before its record-type prefix is cut, and error header rows
            // store it as the bad data.
            strLine = new StringBuffer(strLineSubValue);
            
            // For the file's slot (1, 2 or 3), a "Y" flag means lines carry a record type. Lines
            // starting with recordTypeDynamic[0] or [2] are skipped. The rest lose a prefix as
            // long as recordTypeDynamic[1], plus the layout delimiter for DELIMITER layouts and
            // csv files. For example, with recordTypeDynamic[1] = "D" and delimiter "|", the line
            // D|abc|12 becomes abc|12. Any other fileSeq leaves the line whole.
            if(fileSeq==1) {
               if(fileControlLayoutModel.getIsFile1Record().equals("Y")) {
                 // Needs at least three entries set through setRecordTypeDynamic. A null array or
                 // a line shorter than the prefix makes this block throw, and the per-line catch
                 // turns that into an error header row.
                 if(strLineSubValue.startsWith(recordTypeDynamic[0]) || strLineSubValue.startsWith(recordTypeDynamic[2]))
                   continue;
                 int sizeOfFirstFile = recordTypeDynamic[1].length();
                 if(fileControlLayoutModel.getFormatType().equals("DELIMITER")) {
                   log.debug("File 4 formattedType :="+fileControlLayoutModel.getDelimiter());
                   strLineSubValue = strLineSubValue.substring(fileControlLayoutModel.getDelimiter().length()+sizeOfFirstFile,strLineSubValue.length());
                 } else if(fileType.equalsIgnoreCase("csv")){
                   strLineSubValue = strLineSubValue.substring(fileControlLayoutModel.getDelimiter().length()+sizeOfFirstFile,strLineSubValue.length());
                 } else {
                   strLineSubValue = strLineSubValue.substring(sizeOfFirstFile,strLineSubValue.length());
                 }
               }
             
            } else if(fileSeq==2) {
               if(fileControlLayoutModel.getIsFile2Record().equals("Y")) {
                 if(strLineSubValue.startsWith(recordTypeDynamic[0]) || strLineSubValue.startsWith(recordTypeDynamic[2]))
                   continue;
                 int sizeOfFirstFile = recordTypeDynamic[1].length();
                 if(fileControlLayoutModel.getFormatType().equals("DELIMITER")) {
                   log.debug("File 4 formattedType :="+fileControlLayoutModel.getDelimiter());
                   strLineSubValue = strLineSubValue.substring(fileControlLayoutModel.getDelimiter().length()+sizeOfFirstFile,strLineSubValue.length());
                 } else if(fileType.equalsIgnoreCase("csv")){
                   strLineSubValue = strLineSubValue.substring(fileControlLayoutModel.getDelimiter().length()+sizeOfFirstFile,strLineSubValue.length());
                 } else {
                   strLineSubValue = strLineSubValue.substring(sizeOfFirstFile,strLineSubValue.length());
                 }
               }
            } else if(fileSeq==3) {
              if(fileControlLayoutModel.getIsFile3Record().equals("Y")) {
                if(strLineSubValue.startsWith(recordTypeDynamic[0]) || strLineSubValue.startsWith(recordTypeDynamic[2]))
                  continue;
                int sizeOfFirstFile = recordTypeDynamic[1].length();
                if(fileControlLayoutModel.getFormatType().equals("DELIMITER")) {
                  log.debug("File 4 formattedType :="+fileControlLayoutModel.getDelimiter());
                  strLineSubValue = strLineSubValue.substring(fileControlLayoutModel.getDelimiter().length()+sizeOfFirstFile,strLineSubValue.length());
                } else if(fileType.equalsIgnoreCase("csv")){
                  strLineSubValue = strLineSubValue.substring(fileControlLayoutModel.getDelimiter().length()+sizeOfFirstFile,strLineSubValue.length());
                } else {
                  strLineSubValue = strLineSubValue.substring(sizeOfFirstFile,strLineSubValue.length());
                }
              }
            }
            
            log.debug("ImportFile   := "+strLineSubValue);
            System.out.println("ImportFile   := "+strLineSubValue);
            // CSV files are always split on a comma, whatever delimiter the layout names; other
            // types use the layout's delimiter. The returned array is read by field position.
            if(fileType.equalsIgnoreCase("csv")) {
              strValueArray = util.getSubString(strLineSubValue, fileControlLayoutDetailList, ",");
            }else {
              strValueArray = util.getSubString(strLineSubValue, fileControlLayoutDetailList, fileControlLayoutModel.getDelimiter());
            }

            strBuffField = new StringBuffer();
            strBuffValue = new StringBuffer();
            // The map carries the per-file values to modifyProcessScript. That call must come
            // before the field loop, because each field is appended with a leading comma that
            // assumes the fixed columns are already in place.
            HashMap parameter = new HashMap();
            parameter.put("keyByRecord", keyByRecord);
            parameter.put("processId", processId);
            parameter.put("processDate", processDate);
            parameter.put("filePath", filePath);
            parameter.put("fileName", fileName);
            modifyProcessScript(line,
                                 strBuffField,
                                 strBuffValue,
                                 parameter);
            
            // Layout field i maps to strValueArray[i]. Each field adds its column name and a SQL
            // literal in the same order, which keeps the two lists aligned.
            for (int aField = 0; aField < columnNum; aField++) {
              
              fileControlLayoutDetailModel = (FileControlLayoutDetailModel) fileControlLayoutDetailList.get(aField);
              
              // tableName is overwritten for each field, so the INSERT below uses the last field's
              // table.
              tableName = fileControlLayoutDetailModel.getTableName();
              try {
                
                log.debug("ImportFile strValueArray[" + aField + "]  := " + strValueArray[aField]);
                System.out.println("ImportFile strValueArray[" + aField + "]  := " + strValueArray[aField]);
                
                strBuffField.append("," + fileControlLayoutDetailModel.getFieldName());
                
                if(fileControlLayoutDetailModel.getMappingFieldType().equals("NUMBER")) {
                  // The double is written through BigDecimal.valueOf, which uses its
                  // Double.toString form, so a parsed 12 appears in the SQL as 12.0.
                  double intValue = Utility.transformToNumberSQL(fileControlLayoutDetailModel,strValueArray[aField]);
                  
                  strBuffValue.append(",").append(java.math.BigDecimal.valueOf(intValue));
                }else if(fileControlLayoutDetailModel.getMappingFieldType().equals("STRING")) {
                  
                  String stringValue = util.transformToStringSQL(fileControlLayoutDetailModel,strValueArray[aField]);
                  // STRING and TIME values go between single quotes exactly as
                  // transformToStringSQL returned them.
                  strBuffValue.append(",'").append(stringValue).append("'");
                  
                }else if(fileControlLayoutDetailModel.getMappingFieldType().equals("TIME")) {
                  
                  String stringValue = util.transformToStringSQL(fileControlLayoutDetailModel,strValueArray[aField]);
                  strBuffValue.append(",'").append(stringValue).append("'");
                  
                }else if(fileControlLayoutDetailModel.getMappingFieldType().equals("DATE")) {
                  
                  String dateValue = util.transformToDateSQL(fileControlLayoutDetailModel,strValueArray[aField]);
                  // The date text is appended unquoted, so it must already be a complete SQL
                  // expression; an empty result is written as null.
                  if(dateValue.length() == 0)
                    strBuffValue.append(",null");
                  else
                    strBuffValue.append(",").append(dateValue);
                  
                }else if(fileControlLayoutDetailModel.getMappingFieldType().equals("DATE/TIME")) {
                  
                  String dateValue = util.transformToDateSQL(fileControlLayoutDetailModel,strValueArray[aField]);
                  if(dateValue.length() == 0)
                    strBuffValue.append(",null");
                  else
                    strBuffValue.append(",").append(dateValue);
                  
                }

              } catch (Exception e) {
                // A failed conversion does not stop the loop. Each bad field of the line gets its
                // own detail row, with a 1-based column number, the raw value and the exception
                // message. If strValueArray has no entry for this field, reading it again below
                // throws, and the per-line catch records the line instead.
                e.printStackTrace();
                log.error("ERROR ["+fileControlLayoutDetailModel.getFieldName()+"]",e);
                isProcessError=true;
                
                errorMessageDetail = new ErrorMessageDetail();
                errorMessageDetail.setReportJobId(processId);
                errorMessageDetail.setProcessJobId(processId);
                errorMessageDetail.setLine(line);
                errorMessageDetail.setColumnId(aField+1);
                errorMessageDetail.setColumnName(fileControlLayoutDetailModel.getFieldName());
                errorMessageDetail.setDataError(strValueArray[aField]);
                errorMessageDetail.setMsgError(e.getMessage());
                errorMessageDetail.setCreateBy("FILE_CONTROL");
                errorMessageDetail.setCreateDate(new java.sql.Timestamp((new java.util.Date()).getTime()));
                errorMessageDetail.setUpdateBy("FILE_CONTROL");
                errorMessageDetail.setUpdateDate(new java.sql.Timestamp((new java.util.Date()).getTime()));
                
                // The detail row is written on the same connection as the data inserts.
                fileControlDAOImpl.insertErrorMessageDetail(conn, errorMessageDetail);
              }
            }
            log.debug("Value Field := "+strBuffField);
            log.debug("Value Insert := "+strBuffValue);
            log.debug("Value errorMessageDetail := "+errorMessageDetail);
              try {
                log.debug("import Model To Database");
                // Only a line whose every field converted is inserted. Otherwise one header row
                // holding the full raw line sums up the failure, next to the detail rows already
                // written.
                if(!isProcessError) {
                    importModelToDatabase(conn,tableName, strBuffField,strBuffValue,schema);
                } else {
                  ErrorMessageHeader errorMessageHeader = new ErrorMessageHeader();
                  errorMessageHeader.setReportJobId(processId);
                  errorMessageHeader.setProcessJobId(processId);
                  errorMessageHeader.setLine(line);
                  errorMessageHeader.setFileType(fileType);
                  errorMessageHeader.setDATA_ERROR(new StringBuffer(strLine));
                  errorMessageHeader.setMsgCode("");
                  errorMessageHeader.setMsgError("ERROR : Column is wrong");
                  
                  errorMessageHeader.setCreateBy("FILE_CONTROL");
                  errorMessageHeader.setCreateDate(new java.sql.Date((new java.util.Date()).getTime()));
                  errorMessageHeader.setUpdateBy("FILE_CONTROL");
                  errorMessageHeader.setUpdateDate(new java.sql.Date((new java.util.Date()).getTime()));
                  
                  fileControlDAOImpl.insertErrorMessageHeader(conn, errorMessageHeader);
                  
                  isProcessError=false;
                }
              }
              catch (Exception Ex)
              {
                log.error("ERROR ["+strBuffField+"]",Ex);
                // This exception does not leave the method. The per-line catch below turns it into
                // an error header, and reading goes on with the next line.
                throw new Exception("Can't Insert Data["+strBuffField+"]");
              }
            }catch (Exception e) {
              // Catches anything that went wrong with one line, from prefix cutting and splitting
              // through to a failed insert, and records it as a header row with the exception's
              // message, so one bad line never stops the file. Only a failure while writing that
              // row, or while reading the file, escapes the loop.
              e.printStackTrace();
              ErrorMessageHeader errorMessageHeader = new ErrorMessageHeader();
              errorMessageHeader.setReportJobId(processId);
              errorMessageHeader.setProcessJobId(processId);
              errorMessageHeader.setLine(line);
              errorMessageHeader.setFileType(fileType);
              errorMessageHeader.setDATA_ERROR(new StringBuffer(strLine));
              errorMessageHeader.setMsgCode("");
              errorMessageHeader.setMsgError(e.getMessage());              
              errorMessageHeader.setCreateBy("FILE_CONTROL");
              errorMessageHeader.setCreateDate(new java.sql.Date((new java.util.Date()).getTime()));
              errorMessageHeader.setUpdateBy("FILE_CONTROL");
              errorMessageHeader.setUpdateDate(new java.sql.Date((new java.util.Date()).getTime()));
              
              fileControlDAOImpl.insertErrorMessageHeader(conn, errorMessageHeader);
              
              isProcessError=false;
            }
          }
      }
      catch (Exception Ex)
      {
        // Rewrapped with the message only, so the original stack trace is lost to the caller.
        throw new Exception(Ex.getMessage());
      }
    }
    catch (Exception Ex)
    {
      throw new Exception(Ex.getMessage());
    }
    finally
    {
      // Closing the reader also closes the stream under it. fis is closed separately for the case
      // where the reader was never built.
      if (br != null)
        br.close();
      if (fis != null)
        fis.close();
    }
  }
  
  public void openExcelFile(final Connection conn,final int processId, final Date processDate, final String filePath, final String fileName, final String fileType,
      final FileControlLayoutModel fileControlLayoutModel, final Vector fileControlLayoutDetailList,String keyByRecord,final int fileSeq,final String schema)
  throws Exception{
    HSSFWorkbook wb = null;
    // columnNum is the number of layout fields. Each row must supply that many cells after an
    // optional record-type cell.
    int columnNum = fileControlLayoutDetailList.size();
    String tableName = null;
    ErrorMessageDetail errorMessageDetail=null;
    StringBuffer strBuffField=null;
    StringBuffer strBuffValue=null;
    boolean isProcessError=false;
    StringBuffer strLine=null;
    int line = 0;
    
    // Same default key as in openFileName: the schema, then the first field's table name, then
    // _SEQ.NEXTVAL.
    if (keyByRecord==null || "".equals(keyByRecord)) {
      keyByRecord = schema+((FileControlLayoutDetailModel) fileControlLayoutDetailList.get(0)).getTableName()+"_SEQ.NEXTVAL";
    }

    try { 
      
      // HSSFWorkbook reads only the binary .xls format, through a POIFS file system. Any failure
      // here, including an .xlsx file saved under this name, ends in one generic message.
      InputStream input = new BufferedInputStream(new FileInputStream(filePath+File.separator+fileName+"."+fileType));
      POIFSFileSystem fs = new POIFSFileSystem(input);
      wb = new HSSFWorkbook(fs); 
    } catch (Exception e) {
      throw new Exception("System can't read Excel File");
    }
    
    try {
            
      // Only the first sheet is read. rowIterator yields only rows that exist in the sheet, so
      // line counts rows read rather than sheet row numbers.
      HSSFSheet sheet = wb.getSheetAt(0);
      
      Iterator<Row> rowIterator = sheet.rowIterator();
      Utility util = new Utility();
      
      FileLogControlDAOImpl fileControlDAOImpl = new FileLogControlDAOImpl(schema);
      while (rowIterator.hasNext()) {
          line++;
          isProcessError=false;
          strBuffField=new StringBuffer();
          strBuffValue=new StringBuffer();
          // A sheet row has no raw text of its own, so strLine is rebuilt from the cell texts
          // joined by commas for the error header.
          strLine = new StringBuffer();
          HashMap parameter = new HashMap();
          parameter.put("keyByRecord", keyByRecord);
          parameter.put("processId", processId);
          parameter.put("processDate", processDate);
          parameter.put("filePath", filePath);
          parameter.put("fileName", fileName);
          // As in openFileName, the fixed columns must come first, because each field is appended
          // with a leading comma.
          modifyProcessScript(line,
                               strBuffField,
                               strBuffValue,
                               parameter);
          
          Row rowItem = rowIterator.next();
          
          int aCell = 0;
          Cell nextCell = getTextCell(rowItem, aCell);
          
          // When the layout flags record types for this file slot, cell 0 holds the record type.
          // It goes into strLine but not into the insert, and the fields start at cell 1. Unlike
          // the text reader, no rows are skipped by record type here.
          if(fileSeq==1) {
            if(fileControlLayoutModel.getIsFile1Record().equals("Y")) {
              strLine.append(nextCell.getStringCellValue()+",");
              nextCell = getTextCell(rowItem, ++aCell);
            }
         
          } else if(fileSeq==2) {
             if(fileControlLayoutModel.getIsFile2Record().equals("Y")) {
                strLine.append(nextCell.getStringCellValue()+",");
                nextCell = getTextCell(rowItem, ++aCell);
             }
          } else if(fileSeq==3) {
            if(fileControlLayoutModel.getIsFile3Record().equals("Y")) {
              strLine.append(nextCell.getStringCellValue()+",");
              nextCell = getTextCell(rowItem, ++aCell);
            }
          }

          for (int aField = 0; aField < columnNum; aField++) {
            
            // Field 0 uses the cell already fetched, and every later field moves one cell right.
            // Field i therefore reads cell i, or cell i+1 when a record-type cell comes first.
            // Missing cells come back blank, not null.
            if(aField > 0)
              nextCell = getTextCell(rowItem, ++aCell);
            FileControlLayoutDetailModel fileControlLayoutDetailModel = (FileControlLayoutDetailModel) fileControlLayoutDetailList.get(aField);
            log.debug("ColumnName := "+fileControlLayoutDetailModel.getFieldName()+" Excel Value := "+nextCell.getStringCellValue());            
            tableName = fileControlLayoutDetailModel.getTableName();
            
            // The last field adds no trailing comma, so strLine ends up as the comma-joined texts
            // of the cells read.
            if(aField==columnNum-1)
              strLine.append(nextCell.getStringCellValue());
            else
              strLine.append(nextCell.getStringCellValue()+",");
            
            try {              
              
              log.debug("ImportFile strValueArray[aField]  := " + nextCell.getStringCellValue());
              
              strBuffField.append("," + fileControlLayoutDetailModel.getFieldName());
              
              // The type branches match openFileName's, but the text they receive is the formatted
              // display text from getTextCell.
              if(fileControlLayoutDetailModel.getMappingFieldType().equals("NUMBER")) {
                double intValue = Utility.transformToNumberSQL(fileControlLayoutDetailModel,nextCell.getStringCellValue());
                
                strBuffValue.append(",").append(java.math.BigDecimal.valueOf(intValue));
              }else if(fileControlLayoutDetailModel.getMappingFieldType().equals("STRING")) {
                
                String stringValue = util.transformToStringSQL(fileControlLayoutDetailModel,nextCell.getStringCellValue());
                strBuffValue.append(",'").append(stringValue).append("'");
                
              }else if(fileControlLayoutDetailModel.getMappingFieldType().equals("TIME")) {
                
                String stringValue = util.transformToStringSQL(fileControlLayoutDetailModel,nextCell.getStringCellValue());
                strBuffValue.append(",'").append(stringValue).append("'");
                
              }else if(fileControlLayoutDetailModel.getMappingFieldType().equals("DATE")) {
                
                String dateValue = util.transformToDateSQL(fileControlLayoutDetailModel,nextCell.getStringCellValue());
                if(dateValue.length() == 0)
                  strBuffValue.append(",null");
                else
                  strBuffValue.append(",").append(dateValue);
                
              }else if(fileControlLayoutDetailModel.getMappingFieldType().equals("DATE/TIME")) {
                
                String dateValue = util.transformToDateSQL(fileControlLayoutDetailModel,nextCell.getStringCellValue());
                if(dateValue.length() == 0)
                  strBuffValue.append(",null");
                else
                  strBuffValue.append(",").append(dateValue);
                
              }
              
            } catch (Exception e) {
              // Each failed field writes its own detail row and the loop goes on, so every bad
              // cell of a row is reported.
              e.printStackTrace();
              log.error("ERROR",e);
              isProcessError=true;
              
              errorMessageDetail = new ErrorMessageDetail();
              errorMessageDetail.setReportJobId(processId);
              errorMessageDetail.setProcessJobId(processId);
              errorMessageDetail.setLine(line);
              errorMessageDetail.setColumnId(aField+1);
              errorMessageDetail.setColumnName(fileControlLayoutDetailModel.getFieldName());
              errorMessageDetail.setDataError(nextCell.getStringCellValue());
              errorMessageDetail.setMsgError(e.getMessage());
              errorMessageDetail.setCreateBy("FILE_CONTROL");
              errorMessageDetail.setCreateDate(new java.sql.Timestamp((new java.util.Date()).getTime()));
              errorMessageDetail.setUpdateBy("FILE_CONTROL");
              errorMessageDetail.setUpdateDate(new java.sql.Timestamp((new java.util.Date()).getTime()));
              
              fileControlDAOImpl.insertErrorMessageDetail(conn, errorMessageDetail);
            }
          }
            try {
              log.debug("import Model To Database");
              if(!isProcessError) {
                  importModelToDatabase(conn,tableName, strBuffField,strBuffValue,schema);
              } else {
                ErrorMessageHeader errorMessageHeader = new ErrorMessageHeader();
                errorMessageHeader.setReportJobId(processId);
                errorMessageHeader.setProcessJobId(processId);
                errorMessageHeader.setLine(line);
                errorMessageHeader.setFileType(fileType);
                errorMessageHeader.setDATA_ERROR(strLine);
                errorMessageHeader.setMsgCode("");
                errorMessageHeader.setMsgError("ERROR : Column is wrong");
                
                errorMessageHeader.setCreateBy("FILE_CONTROL");
                errorMessageHeader.setCreateDate(new java.sql.Date((new java.util.Date()).getTime()));
                errorMessageHeader.setUpdateBy("FILE_CONTROL");
                errorMessageHeader.setUpdateDate(new java.sql.Date((new java.util.Date()).getTime()));
                
                fileControlDAOImpl.insertErrorMessageHeader(conn, errorMessageHeader);
                
                isProcessError=false;
              }
            }
            catch (Exception Ex)
            {
              // Unlike the text reader, this reader has no per-row catch. A failed insert or a
              // failed error-header write stops the whole sheet, and the remaining rows are never
              // read.
              throw new Exception("Can't Insert Data");
            }
        
      }
    } catch (Exception e) {
      // Keeps the cause, so the caller sees the underlying exception as well as its message.
      throw new Exception(e.getMessage(), e);
    }
  }

  /** the cell as the text it shows, so that number cells read like text ones; a missing cell reads as a blank one */
  private Cell getTextCell(Row row, int index) {
    // CREATE_NULL_AS_BLANK makes getCell create an empty cell for a missing index, so callers
    // never receive null.
    Cell cell = row.getCell(index, Row.CREATE_NULL_AS_BLANK);
    // Overwrites the cell with its displayed text, so getStringCellValue works on number and date
    // cells. For example, a number cell displayed as 1,250.00 becomes the string "1,250.00". Only
    // the in-memory workbook changes.
    cell.setCellValue(dataFormatter.formatCellValue(cell));
    return cell;
  }

  /**
   * 
   * @param tableName String
   * @param strBuffField StringBuffer
   * @param strBuffValue StringBuffer
   * @throws Exception
   */
  protected boolean importModelToDatabase(final Connection conn,final String tableName, final StringBuffer strBuffField,
      final StringBuffer strBuffValue,final String schema)
      throws Exception
  {
    // Builds INSERT INTO schema+table(fields) VALUES(values). The field list already starts with
    // RUNNING_SEQ from modifyProcessScript, so each appended ",NAME" joins cleanly. For example,
    // fields ending UPDATE_DATE,CUST_NAME and values ending SYSDATE,'Ann' make one complete
    // statement.
    StringBuffer statementBuffer = new StringBuffer();
    try
    {
        // schema is joined to the table name with nothing in between, so a schema value needs its
        // own trailing dot. The default sequence name is built the same way.
        statementBuffer.append("INSERT INTO " + schema+ tableName);
        statementBuffer.append("(");
        statementBuffer.append(strBuffField);

        statementBuffer.append(") ");

        statementBuffer.append("      VALUES");
        statementBuffer.append("(");
        statementBuffer.append(strBuffValue);
        statementBuffer.append(") ");
        System.out.println("SQL: "+ statementBuffer.toString());
        
        FileLogControlDAOImpl fileControlDAOImpl = new FileLogControlDAOImpl(schema);
        // A new DAO is created for each statement, and the caller's connection is passed through
        // to it.
        fileControlDAOImpl.insertDataToTableTransaction(conn,statementBuffer);
        
    }
    catch (Exception Ex)
    {
      Ex.printStackTrace();
      // The original exception is printed but not chained, so callers see only this fixed message.
      throw new Exception("Incomplete Insert Data");
    }
    // Always returns false, and neither caller reads the result; success means returning without
    // an exception.
    return false;
  }
  /**
   * Record-type prefixes read only by openFileName. Entries 0 and 2 mark lines to skip, and only
   * the length of entry 1 is used, as the width of the prefix cut from data lines. The field stays
   * null until setRecordTypeDynamic is called and persists across imports on this instance.
   */
  private String[] recordTypeDynamic = null;
  
  public void setRecordTypeDynamic(String[] recordType) {
    // Stores the caller's array itself, so later changes to that array are seen by the next
    // import.
    this.recordTypeDynamic=recordType;
  }
  
  protected void modifyProcessScript(final int line, StringBuffer strBuffField, StringBuffer strBuffValue,HashMap parameter) {
    // keyByRecord is written as raw SQL, unquoted, so it can be a sequence expression.
    String keyByRecord = (String) parameter.get("keyByRecord");
    // processId is passed as an Integer and processDate as a Date
    String processId = String.valueOf(parameter.get("processId"));
    Object processDateValue = parameter.get("processDate");
    // A Date is formatted as yyyy-MM-dd to match the to_date mask below. A String is used as
    // given, so it must already be in that form.
    String processDate = processDateValue instanceof Date
        ? new SimpleDateFormat("yyyy-MM-dd").format((Date) processDateValue)
        : (String) processDateValue;
    String filePath = (String) parameter.get("filePath");
    String fileName = (String) parameter.get("fileName");
    // Ten fixed columns, matched by exactly ten values below in the same order. processId fills
    // both REPORT_JOB_ID and PROCESS_ID, and both timestamps come from the database's SYSDATE.
    strBuffField.append("RUNNING_SEQ,REPORT_JOB_ID,PROCESS_ID,PROCESS_DATE,FILE_PATH,FILE_NAME,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE");
    strBuffValue.append(keyByRecord+",")
    .append(processId + ",")
    .append(processId + ",")
    .append("to_date('"+ processDate +"','YYYY-MM-DD'),")
    .append("'"+ filePath.replace("'", "''") +"',")
    .append("'"+ fileName.replace("'", "''") +"',")
    .append("'FILE_CONTROL',")
    .append("SYSDATE,")
    .append("'FILE_CONTROL',")
    .append("SYSDATE"); 
  }
}

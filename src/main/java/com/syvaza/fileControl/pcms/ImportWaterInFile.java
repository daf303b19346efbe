/*
 * Imports a comma-separated data file row by row into a database table, turning each accepted line
 * into an insert built from the layout detail list. openFileName reads the file as UTF-8 and skips
 * lines whose first value is not an integer. It converts each mapped column into an SQL literal by
 * its field type, then either inserts the row through importModelToDatabase or, if any column
 * failed, records per-column error details and one error header for the line. The hooks
 * modifyProcessScript and modifyInsertScript can work on the field and value buffers before and
 * after the column loop.
 */
package com.syvaza.fileControl.pcms;

import com.syvaza.fileControl.dao.FileLogControlDAOImpl;
import com.syvaza.fileControl.model.ErrorMessageDetail;
import com.syvaza.fileControl.model.ErrorMessageHeader;
import com.syvaza.fileControl.model.FileControlLayoutDetailModel;
import com.syvaza.fileControl.model.FileControlLayoutModel;
import com.syvaza.fileControl.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ImportWaterInFile extends PCMSImportFile {  
    private static final transient Logger logger = LogManager.getLogger(ImportWaterInFile.class);
    
 /**
  * Hook run after all columns are appended; here it only logs, so the field and value buffers
  * reach the insert unchanged.
  */
 protected void modifyInsertScript(StringBuffer strBuffField,
            StringBuffer strBuffValue) {
        logger.debug(" modifyInsertScript ");
        System.out.println(" modifyInsertScript ");
 
    }
 
    /**
     * Processes the whole file in one pass and stops at the first row whose insert or error
     * logging throws; column conversion errors alone do not stop it. Only a fileType of csv causes
     * lines to be split into values.
     */
    public void openFileName(Connection conn, int processId,
                             Date processDate, String filePath, String fileName, 
                             String fileType, FileControlLayoutModel fileControlLayoutModel,
                             Vector fileControlLayoutDetailList,
                             String keyByRecord, int fileSeq, 
                             String schema) throws Exception {
        
        FileInputStream fis = null;
        String tableName = null;
        StringBuffer strBuffField = null;
        StringBuffer strBuffValue = null;
        // Set by any failing column of the current row and cleared once that row's error header is
        // written, so each row is judged on its own.
        boolean isProcessError = false;
        String strLineValue[] = null;
        String strLineSubValue = null;
        StringBuffer strLine = null;
        HashMap errorHash = null;
        ErrorMessageDetail errorMessageDetail = null;
        int line = 0;
        String strValueArray[] = null;
        
        
        BufferedReader br =null;
        try {
            
            try {
            	
            	System.out.println("File: "+ filePath + File.separator + fileName + "." + fileType);
                // The path is filePath, the platform separator, fileName, a dot and fileType as
                // the extension; for example /data, water and csv give /data/water.csv on Unix.
                fis =  new FileInputStream(filePath + File.separator + fileName + "." + fileType);
                
				InputStreamReader is = new InputStreamReader(fis,"UTF8");
				br = new BufferedReader(is);
                
            } catch (Exception e) {
                // Any failure while opening the file is replaced by this message, and the original
                // cause is not attached.
                throw new Exception("ERROR : Can't get read file -> " + 
                                    filePath + File.separator + fileName + "." + 
                                    fileType);
            }

            try {
            	boolean firstLine = true;
                Utility util = new Utility();
                FileLogControlDAOImpl fileControlDAOImpl = 
                    new FileLogControlDAOImpl(schema);
                strLine = new StringBuffer();

                while ((strLineSubValue = br.readLine()) != null) {
                	if(firstLine){
                		firstLine = false;
                		// A UTF-8 byte-order mark can only come before the first line, so it is
                		// stripped from that line alone, before splitting.
                		strLineSubValue=Utility.removeUTF8BOM(strLineSubValue);
					}
                    
                    logger.debug("ImportFile   := " + strLineSubValue);
                    System.out.println("ImportFile   := " + strLineSubValue);
                    // Keeps the raw text of the line so an error header can store the whole
                    // original row.
                    strLine = new StringBuffer(strLineSubValue);
                    // split line into field values
                    if (fileType.equalsIgnoreCase("csv")) {
                        strValueArray = 
                                util.getSubString(strLineSubValue, fileControlLayoutDetailList, 
                                                  ",");
                    }
                    //if first not integer then skip that line
                    try {
                    	int firstValue = Integer.valueOf(strValueArray[0]);
                    } catch(Exception e){
                    	continue;
                    }
                    // Array index 0 holds that leading integer, so detail entry i-1 maps to array
                    // element i; a layout of three columns reads elements 1 to 3.
                    int columnNum = fileControlLayoutDetailList.size();
                    // prepare value for update/insert
                    strBuffField = new StringBuffer();
                    strBuffValue = new StringBuffer();
                        // Context passed to modifyProcessScript together with the row counter and
                        // the still empty buffers.
                        HashMap parameter = new HashMap();
                        parameter.put("keyByRecord", keyByRecord);
                        parameter.put("filePath", filePath);
                        parameter.put("fileName", fileName);
                        // Only accepted rows are counted, so the line stored in error records is
                        // the data row number, not the physical line in the file.
                        line++;
                        modifyProcessScript(line, strBuffField, 
                                                strBuffValue, parameter);
                        for (int aField = 1; aField <= columnNum; aField++) {
                            FileControlLayoutDetailModel fileControlLayoutDetailModel =
                                (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aField -
                                                                                              1);
                            // Each detail carries its own table name, and the value left after the
                            // loop, from the last column, is the table the row is inserted into.
                            tableName =
                                    fileControlLayoutDetailModel.getTableName();
                            try {
                                logger.debug("ImportFile strValueArray[" + 
                                             aField + "]  := " + 
                                             strValueArray[aField]);
                                System.out.println("ImportFile strValueArray[" + 
                                             aField + "]  := " + 
                                             strValueArray[aField]);                                    
                                
                                // Every name and value is added with a leading comma so it joins
                                // whatever modifyProcessScript put in the buffers. The name is
                                // appended before its value is converted, but if conversion
                                // throws, the row takes the error path, so those unmatched buffers
                                // are never inserted.
                                strBuffField.append("," + fileControlLayoutDetailModel.getFieldName());
                                if (fileControlLayoutDetailModel.getMappingFieldType().equals("NUMBER")) {
                                    
                                    // NUMBER values go in unquoted; for example a converted 12.5
                                    // appends ,12.5 through BigDecimal.valueOf.
                                    double intValue = 
                                        Utility.transformToNumberSQL(fileControlLayoutDetailModel, 
                                                                     strValueArray[aField]);
                                    strBuffValue.append("," +
                                                        BigDecimal.valueOf(intValue));
                                } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("STRING")) {
                                    // STRING and TIME values are wrapped in single quotes, so ABC
                                    // becomes ,'ABC'.
                                    String stringValue =
                                        util.transformToStringSQL(fileControlLayoutDetailModel, 
                                                                  strValueArray[aField]);
                                    strBuffValue.append(",'" + 
                                                        stringValue + "'");
                                } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("TIME")) {
                                    String stringValue =
                                        util.transformToStringSQL(fileControlLayoutDetailModel, 
                                                                  strValueArray[aField]);
                                    strBuffValue.append(",'" + 
                                                        stringValue + "'");
                                } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("DATE")) {
                                    
                                    // DATE and DATE/TIME use the date transform's text as an
                                    // unquoted SQL expression, and an empty result is written as
                                    // null.
                                    String dateValue = util.transformToDateSQL(fileControlLayoutDetailModel, strValueArray[aField]);
                                    if(dateValue.length() == 0){
                                        strBuffValue.append(",null");
                                    } else {
                                    	strBuffValue.append("," + dateValue);
                                    }
                                } else if (fileControlLayoutDetailModel.getMappingFieldType().equals("DATE/TIME")) {
                                    
                                    String dateValue = util.transformToDateSQL(fileControlLayoutDetailModel, strValueArray[aField]);
                                    if(dateValue.length() == 0){
                                        strBuffValue.append(",null");
                                    } else {
                                    	strBuffValue.append("," + dateValue);
                                    }
                                }
                            } catch (Exception e) {
                                // record the field error
                                e.printStackTrace();
                                logger.error("ERROR [" + 
                                             fileControlLayoutDetailModel.getFieldName() + 
                                             "]", e);
                                // A bad column does not end the row: the remaining columns are
                                // still converted and each failure gets its own detail record.
                                isProcessError = true;
                                errorMessageDetail = 
                                        new ErrorMessageDetail();
                                errorMessageDetail.setReportJobId(processId);
                                errorMessageDetail.setProcessJobId(processId);
                                errorMessageDetail.setLine(line);
                                // Column id is aField plus one, so the first mapped column (array
                                // element 1) is reported as column 2.
                                errorMessageDetail.setColumnId(aField + 1);
                                errorMessageDetail.setColumnName(fileControlLayoutDetailModel.getFieldName());
                                errorMessageDetail.setDataError(strValueArray[aField]);
                                errorMessageDetail.setMsgError(e.getMessage());
                                errorMessageDetail.setCreateBy("FILE_CONTROL");
                                errorMessageDetail.setCreateDate(new Timestamp(new Date().getTime()));
                                errorMessageDetail.setUpdateBy("FILE_CONTROL");
                                errorMessageDetail.setUpdateDate(new Timestamp(new Date().getTime()));
                                fileControlDAOImpl.insertErrorMessageDetail(conn,
                                                                            errorMessageDetail);
                            }

                        }
                        logger.debug("Value Field := " + strBuffField);
                        logger.debug("Value Insert := " + strBuffValue);
                        logger.debug("Value errorMessageDetail := " + errorMessageDetail);

                        // The hook runs for failed rows too, before the insert or error branch is
                        // chosen.
                        modifyInsertScript(strBuffField, 
                                               strBuffValue);
                        try {
                            logger.debug("import Model To Database");
                            if (!isProcessError) {
                                importModelToDatabase(conn, tableName, strBuffField, 
                                                      strBuffValue,schema);
                            } else {
                                // insert line to error header
                                ErrorMessageHeader errorMessageHeader =
                                    new ErrorMessageHeader();
                                errorMessageHeader.setReportJobId(processId); 
                                errorMessageHeader.setProcessJobId(processId);
                                errorMessageHeader.setLine(line);
                                errorMessageHeader.setFileType(fileType);
                                errorMessageHeader.setDATA_ERROR(new StringBuffer(strLine));
                                errorMessageHeader.setMsgCode("");
                                errorMessageHeader.setMsgError("ERROR : Column is wrong");
                                errorMessageHeader.setCreateBy("FILE_CONTROL");
                                errorMessageHeader.setCreateDate(new java.sql.Date(new Date().getTime()));
                                errorMessageHeader.setUpdateBy("FILE_CONTROL");
                                errorMessageHeader.setUpdateDate(new java.sql.Date(new Date().getTime()));
                                fileControlDAOImpl.insertErrorMessageHeader(conn,
                                                                            errorMessageHeader);
                                isProcessError = false;
                            }
                        } catch (Exception e) {
                            logger.error("ERROR [" + 
                                         new StringBuffer(strBuffField) + 
                                         "]", e);
                            // A failure while inserting or logging errors aborts the whole file;
                            // the message names only the field list, and the cause goes to the
                            // log.
                            throw new Exception("Can't Insert Data[" + 
                                                new StringBuffer(strBuffField) + 
                                                "]");
                        }

                }
            } catch (Exception e) {
                // Both outer handlers rewrap with the same message and keep the cause, so callers
                // see one Exception type for read, parse and insert failures.
                throw new Exception(e.getMessage(), e);
            }

        } catch (Exception e) {
            throw new Exception(e.getMessage(), e);
        }finally{
            // The reader is closed before the underlying stream, and each is null-checked because
            // opening may have failed partway.
            if(br != null){
                br.close();
            }
            if(fis != null){
                fis.close();
            }
        }
    }

}

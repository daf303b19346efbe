/*
 * Writes a text export for the pairs of INVOICE_SEQ_NO and CONT_RENT_ID found in three interface
 * tables. getSetOfCondition lists the distinct pairs. For each pair, createTextFileName builds an
 * SQL condition and calls printLine once for each of the layouts FILE01, FILE02 and FILE03.
 * printLine queries the rows for that layout and writes one line per row. All three calls share
 * the one BufferedWriter, which is flushed and closed only after every pair has been written.
 */
package com.syvaza.fileControl.pcms;

import com.syvaza.fileControl.dao.FileLogControlDAOImpl;
import com.syvaza.fileControl.model.FileControlLayoutDetailModel;
import com.syvaza.fileControl.model.FileControlLayoutModel;
import com.syvaza.fileControl.util.Utility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class PCMSFujiExportFile extends PCMSExportFile {
	
	private static final transient Logger log = LogManager.getLogger(PCMSFujiExportFile.class);
	/**
	 * Starts as true and is not reassigned in this class, so getSetOfCondition opens its own
	 * connection through DriverManager.
	 */
	private boolean isTest = true;
	
	@Override
	protected boolean createTextFileName(ResultSet rs, String filePath, String fileName, 
			String fileType, FileControlLayoutModel fileControlLayoutModel, 
			Vector fileControlLayoutDetailList, String filePattern, int fileSeq, 
    		String criteria, String dataHeader, String dataFooter, 
    		String schema, String recTypeFormat)  throws Exception {
		
		System.out.println(" ------------------------ createTextFileName ---------------------------");
		log.debug(" ------------------------ createTextFileName ---------------------------");
		
		File createFileName = null;
		BufferedWriter bufferedWriter = null;
		
		String formattedType = null;
		
		try 
		{
			System.out.println(" ------------------------ filePath: " + filePath);
			log.debug(" ------------------------ filePath: " + filePath);
			File dir = new File(filePath);
            
            // The directory is created only when it is missing, and any failure is rethrown with a
            // generic message before any file is opened.
            if( !dir.exists() ) {
            	dir.mkdirs();
            }
		} catch ( Exception e ) {
			e.printStackTrace();		
			log.error("ERROR", e );
			throw new Exception("ERROR : Can't make directory");
		}
        
		formattedType = fileControlLayoutModel.getFormatType();
		
		try 
		{
			// The output path is filePath/fileName.fileType; for example "out", "BILL" and "txt"
			// give out/BILL.txt. The encoding comes from the inherited getFileType().
			createFileName = new File(filePath + File.separator + fileName + "." + fileType);
			bufferedWriter = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(createFileName)
					, getFileType()));
		
			HashMap patternDetailLayout = fileControlLayoutModel.getLayoutDetail();
			// A key missing from the map gives a null Vector, and printLine writes no lines for a
			// null layout.
			Vector layout001 = (Vector) patternDetailLayout.get("FILE01");
			Vector layout002 = (Vector) patternDetailLayout.get("FILE02");
			Vector layout003 = (Vector) patternDetailLayout.get("FILE03");
			
			FileLogControlDAOImpl fileControlDAOImpl = new FileLogControlDAOImpl(schema);
			// Each entry is a HashMap holding one pair of INVOICE_SEQ_NO and CONT_RENT_ID, in the
			// query's order.
			Vector resultSet = getSetOfCondition(criteria);
			Iterator iterator = resultSet.iterator();
			while( iterator.hasNext() ) {
				Object object = iterator.next();
				
				String  condition = "";
				HashMap<String, String> map = (HashMap<String, String>) object;
				Iterator iterator1 = map.keySet().iterator();
				while( iterator1.hasNext() ) {
					String key=(String) iterator1.next();
					String value=map.get(key);
					// " AND " goes before every key when criteria is non-empty, and before every
					// key but the first when it is empty. For example, empty criteria with
					// INVOICE_SEQ_NO=5 and a null CONT_RENT_ID gives "INVOICE_SEQ_NO='5' AND
					// CONT_RENT_ID is null ", with the key order set by the HashMap.
					if ( condition.length() > 0 || criteria.length() > 0 ) {
						condition += " AND ";
					}
					// A null value needs "is null", because "= null" matches no row in SQL.
					if ( value == null ) {
						condition +=
						key + 
						" is null" + 
						" ";						
					} else
						condition +=
							key + 
							"='" + 
							value+ "'";
			    }
				
				// The three calls run in this order for each pair, so every pair's 001 lines come
				// before its 002 and 003 lines.
				printLine(fileControlDAOImpl, layout001, criteria + condition, formattedType, fileControlLayoutModel.getDelimiter(), fileType, bufferedWriter,"001");
				printLine(fileControlDAOImpl, layout002, criteria + condition, formattedType, fileControlLayoutModel.getDelimiter(), fileType, bufferedWriter,"002");
				printLine(fileControlDAOImpl, layout003, criteria + condition, formattedType, fileControlLayoutModel.getDelimiter(), fileType, bufferedWriter,"003");
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			log.error("ERROR", e );
			throw new Exception("ERROR : Can't get BufferedWriter");
		} finally {
		     // Flushing in finally means the lines written so far reach the file even when an
		     // exception is thrown; an IOException on close is rethrown with only its message.
		     try{
		            if(bufferedWriter != null) {
		            	bufferedWriter.flush();
		            	bufferedWriter.close();
		            }
		        }
		        catch(IOException e){
		        	throw new Exception(e.getMessage());
		        }
		}
		return true;
	}
	
	/**
	 * Runs the DAO query for the layout's fields under the criteria and writes one line per row:
	 * the header code, then the formatted fields, then CRLF.
	 */
	protected void printLine(FileLogControlDAOImpl fileControlDAOImpl, Vector fileControlLayoutDetailList, String criteria, 
            String formattedType, String Delimiter, String fileType, BufferedWriter bufferedWriter, String header) throws Exception {

		StringBuffer strBuffer = null;
		Utility utility = null;
 		ResultSet rs = fileControlDAOImpl.getResultset(fileControlLayoutDetailList, criteria);
		
		while ( rs.next() ) {
		
			if ( fileControlLayoutDetailList != null ) {
				strBuffer = new StringBuffer();
				utility = new Utility();		
				
				// print line
				for ( int aField = 0; aField < fileControlLayoutDetailList.size(); aField++ ) {
			         
					FileControlLayoutDetailModel fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aField);
					
					try {
						String srtText = null;
						// DATE and DATE/TIME values are padded by getFormattedString unless the
						// format type is DELIMITER. NUMBER uses getDouble, so a SQL NULL becomes
						// 0.0. Any other mapping type leaves srtText null, so nothing is appended
						// for that field except its separator.
						if ( fileControlLayoutDetailModel.getMappingFieldType().equals("DATE") ) {
							srtText = utility.getFormattedDate(fileControlLayoutDetailModel, rs.getDate(fileControlLayoutDetailModel.getFieldName()));
							if (! formattedType.equals ("DELIMITER") ) {
								srtText = utility.getFormattedString(fileControlLayoutDetailModel, srtText, formattedType); 
							}
						} else if ( fileControlLayoutDetailModel.getMappingFieldType().equals("DATE/TIME") ) {
								srtText = utility.getFormattedDate(fileControlLayoutDetailModel, rs.getTimestamp(fileControlLayoutDetailModel.getFieldName()));
								if (! formattedType.equals ("DELIMITER") ) {
									srtText = utility.getFormattedString(fileControlLayoutDetailModel, srtText, formattedType); 
								}
						} else if ( fileControlLayoutDetailModel.getMappingFieldType().equals("NUMBER") ) {
							srtText = utility.getFormattedNumber(fileControlLayoutDetailModel, rs.getDouble(fileControlLayoutDetailModel.getFieldName()));
						
						} else if ( fileControlLayoutDetailModel.getMappingFieldType().equals("STRING") ) {
							srtText = utility.getFormattedString(fileControlLayoutDetailModel, rs.getString(fileControlLayoutDetailModel.getFieldName()), formattedType); 
							
						}
						if ( srtText != null ) {
							// DELIMITER output is trimmed, while the other format types keep the
							// padding from getFormattedString.
							if ( formattedType.equals( "DELIMITER" ) ) {
								strBuffer.append(srtText.trim());
							} else 
								strBuffer.append(srtText);
						}
						//add delimiter for "DELIMITER"
						if ( formattedType.equals( "DELIMITER" ) ) {
							// A separator goes after every field except the last; for example,
							// three fields with "|" give "a|b|c". A CSV file in a format other
							// than DELIMITER uses a comma instead.
							if ( aField != fileControlLayoutDetailList.size()-1 )
								strBuffer.append(Delimiter);
						} else 
							//append comma for csv file
							if ( ( fileType.equalsIgnoreCase( "csv" ) ) && ( aField != fileControlLayoutDetailList.size()-1 ) ) {
								strBuffer.append(",");
							}
						
					} catch (Exception e) {
						System.out.println(fileControlLayoutDetailModel.getFieldName() + " : " + e.toString());
						e.printStackTrace();
						log.error(fileControlLayoutDetailModel.getFieldName() + " : ERROR ", e);
						throw e;
					} 
				} //end of for aField
				System.out.println("header: " + header);
				// The header is written straight before the fields with no separator; for example,
				// "001" and "a|b" give "001a|b\r\n".
				bufferedWriter.write(header);
				System.out.println("Line: " + strBuffer.toString());
				bufferedWriter.write(strBuffer.toString());
				System.out.println("Line Feed.");
				bufferedWriter.write("\r\n");
			}
		}
		// Only the statement is closed here; under JDBC, closing it also closes its ResultSet.
		rs.getStatement().close();
	}
	/**
	 * Builds a UNION of the three tables, and each branch gets the same condition after "WHERE
	 * 1=1" so that " AND " can always follow. UNION also removes pairs that repeat across tables.
	 */
	protected Vector getSetOfCondition(String condition) throws Exception {
		StringBuilder sqlScript = new StringBuilder();
		sqlScript.append(" SELECT distinct INVOICE_SEQ_NO, CONT_RENT_ID ");
		sqlScript.append(" FROM ERP_ONEWEB.INTERFACE_FUJI_OUT_BILL ");
		sqlScript.append(" WHERE 1=1 ");				
		
		if ( condition.length() > 0 ) {
			sqlScript.append(" AND ").append(condition);	
		}
		
		sqlScript.append(" UNION");
		sqlScript.append(" SELECT distinct INVOICE_SEQ_NO, CONT_RENT_ID ");
		sqlScript.append(" FROM ERP_ONEWEB.INTERFACE_FUJI_OUT_INVOICE ");
		sqlScript.append(" WHERE 1=1 ");
		
		if ( condition.length() > 0 ) {
			sqlScript.append(" AND ").append(condition);	
		}
		
		sqlScript.append(" UNION");
		sqlScript.append(" SELECT distinct INVOICE_SEQ_NO, CONT_RENT_ID ");
		sqlScript.append(" FROM ERP_ONEWEB.INTERFACE_FUJI_OUT_PAYMENT ");
		sqlScript.append(" WHERE 1=1 ");
		if ( condition.length() > 0 ) {
			sqlScript.append(" AND ").append(condition);	
		}
		// This ORDER BY applies to the whole UNION, so pairs come out grouped by CONT_RENT_ID and
		// then by INVOICE_SEQ_NO.
		sqlScript.append(" ORDER BY CONT_RENT_ID,INVOICE_SEQ_NO");
		
		String dsql = sqlScript.toString();
		log.debug("SQL >>>>>>>>>> " + dsql);
		System.out.println("SQL >>>>>>>>>> " + dsql);
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Vector result = new Vector();
		try {
			if (isTest) {
				// The URL, user and password come from system properties, with built-in fallbacks
				// when a property is unset.
				conn = DriverManager
						.getConnection(System.getProperty("fileControl.jdbc.url", "jdbc:oracle:thin:@203.0.113.10:1521:ORADB10G")
								,System.getProperty("fileControl.jdbc.user", "ERP_ONEWEB")
								,System.getProperty("fileControl.jdbc.password", "password"));
			}

			ps = conn.prepareStatement(dsql);
			rs = ps.executeQuery();

			while (rs.next()) {
				// Checking getObject keeps SQL NULL as Java null, which createTextFileName turns
				// into an "is null" test.
				String invoiceSeqNo = rs.getObject("INVOICE_SEQ_NO") == null ? null : rs.getString("INVOICE_SEQ_NO"); 
				String contRentId = rs.getObject("CONT_RENT_ID") == null ? null : rs.getString("CONT_RENT_ID"); 
				HashMap<String, String> recordSet = new HashMap<String, String>();
				result.add(recordSet);				
				recordSet.put("INVOICE_SEQ_NO", invoiceSeqNo);
				recordSet.put("CONT_RENT_ID", contRentId);
			}

			return result;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Only the connection is closed here; an error on close is printed and not rethrown,
			// so the result or the original exception still stands.
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
}

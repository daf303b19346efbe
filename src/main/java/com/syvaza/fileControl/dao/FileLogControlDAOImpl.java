/*
 * Reads file-layout definitions from database tables, builds the SQL and the header and footer
 * lines used to turn source rows into an output file, and writes error and file-status log rows.
 * The field list from loadPatternLayoutDetail, in SEQ_NO order, is the input that getResultset,
 * getDataHeader and getDataFooter expect. Those query methods run on the static connection
 * TransformToPattern.conn and share its static pstmt and rs slots. The header and footer builders
 * close and clear those slots when they finish. The log inserts take a caller's connection, or
 * open and close their own when passed null. calculateErrorMessageFile turns the count of logged
 * error rows into a file's totals and status.
 */
package com.syvaza.fileControl.dao;

import com.syvaza.fileControl.adapter.JDBCServiceLocator;
import com.syvaza.fileControl.model.ErrorMessageDetail;
import com.syvaza.fileControl.model.ErrorMessageHeader;
import com.syvaza.fileControl.model.FileControlLayoutDetailModel;
import com.syvaza.fileControl.model.FileControlLayoutModel;
import com.syvaza.fileControl.model.ios.IOSErrorMessageDetail;
import com.syvaza.fileControl.model.ios.IOSErrorMessageFile;
import com.syvaza.fileControl.model.ios.IOSErrorMessageHeader;
import com.syvaza.fileControl.services.TransformToPattern;
import com.syvaza.fileControl.util.Utility;
import com.tiscogroup.ios.util.IOSUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Holds no connection of its own. The only instance state is the schema prefix. Queries go through
 * the static TransformToPattern.conn, or through the Connection passed to each log method.
 */
public class FileLogControlDAOImpl{

	/** Attribute */
	private static final transient Logger logger = Logger.getLogger(FileLogControlDAOImpl.class);

	/** Schema prefix and file status constants */
	protected String DB_SCHEMA = "";
	/**
	 * Status strings written into TA0_FILE_LOG.IMPORT_STATUS by calculateErrorMessageFile. The SQL
	 * compares and stores them literally, so changing a value changes what existing readers of
	 * that column see.
	 */
	public static final String FILE_STATUS_COMPLETE = "Complete";
	public static final String FILE_STATUS_INCOMPLETE = "Incomplete";
	public static final String FILE_STATUS_INVALID = "Invalid file";

	/**
	 * FileLogControlDAOImpl constructor
	 */
	public FileLogControlDAOImpl(String SCHEMA) {
		// The prefix is glued directly in front of every table name, as in DB_SCHEMA +
		// "M50_FILE_LAYOUT", with no separator added. It must therefore carry its own qualifier
		// separator, for example "APP." to give "APP.M50_FILE_LAYOUT".
		this.DB_SCHEMA = SCHEMA;
	}

	/**
	 * load Pattern Information Header
	 */
	public FileControlLayoutModel loadPatternLayout(int layoutId) throws Exception {

		// Loads one M50_FILE_LAYOUT row into a FileControlLayoutModel, or returns null when no row
		// has that LAYOUT_ID. TransformToPattern.conn must already be open. This method closes
		// only its own statement and result set, never the connection.
		ResultSet rs = null;
		PreparedStatement ps = null;

		FileControlLayoutModel layoutModel = null;

		try{

			StringBuffer sql = new StringBuffer("");
			sql.append("SELECT                                                                                      ");
			sql.append("	LAYOUT_ID,DOCUMENT_TYPE_CODE,LAYOUT_CODE,LAYOUT_NAME,                                   ");
			sql.append("	TASK_TYPE_CODE,IS_ACTIVE,FORMAT_TYPE,DELIMITER,                                         ");
			sql.append("	HAS_FILE1,IS_FILE1_RECORD,FILE1_HD_ROW_TYPE,FILE1_HD_SUM_FIELD1,FILE1_HD_SUM_FIELD2,    ");
			sql.append("	FILE1_FT_ROW_TYPE,FILE1_FT_SUM_FIELD1,FILE1_FT_SUM_FIELD2,                              ");
			sql.append("	HAS_FILE2,IS_FILE2_RECORD,FILE2_HD_ROW_TYPE,FILE2_HD_SUM_FIELD1,FILE2_HD_SUM_FIELD2,    ");
			sql.append("	FILE2_FT_ROW_TYPE,FILE2_FT_SUM_FIELD1,FILE2_FT_SUM_FIELD2,                              ");
			sql.append("	HAS_FILE3,IS_FILE3_RECORD,FILE3_HD_ROW_TYPE,FILE3_HD_SUM_FIELD1,FILE3_HD_SUM_FIELD2,    ");
			sql.append("	FILE3_FT_ROW_TYPE,FILE3_FT_SUM_FIELD1,FILE3_FT_SUM_FIELD2                               ");
			sql.append("	,FILE1_HD_SQL_SHOW,FILE2_HD_SQL_SHOW,FILE3_HD_SQL_SHOW ");
			sql.append("	,FILE1_FT_SQL_SHOW,FILE2_FT_SQL_SHOW,FILE3_FT_SQL_SHOW ");
			sql.append("   FROM " + DB_SCHEMA + "M50_FILE_LAYOUT                                                                     ");
			sql.append("WHERE  LAYOUT_ID = ?                                                                        ");

			String dsql = String.valueOf(sql);
			System.out.println("sql>>>>>>>>>>>>  "+dsql);
			logger.debug("sql>>>>>>>>>>>>  "+dsql);

			// The statement comes from the shared static connection, not a parameter. Calling this
			// before TransformToPattern.conn is set throws NullPointerException, which the catch
			// below rethrows as a plain Exception.
			ps = TransformToPattern.conn.prepareStatement(dsql);
			ps.setInt(1,layoutId);

			rs = ps.executeQuery();
			System.out.println(" <<<< After executeQuery >>>> ");
			logger.debug(" <<<< After executeQuery >>>> ");

			// LAYOUT_ID is treated as unique. Only the first row is read and any further rows are
			// ignored.
			if(rs.next()){

				layoutModel = new FileControlLayoutModel();
				layoutModel.setLayoutId(rs.getInt("LAYOUT_ID"));
				layoutModel.setDocumentTypeCode(rs.getString("DOCUMENT_TYPE_CODE"));
				layoutModel.setIsActive(rs.getString("IS_ACTIVE"));
				layoutModel.setLayoutCode(rs.getString("LAYOUT_CODE"));
				layoutModel.setLayoutName(rs.getString("LAYOUT_NAME"));
				layoutModel.setTaskTypeCode(rs.getString("TASK_TYPE_CODE"));
				layoutModel.setFormatType(rs.getString("FORMAT_TYPE"));
				layoutModel.setDelimiter(rs.getString("DELIMITER"));
				layoutModel.setHasFile1(rs.getString("HAS_FILE1"));
				layoutModel.setIsFile1Record(rs.getString("IS_FILE1_RECORD"));
				layoutModel.setFile1HDRowType(rs.getString("FILE1_HD_ROW_TYPE"));
				layoutModel.setFile1HDSumField1(rs.getString("FILE1_HD_SUM_FIELD1"));
				layoutModel.setFile1HDSumField2(rs.getString("FILE1_HD_SUM_FIELD2"));
				layoutModel.setFile1FTRowType(rs.getString("FILE1_FT_ROW_TYPE"));
				layoutModel.setFile1FTSumField1(rs.getString("FILE1_FT_SUM_FIELD1"));
				layoutModel.setFile1FTSumField2(rs.getString("FILE1_FT_SUM_FIELD2"));
				layoutModel.setHasFile2(rs.getString("HAS_FILE2"));
				layoutModel.setIsFile2Record(rs.getString("IS_FILE2_RECORD"));
				layoutModel.setFile2HDRowType(rs.getString("FILE2_HD_ROW_TYPE"));
				layoutModel.setFile2HDSumField1(rs.getString("FILE2_HD_SUM_FIELD1"));
				layoutModel.setFile2HDSumField2(rs.getString("FILE2_HD_SUM_FIELD2"));
				layoutModel.setFile2FTRowType(rs.getString("FILE2_FT_ROW_TYPE"));
				layoutModel.setFile2FTSumField1(rs.getString("FILE2_FT_SUM_FIELD1"));
				layoutModel.setFile2FTSumField2(rs.getString("FILE2_FT_SUM_FIELD2"));
				layoutModel.setHasFile3(rs.getString("HAS_FILE3"));
				layoutModel.setIsFile3Record(rs.getString("IS_FILE3_RECORD"));
				layoutModel.setFile3HDRowType(rs.getString("FILE3_HD_ROW_TYPE"));
				layoutModel.setFile3HDSumField1(rs.getString("FILE3_HD_SUM_FIELD1"));
				layoutModel.setFile3HDSumField2(rs.getString("FILE3_HD_SUM_FIELD2"));
				layoutModel.setFile3FTRowType(rs.getString("FILE3_FT_ROW_TYPE"));
				layoutModel.setFile3FTSumField1(rs.getString("FILE3_FT_SUM_FIELD1"));
				layoutModel.setFile3FTSumField2(rs.getString("FILE3_FT_SUM_FIELD2"));

				// The *_SQL_SHOW columns hold complete SELECT statements. getDataHeader and
				// getDataFooter run them for row type "SC" after splicing the caller's criteria
				// into them.
				layoutModel.setFile1HDSql(rs.getString("FILE1_HD_SQL_SHOW"));
				layoutModel.setFile2HDSql(rs.getString("FILE2_HD_SQL_SHOW"));
				layoutModel.setFile3HDSql(rs.getString("FILE3_HD_SQL_SHOW"));

				layoutModel.setFile1FDSql(rs.getString("FILE1_FT_SQL_SHOW"));
				layoutModel.setFile2FDSql(rs.getString("FILE2_FT_SQL_SHOW"));
				layoutModel.setFile3FDSql(rs.getString("FILE3_FT_SQL_SHOW"));
			}
		}catch(Exception e){
			logger.error("ERROR ", e);
			e.printStackTrace();
			// The caller receives only the message text. The full stack trace is kept only in the
			// log entry written just above.
			throw new Exception(e.getMessage());
		}finally{

			// The result set is closed before its statement. A failure while closing is printed
			// and swallowed, so it cannot replace the returned model or an exception already in
			// flight.
			try{
				if(rs!=null) rs.close();
			rs = null;
			}catch(Exception e){
				e.printStackTrace();
			}

			try{
				if(ps!=null) ps.close();
				ps = null;
			}catch(Exception e){
				e.printStackTrace();
			}

		}

		return layoutModel;
	}

	/**
	 * load Pattern Information Detail
	 */
	public Vector loadPatternLayoutDetail(int layoutId,String tableName) throws Exception {


		// Loads the field definitions of one layout from the given detail table, joined to
		// P11_FIELD_LIST for the physical table and column names. It returns them as a Vector
		// ordered by SEQ_NO, which is empty, not null, when nothing matches.
		System.out.println("ANAK --------------------- Start loadPatternLayoutDetail ---------------------- "+layoutId+" :::: "+tableName);

		FileControlLayoutDetailModel layoutDeatil = null;
		ResultSet rs = null;
		PreparedStatement ps = null;

		Vector<FileControlLayoutDetailModel> fieldList = new Vector<FileControlLayoutDetailModel>();
		System.out.println("ANAK - Befor SQLSCRIPT");
		try{

			StringBuffer sql = new StringBuffer("");
			sql.append("SELECT                     		                	");
			sql.append("	M5.LAYOUT_ID,   		       	            ");
			sql.append("	M5.FIELD_CODE,					            ");
			sql.append("	P11.TABLE_NAME,					            ");
			sql.append("	P11.FIELD_NAME,					            ");
			sql.append("	M5.SEQ_NO,						            ");
			sql.append("	M5.FIELD_LENGTH,				            ");
			sql.append("	M5.IS_NULL,						            ");
			sql.append("	M5.PATTERN_VALID_FIELD,			            ");
			sql.append("	M5.PATTERN_DATE,				            ");
			sql.append("	M5.DATE_TYPE,					            ");
			sql.append("	M5.MAPPING_FIELD_LENGTH,		            ");
			sql.append("	M5.MAPPING_FIELD_TYPE,			            ");
			sql.append("	M5.PATTERN_ALIGN_TYPE,			            ");
			sql.append("	M5.PATCH_FIELD_STRING,			            ");
			sql.append("	M5.PRECISION,					            ");
			sql.append("	M5.SCALE,                      		    ");
			sql.append("	M5.IS_DECIMAL_POINT,            			");
			sql.append("	M5.IS_COMMA                				    ");
			// tableName is inserted into the SQL text rather than bound, because JDBC parameters
			// cannot stand for table names. It gets the same schema prefix as P11_FIELD_LIST.
			sql.append("   FROM " + DB_SCHEMA + ""+tableName+" M5 , " + DB_SCHEMA + "P11_FIELD_LIST P11	");
			// This is an inner join, so a layout field whose FIELD_CODE has no P11_FIELD_LIST row
			// is left out of the result entirely.
			sql.append("WHERE M5.FIELD_CODE = P11.FIELD_CODE   			");
			sql.append("  AND M5.LAYOUT_ID = ?                  		");
			// SEQ_NO order is the column order that getResultset selects and that the CM
			// column-name header and footer lines follow.
			sql.append("ORDER BY M5.SEQ_NO                          	");

			String dsql = String.valueOf(sql);
			System.out.println("sql>>>>>>>>>>>>  "+dsql);
			logger.debug("sql>>>>>>>>>>>>  "+dsql);

			System.out.println("Connection: "+TransformToPattern.conn);
			ps = TransformToPattern.conn.prepareStatement(dsql);
			System.out.println("--1");
			ps.setInt(1,layoutId);
			System.out.println("--2");

			rs = ps.executeQuery();
			System.out.println(" <<<< After executeQuery >>>> ");
			logger.debug(" <<<< After executeQuery >>>> ");

			while(rs.next()){
				layoutDeatil = new FileControlLayoutDetailModel();
				layoutDeatil.setLayoutId(rs.getInt("LAYOUT_ID"));
				layoutDeatil.setFieldCode(rs.getString("FIELD_CODE"));
				layoutDeatil.setTableName(rs.getString("TABLE_NAME"));
				layoutDeatil.setFieldName(rs.getString("FIELD_NAME"));
				layoutDeatil.setSeqNo(rs.getInt("SEQ_NO"));
				layoutDeatil.setFieldLength(rs.getInt("FIELD_LENGTH"));
				layoutDeatil.setIsNull(rs.getString("IS_NULL"));
				layoutDeatil.setPatternValidField(rs.getString("PATTERN_VALID_FIELD"));
				layoutDeatil.setPatternDate(rs.getString("PATTERN_DATE"));
				layoutDeatil.setDateType(rs.getString("DATE_TYPE"));
				layoutDeatil.setMappingFieldLength(rs.getInt("MAPPING_FIELD_LENGTH"));
				layoutDeatil.setMappingFieldType(rs.getString("MAPPING_FIELD_TYPE"));
				layoutDeatil.setPatternAlignType(rs.getString("PATTERN_ALIGN_TYPE"));
				layoutDeatil.setPatchFieldString(rs.getString("PATCH_FIELD_STRING"));
				layoutDeatil.setPrecision(rs.getInt("PRECISION"));
				layoutDeatil.setScale(rs.getInt("SCALE"));
				layoutDeatil.setIsDecimalPoint(rs.getString("IS_DECIMAL_POINT"));
				layoutDeatil.setIsComma(rs.getString("IS_COMMA"));

				// Each row becomes a fresh model object, so entries in the returned Vector never
				// share state.
				fieldList.add(layoutDeatil);
			}



		}catch(Exception e){
			e.printStackTrace();
			System.out.println(e.toString());
			logger.error("ERROR ", e);
			throw new Exception(e.getMessage());
		}finally{
			try{
				if(rs!=null) rs.close();
			rs = null;
			}catch(Exception e){
				e.printStackTrace();
			}

			try{
				if(ps!=null) ps.close();
				ps = null;
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		return fieldList;
	}

	/**
	 * get Result set source database
	 */
	public ResultSet getResultset(Vector fileControlLayoutDetailList,String criteria) throws Exception {

		// Builds a SELECT over every field in the detail list and runs it as a scroll-insensitive,
		// read-only query. The open ResultSet is returned and also stored in
		// TransformToPattern.rs. This method does not close it or its statement.
		FileControlLayoutDetailModel fileControlLayoutDetailModel = null;

		StringBuffer strStatement = new StringBuffer();
		HashMap tableNameList = new HashMap();

		if(fileControlLayoutDetailList != null){

			strStatement.append("SELECT  ");

			for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
				fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

				//table name
				if(tableNameList.get(fileControlLayoutDetailModel.getTableName()) == null){
					// The map only removes duplicate table names. Its keys are later sorted, so
					// the FROM order does not depend on field order or on HashMap iteration order.
					tableNameList.put(fileControlLayoutDetailModel.getTableName(),fileControlLayoutDetailModel.getTableName());
				}
				// column name
				if(aLoop == 0){
					// Each column is selected as TABLE.FIELD with the bare field name as alias.
					// Fields (T_B, COL1), (T_A, COL2) give "SELECT  T_B.COL1 COL1 , T_A.COL2
					// COL2". Two fields with the same name in different tables therefore produce
					// the same alias.
					strStatement.append(fileControlLayoutDetailModel.getTableName()+"."+fileControlLayoutDetailModel.getFieldName()+" "+fileControlLayoutDetailModel.getFieldName());
				}else{
					strStatement.append(" , "+fileControlLayoutDetailModel.getTableName()+"."+fileControlLayoutDetailModel.getFieldName()+" "+fileControlLayoutDetailModel.getFieldName());
				}

			}

			strStatement.append(" FROM ");

			if( tableNameList !=null && tableNameList.size() > 0 ){
				ArrayList tableList = new ArrayList();
				tableList.addAll(tableNameList.keySet());
				// Tables are listed alphabetically with the schema prefix. For the example above
				// this gives "FROM <prefix>T_A , <prefix>T_B". The column qualifiers use the bare
				// table names, so they still match tables referenced this way.
				Collections.sort(tableList);
				Iterator iterator = tableList.iterator();
				int aIterator = 0;
				while(iterator.hasNext()){
					System.out.println("aIterator  := "+aIterator);
					if(aIterator == 0){
						String table = DB_SCHEMA+(String)iterator.next();
						System.out.println("Table  := "+table);
						strStatement.append(table);
				}else{
						String table = DB_SCHEMA+(String)iterator.next();
						System.out.println("Table Else := "+table);
						strStatement.append( " , "+table );
				}

					aIterator++;
				}
			}

			// No join condition is generated between the listed tables. criteria is the whole
			// WHERE clause, so it must carry any join predicates along with the filters, and it is
			// inserted as raw SQL text.
			if(criteria != null && !criteria.equals("")){
				strStatement.append(" WHERE ");
				strStatement.append(criteria);
			}

		}

		ResultSet rs = null;

		try {

			logger.debug("SQL := "+strStatement.toString());
			System.out.println("SQL := "+strStatement.toString());
			// The scroll-insensitive type lets callers move backwards or jump, for example to
			// count rows and then rewind. Only SQLException is caught here; any other exception
			// reaches the caller unchanged.
			TransformToPattern.pstmt = TransformToPattern.conn.prepareStatement(strStatement.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			rs = TransformToPattern.pstmt.executeQuery();
			// The statement and result set stay open in the shared static slots. Calling
			// getDataHeader or getDataFooter closes and clears whatever those slots hold, so
			// callers must finish reading this ResultSet first.
			TransformToPattern.rs = rs;
			return rs;

		} catch (SQLException e) {
			logger.error("ERROR ", e);
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * get Data Header act transform to pattern
	 */
	public String getDataHeader(FileControlLayoutModel fileControlLayoutModel
			,int layoutNumber
			,String fileType
			,String rowType
			,Vector fileControlLayoutDetailList
			,String criteria) throws Exception{


		// Builds one header line for output file 1, 2 or 3. For rowType "SM" it runs an aggregate
		// query. For "CM" it joins the field names. For "SC" it runs the layout's stored header
		// SQL. The line is formatted for fileType TEXT (delimited or fixed width), CSV or XLS. An
		// unrecognised rowType leaves the result null.
		String dataHeader = null;
		StringBuffer strStatement = new StringBuffer();
		ArrayList listGroupBy = new ArrayList();

		FileControlLayoutDetailModel fileControlLayoutDetailModel = null;
		HashMap tableNameList = new HashMap();
		boolean headerField1 = false;
		boolean headerField2 = false;
		boolean headerField3 = false;
		boolean headerField4 = false;
		// Fixed-width defaults for the two sum columns and the two show columns. Each is replaced
		// only when the model reports a length greater than zero.
		int lengthField1 = 15;
		int lengthField2 = 15;
		int lengthField3 = 15;
		int lengthField4 = 15;
		try{


			System.out.println("GetDataHeader  := "+rowType);
			System.out.println("GetDataHeader  fileControlLayoutModel.getFile1HDSumField1() := "+fileControlLayoutModel.getFile1HDSumField1());
			// rowType is compared with equals on a non-null receiver, so a null rowType throws and
			// comes back as the generic header error.
			if(rowType.equals("SM")){

				// COUNT(1) is always selected. The sum and show columns are appended only when the
				// model for the chosen layoutNumber names them. A layoutNumber outside 1 to 3
				// yields just the count.
				strStatement.append("SELECT COUNT(1) AS COUNTRECORD");

				if(layoutNumber == 1){
					if(fileControlLayoutModel.getFile1HDSumField1()!= null && !"".equals(fileControlLayoutModel.getFile1HDSumField1())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile1HDSumField1()+") AS SUMFIELD1");
						if(fileControlLayoutModel.getFile1HDSumField1Length() > 0){
							lengthField1 = fileControlLayoutModel.getFile1HDSumField1Length();
						}
						headerField1 = true;
					}
					if(fileControlLayoutModel.getFile1HDSumField2()!= null && !"".equals(fileControlLayoutModel.getFile1HDSumField2())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile1HDSumField2()+") AS SUMFIELD2");
						if(fileControlLayoutModel.getFile1HDSumField2Length() > 0){
							lengthField2 = fileControlLayoutModel.getFile1HDSumField2Length();
						}
						headerField2 = true;
					}
					if(fileControlLayoutModel.getFile1HDShowField1()!= null && !"".equals(fileControlLayoutModel.getFile1HDShowField1())){
						strStatement.append(" ,"+fileControlLayoutModel.getFile1HDShowField1()+" AS SHOWFIELD1");
						// Show columns are not aggregates, so each is also collected for the GROUP
						// BY clause. Without that, the query would mix aggregates with ungrouped
						// columns.
						listGroupBy.add(fileControlLayoutModel.getFile1HDShowField1());
						if(fileControlLayoutModel.getFile1HDShowField1Length() > 0){
							lengthField3 = fileControlLayoutModel.getFile1HDShowField1Length();
						}
						headerField3 = true;
					}
					if(fileControlLayoutModel.getFile1HDShowField2()!= null && !"".equals(fileControlLayoutModel.getFile1HDShowField2())){
						strStatement.append(" ,"+fileControlLayoutModel.getFile1HDShowField2()+" AS SHOWFIELD2");
						listGroupBy.add(fileControlLayoutModel.getFile1HDShowField2());
						if(fileControlLayoutModel.getFile1HDShowField2Length() > 0){
							lengthField4 = fileControlLayoutModel.getFile1HDShowField2Length();
						}
						headerField4 = true;
					}
				}else if(layoutNumber == 2){
					if(fileControlLayoutModel.getFile2HDSumField1()!= null && !"".equals(fileControlLayoutModel.getFile2HDSumField1())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile2HDSumField1()+") AS SUMFIELD1");
						if(fileControlLayoutModel.getFile2HDSumField1Length() > 0){
							lengthField1 = fileControlLayoutModel.getFile2HDSumField1Length();
						}
						headerField1 = true;
					}
					if(fileControlLayoutModel.getFile2HDSumField2()!= null && !"".equals(fileControlLayoutModel.getFile2HDSumField2())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile2HDSumField2()+") AS SUMFIELD2");
						if(fileControlLayoutModel.getFile2HDSumField2Length() > 0){
							lengthField2 = fileControlLayoutModel.getFile2HDSumField2Length();
						}
						headerField2 = true;
					}
					if(fileControlLayoutModel.getFile2HDShowField1()!= null && !"".equals(fileControlLayoutModel.getFile2HDShowField1())){
						strStatement.append(" ,"+fileControlLayoutModel.getFile2HDShowField1()+" AS SHOWFIELD1");
						listGroupBy.add(fileControlLayoutModel.getFile2HDShowField1());
						if(fileControlLayoutModel.getFile2HDShowField1Length() > 0){
							lengthField3 = fileControlLayoutModel.getFile2HDShowField1Length();
						}
						headerField3 = true;
					}
					if(fileControlLayoutModel.getFile2HDShowField2()!= null && !"".equals(fileControlLayoutModel.getFile2HDShowField2())){
						strStatement.append(" ,"+fileControlLayoutModel.getFile2HDShowField2()+" AS SHOWFIELD2");
						listGroupBy.add(fileControlLayoutModel.getFile2HDShowField2());
						if(fileControlLayoutModel.getFile2HDShowField2Length() > 0){
							lengthField4 = fileControlLayoutModel.getFile2HDShowField2Length();
						}
						headerField4 = true;
					}
				}else if(layoutNumber == 3){
					if(fileControlLayoutModel.getFile3HDSumField1()!= null && !"".equals(fileControlLayoutModel.getFile3HDSumField1())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile3HDSumField1()+") AS SUMFIELD1");
						if(fileControlLayoutModel.getFile3HDSumField1Length() > 0){
							lengthField1 = fileControlLayoutModel.getFile3HDSumField1Length();
						}
						headerField1 = true;
					}
					if(fileControlLayoutModel.getFile3HDSumField2()!= null && !"".equals(fileControlLayoutModel.getFile3HDSumField2())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile3HDSumField2()+") AS SUMFIELD2");
						if(fileControlLayoutModel.getFile3HDSumField2Length() > 0){
							lengthField2 = fileControlLayoutModel.getFile3HDSumField2Length();
						}
						headerField2 = true;
					}
					if(fileControlLayoutModel.getFile3HDShowField1()!= null && !"".equals(fileControlLayoutModel.getFile3HDShowField1())){
						strStatement.append(" ,"+fileControlLayoutModel.getFile3HDShowField1()+" AS SHOWFIELD1");
						listGroupBy.add(fileControlLayoutModel.getFile3HDShowField1());
						if(fileControlLayoutModel.getFile3HDShowField1Length() > 0){
							lengthField3 = fileControlLayoutModel.getFile3HDShowField1Length();
						}
						headerField3 = true;
					}
					if(fileControlLayoutModel.getFile3HDShowField2()!= null && !"".equals(fileControlLayoutModel.getFile3HDShowField2())){
						strStatement.append(" ,"+fileControlLayoutModel.getFile3HDShowField2()+" AS SHOWFIELD2");
						listGroupBy.add(fileControlLayoutModel.getFile3HDShowField2());
						if(fileControlLayoutModel.getFile3HDShowField2Length() > 0){
							lengthField4 = fileControlLayoutModel.getFile3HDShowField2Length();
						}
						headerField4 = true;
					}
				}

				strStatement.append(" FROM ");

				// The FROM list is rebuilt from the detail list's distinct, sorted table names,
				// the same way getResultset builds it. The aggregate therefore runs over the same
				// tables as the data query.
				for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
					fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

					//table name
					if(tableNameList.get(fileControlLayoutDetailModel.getTableName()) == null){
						tableNameList.put(fileControlLayoutDetailModel.getTableName(),fileControlLayoutDetailModel.getTableName());
					}

				}

				if( tableNameList !=null && tableNameList.size() > 0 ){
					ArrayList tableList = new ArrayList();
					tableList.addAll(tableNameList.keySet());
					Collections.sort(tableList);
					Iterator iterator = tableList.iterator();
					int aIterator = 0;
					while(iterator.hasNext()){
						if(aIterator == 0){
							strStatement.append( DB_SCHEMA +(String)iterator.next());
							aIterator++;
							continue;
					}else{
							strStatement.append( " , " +DB_SCHEMA + (String)iterator.next());
							aIterator++;
					}
					}
				}

				// "WHERE 1=1" lets criteria always be appended with " AND " without checking
				// whether a WHERE already exists.
				strStatement.append(" WHERE 1=1");

				if(criteria != null && !criteria.equals("")){

					strStatement.append(" AND ");
					strStatement.append(criteria);
				}

				// For show fields A and B the clause becomes "GROUP BY A,B", in the order the show
				// fields were added.
				if(listGroupBy.size()>0){
					strStatement.append(" GROUP BY ");


					for(int xx = 0;xx < listGroupBy.size();xx++){
						if(xx == 0){
							strStatement.append(listGroupBy.get(xx));
						}else{
							strStatement.append(",").append(listGroupBy.get(xx));
						}

					}

				}

				try {

					logger.debug("SQL getDataHeader := "+strStatement.toString());
					System.out.println("SQL getDataHeader := "+strStatement.toString());
					TransformToPattern.pstmt = TransformToPattern.conn.prepareStatement(strStatement.toString());
					TransformToPattern.rs = TransformToPattern.pstmt.executeQuery();

					Utility util = new Utility();
					dataHeader = new String();

					// An aggregate with no GROUP BY returns exactly one row, even over no data.
					// With show fields there may be zero or several groups. Only the first group
					// is read, and with no rows the header is the empty string.
					if(TransformToPattern.rs.next()){

						if("TEXT".equalsIgnoreCase(fileType)){
							if("DELIMITER".equals(fileControlLayoutModel.getFormatType())){
								// Output order is count, show1, show2, sum1, sum2, whatever the
								// SELECT order. With delimiter "|", COUNT 3, SHOWFIELD1 "A" and
								// SUMFIELD1 10.50, the line is "3|A|10.50".
								dataHeader = dataHeader+TransformToPattern.rs.getInt("COUNTRECORD");
								if(headerField3){
									dataHeader = dataHeader+
									fileControlLayoutModel.getDelimiter()+
									TransformToPattern.rs.getString("SHOWFIELD1");
								}
								if(headerField4){
									dataHeader = dataHeader+
									fileControlLayoutModel.getDelimiter()+
									TransformToPattern.rs.getString("SHOWFIELD2");
								}
								if(headerField1){
									dataHeader = dataHeader+
									fileControlLayoutModel.getDelimiter()+getSumField("SUMFIELD1");
								}
								if(headerField2){
									dataHeader = dataHeader+
									fileControlLayoutModel.getDelimiter()+getSumField("SUMFIELD2");
								}

							}else{
								// The fixed-width header writes only the show and sum columns,
								// each padded by Utility to its length, and it has no count
								// column. The fixed-width footer, by contrast, does start with the
								// count.
								if(headerField3){
									dataHeader = dataHeader+util.getStringFormatted(
											TransformToPattern.rs.getString("SHOWFIELD1")
											,lengthField3,"","RIGHT");
								}
								if(headerField4){
									dataHeader = dataHeader+util.getStringFormatted(
											TransformToPattern.rs.getString("SHOWFIELD2")
											,lengthField4,"","RIGHT");
								}

								if(headerField1){
									dataHeader = dataHeader+util.getFormattedNumberSummary(
											TransformToPattern.rs.getBigDecimal("SUMFIELD1"),lengthField1);
								}
								if(headerField2){
									dataHeader = dataHeader+util.getFormattedNumberSummary(TransformToPattern.rs.getBigDecimal("SUMFIELD2"),lengthField2);
								}
							}
						}else if("CSV".equalsIgnoreCase(fileType)){
							// The CSV header uses a literal comma in the same count, show, sum
							// order, whatever the layout's delimiter. The sums go through
							// getSumField, so a null SUM prints as "0".
							dataHeader = dataHeader+TransformToPattern.rs.getInt("COUNTRECORD");
							if(headerField3){
								dataHeader = dataHeader+",";
								dataHeader = dataHeader+TransformToPattern.rs.getString("SHOWFIELD1");
							}
							if(headerField4){
								dataHeader = dataHeader+",";
								dataHeader = dataHeader+TransformToPattern.rs.getString("SHOWFIELD2");
							}
							if(headerField1){
								dataHeader = dataHeader+",";
								dataHeader = dataHeader+getSumField("SUMFIELD1");
							}
							if(headerField2){
								dataHeader = dataHeader+",";
								dataHeader = dataHeader+getSumField("SUMFIELD2");
							}
						}else if("XLS".equalsIgnoreCase(fileType)){
							// XLS builds exactly the same comma-separated text as CSV.
							dataHeader = dataHeader+TransformToPattern.rs.getInt("COUNTRECORD");
							if(headerField3){
								dataHeader = dataHeader+",";
								dataHeader = dataHeader+TransformToPattern.rs.getString("SHOWFIELD1");
							}
							if(headerField4){
								dataHeader = dataHeader+",";
								dataHeader = dataHeader+TransformToPattern.rs.getString("SHOWFIELD2");
							}
							if(headerField1){
								dataHeader = dataHeader+",";
								dataHeader = dataHeader+getSumField("SUMFIELD1");
							}
							if(headerField2){
								dataHeader = dataHeader+",";
								dataHeader = dataHeader+getSumField("SUMFIELD2");
							}
						}
					}

					System.out.println("SM  DataHeader :="+dataHeader);

				} catch (SQLException e) {
					logger.error("ERROR ", e);
					throw new Exception(e.getMessage());
				}

			}else if(rowType.equals("CM")){
				// "CM" writes a column-name line from the detail list and runs no query. When the
				// list is null, or fileType is none of the three, the method falls through and
				// returns the empty string.
				dataHeader = new String();

				Utility util = new Utility();

				if("TEXT".equalsIgnoreCase(fileType)){
					if("DELIMITER".equals(fileControlLayoutModel.getFormatType())){

						if (fileControlLayoutDetailList != null){
							for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
								fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

								if(aLoop==0){
									dataHeader = dataHeader+fileControlLayoutDetailModel.getFieldName();
								}else{
									dataHeader = dataHeader+
									fileControlLayoutModel.getDelimiter()+
									fileControlLayoutDetailModel.getFieldName();
								}
							}
							// The branch returns early. The finally block still runs, closing
							// whatever statement and result set the shared slots hold even though
							// this branch opened none.
							return dataHeader;
						}

					}else{

						if (fileControlLayoutDetailList != null){

							for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
								fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

								// Each name is padded by Utility to its field's FIELD_LENGTH with
								// "LEFT", so the header columns line up with fixed-width data of
								// the same lengths.
								dataHeader = dataHeader+util.getStringFormatted(
										fileControlLayoutDetailModel.getFieldName()
										,fileControlLayoutDetailModel.getFieldLength(),"","LEFT");
								System.out.println("FileControlLayoutDetailModel.getFieldName()  := " + fileControlLayoutDetailModel.getFieldName());
							}
							return dataHeader;
						}

					}
				}else if("CSV".equalsIgnoreCase(fileType)){

					if (fileControlLayoutDetailList != null){
						for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
							fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

							if(aLoop==0){
								dataHeader = dataHeader+fileControlLayoutDetailModel.getFieldName();
							}else{
								dataHeader = dataHeader+","+
								fileControlLayoutDetailModel.getFieldName();
							}
						}
						return dataHeader;
					}

				}else if("XLS".equalsIgnoreCase(fileType)){
					if (fileControlLayoutDetailList != null){
						for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
							fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

							if(aLoop==0){
								dataHeader = dataHeader+fileControlLayoutDetailModel.getFieldName();
							}else{
								dataHeader = dataHeader+","+fileControlLayoutDetailModel.getFieldName();
							}
						}
						return dataHeader;
					}
				}

			}else if(rowType.equals("SC")){

				// "SC" runs the layout's stored header SQL for the chosen file number. That SQL
				// must return a column named SHOW, and only its first row is used.
				Utility util = new Utility();
				dataHeader = new String();

				logger.debug(" ------------------------- Process By SQL ------------------------- ");
				System.out.println(" ------------------------- Process By SQL ------------------------- ");

				// Only layoutNumber 1 to 3 pick a stored statement. A null stored value makes the
				// indexOf calls below throw, which surfaces as the generic header error.
				String hdSql = "";
				if(layoutNumber == 1){
					hdSql = fileControlLayoutModel.getFile1HDSql();
				}else if(layoutNumber == 2){
					hdSql = fileControlLayoutModel.getFile2HDSql();
				}else if(layoutNumber == 3){
					hdSql = fileControlLayoutModel.getFile3HDSql();
				}

				// indexOf is case-sensitive, so the keywords are found only when the stored SQL
				// writes them in upper case as "WHERE" and "GROUP BY".
				int index = hdSql.indexOf("WHERE");
				int indexGB = hdSql.indexOf("GROUP BY");

				// With neither keyword present, " WHERE 1=1 " is appended so that criteria can
				// always be joined with " AND ".
				if(index<0 && indexGB<0) hdSql = hdSql + " WHERE 1=1 ";
				if(criteria != null && !criteria.equals("")){

					if(indexGB<0)
						hdSql = hdSql + " AND " + criteria;
					else {

						// When GROUP BY exists, criteria must go before it. "SELECT X AS SHOW FROM
						// T WHERE A=1 GROUP BY X" with criteria "B=2" splits into select "SELECT X
						// AS SHOW FROM T ", where "WHERE A=1 " and groupBy "GROUP BY X". It
						// becomes "...WHERE A=1  AND B=2 GROUP BY X". With no WHERE, " WHERE 1=1 "
						// is supplied instead.
						String select = hdSql.substring(0, index<0 ? indexGB : index);
						String where = index<0 ? " WHERE 1=1 " : hdSql.substring(index, indexGB);
						String groupBy = hdSql.substring(indexGB, hdSql.length());

						where = where + " AND " +criteria + " ";
						hdSql = select + where + groupBy;
					}

				}

				logger.debug("SQL getSqlScript show Search := "+hdSql);

				System.out.println("SQL getSqlScript show Search := "+hdSql);
				TransformToPattern.pstmt = TransformToPattern.conn.prepareStatement(hdSql);
				TransformToPattern.rs = TransformToPattern.pstmt.executeQuery();

				logger.debug(" ---------------------- Put Line in File ---------------------- ");
				System.out.println(" ---------------------- Put Line in File ---------------------- ");

				if(TransformToPattern.rs.next()){

					if("TEXT".equalsIgnoreCase(fileType)){
						if("DELIMITER".equals(fileControlLayoutModel.getFormatType())){

							if (fileControlLayoutDetailList != null){

								// dataHeader is still empty here, so the line starts with the
								// delimiter. With "|" and SHOW "ABC" the result is "|ABC".
								dataHeader = dataHeader + fileControlLayoutModel.getDelimiter()+ TransformToPattern.rs.getString("SHOW");

							}
						}else{

							String data = TransformToPattern.rs.getString("SHOW");
							// The width passed is the value's own length, with 0 for null and
							// "LEFT" alignment, so the SHOW text is written at its natural width.
							dataHeader = dataHeader+util.getStringFormatted(data,data==null?0:data.length(),"","LEFT");
						}
					}else if("CSV".equalsIgnoreCase(fileType)){
						if (fileControlLayoutDetailList != null){
							dataHeader = dataHeader+","+TransformToPattern.rs.getString("SHOW");
						}
					}else if("XLS".equalsIgnoreCase(fileType)){
						if (fileControlLayoutDetailList != null){
							dataHeader = dataHeader+","+TransformToPattern.rs.getString("SHOW");
						}
					}
				}
			}
			// Returns null only when rowType matched none of "SM", "CM" and "SC".
			return dataHeader;


		}catch(Exception e){
			e.printStackTrace();
			logger.error("ERROR", e);
			// Every failure in the method, including the SQLException already rewrapped above,
			// reaches the caller as this one fixed message. The cause is only printed and logged.
			throw new Exception("ERROR : Can't generate file Header");
		}finally{
			// These close the shared static slots, not objects local to this call. Any ResultSet
			// still being read from getResultset is closed here too.
			if(TransformToPattern.rs != null){TransformToPattern.rs.close();TransformToPattern.rs = null;}
			if(TransformToPattern.pstmt != null){TransformToPattern.pstmt.close();TransformToPattern.pstmt = null;}
		}


	}

	/**
	 * get Data Footer act transform to pattern
	 */
	public String getDataFooter(FileControlLayoutModel fileControlLayoutModel
			,int layoutNumber
			,String fileType
			,String rowType
			,Vector fileControlLayoutDetailList
			,String criteria) throws Exception{


		// Mirrors getDataHeader for the footer line. The "SM" form has only count and sum columns
		// and no show fields or GROUP BY. "SC" uses the stored footer SQL, and trailing GROUP BY
		// or ORDER BY text is trimmed from the criteria before splicing.
		String dataFooter = null;
		StringBuffer strStatement = new StringBuffer();


		FileControlLayoutDetailModel fileControlLayoutDetailModel = null;
		HashMap tableNameList = new HashMap();
		boolean footerField1 = false;
		boolean footerField2 = false;
		int lengthField1 = 15;
		int lengthField2 = 15;

		try{

			// Footer sums come from the model's FT sum fields for the chosen file number. With
			// none configured, the query selects only COUNT(1), which always returns one row.
			if(rowType.equals("SM")){

				strStatement.append("SELECT COUNT(1) AS COUNTRECORD");

				if(layoutNumber == 1){
					if(fileControlLayoutModel.getFile1FTSumField1()!= null && !"".equals(fileControlLayoutModel.getFile1FTSumField1())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile1FTSumField1()+") AS SUMFIELD1");
						if(fileControlLayoutModel.getFile1FTSumField1Length() > 0){
							lengthField1 = fileControlLayoutModel.getFile1FTSumField1Length();
						}
						footerField1 = true;
					}
					if(fileControlLayoutModel.getFile1FTSumField2()!= null && !"".equals(fileControlLayoutModel.getFile1FTSumField2())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile1FTSumField2()+") AS SUMFIELD2");
						if(fileControlLayoutModel.getFile1FTSumField2Length() > 0){
							lengthField2 = fileControlLayoutModel.getFile1FTSumField2Length();
						}
						footerField2 = true;
					}

				}else if(layoutNumber == 2){
					if(fileControlLayoutModel.getFile2FTSumField1()!= null && !"".equals(fileControlLayoutModel.getFile2FTSumField1())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile2FTSumField1()+") AS SUMFIELD1");
						if(fileControlLayoutModel.getFile2FTSumField1Length() > 0){
							lengthField1 = fileControlLayoutModel.getFile2FTSumField1Length();
						}
						footerField1 = true;
					}
					if(fileControlLayoutModel.getFile2FTSumField2()!= null && !"".equals(fileControlLayoutModel.getFile2FTSumField2())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile2FTSumField2()+") AS SUMFIELD2");
						if(fileControlLayoutModel.getFile2FTSumField2Length() > 0){
							lengthField2 = fileControlLayoutModel.getFile2FTSumField2Length();
						}
						footerField2 = true;
					}

				}else if(layoutNumber == 3){
					if(fileControlLayoutModel.getFile3FTSumField1()!= null && !"".equals(fileControlLayoutModel.getFile3FTSumField1())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile3FTSumField1()+") AS SUMFIELD1");
						if(fileControlLayoutModel.getFile3FTSumField1Length() > 0){
							lengthField1 = fileControlLayoutModel.getFile3FTSumField1Length();
						}
						footerField1 = true;
					}
					if(fileControlLayoutModel.getFile3FTSumField2()!= null && !"".equals(fileControlLayoutModel.getFile3FTSumField2())){
						strStatement.append(" ,SUM("+fileControlLayoutModel.getFile3FTSumField2()+") AS SUMFIELD2");
						if(fileControlLayoutModel.getFile3FTSumField2Length() > 0){
							lengthField2 = fileControlLayoutModel.getFile3FTSumField2Length();
						}
						footerField2 = true;
					}
				}

				strStatement.append(" FROM ");

				for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
					fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

					//table name
					if(tableNameList.get(fileControlLayoutDetailModel.getTableName()) == null){
						tableNameList.put(fileControlLayoutDetailModel.getTableName(),fileControlLayoutDetailModel.getTableName());
					}

				}

				if( tableNameList !=null && tableNameList.size() > 0 ){
					ArrayList tableList = new ArrayList();
					tableList.addAll(tableNameList.keySet());
					Collections.sort(tableList);
					Iterator iterator = tableList.iterator();
					int aIterator = 0;
					while(iterator.hasNext()){
						if(aIterator == 0){
							strStatement.append( DB_SCHEMA +(String)iterator.next());
							aIterator++;
							continue;
						}else{
							strStatement.append( " , " +DB_SCHEMA + (String)iterator.next());
							aIterator++;
						}
					}
				}

				// Unlike the header, no "WHERE 1=1" is added, so criteria starts the WHERE clause
				// directly. With empty criteria the aggregate covers every row of the listed
				// tables.
				if(criteria != null && !criteria.equals("")){
					strStatement.append(" WHERE ");
					strStatement.append(criteria);
				}

				try {

					logger.debug("SQL getDataHeader := "+strStatement.toString());
					System.out.println("SQL getDataHeader := "+strStatement.toString());
					TransformToPattern.pstmt = TransformToPattern.conn.prepareStatement(strStatement.toString());
					TransformToPattern.rs = TransformToPattern.pstmt.executeQuery();

					Utility util = new Utility();
					dataFooter = new String();

					if(TransformToPattern.rs.next()){

						if("TEXT".equalsIgnoreCase(fileType)){
							if("DELIMITER".equals(fileControlLayoutModel.getFormatType())){
								dataFooter = dataFooter+TransformToPattern.rs.getInt("COUNTRECORD");
								if(footerField1){
									dataFooter = dataFooter+
									fileControlLayoutModel.getDelimiter()+getSumField("SUMFIELD1");
								}
								if(footerField2){
									dataFooter = dataFooter+
									fileControlLayoutModel.getDelimiter()+getSumField("SUMFIELD2");
								}
							}else{
								// The fixed-width footer starts with the count, passed to Utility
								// with width 6, pad "0" and "RIGHT", followed by the formatted
								// sums.
								dataFooter = dataFooter+util.getStringFormatted(
										String.valueOf(TransformToPattern.rs.getInt("COUNTRECORD"))
										,6,"0","RIGHT");
								if(footerField1){
									dataFooter = dataFooter+util.getFormattedNumberSummary(
											TransformToPattern.rs.getBigDecimal("SUMFIELD1"),lengthField1);
								}
								if(footerField2){
									dataFooter = dataFooter+util.getFormattedNumberSummary(TransformToPattern.rs.getBigDecimal("SUMFIELD2"),lengthField2);
								}
							}
						}else if("CSV".equalsIgnoreCase(fileType)){
							dataFooter = dataFooter+TransformToPattern.rs.getInt("COUNTRECORD");
							if(footerField1){
								dataFooter = dataFooter+",";
								dataFooter = dataFooter+getSumField("SUMFIELD1");
							}
							if(footerField2){
								dataFooter = dataFooter+",";
								dataFooter = dataFooter+getSumField("SUMFIELD2");
							}

						}else if("XLS".equalsIgnoreCase(fileType)){
							dataFooter = dataFooter+TransformToPattern.rs.getInt("COUNTRECORD");
							if(footerField1){
								dataFooter = dataFooter+",";
								dataFooter = dataFooter+getSumField("SUMFIELD1");
							}
							if(footerField2){
								dataFooter = dataFooter+",";
								dataFooter = dataFooter+getSumField("SUMFIELD2");
							}
						}
					}

					System.out.println("SM  DataFooter :="+dataFooter);

				} catch (SQLException e) {
					logger.error("ERROR ", e);
					throw new Exception(e.getMessage());
				}

			}else if(rowType.equals("CM")){
				// "CM" builds the same column-name line as in getDataHeader, returning the empty
				// string for a null list except in the XLS case.
				dataFooter = new String();

				Utility util = new Utility();

				if("TEXT".equalsIgnoreCase(fileType)){
					if("DELIMITER".equals(fileControlLayoutModel.getFormatType())){

						if (fileControlLayoutDetailList != null){
							for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
								fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

								if(aLoop==0){
									dataFooter = dataFooter+fileControlLayoutDetailModel.getFieldName();
								}else{
									dataFooter = dataFooter+
									fileControlLayoutModel.getDelimiter()+
									fileControlLayoutDetailModel.getFieldName();
								}
							}
							return dataFooter;
						}

					}else{

						if (fileControlLayoutDetailList != null){

							for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
								fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

								dataFooter = dataFooter+util.getStringFormatted(
										fileControlLayoutDetailModel.getFieldName()
										,fileControlLayoutDetailModel.getFieldLength(),"","LEFT");
								System.out.println("FileControlLayoutDetailModel.getFieldName()  := " + fileControlLayoutDetailModel.getFieldName());
							}
							return dataFooter;
						}

					}
				}else if("CSV".equalsIgnoreCase(fileType)){

					if (fileControlLayoutDetailList != null){
						for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
							fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

							if(aLoop==0){
								dataFooter = dataFooter+fileControlLayoutDetailModel.getFieldName();
							}else{
								dataFooter = dataFooter+","+
								fileControlLayoutDetailModel.getFieldName();
							}
						}
						return dataFooter;
					}
				}else if("XLS".equalsIgnoreCase(fileType)){

					// The XLS path calls size() on the list with no null check, so it needs a
					// non-null list. A null list ends in the generic error.
					System.out.println("FileLogControlDAO DataFooter := XLS"+fileControlLayoutDetailList.size());
					for(int aLoop = 0 ; aLoop < fileControlLayoutDetailList.size();aLoop++){
						fileControlLayoutDetailModel = (FileControlLayoutDetailModel)fileControlLayoutDetailList.get(aLoop);

						if(aLoop==0){
							dataFooter = dataFooter+fileControlLayoutDetailModel.getFieldName();
						}else{
							dataFooter = dataFooter+","+
							fileControlLayoutDetailModel.getFieldName();
						}
					}
					return dataFooter;

				}

			}else if(rowType.equals("SC")){

				dataFooter = new String();
				Utility util = new Utility();

				logger.debug(" ------------------------- Process By SQL ------------------------- ");
				System.out.println(" ------------------------- Process By SQL ------------------------- ");

				String hdSql = "";
				if(layoutNumber == 1){
					hdSql = fileControlLayoutModel.getFile1FDSql();
				}else if(layoutNumber == 2){
					hdSql = fileControlLayoutModel.getFile2FDSql();
				}else if(layoutNumber == 3){
					hdSql = fileControlLayoutModel.getFile3FDSql();
				}

				// Splices criteria into the stored footer SQL with the same case-sensitive keyword
				// search and " WHERE 1=1 " fallback as the header's SC branch.
				int index = hdSql.indexOf("WHERE");
				int indexGB = hdSql.indexOf("GROUP BY");

				if(index<0 && indexGB<0) hdSql = hdSql + " WHERE 1=1 ";
				if(criteria != null && !criteria.equals("")){

					if(indexGB<0)
						hdSql = hdSql + " AND " + criteria;
					else {

						String select = hdSql.substring(0, index<0 ? indexGB : index);
						String where = index<0 ? " WHERE 1=1 " : hdSql.substring(index, indexGB);
						String groupBy = hdSql.substring(indexGB, hdSql.length());

						// strip any GROUP BY / ORDER BY tail from the criteria
						int criGBIndex = criteria.indexOf("GROUP BY");

						// Criteria text from GROUP BY or ORDER BY onward is dropped so it is not
						// nested inside the WHERE part. "B=2 ORDER BY X" becomes "B=2 ". This
						// trimming happens only on the GROUP BY path, and only when the keyword is
						// past position 0.
						if(criGBIndex>0) criteria = criteria.substring(0, criGBIndex);
						int criOBIndex = criteria.indexOf("ORDER BY");
						if(criOBIndex>0) criteria = criteria.substring(0, criOBIndex);

						where = where + " AND " +criteria + " ";
						hdSql = select + where + groupBy;
					}

				}

				logger.debug("SQL getSqlScript show Search := "+hdSql);

				System.out.println("SQL getSqlScript show Search := "+hdSql);
				TransformToPattern.pstmt = TransformToPattern.conn.prepareStatement(hdSql);
				TransformToPattern.rs = TransformToPattern.pstmt.executeQuery();

				logger.debug(" ---------------------- Put Line in File ---------------------- ");
				System.out.println(" ---------------------- Put Line in File ---------------------- ");

				if(TransformToPattern.rs.next()){

					if("TEXT".equalsIgnoreCase(fileType)){
						if("DELIMITER".equals(fileControlLayoutModel.getFormatType())){

							if (fileControlLayoutDetailList != null){

								dataFooter = dataFooter + fileControlLayoutModel.getDelimiter()+ TransformToPattern.rs.getString("SHOW");

							}
						}else{

							String data = TransformToPattern.rs.getString("SHOW");
							// A null SHOW becomes the empty string. The footer value is aligned
							// "RIGHT" at its own length, where the header uses "LEFT".
							dataFooter = dataFooter+util.getStringFormatted(data!=null?data:"",data!=null?data.length():0,"","RIGHT");
						}
					}else if("CSV".equalsIgnoreCase(fileType)){
						if (fileControlLayoutDetailList != null){
							dataFooter = dataFooter+","+TransformToPattern.rs.getString("SHOW");
						}
					}else if("XLS".equalsIgnoreCase(fileType)){
						if (fileControlLayoutDetailList != null){
							dataFooter = dataFooter+","+TransformToPattern.rs.getString("SHOW");
						}
					}
				}

			}
			return dataFooter;


		}catch(Exception e){
			e.printStackTrace();
			logger.error("ERROR", e);
			throw new Exception("ERROR : Can't generate file Header");
		}finally{
			// Closes and clears the shared static slots, as in getDataHeader.
			if(TransformToPattern.rs != null){TransformToPattern.rs.close();TransformToPattern.rs = null;}
			if(TransformToPattern.pstmt != null){TransformToPattern.pstmt.close();TransformToPattern.pstmt = null;}
		}


	}

	public void insertDataToTableTransaction(Connection conn,StringBuffer statement) throws Exception {

		// Executes a caller-built SQL statement, such as an insert, on the caller's connection.
		// The text is prepared exactly as given, with no parameters bound.
		PreparedStatement ps = null;
		try{

			logger.debug("STATEMENT := "+statement);
			ps = conn.prepareStatement(statement.toString());
			ps.executeUpdate();

		}  catch (Exception e){
			e.printStackTrace();
			logger.error("ERROR",e);
			throw new Exception("ERROR : Don't save data");
		}finally{

			// Only the statement is closed. The connection and any transaction on it remain the
			// caller's to commit or close.
			if(ps!=null)ps.close();

		}
	}

	public void insertErrorMessageDetail(Connection conn,IOSErrorMessageDetail errorMessageDetail) throws Exception {

		// Writes one TA0_DETAIL_LOG row for a column-level error. Its FILE_LOG_ID comes from the
		// model, and create and update times are both set to now.
		PreparedStatement ps = null;
		Connection localConn = null;
		StringBuffer sql = new StringBuffer();
		int index = 1;
		sql.append("INSERT INTO " + DB_SCHEMA + "TA0_DETAIL_LOG ");
		sql.append("(PROCESS_JOB_ID,REPORT_JOB_ID,FILE_LOG_ID,LINE,COLUMN_ID,COLUMN_NAME,DATA_ERROR,MSG_ERROR,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
		sql.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
		try{

			// A null conn makes the method open its own connection through JDBCServiceLocator.
			// Only that local connection is closed afterwards, so a caller's connection stays
			// open.
			if(conn==null){
				JDBCServiceLocator jDBCServiceLocator = new JDBCServiceLocator();
				conn = localConn = jDBCServiceLocator.getConnection();
			}

			ps = conn.prepareStatement(sql.toString());

			ps.setInt(index++, errorMessageDetail.getProcessJobId());
			ps.setInt(index++, errorMessageDetail.getReportJobId());
			ps.setInt(index++, errorMessageDetail.getFileLogJobId());
			ps.setInt(index++, errorMessageDetail.getLine());
			ps.setInt(index++, errorMessageDetail.getColumnId());
			ps.setString(index++, errorMessageDetail.getColumnName());
			ps.setString(index++, errorMessageDetail.getDataError());
			ps.setString(index++, errorMessageDetail.getMsgError());
			ps.setString(index++, errorMessageDetail.getCreateBy());
			// The model's own dates are not used. Each timestamp comes from a separate new Date(),
			// so the two can differ by a few milliseconds.
			ps.setTimestamp(index++, new Timestamp(new Date().getTime()));
			ps.setString(index++, errorMessageDetail.getUpdateBy());
			ps.setTimestamp(index++, new Timestamp(new Date().getTime()));

			logger.debug("TA0_DETAIL_LOG: "+errorMessageDetail.getProcessJobId()+"\t"+
					errorMessageDetail.getReportJobId()+"\t"+
					errorMessageDetail.getLine()+"\t"+
					errorMessageDetail.getColumnId()+"\t"+
					errorMessageDetail.getColumnName());

			ps.executeUpdate();

		} catch(Exception e) {
			e.printStackTrace();
			logger.error("ERROR ",e);
			throw new Exception("ERROR : Don't save error log");
		}finally{
			if(ps!=null)ps.close();
			if(localConn!=null)localConn.close();
		}
	}

	public void insertErrorMessageDetail(Connection conn,ErrorMessageDetail errorMessageDetail) throws Exception {

		// Same as the IOSErrorMessageDetail overload, except that FILE_LOG_ID is always bound as
		// 0.
		PreparedStatement ps = null;
		Connection localConn = null;
		StringBuffer sql = new StringBuffer();
		int index = 1;
		sql.append("INSERT INTO " + DB_SCHEMA + "TA0_DETAIL_LOG ");
		sql.append("(PROCESS_JOB_ID,REPORT_JOB_ID,FILE_LOG_ID,LINE,COLUMN_ID,COLUMN_NAME,DATA_ERROR,MSG_ERROR,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
		sql.append("VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
		try{

			if(conn==null){
				JDBCServiceLocator jDBCServiceLocator = new JDBCServiceLocator();
				conn = localConn = jDBCServiceLocator.getConnection();
			}

			ps = conn.prepareStatement(sql.toString());

			ps.setInt(index++, errorMessageDetail.getProcessJobId());
			ps.setInt(index++, errorMessageDetail.getReportJobId());
			ps.setInt(index++, 0);
			ps.setInt(index++, errorMessageDetail.getLine());
			ps.setInt(index++, errorMessageDetail.getColumnId());
			ps.setString(index++, errorMessageDetail.getColumnName());
			ps.setString(index++, errorMessageDetail.getDataError());
			ps.setString(index++, errorMessageDetail.getMsgError());
			ps.setString(index++, errorMessageDetail.getCreateBy());
			ps.setTimestamp(index++, new Timestamp(new Date().getTime()));
			ps.setString(index++, errorMessageDetail.getUpdateBy());
			ps.setTimestamp(index++, new Timestamp(new Date().getTime()));

			logger.debug("TA0_DETAIL_LOG: "+errorMessageDetail.getProcessJobId()+"\t"+
					errorMessageDetail.getReportJobId()+"\t"+
					errorMessageDetail.getLine()+"\t"+
					errorMessageDetail.getColumnId()+"\t"+
					errorMessageDetail.getColumnName());

			ps.executeUpdate();

		} catch(Exception e) {
			e.printStackTrace();
			logger.error("ERROR ",e);
			throw new Exception("ERROR : Don't save error log");
		}finally{
			if(ps!=null)ps.close();
			if(localConn!=null)localConn.close();
		}
	}

	public void insertErrorMessageHeader(Connection conn,IOSErrorMessageHeader errorMessageHeader) throws Exception {

		// Writes one TA0_PROCESS_LOG row, including FILE_LOG_ID. calculateErrorMessageFile later
		// counts these rows, by their non-null LINE values, per process, report and file-log id.
		PreparedStatement ps = null;
		Connection localConn = null;
		StringBuffer sql = new StringBuffer();
		int index = 1;
		sql.append("INSERT INTO " + DB_SCHEMA + "TA0_PROCESS_LOG ");
		sql.append("(PROCESS_JOB_ID,REPORT_JOB_ID,FILE_LOG_ID,LINE,FILE_TYPE,MSG_CODE,MSG_ERROR,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
		sql.append("VALUES (?,?,?,?,?,?,?,?,?,?,?)");
		try{

			if(conn==null){
				JDBCServiceLocator jDBCServiceLocator = new JDBCServiceLocator();
				conn = localConn = jDBCServiceLocator.getConnection();
			}

			ps = conn.prepareStatement(sql.toString());
			ps.setInt(index++, errorMessageHeader.getProcessJobId());
			ps.setInt(index++, errorMessageHeader.getReportJobId());
			ps.setInt(index++, errorMessageHeader.getFileLogJobId());
			ps.setInt(index++, errorMessageHeader.getLine());
			ps.setString(index++, errorMessageHeader.getFileType());
			ps.setString(index++, errorMessageHeader.getMsgCode());
			ps.setString(index++, errorMessageHeader.getMsgError());
			ps.setString(index++, errorMessageHeader.getCreateBy());
			// The dates come from the model, so a null create or update date throws and surfaces
			// as "Don't save error log".
			ps.setTimestamp(index++, new Timestamp(errorMessageHeader.getCreateDate().getTime()));
			ps.setString(index++, errorMessageHeader.getUpdateBy());
			ps.setTimestamp(index++, new Timestamp(errorMessageHeader.getUpdateDate().getTime()));

			ps.executeUpdate();

		} catch(Exception e) {
			e.printStackTrace();
			logger.error("ERROR ",e);
			throw new Exception("ERROR : Don't save error log");
		}finally{
			if(ps!=null)ps.close();
			if(localConn!=null)localConn.close();
		}
	}

	public void insertErrorMessageHeader(Connection conn,ErrorMessageHeader errorMessageHeader) throws Exception {

		// Writes TA0_PROCESS_LOG without FILE_LOG_ID and with a DATA_ERROR column. It uses the
		// same connection rule as the other log inserts.
		PreparedStatement ps = null;
		Connection localConn = null;
		StringBuffer sql = new StringBuffer();
		int index = 1;
		sql.append("INSERT INTO " + DB_SCHEMA + "TA0_PROCESS_LOG ");
		sql.append("(PROCESS_JOB_ID,REPORT_JOB_ID,LINE,FILE_TYPE,DATA_ERROR,MSG_CODE,MSG_ERROR,CREATE_BY,CREATE_DATE,UPDATE_BY,UPDATE_DATE) ");
		sql.append("VALUES (?,?,?,?,?,?,?,?,?,?,?)");
		try{

			if(conn==null){
				JDBCServiceLocator jDBCServiceLocator = new JDBCServiceLocator();
				conn = localConn = jDBCServiceLocator.getConnection();
			}

			ps = conn.prepareStatement(sql.toString());
			ps.setInt(index++, errorMessageHeader.getProcessJobId());
			ps.setInt(index++, errorMessageHeader.getReportJobId());
			ps.setInt(index++, errorMessageHeader.getLine());
			ps.setString(index++, errorMessageHeader.getFileType());

			// toString() is called on getDATA_ERROR(), so a null value fails the insert with the
			// generic error.
			ps.setString(index++, errorMessageHeader.getDATA_ERROR().toString());
			ps.setString(index++, errorMessageHeader.getMsgCode());
			ps.setString(index++, errorMessageHeader.getMsgError());
			ps.setString(index++, errorMessageHeader.getCreateBy());
			ps.setTimestamp(index++, new Timestamp(errorMessageHeader.getCreateDate().getTime()));
			ps.setString(index++, errorMessageHeader.getUpdateBy());
			ps.setTimestamp(index++, new Timestamp(errorMessageHeader.getUpdateDate().getTime()));

			ps.executeUpdate();

		} catch(Exception e) {
			// This overload logs the exception but does not print its stack trace to standard
			// output as the others do.
			logger.error("ERROR ",e);
			throw new Exception("ERROR : Don't save error log");
		}finally{
			if(ps!=null)ps.close();
			if(localConn!=null)localConn.close();
		}
	}

	// save file log record
	public void insertErrorMessageFile(Connection conn,IOSErrorMessageFile errorMessageHeader) throws Exception {

		// Inserts the TA0_FILE_LOG row for one file. calculateErrorMessageFile only updates an
		// existing row, so this insert must run first, or that update matches nothing.
		PreparedStatement ps = null;
		Connection localConn = null;
		StringBuffer sql = new StringBuffer();
		int index = 1;
		sql.append("INSERT INTO " + DB_SCHEMA + "TA0_FILE_LOG (" );
		sql.append(
				"PROCESS_JOB_ID, REPORT_JOB_ID, FILE_LOG_ID, FILE_NAME, IMPORT_STATUS"
		).append(
				", TOTAL, VALID, INVALID"
		).append(
				", CREATE_BY, CREATE_DATE, UPDATE_BY, UPDATE_DATE"
		);
		sql.append(")");
		// The twelve placeholders map in order to the twelve columns above: five identity and
		// status values, three counts, then the create and update pairs.
		sql.append("VALUES (?,?,?,?,?,  ?,?,?,  ?,?,?,?)");
		try{

			if(conn==null){
				JDBCServiceLocator jDBCServiceLocator = new JDBCServiceLocator();
				conn = localConn = jDBCServiceLocator.getConnection();
			}

			ps = conn.prepareStatement(sql.toString());

			ps.setInt(index++, errorMessageHeader.getProcessJobId());
			ps.setInt(index++, errorMessageHeader.getReportJobId());
			ps.setInt(index++, errorMessageHeader.getFileLogJobId());
			ps.setString(index++, errorMessageHeader.getFileName());
			ps.setString(index++, errorMessageHeader.getImportStatus());

			ps.setInt(index++, errorMessageHeader.getTotal());
			ps.setInt(index++, errorMessageHeader.getValid());
			ps.setInt(index++, errorMessageHeader.getInvalid());

			ps.setString(index++, errorMessageHeader.getCreateBy());
			// Both dates are bound as java.sql.Date rather than as the Timestamp used by the other
			// log inserts.
			ps.setDate(index++, new java.sql.Date(errorMessageHeader.getCreateDate().getTime()));
			ps.setString(index++, errorMessageHeader.getUpdateBy());
			ps.setDate(index++, new java.sql.Date(errorMessageHeader.getUpdateDate().getTime()));

			ps.executeUpdate();

		} catch(Exception e) {
			e.printStackTrace();
			logger.error("ERROR ",e);
			throw new Exception("ERROR : Don't save error log");
		}finally{
			if(ps!=null)ps.close();
			if(localConn!=null)localConn.close();
		}
	}

	/**
	 * counts the logged error lines of a file and updates its status and totals
	 */
	public void calculateErrorMessageFile(Connection conn, IOSErrorMessageFile errorMessageDetail)
	{
		// Recomputes a file's totals from its logged errors. Given total lines from the model, it
		// counts TA0_PROCESS_LOG rows for the same three ids and updates the matching TA0_FILE_LOG
		// row.
		int parentJobId = errorMessageDetail.getProcessJobId();
		int jobId = errorMessageDetail.getReportJobId();
		int logId = errorMessageDetail.getFileLogJobId();

		int totalLine = errorMessageDetail.getTotal();

		PreparedStatement ps = null;
		try{
			// This schema comes from IOSUtil.getEntitySchema(), not from the instance's DB_SCHEMA,
			// so the two can point at different schemas.
			String schema = IOSUtil.getEntitySchema();
			StringBuilder strBuffer = new StringBuilder();

			// Count and update run as one anonymous block with a DECLARE section, so the counted
			// value is fed into the update within a single database call.
			strBuffer.append(" DECLARE counts NUMBER; ");
			strBuffer.append(" BEGIN ");
			// count(LINE) counts only rows whose LINE is not null. The ids are numbers written
			// straight into the text.
			strBuffer.append(" SELECT count(LINE) into counts ")
			.append("FROM ").append(schema).append("TA0_PROCESS_LOG")
			.append(" WHERE PROCESS_JOB_ID=").append(parentJobId)
			.append(" AND REPORT_JOB_ID=").append(jobId)
			.append(" AND FILE_LOG_ID=").append(logId)
			.append("; ");

			// IMPORT_STATUS is Complete only when total minus counts equals total, that is, when
			// counts is 0. With total 100 and 3 logged errors, the status becomes Incomplete with
			// VALID 97 and INVALID 3.
			strBuffer.append(" UPDATE ").append(schema).append("TA0_FILE_LOG ")
			.append(" SET ")
			.append(" IMPORT_STATUS=( case when ").append(totalLine).append("-counts=").append(totalLine).append(" then '").append(FILE_STATUS_COMPLETE).append("'")
			.append(" else '").append(FILE_STATUS_INCOMPLETE).append("'").append(" end ")
			.append(") ").append(",")
			.append(" TOTAL=").append(totalLine).append(",")
			.append(" VALID=").append(totalLine).append("-counts").append(",")
			.append(" INVALID=").append("counts")
			.append(" WHERE PROCESS_JOB_ID=").append(parentJobId)
			.append(" AND REPORT_JOB_ID=").append(jobId)
			.append(" AND FILE_LOG_ID=").append(logId)
			.append("; ")
			;

			strBuffer.append(" END; ");

			logger.debug("sql insertTableHeader >>>>>>>>>>>>  " + strBuffer.toString());

			String dsql = strBuffer.toString();
			ps = conn.prepareStatement(dsql);
			ps.executeUpdate();

		}catch(Exception e){
			// Any failure, including a null conn, is only logged. The method neither throws nor
			// reports whether the row was updated.
			logger.error("ERROR ", e);
		}finally{

			try{
				if(ps!=null) ps.close();
			}catch(SQLException e){
				e.printStackTrace();
				logger.error("ERROR", e);
			}
		}
	}

	/** a summed column as it stands, 0 when there is nothing to sum */
	private String getSumField(String column) throws SQLException {
		// Reads a SUM column from the shared TransformToPattern.rs, so it works only while that
		// result set is open on the current row. SUM over no rows is NULL and prints "0".
		// toPlainString avoids exponent notation, turning 1E+3 into "1000".
		BigDecimal sum = TransformToPattern.rs.getBigDecimal(column);
		return sum == null ? "0" : sum.toPlainString();
	}

}

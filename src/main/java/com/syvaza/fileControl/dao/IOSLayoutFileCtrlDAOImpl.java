/*
 * Builds the header and footer records of fixed-width export files from Oracle queries. getHLayout
 * and getFLayout choose a query by layout code and append the caller's criteria verbatim after
 * WHERE. They pass the SQL to a protected formatter that reads only the first row and pads or
 * truncates each column to a fixed width. Every query runs on the static connection
 * TransformToPattern.conn, which must be open before any call. Statements and result sets are
 * closed here but that connection is not. DB_SCHEMA is prefixed directly to table names, and
 * tableSeq 1 selects the long record variant.
 */
package com.syvaza.fileControl.dao;

import com.syvaza.fileControl.model.FileControlLayoutDetailModel;
import com.syvaza.fileControl.services.TransformToPattern;
import com.syvaza.fileControl.util.Utility;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class IOSLayoutFileCtrlDAOImpl {
	private static final transient Logger logger = Logger.getLogger(IOSLayoutFileCtrlDAOImpl.class);
	/**
	 * The constructor sets the schema prefix once, and it is concatenated with no dot added.
	 * "APP." yields "APP.W10_SEND_BY_REQUEST", while "APP" would yield "APPW10_SEND_BY_REQUEST".
	 */
	protected String DB_SCHEMA = null;
	public IOSLayoutFileCtrlDAOImpl(String SCHEMA ) {
		DB_SCHEMA = SCHEMA;
	}
	
	/**
	 * Returns the header line for SND_1, SND_2 or SIP_1, and null for any other code. criteria
	 * must be a complete SQL condition because it follows " Where " directly; an empty string
	 * leaves the statement ending in WHERE.
	 */
	public String getHLayout(String layoutCode, String criteria, int tableSeq) throws Exception{        
		if( "SND_1".equals(layoutCode) ) {	
			StringBuilder sqlScript = new StringBuilder();
			sqlScript.append(" Select '10' as code, ")
					.append("(Select COMPANY_THAINAME from ").append(DB_SCHEMA).append("XPS00_PB2_COMPANYINFO where COMPANY_CODE='10') as name, ")
					.append("to_char(sysdate, 'YYYYMMDD') as pdate  ");
			sqlScript.append(" From ").append(DB_SCHEMA).append("W10_SEND_BY_REQUEST w10 ");
			sqlScript.append(" Where ").append(criteria);
			return getHDLayoutSND(String.valueOf(sqlScript), tableSeq);
		}else if( "SND_2".equals(layoutCode) ) {			

			// SND_2 builds the same query as SND_1 and formats it the same way.
			StringBuilder sqlScript = new StringBuilder();
			sqlScript.append(" Select '10' as code, ")
					.append("(Select COMPANY_THAINAME from ").append(DB_SCHEMA).append("XPS00_PB2_COMPANYINFO where COMPANY_CODE='10') as name, ")				
					.append("to_char(sysdate, 'YYYYMMDD') as pdate  ");
			sqlScript.append(" From ").append(DB_SCHEMA).append("W10_SEND_BY_REQUEST w10 ");
			
			sqlScript.append(" Where ").append(criteria);
			
			return getHDLayoutSND(String.valueOf(sqlScript), tableSeq);
		}else if( "SIP_1".equals(layoutCode) ) {	
			// SIP_1 also selects the insurer, policy-type and policy-count columns that
			// getHDLayoutSIP lays out. The empty appCode makes the formatter fill the
			// two-character application code with spaces.
			StringBuilder sqlScript = new StringBuilder();
			sqlScript.append(" Select '10' as code, '' as appCode")
					.append(", (Select COMPANY_THAINAME From ").append(DB_SCHEMA).append("XPS00_PB2_COMPANYINFO Where COMPANY_CODE='10') as name")
					.append(", (Select STANDARD_CODE From ").append(DB_SCHEMA).append("M30_INSURANCE_INFO Where INS_CODE=w10.INS_CODE) as stnInsCode")
					.append(", (Select NAME_TH From ").append(DB_SCHEMA).append("M30_INSURANCE_INFO Where INS_CODE=w10.INS_CODE) as insName")
					.append(", to_char(sysdate, 'YYYYMMDD') as pdate")
					.append(", (Select SUB_CLASS_DESC From ").append(DB_SCHEMA).append("P1A_SUB_CLASS Where P1A_SUB_CLASS.SUB_CLASS_CODE=w10.MAIN_CLASS_CODE) as policyType")
					.append(", (Select count(1) From ").append(DB_SCHEMA).append("W70_SEND_POLICY Where W70_SEND_POLICY.SEND_BY_REQUEST_ID=w10.SEND_BY_REQUEST_ID) as total ");
			
			sqlScript.append(" From ").append(DB_SCHEMA).append("W10_SEND_BY_REQUEST w10 ");
			sqlScript.append(" Where ").append(criteria);
			return getHDLayoutSIP(String.valueOf(sqlScript), tableSeq);
		}
		
		return null;
	}

	/**
	 * Uses only the first row; with no row the result is "". The layout is "01", a 2-char code,
	 * the name space-padded or cut to 75, then the date as returned (8 chars for YYYYMMDD). That
	 * makes 2+2+75+8 = 87 characters. Adding 963 spaces gives 1050 for tableSeq 1, and adding 113
	 * gives 200 otherwise.
	 */
	protected String getHDLayoutSND(String dsql, int tableSeq ) throws Exception{
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuilder line = new StringBuilder();
		try {
			System.out.println("sql>>>>>>>>>>>>  "+dsql);
			ps = TransformToPattern.conn.prepareStatement(dsql);			
			rs = ps.executeQuery();
			if(rs.next()) {							
				line.append("01");
				// A null code becomes two spaces, and a longer one is cut to two. Shorter non-null
				// values pass through unpadded, so the width stays 2 only because the query
				// supplies the literal '10'.
				String code = rs.getObject("code")==null ? "  " : rs.getString("code");
				if(code.length()>2) code = code.substring(0, 2);
				line.append(code);
				String name = rs.getObject("name")==null ? "" : rs.getString("name");
				if(name.length()<=75) {
					int strLength = name.length();
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=75-strLength;i<blankSize;i++) blank.append(" "); 
					name = name+blank.toString();
				}else name = name.substring(0, 75);
				line.append(name);
				String date = rs.getObject("pdate")==null ? "" : rs.getString("pdate");
				line.append(date);
				if(1 == tableSeq) {
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=963;i<blankSize;i++) blank.append(" "); 
					line.append(blank);
				}else {
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=113;i<blankSize;i++) blank.append(" "); 
					line.append(blank);
				}
			}
		} catch (Exception e) {
			logger.error("ERROR ", e);
			e.printStackTrace();
			// Rethrowing keeps only the message; the full stack trace goes to the log line above.
			throw new Exception(e.getMessage());
		} finally {
			// The result set and the statement are closed in separate try blocks, so a failure
			// closing one still closes the other. The shared connection stays open for the next
			// query.
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return String.valueOf(line);
	}
	
	/**
	 * A header exists only for tableSeq 1; any other value returns "" without querying. The widths
	 * are "01" 2, appCode 2, name 75, stnInsCode 10, insName 50, pdate 8, policyType 20 and total
	 * 20, for 187 characters.
	 */
	protected String getHDLayoutSIP(String dsql, int tableSeq ) throws Exception{
		ResultSet rs = null;
		PreparedStatement ps = null;
		StringBuilder line = new StringBuilder();
		if(1 != tableSeq) return "";
		try {
			System.out.println("sql>>>>>>>>>>>>  "+dsql);
			ps = TransformToPattern.conn.prepareStatement(dsql);			
			rs = ps.executeQuery();
			if(rs.next()) {							
				line.append("01");
				String code = rs.getObject("appCode")==null ? "  " : rs.getString("appCode");
				if(code.length()<=2) {
					int strLength = code.length();
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=2-strLength;i<blankSize;i++) blank.append(" "); 
					code = code+blank.toString();
				}else code = code.substring(0, 2);
				line.append(code);
				String name = rs.getObject("name")==null ? "" : rs.getString("name");
				if(name.length()<=75) {
					int strLength = name.length();
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=75-strLength;i<blankSize;i++) blank.append(" "); 
					name = name+blank.toString();
				}else name = name.substring(0, 75);
				line.append(name);
				String stnInsCode = rs.getObject("stnInsCode")==null ? "" : rs.getString("stnInsCode");
				if(stnInsCode.length()<=10) {
					int strLength = stnInsCode.length();
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=10-strLength;i<blankSize;i++) blank.append(" "); 
					stnInsCode = stnInsCode+blank.toString();
				}else stnInsCode = stnInsCode.substring(0, 10);
				line.append(stnInsCode);
				String insName = rs.getObject("insName")==null ? "" : rs.getString("insName");
				if(insName.length()<=50) {
					int strLength = insName.length();
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=50-strLength;i<blankSize;i++) blank.append(" "); 
					insName = insName+blank.toString();
				}else insName = insName.substring(0, 50);
				line.append(insName);
				String date = rs.getObject("pdate")==null ? "" : rs.getString("pdate");
				line.append(date);
				String policyType = rs.getObject("policyType")==null ? "" : rs.getString("policyType");
				if(policyType.length()<=20) {
					int strLength = policyType.length();
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=20-strLength;i<blankSize;i++) blank.append(" "); 
					policyType = policyType+blank.toString();
				}else policyType = policyType.substring(0, 20);
				line.append(policyType);
				// The total is right-aligned with leading zeros, so a count of 42 becomes eighteen
				// zeros followed by "42", 20 characters in all.
				String total = rs.getObject("total")==null ? "" : rs.getString("total");
				if(total.length()<=20) {
					int strLength = total.length();
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=20-strLength;i<blankSize;i++) blank.append("0"); 
					total = blank.toString()+total;
				}else total = total.substring(0, 19);
				line.append(total);
			}
		} catch (Exception e) {
			logger.error("ERROR ", e);
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (ps != null)
					ps.close();
				ps = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return String.valueOf(line);
	}
	
	/**
	 * Returns the footer line. SIP_1 has no footer and returns "", and unknown codes return null.
	 * fileControlLayoutDetailList matters only when tableSeq is not 1, where its table names form
	 * the FROM clause.
	 */
	public String getFLayout(String layoutCode, String criteria, Vector<FileControlLayoutDetailModel> fileControlLayoutDetailList, int tableSeq) throws Exception{        
		FileControlLayoutDetailModel fileControlLayoutDetailModel = null;
		StringBuilder sqlScript = null;
		// The map keys collect distinct table names, so details that name tables B, A, B yield one
		// entry each for A and B.
		HashMap tableNameList = new HashMap();
		System.out.println("IN getFLayout -> layoutCode : "+layoutCode+" : fileControlLayoutDetailList : "+fileControlLayoutDetailList);
		if(fileControlLayoutDetailList!=null){
			for(int aLoop = 0; aLoop < fileControlLayoutDetailList.size(); aLoop++){
				fileControlLayoutDetailModel = fileControlLayoutDetailList.get(aLoop);			
				if(tableNameList.get(fileControlLayoutDetailModel.getTableName())==null){
					tableNameList.put(fileControlLayoutDetailModel.getTableName(), fileControlLayoutDetailModel.getTableName());
				}    		
			}
		}
		
		if( "SND_1".equals(layoutCode) ) {	
			sqlScript = new StringBuilder();
			// tableSeq 1 counts rows and sums premiums over W70_SEND_NOTIFY. Other values only
			// count rows and report zero sums; with no detail tables, they count over
			// W70_SEND_NOTIFY.
			if(tableSeq == 1){
				sqlScript.append( " Select count(1) as totalRec, sum(GROSS_PREM_MV) as sumMV, sum(GROSS_PREM_MC) as sumMC ");
				sqlScript.append(" From ").append(DB_SCHEMA).append("W70_SEND_NOTIFY ");
			}else{
				sqlScript.append( " Select count(1) as totalRec, 0 as sumMV, 0 as sumMC ");
				sqlScript.append( " FROM ");
				if(tableNameList!=null && tableNameList.size()>0){
					ArrayList tableList = new ArrayList();
					tableList.addAll(tableNameList.keySet());
					// Sorting fixes the FROM order. With details on B, A, B and schema "APP.", the
					// clause reads "APP.A , APP.B", a comma join whose rows the criteria must
					// restrict.
					Collections.sort(tableList);
					int aIterator = 0;
					// The counter only decides whether a separating comma comes before the name.
					for (Iterator iterator = tableList.iterator(); iterator.hasNext();) {							
						if(aIterator==0){
							sqlScript.append(DB_SCHEMA).append((String)iterator.next());
							aIterator++;
						}else{
							sqlScript.append(" , ").append(DB_SCHEMA).append((String)iterator.next());
							aIterator++;
						}
					}
				}else{
					sqlScript.append(DB_SCHEMA).append("W70_SEND_NOTIFY ");
				}
			}
			sqlScript.append(" Where ").append(criteria);
			return getFTLayoutSND_1(String.valueOf(sqlScript), tableSeq);
		}else if( "SND_2".equals(layoutCode) ) {			
			
			// SND_2 mirrors SND_1 but selects no sumMC, which matches what getFTLayoutSND_2 reads.
			sqlScript = new StringBuilder();
			if(tableSeq == 1){
				sqlScript.append( " Select count(1) as totalRec, sum(GROSS_PREM_MV) as sumMV ");
				sqlScript.append(" From ").append(DB_SCHEMA).append("W70_SEND_NOTIFY ");
			}else{
				sqlScript.append( " Select count(1) as totalRec, 0 as sumMV ");
				sqlScript.append( " FROM ");
				if(tableNameList!=null && tableNameList.size()>0){
					ArrayList tableList = new ArrayList();
					tableList.addAll(tableNameList.keySet());
					Collections.sort(tableList);
					int aIterator = 0;
					for (Iterator iterator = tableList.iterator(); iterator.hasNext();) {							
						if(aIterator==0){
							sqlScript.append(DB_SCHEMA).append((String)iterator.next());
							aIterator++;
						}else{
							sqlScript.append(" , ").append(DB_SCHEMA).append((String)iterator.next());
							aIterator++;
						}
					}
				}else{
					sqlScript.append(DB_SCHEMA).append("W70_SEND_NOTIFY ");
				}
			}
			sqlScript.append(" Where ").append(criteria);
			return getFTLayoutSND_2(String.valueOf(sqlScript), tableSeq);
		}else if( "SIP_1".equals(layoutCode) ) {			
			return "";
		}
		
		return null;
	}
		
	/**
	 * Builds a "09" record from the first row, or "" if there is none. totalRec is right-aligned
	 * in 7 spaces, so 42 becomes five spaces plus "42"; longer counts keep their first 7
	 * characters. A tableSeq other than 1 then adds 211 spaces, for a 220-character line.
	 */
	protected String getFTLayoutSND_1(String dsql, int tableSeq) throws Exception{
		ResultSet rs = null;
        PreparedStatement ps = null;
        StringBuilder line = new StringBuilder();
        try {
        	System.out.println("sql>>>>>>>>>>>>  "+dsql);
    		ps = TransformToPattern.conn.prepareStatement(dsql);            
            rs = ps.executeQuery();
            if(rs.next()){              
            	line.append("09");
            	String totRec = rs.getObject("totalRec")==null ? "0" : rs.getString("totalRec");
            	if(totRec.length()<=7) {
					int strLength = totRec.length();
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=7-strLength;i<blankSize;i++) blank.append(" "); 
					totRec = blank.toString()+totRec;
				}else totRec = totRec.substring(0, 7);
            	line.append(totRec);
            	
            	System.out.println("tableSeq: "+tableSeq);
            	
            	if(1 == tableSeq){
					String sumMV = rs.getObject("sumMV")==null ? "0" : rs.getString("sumMV");
					// Dropping the point joins the integer and fraction digits, so the result
					// depends on how the driver renders the sum: "1234.50" becomes "123450" but
					// "1234.5" becomes "12345". Values longer than 11 keep their leftmost 11
					// characters.
					sumMV = sumMV.replace(".", "");
					if(sumMV.length()>11) {
						sumMV = sumMV.substring(0, 11);
					}
					Utility util = new Utility();
					// getStringFormatted receives width 11 and "RIGHT". The MC amount below goes
					// through the same call after its own left padding with spaces.
					sumMV = util.getStringFormatted(sumMV, 11, "", "RIGHT");
					line.append(sumMV);
					String sumMC = rs.getObject("sumMC")==null ? "0" : rs.getString("sumMC");
					sumMC = sumMC.replace(".", "");
					if(sumMC.length()<=11) {
						int strLength = sumMC.length();
						StringBuilder blank = new StringBuilder();
						for(int i = 0,blankSize=11-strLength;i<blankSize;i++) blank.append(" "); 
						sumMC = blank.toString()+sumMC;
					}else {
						sumMC = sumMC.substring(0, 11);
					}
					sumMC = util.getStringFormatted(sumMC, 11, "", "RIGHT");
					line.append(sumMC);
					// With 11-character amounts the line is 2+7+11+11+1019 = 1050 characters, the
					// same length as the tableSeq 1 SND header.
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=1019;i<blankSize;i++) blank.append(" "); 
					line.append(blank);
            	}else {
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=211;i<blankSize;i++) blank.append(" "); 
					line.append(blank);
            	}
            }
        } catch (Exception e) {
        	logger.error("ERROR ", e);
        	e.printStackTrace();
        	throw new Exception(e.getMessage());
        } finally {
            try {
                if (rs != null)
                    rs.close();
                rs = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                if (ps != null)
                    ps.close();
                ps = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String ftLine = String.valueOf(line);
        System.out.println("ftLine: "+ftLine);
        return ftLine;
	}	
	/**
	 * Handles the count and sumMV the same way as getFTLayoutSND_1, but has no sumMC and no
	 * trailing filler. tableSeq 1 gives "09", the 7-char count, then the formatted amount. Other
	 * values stop after the 9-character "09" and count.
	 */
	protected String getFTLayoutSND_2(String dsql, int tableSeq) throws Exception{
		ResultSet rs = null;
        PreparedStatement ps = null;
        StringBuilder line = new StringBuilder();
        try {
        	System.out.println("sql>>>>>>>>>>>>  "+dsql);
    		ps = TransformToPattern.conn.prepareStatement(dsql);            
            rs = ps.executeQuery();
            if(rs.next()){              
            	line.append("09");
            	String totRec = rs.getObject("totalRec")==null ? "0" : rs.getString("totalRec");
            	if(totRec.length()<=7) {
					int strLength = totRec.length();
					StringBuilder blank = new StringBuilder();
					for(int i = 0,blankSize=7-strLength;i<blankSize;i++) blank.append(" "); 
					totRec = blank.toString()+totRec;
				}else totRec = totRec.substring(0, 7);
            	line.append(totRec);
            	if(1 == tableSeq){
					String sumMV = rs.getObject("sumMV")==null ? "0" : rs.getString("sumMV");
					sumMV = sumMV.replace(".", "");
					if(sumMV.length()>11) {
						sumMV = sumMV.substring(0, 11);
					}
					Utility util = new Utility();
					sumMV = util.getStringFormatted(sumMV, 11, "", "RIGHT");
					line.append(sumMV);
            	}
            }
        } catch (Exception e) {
        	logger.error("ERROR ", e);
        	e.printStackTrace();
        	throw new Exception(e.getMessage());
        } finally {
            try {
                if (rs != null)
                    rs.close();
                rs = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                if (ps != null)
                    ps.close();
                ps = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String ftLine = String.valueOf(line);
        System.out.println("ftLine: "+ftLine);
        return ftLine;
	}	
}

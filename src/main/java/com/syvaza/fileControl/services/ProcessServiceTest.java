/*
 * Drives the file-control transform for several fixed layout ids. Each process method creates
 * C:\TEMP\PCMS if it is absent and builds three output paths and names. It then configures an
 * anonymous TransformToPattern by overriding the factory that supplies its export or import file
 * object, and calls servicesTransform with the layout, today's date, the criteria, the schema
 * prefix ERP_ONEWEB., a sequence expression and a record-type format. main runs three of the
 * export methods in sequence. Only the Fuji export opens a database connection here; every other
 * method constructs its transform with null.
 */
package com.syvaza.fileControl.services;

import com.syvaza.fileControl.pcms.FujiTransformToPattern;
import com.syvaza.fileControl.pcms.ImportWaterInFile;
import com.syvaza.fileControl.pcms.PCMSExportFile;
import com.syvaza.fileControl.pcms.PCMSFujiExportFile;
import com.syvaza.fileControl.pcms.PCMSImportFile;
import com.syvaza.fileControl.util.ExportFile;
import com.syvaza.fileControl.util.ImportFile;

import java.io.File;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.util.HashMap;

import oracle.jdbc.driver.OracleDriver;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class ProcessServiceTest{

	/**
	 * Used by getConnection to record connection failures.
	 */
	private static final transient Logger log = LogManager
			.getLogger(ProcessServiceTest.class);


	/**
	 * Each process method catches exceptions from its own transform, so a failure in the KTB
	 * export does not stop the SCB and Fuji exports that follow.
	 */
	public static void main(String[] args) {

		ProcessServiceTest process = new ProcessServiceTest();
		process.processExportKTBInterface(	"9006","","PCMS_KTB_Interface");
		// Only this call supplies criteria: an always-true predicate followed by an ORDER BY
		// clause, passed with its surrounding spaces unchanged; it also passes the file type as an
		// argument rather than fixing it inside the method.
		process.processExportSCBInterface(	"9003", " 1=1 ORDER BY INTERNAL_REF, REC_TYPE, CREDIT_SEQ_NUMBER ","PCMS_SCB_Interface","TEXT");
		process.processExportFujiInterface(	"9021","","PCMS_Fuji_Interface");
		}


	/**
	 * Registers the Oracle driver on every call, then connects as ERP_ONEWEB.
	 */
	static Connection getConnection() {
		Connection conn = null;

		try {
			DriverManager.registerDriver (new OracleDriver());
			
			// A fileControl.jdbc.url system property overrides the built-in default URL.
			conn = DriverManager.getConnection	(System.getProperty("fileControl.jdbc.url", "jdbc:oracle:thin:@192.168.0.213:1521:PCMSDB"), "ERP_ONEWEB", "password");
			}
		catch(Exception e){
			e.printStackTrace();
			log.error("ERROR", e);
			}

		// Returns null when registration or connection fails, so callers must be prepared for a
		// null connection rather than an exception.
		return conn;
		}



	protected void processExportSCBInterface(String layoutID, String criti, String name, String fileType) {
		String recTypeFormat = "S";
		final String dir = "C:\\TEMP\\PCMS";

		File localFolder = new File(dir);
		// mkdirs also creates missing parent directories; its result is not checked, so a
		// directory that cannot be created only surfaces later when files are written.
		if (!localFolder.exists()) localFolder.mkdirs();

		// All three slots share one directory and differ only by suffix, e.g. layout 9006 with
		// name PCMS_KTB_Interface gives 9006PCMS_KTB_Interface_File1 through _File3.
		final String filePath[] = { dir, dir, dir };
		final	String fileName[] = {
				layoutID + name + "_File1",
				layoutID + name + "_File2",
				layoutID + name + "_File3" };

		try{
			// Overriding setExportFileClass is how the transform is told which export file class
			// writes the output; the null constructor argument means no connection is supplied
			// from here.
			TransformToPattern	trans2Patten = new	TransformToPattern(null) {

				protected ExportFile setExportFileClass() {
					return new PCMSExportFile();
					}
				};

			trans2Patten.setRecordTypeDynamic(new String[]	{ "001", "", "999" });
	
			// Integer.parseInt throws NumberFormatException for a non-numeric layout id, which the
			// catch below only prints; the date is the current time converted to java.sql.Date.
			trans2Patten.servicesTransform(Integer.parseInt(layoutID),
					1, new Date(new java.util.Date().getTime()),
					criti, "ERP_ONEWEB.", filePath, fileName, fileType, "KEYBYRECORD.nextval", recTypeFormat);
				}
		catch(Exception e){
			e.printStackTrace();
			}


		}


	protected void processExportKTBInterface(String layoutID, String criti, String name) {
		String recTypeFormat = "S";
		final String dir = "C:\\TEMP\\PCMS";
		File localFolder = new File(dir);
		if (!localFolder.exists()) localFolder.mkdirs();

		final String filePath[] = { dir, dir, dir };
		final	String fileName[] = {
				layoutID + name + "_File1",
				layoutID + name + "_File2",
				layoutID + name + "_File3" };

		try{
			TransformToPattern	trans2Patten = new	TransformToPattern(null) {

				protected ExportFile setExportFileClass() {
					return new PCMSExportFile();
					}
				};

			// Unlike the SCB export, the third record-type slot is the empty one here.
			trans2Patten.setRecordTypeDynamic(new String[]	{ "101", "102", "" });
		
			trans2Patten.servicesTransform(Integer.parseInt(layoutID),
					1, new Date(new java.util.Date().getTime()),
					criti, "ERP_ONEWEB.", filePath, fileName, "TEXT", "KEYBYRECORD.nextval", recTypeFormat);
				}
		catch(Exception e){
			e.printStackTrace();
			}


		}


	protected void processExportFujiInterface(String layoutID, String criti, String name) {
		String recTypeFormat = "S";
		final String dir = "C:\\TEMP\\PCMS";
		File localFolder = new File(dir);
		if (!localFolder.exists()) localFolder.mkdirs();

		final String filePath[] = { dir, dir, dir };
		final	String fileName[] = {
				layoutID + name + "_File1",
				layoutID + name + "_File2",
				layoutID + name + "_File3" };

		try{
			// This is the one export that passes a live connection, via FujiTransformToPattern,
			// and its sequence argument is an empty string instead of KEYBYRECORD.nextval.
			TransformToPattern	trans2Patten = new	FujiTransformToPattern(getConnection()) {

				protected ExportFile setExportFileClass() {
					return new PCMSFujiExportFile();
					}
				};

			trans2Patten.setRecordTypeDynamic(new String[]	{ "", "", "" });
			
	
			trans2Patten.servicesTransform(Integer.parseInt(layoutID),
					1, new Date(new java.util.Date().getTime()),
					criti, "ERP_ONEWEB.", filePath, fileName, "TEXT", "", recTypeFormat);
				}
		catch(Exception e){
			e.printStackTrace();
			}


		}


	/**
	 * Differs from the other exports by overriding getFileType on the export file itself through a
	 * nested anonymous class.
	 */
	protected void processExportSAPInterface(String layoutID, String criti, String name) {
		String recTypeFormat = "S";

		final String dir = "C:\\TEMP\\PCMS";
		File localFolder = new File(dir);
		if (!localFolder.exists()) localFolder.mkdirs();

		final String filePath[] = { dir, dir, dir };
		final	String fileName[] = {
				layoutID + name + "_File1",
				layoutID + name + "_File2",
				layoutID + name + "_File3" };

		try	{
			TransformToPattern	trans2Patten = new	TransformToPattern(null) {
				protected ExportFile setExportFileClass() {
					return new PCMSExportFile(){
						protected String getFileType() {
							// The transform receives WINDOWS-874 from this override instead of
							// whatever PCMSExportFile returns by default.
							return "WINDOWS-874";
							}
						};
					}
				};

			trans2Patten.setRecordTypeDynamic(new String[]	{ "H", "D", "E" });
		
			trans2Patten.servicesTransform(Integer.parseInt(layoutID),
				1, new Date(new java.util.Date().getTime()),
				criti, "ERP_ONEWEB.", filePath, fileName, "TEXT", "KEYBYRECORD.nextval", recTypeFormat);
				}
		catch(Exception e){
			e.printStackTrace();
			}

		}


	protected void processInsertWater(String layoutID, String criti, String name) {
		String recTypeFormat = "";

		final String dir    = "C:\\TEMP\\PCMS";
		File localFolder = new File(dir);
		if (!localFolder.exists()) localFolder.mkdirs();

		final	String filePath[] =	{ dir, dir, dir };
		final	String fileName[] = {
				layoutID + name + "_File1",
				layoutID + name + "_File2",
				layoutID + name + "_File3" };

		try{
			final HashMap paramData = new HashMap();
			TransformToPattern	trans2Patten =	new	TransformToPattern(null) {

				protected ImportFile setImportFileClass() {

					ImportWaterInFile	importFile = new ImportWaterInFile() {
						// Keeps the base behaviour and then appends a comma to both the field and
						// value buffers after every call.
						protected void modifyProcessScript(int line, StringBuffer strBuffField, StringBuffer strBuffValue,	HashMap	parameter) {
							super.modifyProcessScript(line, strBuffField, strBuffValue,	parameter);
							strBuffField.append(",");
							strBuffValue.append(",");
							}
					};
					// paramData is empty when handed over, so setParameter receives only the three
					// fixed codes.
					importFile.setParameter("10","101","0", paramData);
					return importFile;
					}
				};
			// No record types are set before this import, and it uses file type csv with an empty
			// sequence and an empty record-type format.
			trans2Patten.servicesTransform(Integer.parseInt(layoutID),
				1, new Date(new java.util.Date().getTime()),
				criti, "ERP_ONEWEB.", filePath, fileName,	"csv", "", recTypeFormat);
				}
		catch(Exception e){
				e.printStackTrace();
				}

		}


	protected void processInsert(String layoutID, String criti, String name) {
		String recTypeFormat = "";

		final String dir = "C:\\TEMP\\PCMS";
		File localFolder = new File(dir);
		if (!localFolder.exists()) localFolder.mkdirs();

		final	String filePath[] =	{ dir, dir, dir };
		// Only the first slot gets a name, and it is the caller's name used as-is, with no layout
		// prefix or suffix.
		final	String fileName[] =	{ name, "", "" };

		try {
			final HashMap paramMap = new HashMap();
			paramMap.put("FILE_DATA_DATE",	"????????");

			TransformToPattern	trans2Patten =	new	TransformToPattern(null) {

				protected ImportFile setImportFileClass() {
					PCMSImportFile importFile	= new PCMSImportFile() {
					};
					// paramMap carries the FILE_DATA_DATE entry into the import file alongside the
					// fixed codes.
					importFile.setParameter("10","11","0", paramMap);
					return importFile;
					}
				};
			trans2Patten.setRecordTypeDynamic(new String[] { "H", "D", "T" });

			trans2Patten.servicesTransform(Integer.parseInt(layoutID),
				1, new Date(new java.util.Date().getTime()),
				criti, "ERP_ONEWEB.", filePath, fileName, "TEXT", "", recTypeFormat);
				}
		catch(Exception e){
				e.printStackTrace();
				}
		}


	protected void processInsertKTB(String layoutID, String criti, String name) {
		String recTypeFormat = "";

		final String dir = "C:\\TEMP\\PCMS";
		File localFolder = new File(dir);
		if (!localFolder.exists()) localFolder.mkdirs();

		final	String filePath[] =	{ dir, dir, dir };
		final	String fileName[] =	{ name, "", "" };

		try {
			final HashMap paramMap = new HashMap();
			// The FILE_TYPE and BATCH_NO entries reach the import file only through setParameter
			// below.
			paramMap.put("FILE_TYPE", "10");
			paramMap.put("BATCH_NO", "?");
			
			TransformToPattern	trans2Patten =	new	TransformToPattern(null) {

				protected ImportFile setImportFileClass() {
					PCMSImportFile importFile	= new PCMSImportFile() {
					};
					importFile.setParameter("10","11","0", paramMap);
					return importFile;
					}
				};
			// The third record type is a single space, not the empty string used in other methods.
			trans2Patten.setRecordTypeDynamic(new String[] { "101", "102", " " });

			trans2Patten.servicesTransform(Integer.parseInt(layoutID),
				1, new Date(new java.util.Date().getTime()),
				criti, "ERP_ONEWEB.", filePath, fileName, "TEXT", "", recTypeFormat);
				}
		catch(Exception e){
				e.printStackTrace();
				}

		}



	protected void processInsertSCB(String layoutID, String criti, String name) {
		String recTypeFormat = "";
		
		final String dir = "C:\\TEMP\\PCMS";
		File localFolder = new File(dir);
		if (!localFolder.exists()) localFolder.mkdirs();

		final	String filePath[] =	{ dir, dir, dir };
		final	String fileName[] =	{ name, "", "" };

		try {
			final HashMap paramMap = new HashMap();

			TransformToPattern	trans2Patten =	new	TransformToPattern(null) {

				protected ImportFile setImportFileClass() {
					PCMSImportFile importFile	= new PCMSImportFile() {
							// This override does not call super, so the base script building is
							// replaced by the fixed columns below.
							protected void modifyProcessScript(int line, StringBuffer strBuffField, StringBuffer strBuffValue,	HashMap	parameter) {
							String keyByRecord	=	(String)parameter.get("keyByRecord");
							String filePath = (String)parameter.get("filePath");
							String fileName = (String)parameter.get("fileName");
							// The comma is added only when the buffer already holds text, e.g. an
							// empty field buffer becomes just the column list with no leading
							// comma.
							if (strBuffField.length() > 0)  strBuffField.append(",");
							strBuffField.append("INTERFACE_HEADER_ID, INTERFACE_ID, ORGANIZE_ID, REC_TYPE,INTERFACE_FILE_NAME");
							if (strBuffValue.length() > 0) strBuffValue.append(",");
							// quotes are doubled so the file name stays inside the SQL literal
							strBuffValue.append("10, 10, 0, 'D','"+(fileName == null ? null : fileName.replace("'", "''"))+"'");
							}
					};
					importFile.setParameter("10","11","0", paramMap);
					return importFile;
					}
				};
			trans2Patten.setRecordTypeDynamic(new String[] { "H", "D", "T" });

			trans2Patten.servicesTransform(Integer.parseInt(layoutID),
				1, new Date(new java.util.Date().getTime()),
				criti, "ERP_ONEWEB.", filePath, fileName, "TEXT", "", recTypeFormat);
				}
		catch(Exception e){
				e.printStackTrace();
				}
		}



}

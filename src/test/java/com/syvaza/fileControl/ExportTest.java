/*
 * Export tests: each run creates EMP with three rows, stores a layout and its fields through the
 * TestDb helpers, runs TransformToPattern.servicesTransform, and compares the written file line by
 * line or cell by cell. Output goes to the relative folder "export" as name_1 to name_3, and most
 * tests read only name_1. The short export helper passes the criteria "ID < 3", so only Ann and
 * Bartholomew are expected. Several tests replace conn with a connection on a new URL and publish
 * it through fileControl.jdbc system properties, for code paths that receive a null connection.
 */
package com.syvaza.fileControl;

import static com.syvaza.fileControl.TestDb.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.syvaza.fileControl.adapter.JDBCServiceLocator;
import com.syvaza.fileControl.pcms.FujiTransformToPattern;
import com.syvaza.fileControl.pcms.PCMSExportFile;
import com.syvaza.fileControl.pcms.PCMSFujiExportFile;
import com.syvaza.fileControl.services.TransformToPattern;
import com.syvaza.fileControl.util.ExportFile;

import java.io.FileInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

import org.junit.Before;
import org.junit.Test;

public class ExportTest {

	/**
	 * Resolved against the working directory of the test run.
	 */
	private static final String DIR = "export";
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = open();
		// Ann's BIRTH carries a time of 08:30:05, which the DATE/TIME test expects to keep. The
		// 11-character 'Bartholomew' exercises cutting, and row 3 exists so the ID < 3 criteria
		// have something to drop.
		exec(conn, "CREATE TABLE EMP (ID NUMBER(5), NAME VARCHAR2(20), AMOUNT NUMBER(12,2), BIRTH DATE)",
				"INSERT INTO EMP VALUES (1, 'Ann', 1234.25, TIMESTAMP '1980-01-15 08:30:05')",
				"INSERT INTO EMP VALUES (2, 'Bartholomew', 500, DATE '1999-12-31')",
				"INSERT INTO EMP VALUES (3, 'Cid', 7, DATE '2000-06-01')");
	}

	private void export(int layout, String name, String fileType, String recTypeFormat) throws Exception {
		export(new TransformToPattern(conn), layout, name, fileType, recTypeFormat, "ID < 3");
	}

	private void export(TransformToPattern trans, int layout, String name, String fileType, String recTypeFormat, String criteria) throws Exception {
		// Three folders and names, one per file a layout may have; the layout decides how many are
		// used.
		String[] paths = { DIR, DIR, DIR };
		String[] names = { name + "_1", name + "_2", name + "_3" };
		trans.servicesTransform(layout, 1, new Date(), criteria, "", paths, names, fileType, "", recTypeFormat);
	}

	private static String pad(String s, int length) {
		// Left-justifies with spaces and never cuts, so pad("", 963) is 963 spaces.
		return String.format("%-" + length + "s", s);
	}

	/** Job 1: fixed-width with record types and SM header/footer, a negative amount zero-padded after its sign; delimited with a CM header */
	@Test
	public void exportText() throws Exception {
		// Makes one amount negative, so the zero-padded amount must keep its sign first
		// ("-0050000") and the sums become 1234.25 - 500 = 734.25.
		exec(conn, "UPDATE EMP SET AMOUNT = -500 WHERE ID = 2");
		layout(conn, 1, "EXPORT", "FIX", null, "IS_FILE1_RECORD='Y', FILE1_HD_ROW_TYPE='SM', FILE1_HD_SUM_FIELD1='AMOUNT',"
				+ " FILE1_FT_ROW_TYPE='SM', FILE1_FT_SUM_FIELD1='AMOUNT'");
		field(conn, 1, 1, 1, "EMP", "NAME", 6, "STRING", null);
		field(conn, 1, 1, 2, "EMP", "AMOUNT", 8, "NUMBER", "SCALE=2, PATCH_FIELD_STRING='0'");
		field(conn, 1, 1, 3, "EMP", "BIRTH", 8, "DATE", "PATTERN_DATE='yyyyMMdd'");
		field(conn, 1, 1, 4, "EMP", "ID", 3, "STRING", "PATTERN_ALIGN_TYPE='RIGHT'");
		export(1, "fix", "TEXT", "S");
		// A detail line is D + "Ann   " + "00123425" (123425 with the point implied) + "19800115"
		// + "  1" (ID right-aligned in 3). The footer adds the count 2, zero-padded to 6, before
		// the same 15-character sum as the header.
		assertEquals(Arrays.asList("H000000000734.25",
				"DAnn   0012342519800115  1",
				"DBartho-005000019991231  2",
				"T000002000000000734.25"), lines(DIR + "/fix_1.txt", "UTF-8"));

		// Layout 2 has no IS_FILE1_RECORD, so no type prefixes are expected, and the CM rows are
		// expected to hold the column names. Although NAME has length 6, "Bartholomew" is expected
		// whole, and a length of 0 leaves "1,234.25" unpadded.
		layout(conn, 2, "EXPORT", "DELIMITER", "|", "FILE1_HD_ROW_TYPE='CM', FILE1_FT_ROW_TYPE='CM'");
		field(conn, 1, 2, 1, "EMP", "NAME", 6, "STRING", null);
		field(conn, 1, 2, 2, "EMP", "AMOUNT", 0, "NUMBER", "SCALE=2, IS_DECIMAL_POINT='Y', IS_COMMA='Y'");
		field(conn, 1, 2, 3, "EMP", "BIRTH", 0, "DATE", "PATTERN_DATE='dd/MM/yyyy'");
		export(2, "delim", "TEXT", "S");
		assertEquals(Arrays.asList("NAME|AMOUNT|BIRTH", "Ann|1,234.25|15/01/1980", "Bartholomew|-500.00|31/12/1999", "NAME|AMOUNT|BIRTH"),
				lines(DIR + "/delim_1.txt", "UTF-8"));
	}

	/** Job 2: CSV with record types (a comma after each) and an SM header and footer, their sums kept whole */
	@Test
	public void exportCsv() throws Exception {
		layout(conn, 1, "EXPORT", "CSV", null, "IS_FILE1_RECORD='Y', FILE1_FT_ROW_TYPE='SM', FILE1_FT_SUM_FIELD1='AMOUNT',"
				+ " FILE1_HD_ROW_TYPE='SM', FILE1_HD_SUM_FIELD1='AMOUNT'");
		field(conn, 1, 1, 1, "EMP", "ID", 0, "NUMBER", null);
		field(conn, 1, 1, 2, "EMP", "AMOUNT", 0, "NUMBER", "SCALE=2, IS_DECIMAL_POINT='Y'");
		field(conn, 1, 1, 3, "EMP", "BIRTH", 10, "DATE", "PATTERN_DATE='yyyy-MM-dd'");
		export(1, "csv", "CSV", "S");
		// The sum is 1234.25 + 500 = 1734.25, written without padding. The 10-character BIRTH
		// exactly fits yyyy-MM-dd, and ID with no scale prints as "1".
		assertEquals(Arrays.asList("H2,1734.25", "D,1,1234.25,1980-01-15", "D,2,500.00,1999-12-31", "T2,1734.25"), lines(DIR + "/csv_1.csv", "UTF-8"));
	}

	/** Job 3: XLS with a record-type column, an SM header and a CM footer; more rows than a workbook has styles; a folder that is not there */
	@Test
	public void exportXls() throws Exception {
		// An empty record-type format is expected to give the types "01", "02" and "09" as the
		// first cell. The SM header holds the count and the sum, and the CM footer holds the
		// column names.
		layout(conn, 1, "EXPORT", "FIX", null, "IS_FILE1_RECORD='Y', FILE1_HD_ROW_TYPE='SM', FILE1_HD_SUM_FIELD1='AMOUNT', FILE1_FT_ROW_TYPE='CM'");
		field(conn, 1, 1, 1, "EMP", "NAME", 6, "STRING", null);
		field(conn, 1, 1, 2, "EMP", "AMOUNT", 8, "NUMBER", "SCALE=2, IS_DECIMAL_POINT='Y', PATTERN_ALIGN_TYPE='RIGHT'");
		new File(DIR).mkdirs(); // the XLS export, unlike the text one, makes no folder
		export(1, "xls", "XLS", "");
		HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(DIR + "/xls_1.xls"));
		List<List<String>> cells = new ArrayList<List<String>>();
		for (Row row : workbook.getSheetAt(0)) {
			List<String> values = new ArrayList<String>();
			// getStringCellValue throws on numeric cells, so this also checks that every value is
			// written as text.
			for (Cell cell : row) values.add(cell.getStringCellValue());
			cells.add(values);
		}
		assertEquals(Arrays.asList(Arrays.asList("01", "2", "1734.25"), Arrays.asList("02", "Ann", "1234.25"), Arrays.asList("02", "Bartholomew", "500.00"),
				Arrays.asList("09", "NAME", "AMOUNT")), cells);

		// Adds IDs 4 to 4500 with AMOUNT equal to ID. With null criteria, row 0 is the header and
		// rows 1 to 4500 are the details, so row 4500 ends with "4500.00".
		exec(conn, "INSERT INTO EMP SELECT X, 'N' || X, X, DATE '2000-01-01' FROM SYSTEM_RANGE(4, 4500)");
		// Removes any file from an earlier run, so the check reads only this run's output.
		new File(DIR + "/xlsbig_1.xls").delete();
		export(new TransformToPattern(conn), 1, "xlsbig", "XLS", "", null);
		assertEquals("4500.00", new HSSFWorkbook(new FileInputStream(DIR + "/xlsbig_1.xls")).getSheetAt(0).getRow(4500).getCell(2).getStringCellValue());
		try {
			// export/none is never created, so the write must fail with the message below.
			export(new TransformToPattern(conn), 1, "none/xls", "XLS", "", null);
			fail();
		} catch (Exception e) {
			assertEquals("ERROR : Can't write Excel file", e.getMessage());
		}
	}

	/** Job 4: the IOS fixed header and footer of SND_1, and the header of SIP_1 */
	@Test
	public void exportIosLayouts() throws Exception {
		// Tables the SND_1 and SIP_1 layouts are expected to read their header and footer data
		// from. The request-6 rows exist to be excluded by the SEND_BY_REQUEST_ID = 5 criteria.
		exec(conn, "CREATE TABLE XPS00_PB2_COMPANYINFO (COMPANY_CODE VARCHAR2(2), COMPANY_THAINAME VARCHAR2(100))",
				"INSERT INTO XPS00_PB2_COMPANYINFO VALUES ('10', 'Syvaza Insurance')",
				"CREATE TABLE W10_SEND_BY_REQUEST (SEND_BY_REQUEST_ID NUMBER(10), INS_CODE VARCHAR2(5), MAIN_CLASS_CODE VARCHAR2(5))",
				"INSERT INTO W10_SEND_BY_REQUEST VALUES (5, 'I1', 'MV')",
				"CREATE TABLE W70_SEND_NOTIFY (SEND_BY_REQUEST_ID NUMBER(10), POLICY_NO VARCHAR2(10), GROSS_PREM_MV NUMBER(12,2), GROSS_PREM_MC NUMBER(12,2))",
				"INSERT INTO W70_SEND_NOTIFY VALUES (5, 'P001', 123455789.25, 10)", "INSERT INTO W70_SEND_NOTIFY VALUES (5, 'P002', 500.3, 20)",
				"INSERT INTO W70_SEND_NOTIFY VALUES (6, 'P003', 1, 1)",
				"CREATE TABLE M30_INSURANCE_INFO (INS_CODE VARCHAR2(5), STANDARD_CODE VARCHAR2(10), NAME_TH VARCHAR2(50))",
				"INSERT INTO M30_INSURANCE_INFO VALUES ('I1', 'STD1', 'Insurer One')",
				"CREATE TABLE P1A_SUB_CLASS (SUB_CLASS_CODE VARCHAR2(5), SUB_CLASS_DESC VARCHAR2(20))", "INSERT INTO P1A_SUB_CLASS VALUES ('MV', 'Motor')",
				"CREATE TABLE W70_SEND_POLICY (SEND_BY_REQUEST_ID NUMBER(10), POLICY_NO VARCHAR2(10))",
				"INSERT INTO W70_SEND_POLICY VALUES (5, 'P001')", "INSERT INTO W70_SEND_POLICY VALUES (5, 'P002')");
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		layout(conn, 1, "EXPORT", "FIX", null, "LAYOUT_CODE='SND_1'");
		field(conn, 1, 1, 1, "W70_SEND_NOTIFY", "POLICY_NO", 10, "STRING", null);
		field(conn, 1, 1, 2, "W70_SEND_NOTIFY", "GROSS_PREM_MV", 11, "NUMBER", "SCALE=2, PATCH_FIELD_STRING='0'");
		export(new TransformToPattern(conn), 1, "snd", "TEXT", "S", "SEND_BY_REQUEST_ID = 5");
		// Details zero-pad GROSS_PREM_MV to 11 with implied decimals: 123455789.25 becomes
		// "12345578925". The footer sums only request 5: 123455789.25 + 500.30 = 123456289.55
		// appears as "12345628955", and 10 + 20 = 30 is right-aligned with spaces.
		assertEquals(Arrays.asList(pad("0110Syvaza Insurance", 79) + today + pad("", 963), "P001      12345578925", "P002      00000050030",
				"09      212345628955         30" + pad("", 1019)), lines(DIR + "/snd_1.txt", "UTF-8"));

		layout(conn, 2, "EXPORT", "FIX", null, "LAYOUT_CODE='SIP_1'");
		field(conn, 1, 2, 1, "W70_SEND_POLICY", "POLICY_NO", 10, "STRING", null);
		export(new TransformToPattern(conn), 2, "sip", "TEXT", "S", "SEND_BY_REQUEST_ID = 5");
		// The header joins the company name, STANDARD_CODE and NAME_TH of insurer I1, today, and
		// SUB_CLASS_DESC of MV. It ends in 2, the number of W70_SEND_POLICY rows for request 5,
		// zero-padded to 20.
		assertEquals(Arrays.asList("01  " + pad("Syvaza Insurance", 75) + pad("STD1", 10) + pad("Insurer One", 50) + today + pad("Motor", 20)
				+ "00000000000000000002", "P001      ", "P002      "), lines(DIR + "/sip_1.txt", "UTF-8"));
	}

	/** Job 10: the PCMS export with the caller's record types, connected through the service locator (job 16), which registers its driver once,
	 *  and the SAP variant in WINDOWS-874 */
	@Test
	public void exportPcms() throws Exception {
		// A new URL so the locator, reading the properties below, reaches the database holding
		// PCMS_OUT.
		String url = newUrl();
		conn = open(url);
		System.setProperty("fileControl.jdbc.url", url);
		System.setProperty("fileControl.jdbc.user", USER);
		System.setProperty("fileControl.jdbc.password", PASSWORD);
		exec(conn, "CREATE TABLE PCMS_OUT (REF VARCHAR2(5), NAME VARCHAR2(20), AMOUNT NUMBER(12,2))",
				"INSERT INTO PCMS_OUT VALUES ('R1', '\u0e2a\u0e21\u0e0a\u0e32\u0e22', 10.5)", "INSERT INTO PCMS_OUT VALUES ('R2', 'Bob', 2)");
		layout(conn, 1, "EXPORT", "FIX", null, "IS_FILE1_RECORD='Y', FILE1_FT_ROW_TYPE='SM', FILE1_FT_SUM_FIELD1='AMOUNT'");
		field(conn, 1, 1, 1, "PCMS_OUT", "REF", 3, "STRING", null);
		field(conn, 1, 1, 2, "PCMS_OUT", "NAME", 6, "STRING", null);
		field(conn, 1, 1, 3, "PCMS_OUT", "AMOUNT", 6, "NUMBER", "SCALE=2, PATCH_FIELD_STRING='0'");
		// Built with a null connection, so this export can only reach PCMS_OUT through the
		// property-based connection.
		TransformToPattern ktb = new TransformToPattern(null) {
			protected ExportFile setExportFileClass() {
				return new PCMSExportFile();
			}
		};
		// The expected file shows "102" on each detail and nothing on the footer. There is no
		// header line because the layout sets no header row type.
		ktb.setRecordTypeDynamic(new String[] { "101", "102", "" });
		export(ktb, 1, "ktb", "TEXT", "S", null);
		// Non-ASCII names are expected to count characters, not bytes: five characters plus one
		// space fill NAME's 6. The footer holds the count 000002 and the sum 10.5 + 2 = 12.5,
		// zero-padded to 15.
		assertEquals(Arrays.asList("102R1 \u0e2a\u0e21\u0e0a\u0e32\u0e22 001050", "102R2 Bob   000200", "0000020000000000012.5"),
				lines(DIR + "/ktb_1.txt", "UTF-8"));
		// The export above has already connected, so a new locator connecting again must leave the
		// registered driver count as it was.
		int drivers = Collections.list(DriverManager.getDrivers()).size();
		new JDBCServiceLocator().getConnection().close();
		assertEquals(drivers, Collections.list(DriverManager.getDrivers()).size());

		TransformToPattern sap = new TransformToPattern(conn) {
			protected ExportFile setExportFileClass() {
				return new PCMSExportFile() {
					protected String getFileType() {
						return "WINDOWS-874";
					}
				};
			}
		};
		// Only R1 is selected, so the expected file has one D line and an E footer with count 1
		// and sum 10.5. No header is expected, as above.
		sap.setRecordTypeDynamic(new String[] { "H", "D", "E" });
		export(sap, 1, "sap", "TEXT", "S", "REF = 'R1'");
		// Read back in WINDOWS-874, the charset the overridden getFileType returns.
		assertEquals(Arrays.asList("DR1 \u0e2a\u0e21\u0e0a\u0e32\u0e22 001050", "E0000010000000000010.5"), lines(DIR + "/sap_1.txt", "WINDOWS-874"));
	}

	/** Job 11: Fuji lines 001, 002 and 003 grouped by invoice, of the criteria's contract only, read through the settings' connection */
	@Test
	public void exportFuji() throws Exception {
		String url = newUrl();
		conn = open(url);
		// With the password changed, only a connection built from the properties, which carry
		// "fuji", can log in.
		exec(conn, "ALTER USER " + USER + " SET PASSWORD 'fuji'");
		System.setProperty("fileControl.jdbc.url", url);
		System.setProperty("fileControl.jdbc.user", USER);
		System.setProperty("fileControl.jdbc.password", "fuji");
		for (String t : new String[] { "BILL", "INVOICE", "PAYMENT" }) {
			exec(conn, "CREATE TABLE INTERFACE_FUJI_OUT_" + t + " (INVOICE_SEQ_NO VARCHAR2(5), CONT_RENT_ID VARCHAR2(5), " + t + "_AT DATE)",
					"INSERT INTO INTERFACE_FUJI_OUT_" + t + " VALUES ('2', 'C1', TIMESTAMP '2024-01-02 10:11:12')",
					"INSERT INTO INTERFACE_FUJI_OUT_" + t + " VALUES ('1', 'C1', TIMESTAMP '2024-01-01 09:00:00')");
		}
		// HAS_FILE2 and HAS_FILE3 give the layout three files; the loop gives files 1 to 3 their
		// own field lists.
		layout(conn, 1, "EXPORT", "FIX", null, "HAS_FILE2='Y', HAS_FILE3='Y'");
		int file = 0;
		for (String t : new String[] { "BILL", "INVOICE", "PAYMENT" }) {
			file++;
			field(conn, file, 1, 1, "INTERFACE_FUJI_OUT_" + t, "INVOICE_SEQ_NO", 2, "STRING", null);
			field(conn, file, 1, 2, "INTERFACE_FUJI_OUT_" + t, t + "_AT", 14, "DATE/TIME", "PATTERN_DATE='yyyyMMddHHmmss'");
		}
		TransformToPattern fuji = new FujiTransformToPattern(conn) {
			protected ExportFile setExportFileClass() {
				return new PCMSFujiExportFile();
			}
		};
		fuji.setRecordTypeDynamic(new String[] { "", "", "" });
		// C2 rows are added after the TransformToPattern is built, and the C1 criteria must keep
		// them out.
		for (String t : new String[] { "BILL", "INVOICE", "PAYMENT" })
			exec(conn, "INSERT INTO INTERFACE_FUJI_OUT_" + t + " VALUES ('1', 'C2', TIMESTAMP '2024-01-03 00:00:00')");
		export(fuji, 1, "fuji", "TEXT", "S", "CONT_RENT_ID = 'C1'");
		// Each line is a three-digit prefix, the 2-character INVOICE_SEQ_NO and a 14-digit time.
		// The rows were inserted as invoice 2 and then invoice 1, yet invoice 1's three lines are
		// expected first.
		assertEquals(Arrays.asList("0011 20240101090000", "0021 20240101090000", "0031 20240101090000", "0012 20240102101112", "0022 20240102101112",
				"0032 20240102101112"), lines(DIR + "/fuji_1.txt", "UTF-8"));
	}

	/** a DATE/TIME field keeps its time; SC header and footer come from the layout's own SQL, with or without WHERE and GROUP BY */
	@Test
	public void exportDateTimeAndSc() throws Exception {
		// Doubled quotes stand for single quotes inside the SQL literal. Both expected values
		// cover only rows 1 and 2 (N=2, and TOTAL=1234.25+500=1734.25), so the ID < 3 criteria are
		// expected to be combined with each statement's own WHERE and GROUP BY.
		layout(conn, 1, "EXPORT", "DELIMITER", ";", "FILE1_FT_ROW_TYPE='SC', FILE1_FT_SQL_SHOW='SELECT ''TOTAL='' || SUM(AMOUNT) AS SHOW FROM EMP',"
				+ " FILE1_HD_ROW_TYPE='SC', FILE1_HD_SQL_SHOW='SELECT ''N='' || COUNT(1) AS SHOW FROM EMP WHERE ID > 0 GROUP BY SIGN(ID)'");
		field(conn, 1, 1, 1, "EMP", "ID", 0, "NUMBER", null);
		field(conn, 1, 1, 2, "EMP", "BIRTH", 0, "DATE/TIME", "PATTERN_DATE='yyyyMMddHHmmss'");
		export(1, "sc", "TEXT", "S");
		// The time part 083005 survives only because BIRTH is a DATE/TIME field.
		assertEquals(Arrays.asList(";N=2", "1;19800115083005", "2;19991231000000", ";TOTAL=1734.25"), lines(DIR + "/sc_1.txt", "UTF-8"));

		// A statement returning NULL is expected to produce an empty first line.
		layout(conn, 2, "EXPORT", "FIX", null, "FILE1_HD_ROW_TYPE='SC', FILE1_HD_SQL_SHOW='SELECT NULL AS SHOW FROM EMP GROUP BY SIGN(ID)'");
		field(conn, 1, 2, 1, "EMP", "ID", 2, "STRING", null);
		export(new TransformToPattern(conn), 2, "scnull", "TEXT", "S", "ID < 3 AND NAME IS NOT NULL");
		assertEquals(Arrays.asList("", "1 ", "2 "), lines(DIR + "/scnull_1.txt", "UTF-8"));
	}
}

/*
 * Import tests: each run creates IMP with shared bookkeeping columns plus NAME, AMOUNT and BIRTH,
 * and the IMP_SEQ sequence. Each test writes an input file under the relative folder "import",
 * stores an IMPORT layout, runs servicesTransform with process 7 and a fixed date, and compares
 * the inserted rows. The rows helper joins columns with "|" and rows with "\n". Bad input is
 * checked through the TA0_DETAIL_LOG and TA0_PROCESS_LOG tables.
 */
package com.syvaza.fileControl;

import static com.syvaza.fileControl.TestDb.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.syvaza.fileControl.pcms.ImportWaterInFile;
import com.syvaza.fileControl.pcms.PCMSImportFile;
import com.syvaza.fileControl.services.TransformToPattern;
import com.syvaza.fileControl.util.ImportFile;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;

public class ImportTest {

	private static final String DIR = "import";
	/**
	 * The expected rows show RUNNING_SEQ, PROCESS_ID, PROCESS_DATE, FILE_PATH and FILE_NAME filled
	 * by the import itself.
	 */
	private static final String COMMON = "RUNNING_SEQ NUMBER(10), REPORT_JOB_ID NUMBER(10), PROCESS_ID NUMBER(10), PROCESS_DATE DATE,"
			+ " FILE_PATH VARCHAR2(200), FILE_NAME VARCHAR2(200), CREATE_BY VARCHAR2(30), CREATE_DATE DATE, UPDATE_BY VARCHAR2(30), UPDATE_DATE DATE";
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = open();
		exec(conn, "CREATE TABLE IMP (" + COMMON + ", NAME VARCHAR2(20), AMOUNT NUMBER, BIRTH DATE)", "CREATE SEQUENCE IMP_SEQ");
	}

	private void importFile(int layout, String name, String fileType) throws Exception {
		importFile(new TransformToPattern(conn), layout, name, fileType, "");
	}

	private void importFile(TransformToPattern trans, int layout, String name, String fileType, String keyByRecord) throws Exception {
		String[] paths = { DIR, DIR, DIR };
		String[] names = { name + "_1", name + "_2", name + "_3" };
		// A fixed process date and the 7 are expected back as PROCESS_DATE and PROCESS_ID, keeping
		// the rows stable from run to run.
		trans.servicesTransform(layout, 7, new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), null, "", paths, names, fileType,
				keyByRecord, "S");
	}

	/**
	 * Fields 1 to 3 of file 1 with lengths 6, 8 and 8; only the AMOUNT and BIRTH settings vary.
	 */
	private void importLayout(int layout, String format, String delimiter, String amount, String birth) throws Exception {
		layout(conn, layout, "IMPORT", format, delimiter, null);
		field(conn, 1, layout, 1, "IMP", "NAME", 6, "STRING", null);
		field(conn, 1, layout, 2, "IMP", "AMOUNT", 8, "NUMBER", amount);
		field(conn, 1, layout, 3, "IMP", "BIRTH", 8, "DATE", birth);
	}

	private String imported() throws Exception {
		// RUNNING_SEQ order is expected to follow the order of the lines in the file.
		return rows(conn, "SELECT NAME, AMOUNT, BIRTH FROM IMP ORDER BY RUNNING_SEQ");
	}

	/** Job 5: a fixed-width text file: implied decimals, a date pattern, a short line, a quote in a value and in the file name */
	@Test
	public void importText() throws Exception {
		layout(conn, 1, "IMPORT", "FIX", null, null);
		field(conn, 1, 1, 1, "IMP", "NAME", 6, "STRING", null);
		field(conn, 1, 1, 2, "IMP", "AMOUNT", 8, "NUMBER", "SCALE=2");
		field(conn, 1, 1, 3, "IMP", "BIRTH", 8, "DATE", "PATTERN_DATE='yyyyMMdd'");
		// The content starts with a byte order mark and uses CRLF line ends. The second amount
		// carries its own comma and point, and the third line stops before the date.
		write(DIR + "/o'fix_1.txt", "UTF-8", "\uFEFFAnn   0001234519800115\r\nO'Hara1,234.5019991231\r\nBob   00000007\r\n");
		importFile(1, "o'fix", "TEXT");
		// "00012345" with implied scale 2 gives 123.45, "1,234.50" keeps its point and gives
		// 1234.5, and "00000007" gives 0.07. The missing date becomes null, and FILE_NAME is
		// stored without the extension.
		assertEquals("1|7|2024-03-01 00:00:00|import|o'fix_1|Ann|123.45|1980-01-15 00:00:00\n"
				+ "2|7|2024-03-01 00:00:00|import|o'fix_1|O'Hara|1234.5|1999-12-31 00:00:00\n"
				+ "3|7|2024-03-01 00:00:00|import|o'fix_1|Bob|0.07|null\n",
				rows(conn, "SELECT RUNNING_SEQ, PROCESS_ID, PROCESS_DATE, FILE_PATH, FILE_NAME, NAME, AMOUNT, BIRTH FROM IMP ORDER BY RUNNING_SEQ"));
		assertEquals("", rows(conn, "SELECT LINE FROM TA0_PROCESS_LOG"));
	}

	/** Job 5, bad lines: each field error and each bad line is logged, and the lines after them are still read */
	@Test
	public void importTextLogsBadLines() throws Exception {
		importLayout(1, "FIX", null, "SCALE=2", "PATTERN_DATE='yyyyMMdd'");
		write(DIR + "/bad_1.txt", "UTF-8", "Ann   0001234519800115\nBad   00X0000019800115\nWorse 0000000019801332\nCid   0000010020000601\n");
		importFile(1, "bad", "TEXT");
		assertEquals("Ann|123.45|1980-01-15 00:00:00\nCid|1|2000-06-01 00:00:00\n", imported());
		// COLUMN_ID is the field's position in the layout, and LINE counts from 1.
		assertEquals("2|2|AMOUNT|00X00000\n3|3|BIRTH|19801332\n", rows(conn, "SELECT LINE, COLUMN_ID, COLUMN_NAME, DATA_ERROR FROM TA0_DETAIL_LOG ORDER BY LINE"));
		assertEquals("2|Bad   00X0000019800115|ERROR : Column is wrong\n3|Worse 0000000019801332|ERROR : Column is wrong\n",
				rows(conn, "SELECT LINE, DATA_ERROR, MSG_ERROR FROM TA0_PROCESS_LOG ORDER BY LINE"));
	}

	/** Job 6: a CSV file */
	@Test
	public void importCsv() throws Exception {
		importLayout(1, "CSV", null, "SCALE=2, IS_DECIMAL_POINT='Y'", "PATTERN_DATE='dd/MM/yyyy'");
		// The empty trailing fields on "Bob,," are expected to become 0 and null.
		write(DIR + "/csv_1.csv", "UTF-8", "Ann,1234.5,15/01/1980\nBob,,\n");
		importFile(1, "csv", "csv");
		assertEquals("Ann|1234.5|1980-01-15 00:00:00\nBob|0|null\n", imported());
	}

	/** Job 7: a workbook written by the XLS export, with record types, read back cell by cell; then one with a number cell,
	 *  a missing cell and a name too long for its column, whose insert fails the import */
	@Test
	public void importXlsFromExport() throws Exception {
		// Layout 1 below is an EXPORT layout, so running it through the import helper writes
		// import/xls_1.xls, which layout 2 then reads.
		exec(conn, "CREATE TABLE EMP (NAME VARCHAR2(20), AMOUNT NUMBER(12,2), BIRTH DATE)",
				"INSERT INTO EMP VALUES ('Ann', 19.99, DATE '1980-01-15')", "INSERT INTO EMP VALUES ('Bob', 7, DATE '1999-12-31')");
		layout(conn, 1, "EXPORT", "FIX", null, "IS_FILE1_RECORD='Y'");
		field(conn, 1, 1, 1, "EMP", "NAME", 6, "STRING", null);
		field(conn, 1, 1, 2, "EMP", "AMOUNT", 8, "NUMBER", "SCALE=2, IS_DECIMAL_POINT='Y'");
		field(conn, 1, 1, 3, "EMP", "BIRTH", 8, "DATE", "PATTERN_DATE='yyyyMMdd'");
		new File(DIR).mkdirs(); // the XLS export, unlike the text one, makes no folder
		importFile(1, "xls", "XLS");
		importLayout(2, "FIX", null, "SCALE=2, IS_DECIMAL_POINT='Y'", "PATTERN_DATE='yyyyMMdd'");
		// importLayout sets no extra options, so the record-type flag is added here to skip the
		// type column written by the export.
		exec(conn, "UPDATE M50_FILE_LAYOUT SET IS_FILE1_RECORD='Y' WHERE LAYOUT_ID=2");
		importFile(new TransformToPattern(conn), 2, "xls", "xls", "IMP_SEQ.NEXTVAL");
		assertEquals("Ann|19.99|1980-01-15 00:00:00\nBob|7|1999-12-31 00:00:00\n", imported());

		HSSFWorkbook book = new HSSFWorkbook();
		Sheet sheet = book.createSheet();
		// The second row has no amount cell, the first has a numeric amount cell, and the third
		// name has 22 characters, more than NAME's VARCHAR2(20).
		String[][] cells = { { "Cid", "12.5", "20000601" }, { "Dee", null, "20010101" }, { "Bartholomew Montgomery", "1", "20020202" } };
		for (int r = 0; r < cells.length; r++) {
			Row row = sheet.createRow(r);
			row.createCell(0).setCellValue(cells[r][0]);
			if (cells[r][1] != null) row.createCell(1).setCellValue(Double.parseDouble(cells[r][1]));
			row.createCell(2).setCellValue(cells[r][2]);
		}
		FileOutputStream out = new FileOutputStream(DIR + "/hand_1.xls");
		book.write(out);
		out.close();
		importLayout(3, "FIX", null, "SCALE=2, IS_DECIMAL_POINT='Y'", "PATTERN_DATE='yyyyMMdd'");
		try {
			importFile(3, "hand", "xls");
			fail();
		} catch (Exception e) {
			assertEquals("Can't Insert Data", e.getMessage());
		}
		// Rows inserted before the failing one are expected to stay. Dee's missing amount is
		// expected as 0.
		assertEquals("Cid|12.5|2000-06-01 00:00:00\nDee|0|2001-01-01 00:00:00\n", rows(conn, "SELECT NAME, AMOUNT, BIRTH FROM IMP WHERE FILE_NAME = 'hand_1'"));
	}

	/** Job 12: the PCMS interface import adds its parameters, REC_TYPE, the file name (with a quote) and the line */
	@Test
	public void importPcmsInterface() throws Exception {
		exec(conn, "CREATE TABLE PCMS_IN (INTERFACE_HEADER_ID VARCHAR2(10), INTERFACE_ID VARCHAR2(10), ORGANIZE_ID VARCHAR2(10),"
				+ " FILE_DATA_DATE DATE, REC_TYPE VARCHAR2(3), INTERFACE_FILE_NAME VARCHAR2(50), SEQ_NO NUMBER(5), REF VARCHAR2(5), AMOUNT NUMBER(12,2))");
		layout(conn, 1, "IMPORT", "FIX", null, "IS_FILE1_RECORD='Y'");
		field(conn, 1, 1, 1, "PCMS_IN", "REF", 5, "STRING", null);
		field(conn, 1, 1, 2, "PCMS_IN", "AMOUNT", 6, "NUMBER", "SCALE=2");
		// The H and T lines are expected to be skipped; SEQ_NO 2 and 3 in the result match the
		// positions of the D lines.
		write(DIR + "/o'pcms_1.txt", "UTF-8", "H20240301\nDR0001001250\nDR0002000075\nT2\n");
		final HashMap paramMap = new HashMap();
		// A SQL fragment rather than a value, expected to reach FILE_DATA_DATE as a date.
		paramMap.put("FILE_DATA_DATE", "to_date('2024-03-01','YYYY-MM-DD')");
		TransformToPattern trans = new TransformToPattern(conn) {
			protected ImportFile setImportFileClass() {
				PCMSImportFile importFile = new PCMSImportFile();
				// The three values are expected as INTERFACE_HEADER_ID, INTERFACE_ID and
				// ORGANIZE_ID.
				importFile.setParameter("10", "11", "0", paramMap);
				return importFile;
			}
		};
		trans.setRecordTypeDynamic(new String[] { "H", "D", "T" });
		importFile(trans, 1, "o'pcms", "TEXT", "");
		// "001250" and "000075" with implied scale 2 give 12.5 and 0.75.
		assertEquals("10|11|0|2024-03-01 00:00:00|D|o'pcms_1|2|R0001|12.5\n10|11|0|2024-03-01 00:00:00|D|o'pcms_1|3|R0002|0.75\n",
				rows(conn, "SELECT * FROM PCMS_IN ORDER BY SEQ_NO"));
	}

	/** Job 13: the water-in CSV skips lines whose first column is not a number, imports every field and logs a bad line */
	@Test
	public void importWaterIn() throws Exception {
		exec(conn, "CREATE TABLE WATER_IN (INTERFACE_HEADER_ID VARCHAR2(10), INTERFACE_ID VARCHAR2(10), ORGANIZE_ID VARCHAR2(10),"
				+ " REC_TYPE VARCHAR2(3), INTERFACE_FILE_NAME VARCHAR2(50), SEQ_NO NUMBER(5), METER VARCHAR2(10), READING NUMBER, READ_DATE DATE)");
		layout(conn, 1, "IMPORT", "CSV", null, null);
		field(conn, 1, 1, 1, "WATER_IN", "METER", 10, "STRING", null);
		field(conn, 1, 1, 2, "WATER_IN", "READING", 10, "NUMBER", "SCALE=2, IS_DECIMAL_POINT='Y'");
		field(conn, 1, 1, 3, "WATER_IN", "READ_DATE", 10, "DATE", "PATTERN_DATE='dd/MM/yyyy'");
		// The two title lines have no number first. The last line has a letter O in "5O.5", making
		// its reading invalid.
		write(DIR + "/water_1.csv", "UTF-8", "Water meter report\nNo,Meter,Reading,Date\n1,M-01,19.99,15/01/2024\n2,M-02,7,16/01/2024\n3,M-03,5O.5,03/06/2024\n");
		TransformToPattern trans = new TransformToPattern(conn) {
			protected ImportFile setImportFileClass() {
				ImportWaterInFile importFile = new ImportWaterInFile();
				importFile.setParameter("10", "101", "0", new HashMap());
				return importFile;
			}
		};
		importFile(trans, 1, "water", "csv", "");
		// The leading number column is not one of the three fields, yet METER is expected as M-01,
		// so the import is expected to skip that column.
		assertEquals("10|101|0|D|water_1|1|M-01|19.99|2024-01-15 00:00:00\n10|101|0|D|water_1|2|M-02|7|2024-01-16 00:00:00\n",
				rows(conn, "SELECT * FROM WATER_IN ORDER BY SEQ_NO"));
		assertEquals("3|3,M-03,5O.5,03/06/2024\n", rows(conn, "SELECT LINE, DATA_ERROR FROM TA0_PROCESS_LOG"));
	}

	/** a layout with two import files reads each file with its own fields */
	@Test
	public void importTwoFiles() throws Exception {
		exec(conn, "CREATE TABLE IMP2 (" + COMMON + ", CODE VARCHAR2(5))", "CREATE SEQUENCE IMP2_SEQ");
		importLayout(1, "FIX", null, "SCALE=2", "PATTERN_DATE='yyyyMMdd'");
		// Turns on a second file, whose field list is stored under file number 2 on IMP2.
		exec(conn, "UPDATE M50_FILE_LAYOUT SET HAS_FILE2='Y' WHERE LAYOUT_ID=1");
		field(conn, 2, 1, 1, "IMP2", "CODE", 5, "STRING", null);
		write(DIR + "/two_1.txt", "UTF-8", "Ann   0001234519800115\n");
		write(DIR + "/two_2.txt", "UTF-8", "X1\nY2\n");
		importFile(1, "two", "TEXT");
		assertEquals("Ann|123.45|1980-01-15 00:00:00\n", imported());
		// Rows from the second file carry that file's own name.
		assertEquals("two_2|X1\ntwo_2|Y2\n", rows(conn, "SELECT FILE_NAME, CODE FROM IMP2 ORDER BY RUNNING_SEQ"));
	}
}

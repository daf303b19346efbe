package com.syvaza.fileControl;

import static com.syvaza.fileControl.TestDb.*;
import static org.junit.Assert.assertEquals;

import com.syvaza.fileControl.services.TransformToPattern;

import java.sql.Connection;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;

public class ImportTest {

	private static final String DIR = "target/import";
	private static final String COMMON = "RUNNING_SEQ NUMBER(10), REPORT_JOB_ID NUMBER(10), PROCESS_ID NUMBER(10), PROCESS_DATE DATE,"
			+ " FILE_PATH VARCHAR2(200), FILE_NAME VARCHAR2(200), CREATE_BY VARCHAR2(30), CREATE_DATE DATE, UPDATE_BY VARCHAR2(30), UPDATE_DATE DATE";
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = open();
		exec(conn, "CREATE TABLE IMP (" + COMMON + ", NAME VARCHAR2(20), AMOUNT NUMBER(12,2), BIRTH DATE)", "CREATE SEQUENCE IMP_SEQ");
	}

	private void importFile(int layout, String name, String fileType) throws Exception {
		String[] paths = { DIR, DIR, DIR };
		String[] names = { name + "_1", name + "_2", name + "_3" };
		new TransformToPattern(conn).servicesTransform(layout, 7, new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-01"), null, "", paths, names,
				fileType, "", "S");
	}

	/** Job 5: a fixed-width text file: implied decimals, a date pattern, a short line, a quote */
	@Test
	public void importText() throws Exception {
		layout(conn, 1, "IMPORT", "FIX", null, null);
		field(conn, 1, 1, 1, "IMP", "NAME", 6, "STRING", null);
		field(conn, 1, 1, 2, "IMP", "AMOUNT", 8, "NUMBER", "SCALE=2");
		field(conn, 1, 1, 3, "IMP", "BIRTH", 8, "DATE", "PATTERN_DATE='yyyyMMdd'");
		write(DIR + "/fix_1.txt", "UTF-8", "\uFEFFAnn   0001234519800115\r\nO'Hara1,234.5019991231\r\nBob   00000007\r\n");
		importFile(1, "fix", "TEXT");
		assertEquals("1|7|2024-03-01 00:00:00|target/import|fix_1|Ann|123.45|1980-01-15 00:00:00\n"
				+ "2|7|2024-03-01 00:00:00|target/import|fix_1|O'Hara|1234.5|1999-12-31 00:00:00\n"
				+ "3|7|2024-03-01 00:00:00|target/import|fix_1|Bob|0.07|null\n",
				rows(conn, "SELECT RUNNING_SEQ, PROCESS_ID, PROCESS_DATE, FILE_PATH, FILE_NAME, NAME, AMOUNT, BIRTH FROM IMP ORDER BY RUNNING_SEQ"));
		assertEquals("", rows(conn, "SELECT LINE FROM TA0_PROCESS_LOG"));
	}
}

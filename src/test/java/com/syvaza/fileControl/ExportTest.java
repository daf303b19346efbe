package com.syvaza.fileControl;

import static com.syvaza.fileControl.TestDb.*;
import static org.junit.Assert.assertEquals;

import com.syvaza.fileControl.services.TransformToPattern;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class ExportTest {

	private static final String DIR = "target/export";
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = open();
		exec(conn, "CREATE TABLE EMP (ID NUMBER(5), NAME VARCHAR2(20), AMOUNT NUMBER(12,2), BIRTH DATE)",
				"INSERT INTO EMP VALUES (1, 'Ann', 1234.5, DATE '1980-01-15')",
				"INSERT INTO EMP VALUES (2, 'Bartholomew', 500, DATE '1999-12-31')",
				"INSERT INTO EMP VALUES (3, 'Cid', 7, DATE '2000-06-01')");
	}

	private void export(int layout, String name, String fileType, String recTypeFormat) throws Exception {
		String[] paths = { DIR, DIR, DIR };
		String[] names = { name + "_1", name + "_2", name + "_3" };
		new TransformToPattern(conn).servicesTransform(layout, 1, new Date(), "ID < 3", "", paths, names, fileType, "", recTypeFormat);
	}

	/** Job 1: fixed-width with record types and SM header/footer; delimited with a CM header */
	@Test
	public void exportText() throws Exception {
		layout(conn, 1, "EXPORT", "FIX", null, "IS_FILE1_RECORD='Y', FILE1_HD_ROW_TYPE='SM', FILE1_HD_SUM_FIELD1='AMOUNT',"
				+ " FILE1_FT_ROW_TYPE='SM', FILE1_FT_SUM_FIELD1='AMOUNT'");
		field(conn, 1, 1, 1, "EMP", "NAME", 6, "STRING", null);
		field(conn, 1, 1, 2, "EMP", "AMOUNT", 8, "NUMBER", "SCALE=2, PATCH_FIELD_STRING='0'");
		field(conn, 1, 1, 3, "EMP", "BIRTH", 8, "DATE", "PATTERN_DATE='yyyyMMdd'");
		field(conn, 1, 1, 4, "EMP", "ID", 3, "STRING", "PATTERN_ALIGN_TYPE='RIGHT'");
		export(1, "fix", "TEXT", "S");
		assertEquals(Arrays.asList("H0000000001234.5",
				"DAnn   0012345019800115  1",
				"DBartho0005000019991231  2",
				"T0000020000000001734.5"), lines(DIR + "/fix_1.txt", "UTF-8"));

		layout(conn, 2, "EXPORT", "DELIMITER", "|", "FILE1_HD_ROW_TYPE='CM'");
		field(conn, 1, 2, 1, "EMP", "NAME", 6, "STRING", null);
		field(conn, 1, 2, 2, "EMP", "AMOUNT", 0, "NUMBER", "SCALE=2, IS_DECIMAL_POINT='Y', IS_COMMA='Y'");
		field(conn, 1, 2, 3, "EMP", "BIRTH", 0, "DATE", "PATTERN_DATE='dd/MM/yyyy'");
		export(2, "delim", "TEXT", "S");
		assertEquals(Arrays.asList("NAME|AMOUNT|BIRTH", "Ann|1,234.50|15/01/1980", "Bartholomew|500.00|31/12/1999"),
				lines(DIR + "/delim_1.txt", "UTF-8"));
	}
}

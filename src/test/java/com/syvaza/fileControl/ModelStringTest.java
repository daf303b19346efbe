/*
 * Round-trip tests convert a Person bean to layout text with servicesTransformToString and back
 * with servicesTransfromToObject, expecting the same values. Their layouts store the bean's class
 * name where export layouts store a table, and property names where they store columns. iosLogs
 * writes file, detail and header logs through FileLogControlDAOImpl with no connection, then
 * checks that the rows carry FILE_LOG_ID and that the session count is unchanged.
 */
package com.syvaza.fileControl;

import static com.syvaza.fileControl.TestDb.*;
import static org.junit.Assert.assertEquals;

import com.syvaza.fileControl.dao.FileLogControlDAOImpl;
import com.syvaza.fileControl.model.ErrorMessageDetail;
import com.syvaza.fileControl.model.ErrorMessageHeader;
import com.syvaza.fileControl.model.ios.IOSErrorMessageDetail;
import com.syvaza.fileControl.model.ios.IOSErrorMessageFile;
import com.syvaza.fileControl.model.ios.IOSErrorMessageHeader;
import com.syvaza.fileControl.services.TransformToPattern;

import java.sql.Connection;
import java.sql.Date;

import org.junit.Before;
import org.junit.Test;

public class ModelStringTest {

	/**
	 * The fully qualified class name, in the column export layouts use for a table.
	 */
	private static final String BEAN = Person.class.getName();
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = open();
	}

	private void fields(int layout, int nameLength, int numberLength, String datePattern) throws Exception {
		field(conn, 1, layout, 1, BEAN, "Name", nameLength, "STRING", null);
		// Age gets length 3 and zero padding, so 42 renders as "042"; with numberLength 0 it stays
		// unpadded.
		field(conn, 1, layout, 2, BEAN, "Age", numberLength == 0 ? 0 : 3, "INT", "PATCH_FIELD_STRING='0'");
		// Salary keeps its point at scale 2, so 1234.5 becomes "1234.50", right-aligned to "
		// 1234.50" at length 10.
		field(conn, 1, layout, 3, BEAN, "Salary", numberLength, "DOUBLE", "SCALE=2, IS_DECIMAL_POINT='Y'");
		field(conn, 1, layout, 4, BEAN, "Birth", 8, "DATE", "PATTERN_DATE='" + datePattern + "'");
	}

	/** a bean to a string and back into a new bean of the layout's class */
	private void roundTrip(int layout, String expected) throws Exception {
		Person person = new Person();
		person.setName("Ann");
		person.setAge(42);
		person.setSalary(1234.5);
		person.setBirth(Date.valueOf("1980-01-15"));
		TransformToPattern trans = new TransformToPattern(conn);
		// Expected as Name padded to 10, "042", "   1234.50" and "19800115".
		String text = trans.servicesTransformToString(layout, person, conn, "").toString();
		assertEquals(expected, text);
		// Parsing gets no connection, and the first returned object is expected to be a new Person
		// built from the layout's class name.
		Person back = (Person) trans.servicesTransfromToObject(layout, text, null, "")[0];
		assertEquals("Ann|42|1234.5|1980-01-15", back.getName() + "|" + back.getAge() + "|" + back.getSalary() + "|" + back.getBirth());
	}

	/** Jobs 8 and 9, fixed width */
	@Test
	public void fixedWidthRoundTrip() throws Exception {
		layout(conn, 1, "EXPORT", "FIX", null, null);
		fields(1, 10, 10, "yyyyMMdd");
		roundTrip(1, "Ann       042   1234.5019800115");
	}

	/** Jobs 8 and 9, delimited, a field of length 0 kept whole */
	@Test
	public void delimitedRoundTrip() throws Exception {
		layout(conn, 1, "EXPORT", "DELIMITER", "|", null);
		fields(1, 0, 0, "dd/MM/yyyy");
		// With every length 0, nothing is padded, so Age appears as "42".
		roundTrip(1, "Ann|42|1234.50|15/01/1980");
	}

	/** Job 14: the IOS file, detail and header logs carry FILE_LOG_ID; with no connection given, each opens one and closes it */
	@Test
	public void iosLogs() throws Exception {
		// A new URL and properties so that DAO calls given a null connection reach this database.
		String url = newUrl();
		conn = open(url);
		System.setProperty("fileControl.jdbc.url", url);
		System.setProperty("fileControl.jdbc.user", USER);
		System.setProperty("fileControl.jdbc.password", PASSWORD);
		String sessions = "SELECT COUNT(1) FROM INFORMATION_SCHEMA.SESSIONS";
		// Counted before any DAO call, so the later equality shows that each connection the DAO
		// opens is closed.
		String before = rows(conn, sessions);
		FileLogControlDAOImpl dao = new FileLogControlDAOImpl("");
		Date today = new Date(System.currentTimeMillis());
		IOSErrorMessageFile file = new IOSErrorMessageFile();
		file.setProcessJobId(1);
		file.setReportJobId(2);
		file.setFileLogJobId(3);
		file.setFileName("in.txt");
		file.setImportStatus("Incomplete");
		file.setTotal(10);
		file.setValid(9);
		file.setInvalid(1);
		file.setCreateBy("ME");
		file.setCreateDate(today);
		file.setUpdateDate(today);
		dao.insertErrorMessageFile(null, file);
		IOSErrorMessageDetail detail = new IOSErrorMessageDetail();
		detail.setProcessJobId(1);
		detail.setReportJobId(2);
		detail.setFileLogJobId(3);
		detail.setLine(4);
		detail.setColumnId(5);
		detail.setColumnName("AMOUNT");
		detail.setDataError("X1");
		detail.setMsgError("bad number");
		dao.insertErrorMessageDetail(null, detail);
		IOSErrorMessageHeader header = new IOSErrorMessageHeader();
		header.setProcessJobId(1);
		header.setReportJobId(2);
		header.setFileLogJobId(3);
		header.setLine(4);
		header.setFileType("txt");
		header.setMsgError("ERROR : Column is wrong");
		header.setCreateDate(today);
		header.setUpdateDate(today);
		dao.insertErrorMessageHeader(null, header);
		ErrorMessageDetail plainDetail = new ErrorMessageDetail();
		plainDetail.setColumnName("NAME");
		// A plain ErrorMessageDetail with only a column name goes through the same method as the
		// IOS subtype.
		dao.insertErrorMessageDetail(null, plainDetail);
		ErrorMessageHeader plainHeader = new ErrorMessageHeader();
		plainHeader.setDATA_ERROR(new StringBuffer("a line"));
		plainHeader.setCreateDate(today);
		plainHeader.setUpdateDate(today);
		dao.insertErrorMessageHeader(null, plainHeader);
		assertEquals(before, rows(conn, sessions));
		assertEquals("1|2|3|in.txt|Incomplete|10|9|1|ME\n", rows(conn, "SELECT PROCESS_JOB_ID, REPORT_JOB_ID, FILE_LOG_ID, FILE_NAME, IMPORT_STATUS,"
				+ " TOTAL, VALID, INVALID, CREATE_BY FROM TA0_FILE_LOG"));
		// LINE = 4 keeps out the rows written from the plain models.
		assertEquals("1|2|3|4|5|AMOUNT|X1|bad number\n", rows(conn, "SELECT PROCESS_JOB_ID, REPORT_JOB_ID, FILE_LOG_ID, LINE, COLUMN_ID, COLUMN_NAME,"
				+ " DATA_ERROR, MSG_ERROR FROM TA0_DETAIL_LOG WHERE LINE = 4"));
		assertEquals("1|2|3|4|txt|ERROR : Column is wrong\n", rows(conn, "SELECT PROCESS_JOB_ID, REPORT_JOB_ID, FILE_LOG_ID, LINE, FILE_TYPE, MSG_ERROR"
				+ " FROM TA0_PROCESS_LOG WHERE LINE = 4"));
	}
}

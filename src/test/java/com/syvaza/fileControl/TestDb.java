package com.syvaza.fileControl;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

/**
 * H2 in memory in Oracle mode, schema ERP_ONEWEB, with the shipped layout and log tables.
 */
public class TestDb {

	public static final String USER = "ERP_ONEWEB";
	public static final String PASSWORD = "password";
	private static int count = 0;

	/**
	 * Each call gives a new database name, such as fc1 then fc2. Tests therefore never share an
	 * in-memory database.
	 */
	public static String newUrl() {
		// The backslash escapes the semicolon, so H2 runs both INIT statements instead of ending
		// the URL setting there.
		return "jdbc:h2:mem:fc" + (++count) + ";MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=CREATE SCHEMA IF NOT EXISTS ERP_ONEWEB\\;SET SCHEMA ERP_ONEWEB";
	}

	/** a new database with the schema file run in it */
	public static Connection open(String url) throws Exception {
		Connection conn = DriverManager.getConnection(url, USER, PASSWORD);
		exec(conn, "RUNSCRIPT FROM 'classpath:/fileControl-schema.sql'");
		return conn;
	}

	public static Connection open() throws Exception {
		return open(newUrl());
	}

	public static void exec(Connection conn, String... sqls) throws Exception {
		Statement st = conn.createStatement();
		for (String sql : sqls) st.execute(sql);
		st.close();
	}

	/** a layout with file 1 only, no record types; set is an UPDATE's SET list or null */
	public static void layout(Connection conn, int id, String task, String format, String delimiter, String set) throws Exception {
		// Values are pasted into the SQL unquoted, so none may contain a single quote. Id 7 gives
		// LAYOUT_CODE L7. A null delimiter is stored as SQL null.
		exec(conn, "INSERT INTO M50_FILE_LAYOUT (LAYOUT_ID,LAYOUT_CODE,TASK_TYPE_CODE,FORMAT_TYPE,DELIMITER,HAS_FILE1,IS_FILE1_RECORD,"
				+ "HAS_FILE2,IS_FILE2_RECORD,HAS_FILE3,IS_FILE3_RECORD) VALUES (" + id + ",'L" + id + "','" + task + "','" + format + "',"
				+ (delimiter == null ? "null" : "'" + delimiter + "'") + ",'Y','N','N','N','N','N')");
		if (set != null) exec(conn, "UPDATE M50_FILE_LAYOUT SET " + set + " WHERE LAYOUT_ID=" + id);
	}

	/** a field of file 1, 2 or 3; set is an UPDATE's SET list or null */
	public static void field(Connection conn, int file, int layout, int seq, String table, String column, int length, String type, String set)
			throws Exception {
		// Layout 3, file 1, seq 2 gives F3_1_2. The UPDATE below finds the row by this code.
		String code = "F" + layout + "_" + file + "_" + seq;
		exec(conn, "INSERT INTO P11_FIELD_LIST (FIELD_CODE,TABLE_NAME,FIELD_NAME) VALUES ('" + code + "','" + table + "','" + column + "')",
				"INSERT INTO M50_FILE_" + file + " (LAYOUT_ID,FIELD_CODE,SEQ_NO,FIELD_LENGTH,MAPPING_FIELD_TYPE,SCALE) VALUES (" + layout + ",'"
						+ code + "'," + seq + "," + length + ",'" + type + "',0)");
		if (set != null) exec(conn, "UPDATE M50_FILE_" + file + " SET " + set + " WHERE FIELD_CODE='" + code + "'");
	}

	/** the rows of a query, each row its columns joined by | */
	public static String rows(Connection conn, String sql) throws Exception {
		StringBuilder out = new StringBuilder();
		ResultSet rs = conn.createStatement().executeQuery(sql);
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			// A SQL null column is written as the text null. Every row ends with a newline, and an
			// empty result gives "".
			for (int i = 1; i <= n; i++) out.append(i > 1 ? "|" : "").append(rs.getString(i));
			out.append("\n");
		}
		rs.close();
		return out.toString();
	}

	public static List<String> lines(String file, String charset) throws Exception {
		return Files.readAllLines(Paths.get(file), Charset.forName(charset));
	}

	public static void write(String file, String charset, String text) throws Exception {
		// Missing parent folders are created first. An existing file is overwritten.
		Files.createDirectories(Paths.get(file).getParent());
		Files.write(Paths.get(file), text.getBytes(charset));
	}
}

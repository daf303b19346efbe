/*
 * Runs three batch programs end to end against one shared in-memory H2 database in Oracle mode,
 * seeded from a SQL script. The programs open their own connections from system properties, so
 * those must be set before the first main call. The export files under fixed paths, then an
 * import's output file, then rows inserted into SYSTEM_IMPORT are each checked in turn.
 */
package com.syvaza.fileControl;

import static com.syvaza.fileControl.TestDb.*;
import static org.junit.Assert.assertEquals;

import com.syvaza.fileControl.services.ProcessServiceTest;
import com.syvaza.fileControl.services.ProcessServiceTest_Import;
import com.syvaza.fileControl.services.ProcessTest_Import;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import org.junit.Test;

public class ProgramsTest {

	/** Job 15: the three programs on the README's stand-in database (the seed in stubs/), files under target/ */
	@Test
	public void programs() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps this named in-memory database alive while the programs open and
		// close their own connections.
		String url = "jdbc:h2:mem:programs;MODE=Oracle;DB_CLOSE_DELAY=-1";
		Connection conn = DriverManager.getConnection(url, USER, PASSWORD);
		exec(conn, "RUNSCRIPT FROM '../stubs/standin-db.sql'", "SET SCHEMA ERP_ONEWEB");
		// SET SCHEMA affects only conn, so the schema is appended to the URL for the connections
		// the programs open.
		System.setProperty("fileControl.jdbc.url", url + ";SCHEMA=ERP_ONEWEB");
		System.setProperty("fileControl.jdbc.user", USER);
		System.setProperty("fileControl.jdbc.password", PASSWORD);

		ProcessServiceTest.main(null);
		String pcms = "C:\\TEMP\\PCMS/";
		assertEquals(Arrays.asList("101000000002320.75", "1021234567890Somchai Jaidee      00000015007520240115",
				"1022233445566Suda Rakthai        00000008200020240115"), lines(pcms + "9006PCMS_KTB_Interface_File1.txt", "UTF-8"));
		assertEquals(Arrays.asList("10212345678900060101", "10222334455660060245", "000002"), lines(pcms + "9006PCMS_KTB_Interface_File2.txt", "UTF-8"));
		// Only the fourth line of this file is compared.
		assertEquals("999000002000000000075050", lines(pcms + "9003PCMS_SCB_Interface_File1.txt", "UTF-8").get(3));
		assertEquals(Arrays.asList("0011    C0001     000001000.00", "0021    C0001     INV-001   ", "0031    C0001     20240201103000"),
				lines(pcms + "9021PCMS_Fuji_Interface_File1.txt", "UTF-8").subList(0, 3));

		File dir = new File("C:/TS_FILE_CONTROL/2001");
		// Old files are cleared so that listFiles()[0] below picks this run's output; the exists
		// guard avoids a null listing.
		if (dir.exists()) for (File f : dir.listFiles()) f.delete();
		ProcessServiceTest_Import.main(null);
		assertEquals(Arrays.asList("DCF001     POL-0001  01/03/2024", "DCF002     POL-0002  02/03/2024", "T000002"),
				lines(dir.listFiles()[0].getPath(), "UTF-8"));

		Files.createDirectories(Paths.get("C:/FileServerEAF/temp"));
		// REPLACE_EXISTING lets the test rerun over a file left from an earlier run.
		Files.copy(Paths.get("../stubs/System.txt"), Paths.get("C:/FileServerEAF/temp/System.txt"), StandardCopyOption.REPLACE_EXISTING);
		ProcessTest_Import.main(null);
		assertEquals("1|System|E0001|25000.0|2020-01-01 00:00:00\n2|System|E0002|31500.5|2021-06-15 00:00:00\n3|System|E0003|18000.0|2023-03-01 00:00:00\n",
				rows(conn, "SELECT RUNNING_SEQ, FILE_NAME, EMP_CODE, SALARY, START_DATE FROM SYSTEM_IMPORT ORDER BY RUNNING_SEQ"));
	}
}

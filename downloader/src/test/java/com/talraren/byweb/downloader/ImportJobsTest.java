/*
 * Runs the downloader end to end and checks what reached the database. Each test writes a site
 * under the JUnit temporary folder, with the project XMLs of the test and the shared site's dump
 * and smartdomuspad, and starts a HomeServer on it. It then calls Downloader.start with the
 * arguments built by args() and reads the SQLite file that the server last received through rows()
 * and one(), and the counters of the returned JSON through report(). startServer sets the shared
 * server field, which stopServer stops after each test. startServer can run only once per test,
 * because the second Files.createDirectory of "site" throws.
 */
package com.talraren.byweb.downloader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.domoticalabs.utilities.ImportLockException;

import homeserver.HomeServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's jobs, run as the program runs them: Downloader.start against the home-server stand-in,
 * which serves the importer's jars built into its site; the database it was sent is then read back.
 */
class ImportJobsTest
{
	/**
	 * If the site.dir property is missing, Paths.get(null) throws during class initialisation and
	 * every test fails.
	 */
	static final Path SITE = Paths.get(System.getProperty("site.dir"));

	/**
	 * A fresh folder for each test; the site copy and every jars folder are created inside it.
	 */
	@TempDir
	Path tmp;

	/**
	 * Stays null in tests that never start a server, such as serverThatDoesNotAnswer, which is why
	 * stopServer checks it.
	 */
	HomeServer server;

	@AfterEach
	void stopServer()
	{
		if (server != null)
		{
			server.stop();
		}
	}

	// the stand-in over a copy of the site whose project/ holds the given project files (p0.xml, p1.xml, ...)
	void startServer(boolean locked, String... projects) throws Exception
	{
		// locked is passed to HomeServer; importLockedByTheServer shows that a locked server makes
		// start throw ImportLockException.
		startServer(locked, null, projects);
	}

	// the same, unlocked, with the given statements appended to the site's dump
	void startServerWithDump(String dumpTail, String... projects) throws Exception
	{
		startServer(false, dumpTail, projects);
	}

	/**
	 * With a null dumpTail the shared database folder is linked; otherwise the dump is copied with
	 * the tail added, so the shared site's dump is never modified.
	 */
	void startServer(boolean locked, String dumpTail, String[] projects) throws Exception
	{
		Path site = Files.createDirectory(tmp.resolve("site"));
		if (dumpTail == null)
		{
			// The target is made absolute because a relative link target would resolve against the
			// link's own folder, not the working directory.
			Files.createSymbolicLink(site.resolve("database"), SITE.resolve("database").toAbsolutePath());
		} else
		{
			Files.createDirectory(site.resolve("database"));
			// The tail is joined to the dump text as it is; the callers end each statement with
			// ";\n".
			Files.writeString(site.resolve("database/DomusPad.sql"), Files.readString(SITE.resolve("database/DomusPad.sql")) + dumpTail);
		}
		Files.createSymbolicLink(site.resolve("smartdomuspad"), SITE.resolve("smartdomuspad").toAbsolutePath());
		Files.createDirectory(site.resolve("project"));
		// Project i becomes project/p<i>.xml, matching the project number of args(); runImport(1,
		// 0) reads the second string passed.
		for (int i = 0; i < projects.length; i++)
		{
			Files.writeString(site.resolve("project/p" + i + ".xml"), projects[i]);
		}
		// Port 0 is handed to the server, and the tests read the real port back with getPort() to
		// build the URL.
		server = new HomeServer(site, 0, locked);
	}

	/**
	 * The tests pass clearAll=1 for the first import of a site and 0 for each import that follows
	 * it on the same database.
	 */
	String[] args(String serverAddress, int project, int clearAll)
	{
		return new String[] { "serverAddress=" + serverAddress, "projectPath=project/p" + project + ".xml",
				"databaseDumpPath=database/DomusPad.sql", "reimportURL=import/reimport", "clearAll=" + clearAll };
	}

	String runImport(int project, int clearAll) throws Exception
	{
		// Each run downloads into its own new jars folder, so a second import in one test does not
		// reuse jars from the first.
		Downloader downloader = new Downloader(Files.createTempDirectory(tmp, "jars").toString());
		return downloader.start(args("http://127.0.0.1:" + server.getPort(), project, clearAll));
	}

	// the rows of a query on the database that the server was last sent, each row's columns joined by '|'
	List<String> rows(String sql) throws SQLException
	{
		List<String> rows = new ArrayList<String>();
		// getDatabase() is null when nothing was sent; dumpThatFailsToLoad asserts exactly that
		// case.
		assertNotNull(server.getDatabase(), "no database was sent to the server");
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + server.getDatabase());
				Statement statement = connection.createStatement();
				ResultSet result = statement.executeQuery(sql))
		{
			int columns = result.getMetaData().getColumnCount();
			while (result.next())
			{
				// A NULL column prints as "null". For example, the row (1, 'Luce soggiorno', 20)
				// becomes "1|Luce soggiorno|20", and a COUNT gives just "16".
				StringBuilder row = new StringBuilder(String.valueOf(result.getObject(1)));
				for (int i = 2; i <= columns; i++)
				{
					row.append('|').append(result.getObject(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	String one(String sql) throws SQLException
	{
		List<String> rows = rows(sql);
		// Fails unless the query returns exactly one row, and the message shows the query and what
		// it returned.
		assertEquals(1, rows.size(), sql + " gave " + rows);
		return rows.get(0);
	}

	// a number of the report's section in the result JSON, e.g. report(json, "indexes", "delete")
	static int report(String json, String section, String counter)
	{
		// The pattern matches the section's opening brace, then any text without braces, then
		// "counter":digits. It works only on a flat section written without spaces. For example,
		// {"indexes":{"insert":0,"update":10}} with section "indexes" and counter "update" gives
		// 10.
		Matcher matcher = Pattern.compile("\"" + section + "\":\\{[^{}]*\"" + counter + "\":(\\d+)").matcher(json);
		assertTrue(matcher.find(), section + "." + counter + " in " + json);
		return Integer.parseInt(matcher.group(1));
	}

	static List<String> sorted(String[] names)
	{
		// The list is copied because List.of is immutable. A null array, which File.list gives for
		// a folder that does not exist, throws here.
		List<String> list = new ArrayList<String>(List.of(names));
		list.sort(null);
		return list;
	}

	static String sample() throws Exception
	{
		return Files.readString(SITE.resolve("project/project.xml"));
	}

	static String project(String applications)
	{
		// Wraps the given application elements in a plant with a single configurator.
		return "<plant><configurator address=\"0001\" type=\"1\" offset=\"0\">" + applications + "</configurator></plant>";
	}

	/**
	 * One CH_Main_Automation switch channel, reused as index content by several tests.
	 */
	static final String LIGHT = "<datapointtypes channel=\"CH_Main_Automation\"><datapointtype name=\"DPT_Switch\" mode=\"rw\"><groupobject address=\"0901\"/></datapointtype></datapointtypes>";

	@Test
	void wholeImportOfTheSample() throws Exception
	{
		startServer(false, sample());
		Path jars = Files.createTempDirectory(tmp, "jars");
		Downloader downloader = new Downloader(jars.toString());

		String json = downloader.start(args("http://127.0.0.1:" + server.getPort(), 0, 1));

		assertNotNull(json);
		// File.list gives no fixed order, so the names are sorted before they are compared.
		assertEquals(List.of("Importer.jar", "gson-2.2.2.jar", "java-json.jar", "jdom-2.0.3.jar", "sqlite-jdbc-3.41.2.2.jar"),
				sorted(jars.toFile().list()));
		// The jars folder must be empty afterwards, so every downloaded jar counts as a temporary
		// file.
		downloader.deleteAllTemporaryFiles();
		assertEquals(0, jars.toFile().list().length);
		assertEquals(1, report(json, "configurators", "update"));
		assertEquals(10, report(json, "indexes", "update"));
		// each branch of the sample reached the database
		assertEquals("1|Luce soggiorno|20", one("SELECT IS_VISIBLE, NAME, RENDERING_ID FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND VALUES_TYPE='CH_Main_Automation'"));
		assertEquals(List.of("T1|1", "T2|1", "T3|1"), rows("SELECT NAME, IS_VISIBLE FROM DPADD_OBJECT WHERE TYPE='BYMETVAL' ORDER BY NAME"));
		assertEquals("16", one("SELECT COUNT(*) FROM DPADD_OBJECT WHERE TYPE='BYMEOBJ' AND NAME LIKE 'memory^_%' ESCAPE '^'"));
		assertEquals(List.of("Notte", "Perimetrale"), rows("SELECT O.NAME FROM DPADD_OBJECT_RELATION R JOIN DPADD_OBJECT O ON O.ID=R.CHILDOBJ_ID WHERE R.PARENTOBJ_ID=9 ORDER BY 1"));
		assertEquals(List.of("Camera Primo piano", "Cucina Piano terra", "Soggiorno Piano terra"), rows("SELECT NAME FROM DPADD_OBJECT WHERE TYPE='GROUP' AND OWNED_BY='LOCAL' ORDER BY 1"));
		assertEquals("13|8", one("SELECT SUM(TYPE='COMBINATORIALMATHOBJECT'), SUM(TYPE='SCENARIO') FROM DPADD_OBJECT"));
		assertEquals("6", one("SELECT COUNT(DISTINCT PARENTOBJ_ID) FROM DPADD_OBJECT_RELATION WHERE CHILDOBJ_ID=2 AND ACTION='RUN'"));
	}

	@Test
	void serverThatDoesNotAnswer() throws Exception
	{
		Downloader downloader = new Downloader(tmp.toString());

		// Nothing listens on loopback port 1, so start returns null and no Importer.jar is
		// written.
		assertNull(downloader.start(args("http://127.0.0.1:1", 0, 1)));
		assertFalse(new File(tmp.toFile(), "Importer.jar").exists());
	}

	@Test
	void eventChildrenOfAnEventIndex() throws Exception
	{
		startServer(false, sample());
		runImport(0, 1);

		// one() also checks that the sample has exactly one CH_Event index.
		String index = one("SELECT ID FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND VALUES_TYPE='CH_Event'");
		// Gives one row for each child and function property: C is joined to its relation from the
		// index (R) and to each of its own relations (F). The MSP filter matches children that
		// store their father index ID there.
		assertEquals(List.of(
				"BYMEEVF|dpadTalrarenBymeEvF|EVF|1|BYME_IDXEVF_RELATION|BYME_EVFFP_RELATION|DISABLE_EVENT_OUTPUT",
				"BYMEEVF|dpadTalrarenBymeEvF|EVF|1|BYME_IDXEVF_RELATION|BYME_EVFFP_RELATION|ENABLE_EVENT_OUTPUT",
				"BYMEEVS|dpadTalrarenBymeEvS|EVS|1|BYME_IDXEVS_RELATION|BYME_EVSFP_RELATION|START_EVENT",
				"BYMEEVS|dpadTalrarenBymeEvS|EVS|1|BYME_IDXEVS_RELATION|BYME_EVSFP_RELATION|STOP_EVENT",
				"BYMEEVT|dpadTalrarenBymeEvT|EVT|1|BYME_IDXEVT_RELATION|BYME_EVTFP_RELATION|SET_TIMING_TYPE"),
				rows("SELECT C.TYPE, C.PHPCLASS, C.NAME, C.IS_VISIBLE, R.RELATION_WEB_TIPOLOGY, F.RELATION_WEB_TIPOLOGY, FP.NAME"
						+ " FROM DPADD_OBJECT C JOIN DPADD_OBJECT_RELATION R ON R.CHILDOBJ_ID=C.ID AND R.PARENTOBJ_ID=" + index
						+ " JOIN DPADD_OBJECT_RELATION F ON F.PARENTOBJ_ID=C.ID JOIN DPADD_OBJECT FP ON FP.ID=F.CHILDOBJ_ID"
						+ " WHERE C.MSP='" + index + "' ORDER BY 1, 7"));
	}

	@Test
	void loadShedNotificationsOfTheLoadControl() throws Exception
	{
		startServer(false, sample());
		runImport(0, 1);
		// The second import, with clearAll=0, runs over the first one; getting exactly two rows
		// shows that the notification relations were not duplicated.
		runImport(0, 0);

		// the object that tells a load was shed fires the mail of values type 6 on 1 and of values type 7 on 0, once each
		assertEquals(List.of("evento_1carico_staccato|6|1|SENDMAIL", "evento_1carico_staccato|7|0|SENDMAIL"),
				rows("SELECT O.NAME, N.VALUES_TYPE, R.RELATION_CONDITION, R.ACTION FROM DPADD_OBJECT_RELATION R"
						+ " JOIN DPADD_OBJECT O ON O.ID=R.PARENTOBJ_ID JOIN DPADD_OBJECT N ON N.ID=R.CHILDOBJ_ID"
						+ " WHERE N.TYPE='NOTIFY_EMAIL' ORDER BY 2"));
	}

	@Test
	void unlabeledIndexesOutsideTheEventApplication() throws Exception
	{
		startServer(false, project("<application id=\"1\" name=\"Automazione\" offset=\"0\">"
				+ "<index index=\"8\" label=\"\">" + LIGHT + "</index>"
				+ "<index index=\"9\" label=\"\"><datapointtypes channel=\"CH_Event\"><datapointtype name=\"DPTEvento\" mode=\"rw\"><groupobject address=\"0E01\"/></datapointtype></datapointtypes></index>"
				+ "</application>"));
		// Of the two unlabeled indexes, only the non-event one reaches the database.
		runImport(0, 1);

		// an unlabeled event index is skipped, any other is named after its number
		assertEquals(List.of("8|INDEX 8"), rows("SELECT MSP, NAME FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND MSP > 0"));
	}

	@Test
	void thermostatChildrenMadeTwiceAndARepeatedFunctionProperty() throws Exception
	{
		// The same range property appears twice inside one datapointtype, and the two devices
		// below share an address.
		String range = "<functionproperty name=\"SET_RANGE_TEMPERATURE\" pid=\"51\" oi=\"1\" field_name=\"service_id\" field_value=\"4\"/>";
		String setpoints = "<properties><datapointtype name=\"SET_TEMPERATURE_VALUE\" mode=\"rw\">"
				+ "<functionproperty name=\"SET_TEMPERATURE_VALUE\" pid=\"50\" oi=\"1\" field_name=\"temperature\" field_value=\"190\"/>"
				+ "</datapointtype></properties>";
		startServer(false, project("<application id=\"4\" name=\"Clima\" offset=\"50\">"
				+ "<index index=\"52\" label=\"Termostato studio\" type=\"3\" has_main=\"True\">"
				+ "<datapointtypes channel=\"CH_HVAC\"><datapointtype name=\"SetupTermostato\" mode=\"rwt\"><groupobject address=\"0A02\"/>" + range + range + "</datapointtype></datapointtypes>"
				+ "<device name=\"ByMeTermostato\" address=\"1202\">" + setpoints + "<functionalblock index=\"1\" name=\"Termostato\" channel=\"CH_HVAC\" main=\"True\"/></device>"
				+ "<device name=\"ByMeRegolatoreClimatico\" address=\"1202\"><functionalblock index=\"1\" name=\"Regolatore\" channel=\"CH_HVAC\" main=\"True\"/></device>"
				+ "</index></application>"));
		runImport(0, 1);

		String index = one("SELECT ID FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND NAME='Termostato studio'");
		// Each of the three values points its MSP at the thermostat index, with MIN_VALUE 0, 1 and
		// 2.
		assertEquals(List.of("T1|" + index + "|0", "T2|" + index + "|1", "T3|" + index + "|2"),
				rows("SELECT NAME, MSP, MIN_VALUE FROM DPADD_OBJECT WHERE TYPE='BYMETVAL' ORDER BY NAME"));
		// Row 1 of the dump is still the Users group after the import.
		assertEquals("Users|USERGROUP", one("SELECT NAME, TYPE FROM DPADD_OBJECT WHERE ID=1"));
		// The repeated property gives no second index with function property relations.
		assertEquals(List.of(index), rows("SELECT DISTINCT PARENTOBJ_ID FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='BYME_IDXFP_RELATION'"));
	}

	@Test
	void importTagOfARenamedIndexOverUpdateImports() throws Exception
	{
		String renamed = "<application id=\"1\" name=\"Automazione\" offset=\"0\"><index index=\"1\" label=\"Luce sala\" type=\"1\" has_main=\"True\">" + LIGHT + "</index></application>";
		// p0 names the index "Luce soggiorno" and p1 names it "Luce sala", so the first update
		// import renames it.
		startServer(false, project(renamed.replace("Luce sala", "Luce soggiorno")), project(renamed));
		runImport(0, 1);
		runImport(1, 0);
		// an option of the index that the server's own pages set, which the import keeps
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + server.getDatabase());
				Statement statement = connection.createStatement())
		{
			// The server's own pages are imitated by putting favourite=1| in front of OPTIONALP
			// with SQL ||.
			statement.executeUpdate("UPDATE DPADD_OBJECT SET OPTIONALP='favourite=1|'||OPTIONALP WHERE TYPE='BYMEIDX' AND MSP='1'");
		}
		runImport(1, 0);

		// The options are split on '|' and sorted, so only which options are present matters, not
		// their order.
		assertEquals(List.of("category=1", "favourite=1"), sorted(one("SELECT OPTIONALP FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND MSP='1'").split("\\|")));
	}

	@Test
	void updateImportKeepsRenamesAndDeletes() throws Exception
	{
		String sample = sample();
		String update = sample.replace("Tapparella soggiorno", "Tapparella sala");
		// Keeps the text before application 4 and from application 11 onward; if either marker is
		// missing, indexOf gives -1 and substring throws.
		update = update.substring(0, update.indexOf("<application id=\"4\"")) + update.substring(update.indexOf("<application id=\"11\""));
		startServer(false, sample, update);
		runImport(0, 1);
		// MSP 51 is left out because the update is expected to delete that one index
		// (indexes.delete is 1 below); every other index must keep its ID.
		List<String> before = rows("SELECT ID, MSP FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND MSP<>'51' ORDER BY ID");

		String json = runImport(1, 0);

		assertEquals(before, rows("SELECT ID, MSP FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' ORDER BY ID"));
		// Both descriptions must appear inside the same "names" array, with the new one before the
		// old one.
		assertTrue(json.matches(".*\"names\":\\[\\{[^]]*\"NEW_DESCRIPTION\":\"Tapparella sala\"[^]]*\"OLD_DESCRIPTION\":\"Tapparella soggiorno\".*"), json);
		assertEquals(1, report(json, "indexes", "delete"));
		assertEquals(1, report(json, "groups", "delete"));
		assertEquals(7, report(json, "functionproperties", "insert"));
	}

	@Test
	void dumpThatFailsToLoad() throws Exception
	{
		// The statement targets a table that the dump does not create, so loading the dump fails
		// partway.
		startServerWithDump("INSERT INTO NO_SUCH_TABLE VALUES (1);\n", sample());
		runImport(0, 1);

		// an import over a partly loaded database would send it back in place of the server's own
		assertNull(server.getDatabase());
	}

	@Test
	void serverDatabaseGapsThatTheImportGoesOver() throws Exception
	{
		// a rendering relation to a rendering that is no object's, and no rendering for the pulse counter's objects
		startServerWithDump("INSERT INTO DPADD_RENDERING_RELATION VALUES (20,1);\nDELETE FROM DPADD_RENDERING WHERE ID IN (118,119);\n", sample());
		// The dump tail adds a rendering relation and deletes rows 118 and 119 of DPADD_RENDERING.
		runImport(0, 1);

		assertEquals("1|Luce soggiorno|20", one("SELECT IS_VISIBLE, NAME, RENDERING_ID FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND VALUES_TYPE='CH_Main_Automation'"));
		// The virtual object is still created, with a NULL IMAGE_PATH.
		assertEquals("1", one("SELECT IMAGE_PATH IS NULL FROM DPADD_OBJECT WHERE TYPE='VIRTUALOBJECT' AND NAME='reset_totale'"));
	}

	@Test
	void roomWithoutZone() throws Exception
	{
		startServer(false, project("<application id=\"1\" name=\"Automazione\" offset=\"0\">"
				+ "<index index=\"1\" label=\"Luce cucina\" type=\"1\" room=\"Cucina\">" + LIGHT + "</index></application>"));
		runImport(0, 1);

		assertEquals(List.of("Cucina"), rows("SELECT NAME FROM DPADD_OBJECT WHERE TYPE='GROUP' AND OWNED_BY='LOCAL'"));
	}

	@Test
	void lineManagerOfALineWithoutMeter() throws Exception
	{
		String sample = sample().replace("misura_index_gestionelinea=\"consumo_su_linea\"", "misura_index_gestionelinea=\"complessiva_risultante\"");
		startServer(false, sample.substring(0, sample.indexOf("<!-- meter of line 1")) + sample.substring(sample.indexOf("<!-- pulse counter")));
		runImport(0, 1);

		assertEquals("Gestione linea 1", one("SELECT NAME FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND MSP='375'"));
	}

	@Test
	void importLockedByTheServer() throws Exception
	{
		startServer(true, sample());
		String[] args = args("http://127.0.0.1:" + server.getPort(), 0, 1);

		// Called directly, start lets the ImportLockException through to the caller.
		assertThrows(ImportLockException.class, () -> new Downloader(tmp.toString()).start(args));

		// Runs Downloader's main in a child JVM with the same class path, to check its exit code
		// and printed message.
		List<String> command = new ArrayList<String>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Downloader.class.getName()));
		command.addAll(List.of(args));
		// Errors are merged into the output so the message is found on either stream, and the
		// output is read fully before waitFor so a full pipe cannot block the child.
		Process main = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(main.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertNotEquals(0, main.waitFor());
		assertTrue(output.contains("Importer 'start' method generated a ImportLockException"), output);
	}
}

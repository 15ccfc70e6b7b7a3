// Stand-in for the installation's home web server (the "ByWEB" server), which commands the devices and is not rebuilt here.
// It serves one site folder: the Downloader's jars, the database dump (gzipped) and the project file; it takes the
// importer's database upload and its progress reports.
package homeserver;

import com.domoticalabs.utilities.AdvanceReporter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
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
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class HomeServer
{
	// the server's database dump (plain SQL, one statement per line), served gzipped
	public static final String DUMP_PATH = "/database/DomusPad.sql";
	// takes the multipart upload of the importer's database
	public static final String REIMPORT_PATH = "/import/reimport";

	private final HttpServer server;
	private final Path site;
	private final boolean locked;
	// the last database uploaded, or null while the site's dump is served
	private volatile Path database;

	public HomeServer(Path site, int port, boolean locked) throws IOException
	{
		this.site = site.toAbsolutePath().normalize();
		this.locked = locked;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public Path getDatabase()
	{
		return database;
	}

	public void stop()
	{
		server.stop(0);
	}

	// usage: HomeServer <site folder> <port> [--locked]
	public static void main(String[] args) throws IOException
	{
		if (args.length < 2)
		{
			System.err.println("usage: HomeServer <site folder> <port> [--locked]");
			System.exit(2);
		}
		HomeServer home = new HomeServer(Paths.get(args[0]), Integer.parseInt(args[1]), Arrays.asList(args).contains("--locked"));
		System.out.println("[HomeServer] serving " + home.site + " on http://127.0.0.1:" + home.getPort() + (home.locked ? " (import locked)" : ""));
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		try
		{
			if ("POST".equals(exchange.getRequestMethod()) && AdvanceReporter.REPORT_PATH.equals(path))
			{
				String report = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
				System.out.println("[HomeServer] progress " + report.replace('&', ' ') + (locked ? " (refused: import locked)" : ""));
				send(exchange, locked ? 423 : 200, "text/plain", new byte[0]);
			} else if ("POST".equals(exchange.getRequestMethod()) && REIMPORT_PATH.equals(path))
			{
				receiveDatabase(exchange);
			} else if (DUMP_PATH.equals(path))
			{
				send(exchange, 200, "application/octet-stream", gzip(database == null ? Files.readAllBytes(site.resolve(DUMP_PATH.substring(1))) : dump(database).getBytes(StandardCharsets.UTF_8)));
			} else
			{
				Path file = site.resolve(path.substring(1)).normalize();
				if (file.startsWith(site) && Files.isRegularFile(file))
				{
					send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
				} else
				{
					send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (IOException | SQLException | RuntimeException e)
		{
			e.printStackTrace();
			send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	// saves the part import_database_file of the multipart/form-data upload and serves it from now on
	private void receiveDatabase(HttpExchange exchange) throws IOException
	{
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		// ISO-8859-1 maps each byte to one char, so string positions are byte positions
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "\r\n--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
		int part = text.indexOf("name=\"import_database_file\"");
		if (part < 0)
		{
			send(exchange, 400, "text/plain", "no import_database_file part".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int start = text.indexOf("\r\n\r\n", part) + 4;
		int end = text.indexOf(delimiter, start);
		Path file = Files.createTempFile("homeserver-", ".db");
		Files.write(file, Arrays.copyOfRange(body, start, end));
		database = file;
		System.out.println("[HomeServer] database received (" + (end - start) + " bytes), now serving its dump");
		send(exchange, 200, "text/plain", "database imported".getBytes(StandardCharsets.UTF_8));
	}

	// the dump of an SQLite file: the tables' schema, their rows, then the views and indexes, one statement per line
	static String dump(Path databaseFile) throws SQLException
	{
		StringBuilder out = new StringBuilder();
		List<String> tables = new ArrayList<String>();
		StringBuilder others = new StringBuilder();
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + databaseFile);
				Statement statement = connection.createStatement())
		{
			try (ResultSet schema = statement.executeQuery("SELECT type, name, sql FROM sqlite_master WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite_%' ORDER BY rowid"))
			{
				while (schema.next())
				{
					String sql = schema.getString("sql").replaceAll("\\s*\\n\\s*", " ") + ";\n";
					if ("table".equals(schema.getString("type")))
					{
						tables.add(schema.getString("name"));
						out.append(sql);
					} else
					{
						others.append(sql);
					}
				}
			}
			for (String table : tables)
			{
				try (ResultSet rows = statement.executeQuery("SELECT * FROM \"" + table + "\""))
				{
					int columns = rows.getMetaData().getColumnCount();
					while (rows.next())
					{
						out.append("INSERT INTO \"").append(table).append("\" VALUES (");
						for (int i = 1; i <= columns; i++)
						{
							out.append(i > 1 ? "," : "").append(literal(rows.getObject(i)));
						}
						out.append(");\n");
					}
				}
			}
		}
		return out.append(others).toString();
	}

	private static String literal(Object value)
	{
		if (value == null)
		{
			return "NULL";
		}
		if (value instanceof Number)
		{
			return value.toString();
		}
		if (value instanceof byte[])
		{
			StringBuilder hex = new StringBuilder("X'");
			for (byte b : (byte[]) value)
			{
				hex.append(String.format("%02x", b));
			}
			return hex.append("'").toString();
		}
		// line breaks leave the string, so that each statement stays on one line
		return "'" + value.toString().replace("'", "''").replace("\r", "'||char(13)||'").replace("\n", "'||char(10)||'") + "'";
	}

	private static byte[] gzip(byte[] data) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream zip = new GZIPOutputStream(bytes))
		{
			zip.write(data);
		}
		return bytes.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}

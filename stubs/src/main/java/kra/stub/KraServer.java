/*
 * STAND-IN of the KRA server, which can't be had here. It is not the real server: it serves only
 * what the two uploaders call, for local runs and tests.
 */
package kra.stub;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Answers, on any path:
 * <ul>
 * <li>a POST with miUserID, miPassword, miId and bpType, in the query or a form-encoded body, and no
 * zipFileName (authentication): 200 when the users file holds that user, password, id and type, else
 * 401;</li>
 * <li>a POST with zipFileName and a zip as body (upload): the zip holds a parameters .txt (inner zip
 * name, index file name, folder flag, user name, "signature") and the inner zip (the index file and
 * its images). It is kept as folder/path/zipFileName; 401 when the user is unknown, else 200 with
 * one line per index line, joined by "||".</li>
 * </ul>
 * Users file: one user a line, user^password^id^type; lines starting with # are skipped.
 */
public class KraServer {

	private final HttpServer server;
	private final File usersFile;
	private final File folder;

	public KraServer(int port, File usersFile, File folder) throws IOException {
		this.usersFile = usersFile;
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: port, users file, folder that keeps the uploads. */
	public static void main(String[] args) throws IOException {
		new KraServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2])).start();
		System.out.println("KRA server stand-in listening on localhost:" + args[0]);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		byte[] body = exchange.getRequestBody().readAllBytes();
		if ("application/x-www-form-urlencoded".equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
			query.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
		}
		int status;
		String answer;
		if (query.containsKey("zipFileName")) {
			File kept = new File(new File(folder, exchange.getRequestURI().getPath()), new File(query.get("zipFileName")).getName());
			kept.getParentFile().mkdirs();
			Files.write(kept.toPath(), body);
			String[] reply = upload(body);
			status = Integer.parseInt(reply[0]);
			answer = reply[1];
		} else if (isAuthentic(query)) {
			status = 200;
			answer = "AUTHENTICATED";
		} else {
			status = 401;
			answer = "INVALID USER";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	private boolean isAuthentic(Map<String, String> query) throws IOException {
		String[] user = findUser(query.get("miUserID"));
		return user != null && user[1].equals(query.get("miPassword")) && user[2].equals(query.get("miId")) && user[3].equals(query.get("bpType"));
	}

	/** Returns the status and the answer for an uploaded zip. */
	private String[] upload(byte[] body) throws IOException {
		Map<String, byte[]> outer = unzip(new ByteArrayInputStream(body));
		String[] params = null;
		for (Map.Entry<String, byte[]> entry : outer.entrySet()) {
			if (entry.getKey().endsWith(".txt")) {
				params = new String(entry.getValue(), StandardCharsets.UTF_8).split("\\R");
			}
		}
		if (params == null || params.length < 5 || !outer.containsKey(params[0])) {
			return new String[] { "400", "Parameters file or inner zip missing" };
		}
		if (findUser(params[3]) == null) {
			return new String[] { "401", "Unknown user " + params[3] };
		}
		Map<String, byte[]> inner = unzip(new ByteArrayInputStream(outer.get(params[0])));
		byte[] index = inner.get(params[1]);
		if (index == null) {
			return new String[] { "400", "Index file " + params[1] + " missing" };
		}
		List<String> lines = new ArrayList<String>();
		for (String line : new String(index, StandardCharsets.UTF_8).split("\\R")) {
			String[] fields = line.split("\\^");
			if (line.isBlank() || fields.length < 4) {
				continue;
			}
			String image = fields[3].trim();
			if (inner.containsKey(image)) {
				lines.add("SUCCESS : " + fields[0].trim() + " " + image);
			} else {
				lines.add("FAILURE : " + fields[0].trim() + " " + image + " not received");
			}
		}
		return new String[] { "200", String.join("||", lines) };
	}

	/** Returns the users file's fields for this user, or null when it is unknown. */
	private String[] findUser(String user) throws IOException {
		for (String line : Files.readAllLines(usersFile.toPath(), StandardCharsets.UTF_8)) {
			String[] fields = line.split("\\^");
			if (!line.startsWith("#") && fields.length >= 4 && fields[0].equals(user)) {
				return fields;
			}
		}
		return null;
	}

	private static Map<String, byte[]> unzip(InputStream in) throws IOException {
		Map<String, byte[]> entries = new HashMap<String, byte[]>();
		try (ZipInputStream zip = new ZipInputStream(in)) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				entries.put(entry.getName(), zip.readAllBytes());
			}
		}
		return entries;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}
}

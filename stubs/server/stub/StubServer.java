/*
 * Stand-in for the cinemas' feed and image server and for the directions web service, which
 * cannot be reached here. It serves the files of a folder by URL path, and answers
 * /directions?saddr=LAT,LON&daddr=LAT,LON with a KML route computed from the two points (along the
 * start's parallel, then the end's meridian: no road map is rebuilt).
 * The app reaches it through the JDK proxy setting (-Dhttp.proxyHost, -Dhttp.proxyPort).
 * Start: java stubs/server/stub/StubServer.java FOLDER PORT
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StubServer {

	public static void main(String[] args) throws IOException {
		start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("serving " + args[0] + " on port " + args[1]);
	}

	public static HttpServer start(final Path folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
			if (Files.isRegularFile(file)) {
				reply(exchange, 200, Files.readAllBytes(file));
			} else {
				reply(exchange, 404, new byte[0]);
			}
		});
		server.createContext("/directions", exchange -> {
			String start = parameter(exchange, "saddr");
			String end = parameter(exchange, "daddr");
			StringBuilder kml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml><Document>");
			if (start != null && end != null) {
				String[] from = start.split(",");
				String[] to = end.split(",");
				kml.append("<Placemark><LineString><coordinates>")
						.append(from[1]).append(',').append(from[0]).append(",0 ")
						.append(to[1]).append(',').append(from[0]).append(",0 ")
						.append(to[1]).append(',').append(to[0]).append(",0")
						.append("</coordinates></LineString></Placemark>");
			}
			kml.append("</Document></kml>");
			reply(exchange, 200, kml.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	private static String parameter(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

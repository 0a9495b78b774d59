// Stand-in for the publisher's promo server (it can't be had here): a JDK HTTP server on
// 127.0.0.1:80 serving GET /promo.json and GET /static/promo/<file> from a folder, 404 otherwise.
// stubs/hosts points the promo hosts at this machine.
package com.midavel.ag.promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class PromoServer {
	private final HttpServer server;
	private final File folder;

	public PromoServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		File file = null;
		if ("GET".equals(exchange.getRequestMethod())) {
			if (path.equals("/promo.json")) {
				file = new File(folder, "promo.json");
			} else if (path.startsWith("/static/promo/") && path.indexOf('/', 14) < 0 && !path.contains("..")) {
				file = new File(folder, path.substring(14));
			}
		}
		if (file == null || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		final byte[] body = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}
}

/*
 * Gives each test its own local backend. Every request is keyed by the last segment of its path,
 * and its url-encoded body is saved under that key. The reply is whatever bytes the test
 * registered for that key, or a 404 with no body. The server handles requests on its own threads
 * while the test thread writes answers and reads posts, which is why both maps are concurrent.
 * Tests register answers before they start the activity that makes the request.
 */
package com.dortario.dmtv;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** The tests' own backend: answers each file name with what the test gave it and keeps the forms posted to it. */
class TestServer {
	final Map<String, byte[]> answers = new ConcurrentHashMap<>();
	final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();
	private final HttpServer server;

	TestServer() throws IOException {
		// Port 0 lets the system pick a free port, which address() reads back. A backlog of 0
		// means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// For example, "/mvtv_1/checkInfo.php" becomes "checkInfo.php", and
			// "/posters/train.png" matches an answer registered as "train.png".
			String file = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> form = new HashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Pieces without '=' are skipped. Values are URL-decoded but keys are not.
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			// A request with an empty body is still recorded, as an empty form: "".split("&")
			// gives one empty piece, which has no '=' and is skipped.
			posts.computeIfAbsent(file, k -> new CopyOnWriteArrayList<>()).add(form);
			byte[] answer = answers.get(file);
			// A length of -1 tells HttpServer that no body follows, as a 404 needs.
			exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
			// Closing the response stream completes the exchange, even when nothing was written.
			try (OutputStream out = exchange.getResponseBody()) {
				if (answer != null) out.write(answer);
			}
		});
		server.start();
	}

	void answer(String file, String json) {
		answers.put(file, json.getBytes(StandardCharsets.UTF_8));
	}

	/** Answers file with a small PNG image. */
	void image(String file) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A new 8 by 8 RGB image, all black, encoded as PNG so that image decoders in the app can
		// load it.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		answers.put(file, png.toByteArray());
	}

	/** The last form posted to file, or null. */
	Map<String, String> posted(String file) {
		List<Map<String, String>> list = posts.get(file);
		// Each file may be posted to several times; only the most recent form is returned.
		return list == null ? null : list.get(list.size() - 1);
	}

	String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	void stop() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}
}

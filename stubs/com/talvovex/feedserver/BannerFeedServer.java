/*
 * Stand-in for the partner banner feed server that com.talvovex.popup.PopupDialogQuit reads, whose
 * address cannot be reached from here: a small HTTP server on 127.0.0.1 built on the JDK's
 * com.sun.net.httpserver. At /more/index.php (any query) it serves the feed XML the popup parses,
 * two <game> entries each with a <link> and a <banner> image url; the banners are solid-shape PNGs
 * (/more/banner1.png, /more/banner2.png) and each link is a one-line page (/more/game1, /more/game2).
 * The popup is pointed at it with -Dcom.talvovex.popup.feed=<getFeedUrl()>.
 * Run by hand: java -cp target/classes com.talvovex.feedserver.BannerFeedServer [port]
 */
package com.talvovex.feedserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BannerFeedServer {

	public static final int BANNER_WIDTH = 240;
	public static final int BANNER_HEIGHT = 80;
	static final Color[] BANNER_COLORS = { new Color(0x2E7D32), new Color(0x1565C0) };

	final HttpServer server;

	/** Starts serving on 127.0.0.1 at the given port (0: any free port). */
	public BannerFeedServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/more/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/more/";
	}

	public String getFeedUrl() {
		return getBaseUrl() + "index.php";
	}

	public void stop() {
		server.stop(0);
	}

	void serve(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/more/".length());
		byte[] body;
		String type;
		if (name.equals("index.php")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<games>\n");
			for (int i = 1; i <= BANNER_COLORS.length; i++) {
				xml.append("<game><link>").append(getBaseUrl()).append("game").append(i)
						.append("</link><banner>").append(getBaseUrl()).append("banner").append(i)
						.append(".png</banner></game>\n");
			}
			body = xml.append("</games>\n").toString().getBytes("UTF-8");
			type = "text/xml; charset=utf-8";
		} else if (name.matches("banner[12]\\.png")) {
			body = banner(BANNER_COLORS[name.charAt(6) - '1']);
			type = "image/png";
		} else if (name.matches("game[12]")) {
			body = ("<html><body>Game " + name.charAt(4) + "</body></html>").getBytes("UTF-8");
			type = "text/html; charset=utf-8";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/** A banner: a white disc on a coloured field. */
	static byte[] banner(Color color) throws IOException {
		BufferedImage image = new BufferedImage(BANNER_WIDTH, BANNER_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, BANNER_WIDTH, BANNER_HEIGHT);
		g.setColor(Color.WHITE);
		g.fillOval(BANNER_HEIGHT / 4, BANNER_HEIGHT / 4, BANNER_HEIGHT / 2, BANNER_HEIGHT / 2);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		BannerFeedServer feed = new BannerFeedServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Serving -Dcom.talvovex.popup.feed=" + feed.getFeedUrl());
	}
}

package webstub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the web servers the app fetches from: updates.example over https (update page),
 * steamcommunity.com and arkforum.de (news pages), arkservers.net over https (server name),
 * files.example (dino dossier images, map archive) and images.example (images of
 * news_phone_msg.txt).
 *
 * A static web server on 127.0.0.1 (a free port) that start() makes the JVM's http and https
 * proxy. A request for http(s)://HOST/PATH gets the file ROOT/HOST/PATH (a folder gives its
 * index.html), anything else 404. http comes as absolute-URI GET; https comes as CONNECT, then
 * TLS with a certificate made once per JVM by the JDK's keytool, which start() makes the JVM
 * trust (default SSLContext and HttpsURLConnection socket factory). stop() undoes all of it.
 */
public final class WebStandIn {

	private static final String[] HOSTS = {"updates.example", "steamcommunity.com", "arkforum.de",
			"arkservers.net", "files.example", "images.example", "localhost"};
	private static final char[] PASS = "stand-in".toCharArray();

	private static SSLContext tls, previousTls;
	private static SSLSocketFactory previousFactory;
	private static ServerSocket server;
	private static File root;

	private WebStandIn() {
	}

	/** Serves the folder root; returns the port. A running stand-in is stopped first. */
	public static synchronized int start(File root) throws Exception {
		stop();
		if (tls == null)
			tls = makeTls();
		WebStandIn.root = root;
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		String port = String.valueOf(server.getLocalPort());
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", port);
		}
		previousTls = SSLContext.getDefault();
		previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		SSLContext.setDefault(tls);
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		final ServerSocket listening = server;
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket client = listening.accept();
					new Thread(() -> serve(client), "web-stand-in-request").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "web-stand-in");
		accept.setDaemon(true);
		accept.start();
		return server.getLocalPort();
	}

	/** Stops serving and gives the JVM back its proxy and TLS settings. */
	public static synchronized void stop() throws IOException {
		if (server == null)
			return;
		server.close();
		server = null;
		for (String scheme : new String[] {"http", "https"}) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
		SSLContext.setDefault(previousTls);
		HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
	}

	private static void serve(Socket client) {
		try (Socket socket = client) {
			String[] request = readHead(socket.getInputStream());
			if (request[0].equals("CONNECT")) {
				String host = request[1].substring(0, request[1].lastIndexOf(':'));
				socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, host, socket.getPort(), true)) {
					secure.setUseClientMode(false);
					String[] inner = readHead(secure.getInputStream());
					answer(secure.getOutputStream(), host, URI.create(inner[1]).getPath());
				}
			} else {
				URI uri = URI.create(request[1]);
				answer(socket.getOutputStream(), uri.getHost(), uri.getPath());
			}
		} catch (Exception e) {
			// a client that gives up or a broken request: nothing to answer
		}
	}

	/** Reads the request line and headers; returns the request line's parts. */
	private static String[] readHead(InputStream in) throws IOException {
		String first = null;
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1; ) {
			if (b != '\n') {
				if (b != '\r')
					line.write(b);
				continue;
			}
			if (line.size() == 0)
				return first.split(" ");
			if (first == null)
				first = line.toString("US-ASCII");
			line.reset();
		}
		throw new IOException("request cut short");
	}

	private static void answer(OutputStream out, String host, String path) throws IOException {
		File file = new File(new File(root, host), path);
		if (file.isDirectory())
			file = new File(file, "index.html");
		String head;
		byte[] body;
		if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			String type = URLConnection.guessContentTypeFromName(file.getName());
			if (type == null || type.startsWith("text/"))
				type = "text/html; charset=utf-8";
			head = "HTTP/1.1 200 OK\r\nContent-Type: " + type;
		} else {
			body = ("Not found: " + host + path).getBytes(StandardCharsets.UTF_8);
			head = "HTTP/1.1 404 Not Found\r\nContent-Type: text/plain";
		}
		out.write((head + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.write(body);
		out.flush();
	}

	/** A key pair from keytool, with the stood-in hosts as names; trusted alone. */
	private static SSLContext makeTls() throws Exception {
		File store = File.createTempFile("web-stand-in", ".p12");
		store.delete();
		StringBuilder names = new StringBuilder("SAN=ip:127.0.0.1");
		for (String host : HOSTS)
			names.append(",dns:").append(host);
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-alias", "web", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=web stand-in", "-ext", names.toString(), "-storetype", "PKCS12",
				"-keystore", store.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, PASS);
		}
		store.delete();
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("web", keys.getCertificate("web"));
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASS);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(trusted);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		return context;
	}
}

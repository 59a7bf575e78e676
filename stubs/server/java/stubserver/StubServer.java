// Part of stubs/server: a small working replacement of the shop's servers, which cannot be had.
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's servers (which cannot be had): HTTP on 127.0.0.1:80 and HTTPS on
 * 127.0.0.1:443, both answered by one Router from one in-memory State.
 * <p>
 * System properties: stubserver.keystore (PKCS12, default target/server/server.p12),
 * stubserver.password (default "changeit"), stubserver.catalogue (default
 * stubs/server/catalogue.json), stubserver.log (true: one line per request on stderr).
 */
public final class StubServer {

	private static State state;

	private StubServer() {
	}

	/** Starts both listeners once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (state != null) {
			return;
		}
		try {
			State s = new State(new Catalogue(
					System.getProperty("stubserver.catalogue", "stubs/server/catalogue.json")));
			Router router = new Router(s);
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			});
			InetAddress lo = InetAddress.getByName("127.0.0.1");

			HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
			http.createContext("/", router);
			http.setExecutor(pool);

			HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext(
					System.getProperty("stubserver.keystore", "target/server/server.p12"),
					System.getProperty("stubserver.password", "changeit").toCharArray())));
			https.createContext("/", router);
			https.setExecutor(pool);

			http.start();
			https.start();
			state = s;
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start: " + e, e);
		}
	}

	/** The in-memory state the server answers from (starts the server if needed). */
	public static State state() {
		start();
		return state;
	}

	private static SSLContext sslContext(String keystore, char[] password) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			ks.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** Runs the server by hand until the process is stopped. */
	public static void main(String[] args) throws InterruptedException, IOException {
		start();
		System.err.println("stubserver: listening on 127.0.0.1:80 and 127.0.0.1:443");
		Thread.currentThread().join();
	}
}

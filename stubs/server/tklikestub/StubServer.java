// Stands for the app's backend (/TKLike/API/...ashx and the other hosts the app calls): a small local HTTP server.
package tklikestub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One HttpServer context "/" on port 80. Routes match the END of the request path, case-insensitively,
 * whatever the host: route("/API/Messenger/GetDateTime.ashx", h) serves /TKLike/API/Messenger/GetDateTime.ashx,
 * /api/messenger/getdatetime.ashx, ... The longest matching suffix wins, so route("", h) is a fallback.
 * Handlers run one at a time (under the server's lock; a held long poll waits on it), so endpoint groups need no locks.
 *
 * Endpoint groups live in their own files, each with "static void register(StubServer s)"; add a new
 * group to the list in the constructor.
 */
public class StubServer implements HttpHandler {

	public static final int PORT = 80;
	/** https (poi.example's GetWifiSpots) on the same address and routes, with a self-signed certificate. */
	public static final int TLS_PORT = 443;
	/** The certificate and key (alias poi.example); the JVM trusts it through -Djavax.net.ssl.trustStore=this file. */
	public static final String KEYSTORE = "stubs/server/tls/stub.p12";
	public static final String KEYSTORE_PASSWORD = "tklikestub";
	/** Seed data files, relative to the working directory (the project root). */
	public static final String DATA_DIR = "stubs/server/data/";
	public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	public interface Handler {
		Reply handle(Request req) throws Exception;
	}

	// Keys in System.getProperties(), shared by every class loader of this JVM (Robolectric gives each
	// sandbox its own copy of this class): the running HttpServer and the StubServer it serves.
	private static final String KEY_HTTP = "tklikestub.http";
	private static final String KEY_OWNER = "tklikestub.owner";

	private static StubServer instance;

	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();

	public StubServer() throws IOException {
		MessengerApi.register(this);
		PoiApi.register(this);
		AdApi.register(this);
		MemberApi.register(this);
		SignalrHub.register(this);
		VideoApi.register(this);
		ToolsApi.register(this);
		CityApi.register(this);
		TripApi.register(this);
		WeiboApi.register(this);
	}

	/**
	 * Starts the server once per JVM. If an earlier instance (from another class loader) already holds the
	 * port, its HttpServer is kept and pointed at this class loader's routes and state.
	 */
	public static synchronized StubServer ensureStarted() throws IOException {
		if (instance == null)
			instance = new StubServer();
		Map<Object, Object> props = System.getProperties();
		synchronized (props) {
			HttpServer http = (HttpServer) props.get(KEY_HTTP);
			if (http == null) {
				http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("tklikestub.address", "127.0.0.1")), PORT), 0);
				http.createContext("/", instance);
				http.setExecutor(Executors.newCachedThreadPool());
				http.start();
				props.put(KEY_HTTP, http);
				props.put(KEY_OWNER, instance);
				// https hands each exchange to whichever StubServer owns port 80 at the time
				HttpsServer https = HttpsServer.create(new InetSocketAddress(http.getAddress().getAddress(), TLS_PORT), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
				https.createContext("/", ex -> ((HttpHandler) props.get(KEY_OWNER)).handle(ex));
				https.setExecutor(Executors.newCachedThreadPool());
				https.start();
			} else if (props.get(KEY_OWNER) != instance) {
				http.removeContext("/");
				http.createContext("/", instance);
				props.put(KEY_OWNER, instance);
			}
		}
		return instance;
	}

	/** The server side of TLS, from KEYSTORE. */
	static SSLContext tlsContext() throws IOException {
		try (InputStream in = Files.newInputStream(Paths.get(KEYSTORE))) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, KEYSTORE_PASSWORD.toCharArray());
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		ensureStarted();
		System.out.println("tklikestub listening on http://127.0.0.1:" + PORT + "/ (data " + DATA_DIR + ")");
	}

	/** suffix: the end of the path, e.g. "/API/POI/Search.ashx"; matched case-insensitively. */
	public void route(String suffix, Handler handler) {
		routes.put(suffix.toLowerCase(Locale.ROOT), handler);
	}

	/** A seed data file as text (UTF-8). */
	public static String readData(String name) throws IOException {
		return new String(Files.readAllBytes(Paths.get(DATA_DIR, name)), StandardCharsets.UTF_8);
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request req = new Request(ex);
			String path = req.path.toLowerCase(Locale.ROOT);
			Handler handler = null;
			int best = -1;
			for (Map.Entry<String, Handler> e : routes.entrySet()) {
				if (path.endsWith(e.getKey()) && e.getKey().length() > best) {
					best = e.getKey().length();
					handler = e.getValue();
				}
			}
			if (handler == null && path.contains("/photos/")) {
				// photos the seed data names, on any host: .../photos/<name> from data/photos/
				reply = Reply.file(req.path.substring(path.indexOf("/photos/") + 1));
			} else if (handler == null) {
				reply = Reply.text("no route for " + req.path);
				reply.status = 404;
			} else {
				synchronized (this) {
					reply = handler.handle(req);
				}
			}
		} catch (Throwable t) {
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			System.err.println("tklikestub: " + ex.getRequestURI() + "\n" + sw);
			reply = Reply.text(sw.toString());
			reply.status = 500;
		}
		ex.getResponseHeaders().set("Content-Type", reply.contentType);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply.body);
		os.close();
	}
}

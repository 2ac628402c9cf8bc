// Part of the stand-in backend (see StubServer): the SignalR 1.x long-polling hub endpoint (/app/signalr/...) of the chat.
package tklikestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * negotiate / connect / poll / send / abort of com.bralabex.SignalA's long-polling client, hub "SignalrHub".
 * A connection belongs to the login token of its "Authorization" query value; a test pushes a hub call to
 * every connection of a token with pushToToken(token, "OnGetMessage", args...).
 *
 * A poll is held until a message is queued or POLL_HOLD_MS passed, waiting on the StubServer's monitor.
 * That frees the server for other requests only when StubServer runs handlers inside synchronized (this)
 * on a multi-threaded executor; otherwise (one dispatcher thread) a poll is held SHORT_HOLD_MS at most.
 */
public class SignalrHub {

	public static long POLL_HOLD_MS = 5000;
	public static long SHORT_HOLD_MS = 200;
	/** A connection not polled for this long is dropped. */
	public static long EXPIRE_MS = 30000;

	static class Connection {
		String id;
		String connectionToken;
		String token;
		/** Register(connectId) binds it; SendMessage(userid, ..) looks it up. */
		String registeredId;
		int cursor = 0;
		List<JsonObject> queue = new ArrayList<JsonObject>();
		boolean aborted = false;
		long lastSeen = System.currentTimeMillis();
	}

	/** connectionToken -> connection */
	private static final Map<String, Connection> connections = new LinkedHashMap<String, Connection>();
	private static StubServer server;

	static void register(StubServer s) {
		server = s;
		s.route("/signalr/negotiate", SignalrHub::negotiate);
		s.route("/signalr/connect", SignalrHub::connect);
		s.route("/signalr/poll", SignalrHub::poll);
		s.route("/signalr/send", SignalrHub::send);
		s.route("/signalr/abort", SignalrHub::abort);
	}

	/** Queues a hub call {"H":"SignalrHub","M":method,"A":args} for every connection of token; how many got it. */
	public static int pushToToken(String token, String method, Object... args) {
		JsonObject call = new JsonObject();
		call.addProperty("H", "SignalrHub");
		call.addProperty("M", method);
		call.add("A", StubServer.GSON.toJsonTree(args == null ? new Object[0] : args));
		synchronized (server) {
			int n = 0;
			for (Connection c : connections.values()) {
				if (!c.aborted && c.token.equals(token)) {
					c.queue.add(call.deepCopy());
					n++;
				}
			}
			server.notifyAll();
			return n;
		}
	}

	/** Live connections of token (a test waits for 1 after login). */
	public static int connectionCount(String token) {
		synchronized (server) {
			expire();
			int n = 0;
			for (Connection c : connections.values()) {
				if (!c.aborted && c.token.equals(token))
					n++;
			}
			return n;
		}
	}

	/** Drops every connection (between tests). */
	public static void reset() {
		synchronized (server) {
			for (Connection c : connections.values())
				c.aborted = true;
			connections.clear();
			server.notifyAll();
		}
	}

	static Reply negotiate(Request req) {
		synchronized (server) {
			expire();
			Connection c = create(UUID.randomUUID().toString().replace("-", ""), req.token);
			JsonObject o = new JsonObject();
			o.addProperty("Url", req.path.substring(0, req.path.length() - "/negotiate".length()));
			o.addProperty("ConnectionId", c.id);
			o.addProperty("ConnectionToken", c.connectionToken);
			o.addProperty("ProtocolVersion", "1.2");
			o.addProperty("DisconnectTimeout", 30);
			o.add("KeepAliveTimeout", null);
			o.addProperty("TryWebSockets", false);
			return Reply.raw(StubServer.GSON.toJson(o));
		}
	}

	static Reply connect(Request req) {
		synchronized (server) {
			Connection c = find(req);
			JsonObject o = drain(c);
			o.addProperty("S", 1);
			return Reply.raw(StubServer.GSON.toJson(o));
		}
	}

	static Reply poll(Request req) throws InterruptedException {
		boolean released = Thread.holdsLock(server);
		synchronized (server) {
			Connection c = find(req);
			long end = System.currentTimeMillis() + (released ? POLL_HOLD_MS : SHORT_HOLD_MS);
			long left;
			while (c.queue.isEmpty() && !c.aborted && (left = end - System.currentTimeMillis()) > 0)
				server.wait(left);
			c.lastSeen = System.currentTimeMillis();
			if (c.aborted)
				return Reply.raw("{\"D\":1}");
			return Reply.raw(StubServer.GSON.toJson(drain(c)));
		}
	}

	// data={"H":hub,"M":method,"A":[..],"I":id} -> {"I":id,"R":result} or {"I":id,"E":error}
	static Reply send(Request req) {
		synchronized (server) {
			Connection c = find(req);
			JsonObject call = JsonParser.parseString(req.param("data")).getAsJsonObject();
			String method = call.get("M").getAsString();
			JsonArray args = call.has("A") ? call.getAsJsonArray("A") : new JsonArray();
			JsonObject o = new JsonObject();
			o.add("I", call.get("I"));
			if ("Register".equalsIgnoreCase(method) && args.size() > 0) {
				c.registeredId = args.get(0).getAsString();
				o.addProperty("R", true);
			} else if ("SendMessage".equalsIgnoreCase(method) && args.size() > 1) {
				// args[3] is the text, as SameCountryChatLayout reads it
				String to = args.get(0).getAsString();
				String text = args.get(1).getAsString();
				for (Connection t : connections.values()) {
					if (!t.aborted && to.equals(t.registeredId)) {
						JsonObject m = new JsonObject();
						m.addProperty("H", "SignalrHub");
						m.addProperty("M", "OnGetMessage");
						m.add("A", StubServer.GSON.toJsonTree(new Object[] {"", c.registeredId, "", text,
								Reply.date(System.currentTimeMillis()), "0"}));
						t.queue.add(m);
					}
				}
				server.notifyAll();
				o.addProperty("R", true);
			} else {
				o.addProperty("E", "'" + method + "' method could not be resolved.");
			}
			return Reply.raw(StubServer.GSON.toJson(o));
		}
	}

	static Reply abort(Request req) {
		synchronized (server) {
			Connection c = connections.remove(req.query.get("connectionToken"));
			if (c != null)
				c.aborted = true;
			server.notifyAll();
			return Reply.text("aborted");
		}
	}

	private static Connection create(String connectionToken, String token) {
		Connection c = new Connection();
		c.id = UUID.randomUUID().toString();
		c.connectionToken = connectionToken;
		c.token = token;
		connections.put(connectionToken, c);
		return c;
	}

	// an unknown (expired, or from before a restart) connectionToken gets a new connection, not an error
	private static Connection find(Request req) {
		String ct = req.query.get("connectionToken");
		Connection c = ct == null ? null : connections.get(ct);
		if (c == null)
			c = create(ct == null ? UUID.randomUUID().toString().replace("-", "") : ct, req.token);
		if (!req.token.isEmpty())
			c.token = req.token;
		c.lastSeen = System.currentTimeMillis();
		return c;
	}

	// {"C":cursor,"M":[queued calls]}, emptying the queue
	private static JsonObject drain(Connection c) {
		JsonArray m = new JsonArray();
		for (JsonElement e : c.queue)
			m.add(e);
		if (!c.queue.isEmpty())
			c.cursor++;
		c.queue.clear();
		JsonObject o = new JsonObject();
		o.addProperty("C", String.valueOf(c.cursor));
		o.add("M", m);
		return o;
	}

	private static void expire() {
		long now = System.currentTimeMillis();
		for (Iterator<Connection> it = connections.values().iterator(); it.hasNext();) {
			Connection c = it.next();
			if (now - c.lastSeen > EXPIRE_MS) {
				c.aborted = true;
				it.remove();
			}
		}
	}
}

// Part of the stand-in backend (see StubServer): API/Messenger endpoints, and the Member ones of the chat (SetLocation, GetUserByRange).
package tklikestub;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rooms (a private room per pair of members, and one "ServiceDeskRoom" per member for the smart guide, whose
 * other side is the service desk, the seed member DESK), their messages and each member's unread count per room.
 * A stored message is pushed to the other member's tokens over the hub as OnGetMessage [roomId, sourceUserId,
 * sourceName, text, chatDatetime, chatType].
 */
public class MessengerApi {

	static final String SERVICE_DESK = "ServiceDeskRoom";
	/** The service desk's UserID (data/members.json): it logs in and answers like any member. */
	public static final int DESK = 0;

	static class Room {
		String id;
		/** the two members; b is DESK for a service desk room */
		int a, b;
		long created;
	}

	static class Msg {
		Room room;
		int source;
		String value;
		String chatType;
		long time;
	}

	private static final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	private static final List<Msg> messages = new ArrayList<Msg>();
	/** "roomId/userId" -> unread messages */
	private static final Map<String, Integer> unread = new HashMap<String, Integer>();
	/** tokens each member has called with; where OnGetMessage is pushed */
	private static final Map<Integer, Set<String>> tokens = new HashMap<Integer, Set<String>>();
	/** where the seed members were last seen (data/locations.json [{UserID, Latitude, Longitude}]), as of the start */
	private static JsonObject[] seeds;
	private static long started;

	static void register(StubServer s) throws IOException {
		// LoadingActivity: Data "/Date(ms)/" decides whether the weather is reloaded
		s.route("/API/Messenger/GetDateTime.ashx", req -> Reply.ok(Reply.date(System.currentTimeMillis())));
		seeds = StubServer.GSON.fromJson(StubServer.readData("locations.json"), JsonObject[].class);
		started = System.currentTimeMillis();
		s.route("/API/Member/SetLocation.ashx", MessengerApi::setLocation);
		s.route("/API/Member/GetUserByRange.ashx", MessengerApi::getUserByRange);
		s.route("/API/Messenger/Ping.ashx", MessengerApi::ping);
		s.route("/API/Messenger/RefreshRoomList.ashx", MessengerApi::refreshRoomList);
		s.route("/API/Messenger/CreateRoom.ashx", MessengerApi::createRoom);
		s.route("/API/Messenger/GetHistory.ashx", MessengerApi::getHistory);
		s.route("/API/Messenger/SendMessage.ashx", MessengerApi::sendMessage);
		s.route("/API/Messenger/IsRead.ashx", MessengerApi::isRead);
	}

	/** The caller, remembering its token for pushes; null when the token is unknown. */
	private static MemberApi.Member caller(Request req) {
		MemberApi.Member m = MemberApi.byToken(req.token);
		if (m != null) {
			tokens.computeIfAbsent(m.UserID, k -> new LinkedHashSet<String>()).add(req.token);
		}
		return m;
	}

	/** Tokens member userId has used with these endpoints (the hub's OnGetMessage goes to each). */
	static Set<String> tokensOf(int userId) {
		Set<String> t = tokens.get(userId);
		return t == null ? new LinkedHashSet<String>() : t;
	}

	static Reply setLocation(Request req) {
		MemberApi.Member m = caller(req);
		if (m == null) {
			return Reply.fail("not logged in");
		}
		m.Latitude = Double.parseDouble(req.param("Latitude"));
		m.Longitude = Double.parseDouble(req.param("Longitude"));
		m.LocationTime = System.currentTimeMillis();
		return Reply.ok(null);
	}

	// SameCountry rows: members who allow search, seen within TRange minutes and Range metres of the point
	static Reply getUserByRange(Request req) {
		if (caller(req) == null) {
			return Reply.fail("not logged in");
		}
		double lat = Double.parseDouble(req.param("Latitude"));
		double lon = Double.parseDouble(req.param("Longitude"));
		double range = Double.parseDouble(req.param("Range"));
		long since = System.currentTimeMillis() - Long.parseLong(req.param("TRange")) * 60000L;
		// the seed members are loaded after this group registers
		if (seeds != null) {
			for (JsonObject o : seeds) {
				MemberApi.Member m = MemberApi.byId(o.get("UserID").getAsInt());
				if (m != null && m.LocationTime == 0) {
					m.Latitude = o.get("Latitude").getAsDouble();
					m.Longitude = o.get("Longitude").getAsDouble();
					m.LocationTime = started;
				}
			}
			seeds = null;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (MemberApi.Member m : MemberApi.all()) {
			if (!m.AllowSearch || m.LocationTime == 0 || m.LocationTime < since
					|| metres(lat, lon, m.Latitude, m.Longitude) > range) {
				continue;
			}
			Map<String, Object> l = new LinkedHashMap<String, Object>();
			l.put("lat", m.Latitude);
			l.put("lon", m.Longitude);
			l.put("date", Reply.date(m.LocationTime));
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("Id", String.valueOf(m.UserID));
			row.put("Name", m.NickName);
			row.put("Account", m.Account);
			row.put("Image", "");
			row.put("Avatar", m.AvatarURL);
			row.put("L", l);
			rows.add(row);
		}
		return Reply.ok(rows);
	}

	// great-circle distance
	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static Reply ping(Request req) {
		if (caller(req) == null) {
			return Reply.fail("not logged in");
		}
		return Reply.ok(null);
	}

	static Reply refreshRoomList(Request req) {
		MemberApi.Member me = caller(req);
		if (me == null) {
			return Reply.fail("not logged in");
		}
		if (me.UserID != DESK) {
			serviceDesk(me.UserID);
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Room r : rooms.values()) {
			if (r.a != me.UserID && r.b != me.UserID) {
				continue;
			}
			Msg last = null;
			for (Msg m : messages) {
				if (m.room == r) {
					last = m;
				}
			}
			MemberApi.Member other = MemberApi.byId(r.a == me.UserID ? r.b : r.a);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("Id", r.id);
			row.put("Name", r.b == DESK ? SERVICE_DESK : MemberApi.byId(r.a).NickName + "," + MemberApi.byId(r.b).NickName);
			row.put("LatestMsgDatetime", Reply.date(last == null ? r.created : last.time));
			row.put("Badge", unread.getOrDefault(r.id + "/" + me.UserID, 0));
			row.put("AnotherAccount", other.Account);
			row.put("LatestMsg", last == null ? "" : last.value);
			row.put("Avatar", other.AvatarURL);
			rows.add(row);
		}
		return Reply.ok(rows);
	}

	/** The member's service desk room, made on first use. */
	static Room serviceDesk(int userId) {
		for (Room r : rooms.values()) {
			if (r.a == userId && r.b == DESK) {
				return r;
			}
		}
		return newRoom(userId, DESK);
	}

	static Room newRoom(int a, int b) {
		Room r = new Room();
		r.id = String.valueOf(rooms.size() + 1);
		r.a = a;
		r.b = b;
		r.created = System.currentTimeMillis();
		rooms.put(r.id, r);
		return r;
	}

	// DestinationChatRoom is the other member's UserID; the pair keeps one room
	static Reply createRoom(Request req) {
		MemberApi.Member me = caller(req);
		if (me == null) {
			return Reply.fail("not logged in");
		}
		MemberApi.Member other;
		try {
			other = MemberApi.byId(Integer.parseInt(req.param("DestinationChatRoom")));
		} catch (NumberFormatException e) {
			other = null;
		}
		if (other == null || other == me) {
			return Reply.fail("no such member");
		}
		for (Room r : rooms.values()) {
			if ((r.a == me.UserID && r.b == other.UserID) || (r.a == other.UserID && r.b == me.UserID)) {
				return Reply.ok(r.id);
			}
		}
		return Reply.ok(newRoom(me.UserID, other.UserID).id);
	}

	/** A room the member is in, else null. */
	static Room roomOf(MemberApi.Member me, String id) {
		Room r = id == null ? null : rooms.get(id);
		return r != null && (r.a == me.UserID || r.b == me.UserID) ? r : null;
	}

	// MessageObj rows, newest first, one page; reading the room clears the reader's badge
	static Reply getHistory(Request req) {
		MemberApi.Member me = caller(req);
		if (me == null) {
			return Reply.fail("not logged in");
		}
		Room r = roomOf(me, req.param("DestinationChatRoom"));
		if (r == null) {
			return Reply.fail("no such room");
		}
		int size = Integer.parseInt(req.param("PageSize"));
		int skip = Integer.parseInt(req.param("PageIndex")) * size;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = messages.size() - 1; i >= 0 && rows.size() < size; i--) {
			Msg m = messages.get(i);
			if (m.room != r || skip-- > 0) {
				continue;
			}
			MemberApi.Member from = MemberApi.byId(m.source);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("Value", m.value);
			row.put("SourceName", from.NickName);
			row.put("SourceAccount", from.Account);
			row.put("ChatDatetime", Reply.date(m.time));
			row.put("Source", m.source);
			row.put("ChatType", m.chatType);
			rows.add(row);
		}
		unread.remove(r.id + "/" + me.UserID);
		return Reply.ok(rows);
	}

	// stores the text, counts it unread for the other member (the desk too) and pushes it to that member's tokens
	static Reply sendMessage(Request req) {
		MemberApi.Member me = caller(req);
		if (me == null) {
			return Reply.fail("not logged in");
		}
		Room r = roomOf(me, req.param("DestinationChatRoom"));
		String text = req.param("Message");
		if (r == null || text == null) {
			return Reply.fail("no such room");
		}
		Msg m = new Msg();
		m.room = r;
		m.source = me.UserID;
		m.value = text;
		m.chatType = "0";
		m.time = System.currentTimeMillis();
		messages.add(m);
		int to = r.a == me.UserID ? r.b : r.a;
		unread.merge(r.id + "/" + to, 1, Integer::sum);
		for (String t : tokensOf(to)) {
			SignalrHub.pushToToken(t, "OnGetMessage", r.id, String.valueOf(me.UserID), me.NickName, text,
					Reply.date(m.time), m.chatType);
		}
		return Reply.ok(null);
	}

	// RequestId is the room the caller has read
	static Reply isRead(Request req) {
		MemberApi.Member me = caller(req);
		if (me == null) {
			return Reply.fail("not logged in");
		}
		Room r = roomOf(me, req.param("RequestId"));
		if (r == null) {
			return Reply.fail("no such room");
		}
		unread.remove(r.id + "/" + me.UserID);
		return Reply.ok(null);
	}
}

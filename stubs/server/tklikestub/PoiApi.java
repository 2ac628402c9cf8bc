// Part of the stand-in backend (see StubServer): API/POI endpoints.
package tklikestub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiApi {

	/** WeatherObjectFromServer rows, one per county as util/WeatherComUtil names them (data/weather.json). */
	public static JsonElement weather;

	/** A point of interest, the fields of the app's gson/SearchJson. */
	public static class Poi {
		public String ID;
		public String Name;
		public double Longitude;
		public double Latitude;
		/** Scene, Restaurant, Inn or Gift */
		public String Category;
		public ArrayList<String> POIThumb;
		public ArrayList<String> POIPhoto;
		public String Address;
		/** 3-digit postal code; the app maps it to a weather county */
		public String ZipCode;
		public String Tel;
		public String TrafficInfo;
		public String Cost;
		public String BusinessHours;
		public String Description;
		public String TourLevel;
		public String ArriveTime;
	}

	/** One member's rating of a place (SavePOIScore); the member's nickname is shown as Name. */
	public static class Score {
		public String POIID;
		public int UserID;
		public int Score;
		public String Remark;
		/** ms */
		public long PostTime;
	}

	/** The places, seeded from data/pois.json; their IDs are stable (suggested trips name them). */
	public static List<Poi> pois;
	/** Ratings, oldest first; seeded from data/scores.json. */
	public static List<Score> scores;
	/** POI ids in the order SaveSearchLog received them. */
	public static final List<String> searchLog = new ArrayList<String>();

	/** The body of Search.ashx (the app's gson/SearchObject). */
	static class SearchObject {
		String KeyWord;
		String Category;
		String Latitude;
		String Longitude;
		int Range;
	}

	static void register(StubServer s) throws IOException {
		weather = JsonParser.parseString(StubServer.readData("weather.json"));
		pois = new ArrayList<Poi>(Arrays.asList(StubServer.GSON.fromJson(StubServer.readData("pois.json"), Poi[].class)));
		scores = new ArrayList<Score>(Arrays.asList(StubServer.GSON.fromJson(StubServer.readData("scores.json"), Score[].class)));
		s.route("/API/POI/GetWeatherInfo.ashx", req -> Reply.ok(weather));
		// hosts differ per caller (/TKLike/API/POI/, /API/POI/, /TKLike/POIAPI/): match the shortest common end
		s.route("/Search.ashx", PoiApi::search);
		s.route("/API/POI/SaveSearchLog.ashx", req -> {
			searchLog.add(req.param("id"));
			return Reply.ok(null);
		});
		s.route("/API/POI/GetCityTravelInfo.ashx", PoiApi::cityTravelInfo);
		s.route("/API/POI/GetLastPOIScore.ashx", PoiApi::lastScore);
		s.route("/API/POI/GetOwnPOIScore.ashx", PoiApi::ownScore);
		s.route("/API/POI/GetPOIScoreList.ashx", PoiApi::scoreList);
		s.route("/API/POI/SavePOIScore.ashx", PoiApi::saveScore);
	}

	/** The place as its SearchJson row; null when unknown. */
	public static JsonObject byId(String id) {
		for (Poi p : pois) {
			if (p.ID.equals(id))
				return StubServer.GSON.toJsonTree(p).getAsJsonObject();
		}
		return null;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// A KeyWord searches names (and addresses) in every category; otherwise the category within Range metres
	// of Latitude/Longitude. All rows at once (the app sends PageSize -1).
	static Reply search(Request req) {
		SearchObject so = req.json(SearchObject.class);
		List<Poi> found = new ArrayList<Poi>();
		for (Poi p : pois) {
			if (so.KeyWord != null) {
				if (!so.KeyWord.isEmpty() && (p.Name.contains(so.KeyWord) || p.Address.contains(so.KeyWord)))
					found.add(p);
			} else if (p.Category.equals(so.Category)
					&& distance(Double.parseDouble(so.Latitude), Double.parseDouble(so.Longitude), p.Latitude, p.Longitude) <= so.Range) {
				found.add(p);
			}
		}
		return Reply.ok(found);
	}

	/** How far from a city's centre its places lie. */
	static final double CITY_RADIUS = 30000;

	// Id = CityID of CityApi's list: the category's places within CITY_RADIUS of that city, nearest first
	public static Reply cityTravelInfo(Request req) {
		CityApi.City city = null;
		for (CityApi.City c : CityApi.cities) {
			if (c.CityID.equals(req.param("Id")))
				city = c;
		}
		List<Poi> found = new ArrayList<Poi>();
		if (city == null)
			return Reply.ok(found);
		for (Poi p : pois) {
			if (p.Category.equals(req.param("Category")) && distance(city.Latitude, city.Longitude, p.Latitude, p.Longitude) <= CITY_RADIUS)
				found.add(p);
		}
		final CityApi.City from = city;
		found.sort((a, b) -> Double.compare(distance(from.Latitude, from.Longitude, a.Latitude, a.Longitude),
				distance(from.Latitude, from.Longitude, b.Latitude, b.Longitude)));
		return Reply.ok(found);
	}

	static List<Score> scoresOf(String poiId) {
		List<Score> list = new ArrayList<Score>();
		for (Score sc : scores) {
			if (sc.POIID.equals(poiId))
				list.add(sc);
		}
		return list;
	}

	// {Count, Average (whole stars)}
	static Map<String, Object> statistic(List<Score> list) {
		int sum = 0;
		for (Score sc : list) {
			sum += sc.Score;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("Count", list.size());
		m.put("Average", list.isEmpty() ? 0 : Math.round((float) sum / list.size()));
		return m;
	}

	// {Name, Score, Remark, PostTime}
	static Map<String, Object> row(Score sc) {
		MemberApi.Member m = MemberApi.byId(sc.UserID);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("Name", m == null ? "" : m.NickName);
		r.put("Score", sc.Score);
		r.put("Remark", sc.Remark);
		r.put("PostTime", Reply.date(sc.PostTime));
		return r;
	}

	// the envelope with Status 1 when the place has ratings, 0 when none; StatisticData and the rest at the top level
	static Reply scoreReply(List<Score> list, String key, Object value) {
		Map<String, Object> env = new LinkedHashMap<String, Object>();
		env.put("Success", true);
		env.put("Status", list.isEmpty() ? 0 : 1);
		env.put("Message", "");
		env.put("StatisticData", statistic(list));
		if (!list.isEmpty())
			env.put(key, value);
		return Reply.raw(StubServer.GSON.toJson(env));
	}

	static Reply lastScore(Request req) {
		List<Score> list = scoresOf(req.param("POIID"));
		return scoreReply(list, "LastScoreData", list.isEmpty() ? null : row(list.get(list.size() - 1)));
	}

	static Reply ownScore(Request req) {
		List<Score> own = new ArrayList<Score>();
		for (Score sc : scoresOf(req.param("POIID"))) {
			if (String.valueOf(sc.UserID).equals(req.param("UserID")))
				own.add(sc);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (!own.isEmpty()) {
			data.put("Score", own.get(0).Score);
			data.put("Remark", own.get(0).Remark);
		}
		return scoreReply(own, "ScoreData", data);
	}

	// newest first, PageSize rows from page PageIndex
	static Reply scoreList(Request req) {
		List<Score> list = scoresOf(req.param("POIID"));
		int size = Integer.parseInt(req.param("PageSize"));
		int index = Integer.parseInt(req.param("PageIndex"));
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (int i = list.size() - 1 - index * size; i >= 0 && page.size() < size; i--) {
			page.add(row(list.get(i)));
		}
		return scoreReply(list, "ListData", page);
	}

	// one rating per member and place: a new one replaces the old
	static Reply saveScore(Request req) {
		MemberApi.Member m = MemberApi.byToken(req.token);
		if (m == null || !String.valueOf(m.UserID).equals(req.param("UserID")))
			return Reply.fail("請先登入");
		if (byId(req.param("POIID")) == null)
			return Reply.fail("查無此景點");
		int star = Integer.parseInt(req.param("POIScore"));
		if (star < 1 || star > 5)
			return Reply.fail("評分須為1到5顆星");
		scores.removeIf(sc -> sc.POIID.equals(req.param("POIID")) && sc.UserID == m.UserID);
		Score sc = new Score();
		sc.POIID = req.param("POIID");
		sc.UserID = m.UserID;
		sc.Score = star;
		sc.Remark = req.param("POIRemark");
		sc.PostTime = System.currentTimeMillis();
		scores.add(sc);
		return Reply.ok(null);
	}
}

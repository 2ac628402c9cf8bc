// Part of the stand-in backend (see StubServer): the tool screens' endpoints (shop goods, Wi-Fi spots, exchange rate, questionnaire).
package tklikestub;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ToolsApi {

	/** A ShoppingBearObject row. */
	public static class Goods {
		public String Id;
		public String Name;
		public String Content;
		public int PriceOrigin;
		public int PriceSpecial;
		public String PhotoOrigin;
		public String PhotoThumb;
		public String Url;
		public String Category;
		public String StartDate;
		public String EndDate;
	}

	/** A WiFiPointServerObject row. */
	public static class WifiSpot {
		public String WIFI_ID;
		public String Spot_Name;
		public String Address;
		public double Longitude;
		public double Latitude;
		public String City;
		public String Update_Date;
	}

	/** Seeded from data/goods.json. */
	public static List<Goods> goods;
	/** Seeded from data/wifispots.json; a test may set it to null, and GetWifiSpots then fails (HTTP 500). */
	public static List<WifiSpot> wifiSpots;
	/** Rates by currency {Buy, Sell, UpdateDate}, seeded from data/rates.json. */
	public static Map<String, JsonObject> rates;
	/** SubmitAssess posts as received: Star, Desc, Type, Target and the caller's Token. */
	public static final List<Map<String, String>> assessments = new ArrayList<Map<String, String>>();

	static void register(StubServer s) throws IOException {
		goods = StubServer.GSON.fromJson(StubServer.readData("goods.json"), new TypeToken<List<Goods>>() {}.getType());
		wifiSpots = StubServer.GSON.fromJson(StubServer.readData("wifispots.json"), new TypeToken<List<WifiSpot>>() {}.getType());
		rates = StubServer.GSON.fromJson(StubServer.readData("rates.json"), new TypeToken<Map<String, JsonObject>>() {}.getType());
		s.route("/API/Shop/GetGoodsList.ashx", ToolsApi::getGoodsList);
		s.route("/API/POI/GetWifiSpots.ashx", ToolsApi::getWifiSpots);
		s.route("/API/POI/GetExchangeRate.ashx", req -> rates.containsKey(req.param("Type"))
				? Reply.ok(rates.get(req.param("Type"))) : Reply.fail("no rate for " + req.param("Type")));
		s.route("/API/Member/SubmitAssess.ashx", ToolsApi::submitAssess);
	}

	// PageSize -1 (as ShoppingLayout sends) is every row
	static Reply getGoodsList(Request req) {
		int size = Integer.parseInt(req.param("PageSize"));
		int index = Integer.parseInt(req.param("PageIndex"));
		if (size < 0)
			return Reply.ok(goods);
		int from = Math.min(index * size, goods.size());
		return Reply.ok(goods.subList(from, Math.min(from + size, goods.size())));
	}

	// spots within Range metres of (Latitude, Longitude), nearest first
	static Reply getWifiSpots(Request req) {
		double lat = Double.parseDouble(req.param("Latitude"));
		double lon = Double.parseDouble(req.param("Longitude"));
		double range = Double.parseDouble(req.param("Range"));
		List<WifiSpot> near = new ArrayList<WifiSpot>();
		for (WifiSpot w : wifiSpots) {
			if (PoiApi.distance(lat, lon, w.Latitude, w.Longitude) <= range)
				near.add(w);
		}
		near.sort(Comparator.comparingDouble(w -> PoiApi.distance(lat, lon, w.Latitude, w.Longitude)));
		return Reply.ok(near);
	}

	static Reply submitAssess(Request req) {
		Map<String, String> a = new LinkedHashMap<String, String>();
		for (String k : new String[] { "Star", "Desc", "Type", "Target" })
			a.put(k, req.param(k));
		a.put("Token", req.token);
		assessments.add(a);
		return Reply.ok(null);
	}
}

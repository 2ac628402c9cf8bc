// Part of the stand-in backend (see StubServer): suggested trips (API/POI/GetSuggestTravel*) and the weather forecast XML of opendata.cwb.gov.tw.
package tklikestub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Trips come from data/trips.json; each day lists places by their PoiApi ID with an arrival time, and the
 * server answers them with the place's full SearchJson fields.
 */
public class TripApi {

	/** A place of a trip day: the PoiApi ID and when the trip arrives there. */
	public static class Stop {
		public String ID;
		public String ArriveTime;
	}

	public static class Day {
		public int Day;
		public List<Stop> Value;
	}

	/** SuggestTripObj fields; DaysCount is the number of days. */
	public static class Trip {
		public String SuggestTravelID, Title, Summary, Photo, AgencyName, AgencyTel;
		public List<Day> Days;
	}

	/** By SuggestTravelID, in the file's order. */
	public static final Map<String, Trip> trips = new LinkedHashMap<String, Trip>();

	static void register(StubServer s) throws IOException {
		for (Trip t : StubServer.GSON.fromJson(StubServer.readData("trips.json"), Trip[].class)) {
			trips.put(t.SuggestTravelID, t);
		}
		s.route("/API/POI/GetSuggestTravelList.ashx", req -> Reply.ok(list()));
		s.route("/API/POI/GetSuggestTravelInfo.ashx", req -> {
			Trip t = trips.get(req.param("Id"));
			return t == null ? Reply.fail("no such trip") : Reply.ok(info(t));
		});
		s.route("/opendata/MFC/F-C0032-001.xml", req -> new Reply("text/xml; charset=utf-8",
				forecastXml(ZonedDateTime.now(ZoneOffset.ofHours(8))).getBytes(StandardCharsets.UTF_8)));
	}

	static List<Map<String, Object>> list() {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Trip t : trips.values()) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("SuggestTravelID", t.SuggestTravelID);
			row.put("DaysCount", t.Days.size());
			row.put("Title", t.Title);
			row.put("Summary", t.Summary);
			row.put("Photo", t.Photo);
			row.put("AgencyName", t.AgencyName);
			row.put("AgencyTel", t.AgencyTel);
			rows.add(row);
		}
		return rows;
	}

	/** [{Day, Value:[SearchJson + ArriveTime]}], entry i with Day i+1. */
	static List<Map<String, Object>> info(Trip t) {
		List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
		for (Day d : t.Days) {
			List<JsonObject> places = new ArrayList<JsonObject>();
			for (Stop stop : d.Value) {
				JsonObject p = PoiApi.byId(stop.ID);
				p.addProperty("ArriveTime", stop.ArriveTime);
				places.add(p);
			}
			Map<String, Object> day = new LinkedHashMap<String, Object>();
			day.put("Day", d.Day);
			day.put("Value", places);
			days.add(day);
		}
		return days;
	}

	/**
	 * The county forecast as util/XmlParserUtil reads it: per location a name, three Wx periods (text, code as a
	 * value without attributes) and then three MaxT periods (a value with a unit attribute); the app takes
	 * times[0].value as the weather code and times[3].weather as the temperature. From data/weather.json.
	 */
	static String forecastXml(ZonedDateTime now) {
		DateTimeFormatter f = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
		ZonedDateTime start = now.truncatedTo(ChronoUnit.HOURS);
		// The real F-C0032-001 feed also gives each county MinT, PoP and CI elements; this stub
		// writes only Wx and MaxT.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<forecast>\n");
		for (JsonElement e : PoiApi.weather.getAsJsonArray()) {
			JsonObject w = e.getAsJsonObject();
			StringBuilder wx = new StringBuilder();
			StringBuilder maxT = new StringBuilder();
			for (int i = 0; i < 3; i++) {
				String period = "<time start=\"" + start.plusHours(12 * i).format(f) + "\" end=\""
						+ start.plusHours(12 * (i + 1)).format(f) + "\">";
				wx.append(period).append("<text>").append(w.get("Wx_Status").getAsString()).append("</text><value>")
						.append(w.get("Wx_Status_Value").getAsInt()).append("</value></time>\n");
				maxT.append(period).append("<value units=\"C\">").append(w.get("Max_Temp").getAsInt()).append("</value></time>\n");
			}
			sb.append("<location>\n<name>").append(w.get("Region").getAsString()).append("</name>\n")
					.append("<Wx>\n").append(wx).append("</Wx>\n<MaxT>\n").append(maxT).append("</MaxT>\n</location>\n");
		}
		return sb.append("</forecast>\n").toString();
	}
}

// Part of the stand-in backend (see StubServer): the city tour list (GetCityTravelList).
package tklikestub;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

public class CityApi {

	/** A CityTravelListObject row. */
	public static class City {
		public String CityID;
		public String CityName;
		public String CityPhoto;
		public String CityDepiction;
		public double Latitude;
		public double Longitude;
	}

	/** Seeded from data/cities.json (photos in data/photos/). */
	public static List<City> cities;

	static void register(StubServer s) throws IOException {
		cities = StubServer.GSON.fromJson(StubServer.readData("cities.json"), new TypeToken<List<City>>() {}.getType());
		s.route("/API/POI/GetCityTravelList.ashx", req -> Reply.ok(cities));
	}
}

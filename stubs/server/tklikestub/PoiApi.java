// Part of the stand-in backend (see StubServer): API/POI endpoints.
package tklikestub;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

public class PoiApi {

	/** WeatherObjectFromServer rows, one per county as util/WeatherComUtil names them (data/weather.json). */
	public static JsonElement weather;

	static void register(StubServer s) throws IOException {
		weather = JsonParser.parseString(StubServer.readData("weather.json"));
		s.route("/API/POI/GetWeatherInfo.ashx", req -> Reply.ok(weather));
	}
}

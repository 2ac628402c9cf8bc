/*
 * Gives the great-circle distance in metres between two points given in degrees, by the haversine
 * formula on a 6,371,000 m sphere; points one degree of latitude apart give about 111,195 m.
 */
package util;

/**
 * 兩點經緯度的距離
 */
public class MapDistanceUtil {
	private static final double EARTH_RADIUS = 6371000; // 地球半徑(公尺)

	/**
	 * 大圓距離 (haversine)
	 * @return 距離(公尺)
	 */
	public static double DistanceOfTwoPoints(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}
}

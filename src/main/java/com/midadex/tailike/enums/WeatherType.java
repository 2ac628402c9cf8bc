package com.midadex.tailike.enums;

/**
 * Weather states; Typhoon is the most severe listed.
 */
public enum WeatherType {
	/**
	 * 多云
	 */
	Cloud,
	/**
	 * 晴
	 */
	Sunny,
	/**
	 * 雨
	 */
	Raining,
	/**
	 * 台风
	 */
	Typhoon;
}

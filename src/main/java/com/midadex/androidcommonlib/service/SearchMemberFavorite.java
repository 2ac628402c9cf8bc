/*
 * Public-field holder of member search criteria: type, order, gender, age range and paging, plus
 * name and location, which start as empty strings.
 */
package com.midadex.androidcommonlib.service;

@SuppressWarnings(value = {"unused"})
public class SearchMemberFavorite {
	public int searchType;
	public int Order;
	public int Gender;
	public int AgeStart;
	public int AgeEnd;
	public int pageIndex;
	public int pageSize;
	public String Name = "";
	public String Location = "";

}

/*
 * Data holder with a single public string field named UserID.
 */
package com.midadex.androidcommonlib.service;

@SuppressWarnings(value = {"unused"})
public class PostBlogGsonSearch {
	public String UserID;
}

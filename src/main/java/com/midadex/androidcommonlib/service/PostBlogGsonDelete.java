/*
 * Data holder with a single public string field named ID.
 */
package com.midadex.androidcommonlib.service;

@SuppressWarnings(value = {"unused"})
public class PostBlogGsonDelete {
	public String ID;
}

/*
 * Blog-post data holder that adds a string ID to the fields of PostBlogGson.
 */
package com.midadex.androidcommonlib.service;

@SuppressWarnings(value = {"unused"})
public class PostBlogGsonGet extends PostBlogGson {
	public String ID;
}

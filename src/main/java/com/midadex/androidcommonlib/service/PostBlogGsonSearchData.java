/*
 * Wraps a list of PostBlogGsonGet entries in a field named data.
 */
package com.midadex.androidcommonlib.service;

import java.util.List;

@SuppressWarnings(value = {"unused"})
public class PostBlogGsonSearchData {
	public List<PostBlogGsonGet> data;
}

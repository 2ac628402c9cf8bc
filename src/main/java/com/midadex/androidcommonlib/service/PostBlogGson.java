/*
 * Public-field data holder for a blog post: name, content, an int owner, and attachments that each
 * carry an order number.
 */
package com.midadex.androidcommonlib.service;

import java.util.List;

@SuppressWarnings(value = {"unused"})
public class PostBlogGson {
	public String Name;
	public String Content;
	public int Owner;
	public List<BlogAttachment> BlogAttach;

	public class BlogAttachment {
		public String Attachment;
		public int Order;
	}
}

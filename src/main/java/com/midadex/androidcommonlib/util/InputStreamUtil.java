/*
 * Converts between a String and an InputStream in a named charset; an unknown charset name throws.
 */
package com.midadex.androidcommonlib.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * String 與 InputStream 互轉
 */
public class InputStreamUtil {

	public static InputStream StringTOInputStream(String s, String charset) throws Exception {
		return new ByteArrayInputStream(s.getBytes(charset));
	}

	public static String InputStreamTOString(InputStream in, String charset) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		// Reads until the end of the stream and leaves it open, so the caller closes it.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return new String(out.toByteArray(), charset);
	}
}

/*
 * Checks a string against one regular expression for an email-address shape.
 */
package com.midadex.androidcommonlib.util;

public class CheckStringUtil {

	public static boolean checkEmail(String email) {
		return email
				.matches("[0-9,a-z,A-Z]*@[0-9,a-z,A-Z]{1,}.[0-9,a-z,A-Z,.]{2,}");
	}
}

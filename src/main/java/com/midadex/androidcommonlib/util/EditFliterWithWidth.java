/*
 * InputFilter that caps the total text length at nMax characters.
 */
package com.midadex.androidcommonlib.util;

import android.text.InputFilter;
import android.text.Spanned;

public class EditFliterWithWidth implements InputFilter {
	private int nMax;

	public EditFliterWithWidth(int fMax) {
		nMax = fMax;
	}

	@Override
	public CharSequence filter(CharSequence src, int start, int end,
			Spanned dst, int dstart, int dend) {
		// Room left once the replaced span is removed: with nMax 10, an 8-char text and 2 chars
		// replaced, keep is 4, so a 5-char paste keeps its first 4.
		int keep = nMax - (dst.length() - (dend - dstart));
		if (keep <= 0) {
			return "";
		} else if (keep >= end - start) {
			return null; // keep original
		} else {
			return src.subSequence(start, start + keep);
		}
	}

}

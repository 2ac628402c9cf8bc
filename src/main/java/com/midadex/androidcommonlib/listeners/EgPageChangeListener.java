/*
 * Keeps a ViewPager off its first and last pages by moving it to the neighbouring page whenever
 * one of them is selected. The page list is used only for its size.
 */
package com.midadex.androidcommonlib.listeners;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 第一頁與最後一頁是緩衝頁, 選到時退回相鄰的內容頁
 */
public class EgPageChangeListener implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ArrayList<View> pages;

	public EgPageChangeListener(ViewPager pager, ArrayList<View> pages) {
		this.pager = pager;
		this.pages = pages;
	}

	@Override
	public void onPageSelected(int position) {
		// With five pages, last is 4: selecting 0 jumps to 1, and selecting 4 jumps to 3.
		int last = pages.size() - 1;
		if (position == 0) {
			pager.setCurrentItem(1);
		} else if (position == last) {
			pager.setCurrentItem(last - 1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

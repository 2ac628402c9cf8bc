/*
 * Pager adapter over a fixed list of prebuilt views. instantiateItem adds the view at a position
 * to the pager and returns that same view as the page key, so isViewFromObject can compare by
 * identity; destroyItem removes it again. getPageWidth shrinks the first and last pages to a
 * fraction of the pager width.
 */
package com.midadex.androidcommonlib.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class EgPageAdapter extends PagerAdapter {
    ArrayList<View> fragmentsList;
    private float egsize = 0.3f;

    public EgPageAdapter(ArrayList<View> fragmentsList) {
        this.fragmentsList = fragmentsList;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(fragmentsList.get(position));
        return fragmentsList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(fragmentsList.get(position));
    }

    @Override
    public float getPageWidth(int position) {
        // The first and last pages get egsize (default 0.3) of the width and the rest get full
        // width; with 5 views, positions 0 and 4 return 0.3, and with a single view position 0 is
        // both first and last.
        return (position == 0 || position == fragmentsList.size() - 1) ? egsize : 1f;
    }

    public void setEgSize(float egsize) {
        this.egsize = egsize;
    }
}

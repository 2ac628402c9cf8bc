/*
 * String ArrayAdapter whose item ids come from a map of each string to its index in the list given
 * at construction, with every row forced to 20% of screen height. The map is filled only in the
 * constructor.
 */
package com.example.android.listviewdragginganimation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import java.util.HashMap;
import java.util.List;

public class StableArrayAdapter extends ArrayAdapter<String> {

    HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
    ScreenInfoUtil sif;
    final int INVALID_ID = -1;

    public StableArrayAdapter(Context context, int textViewResourceId,
            List<String> objects) {
        super(context, textViewResourceId, objects);
        sif = new ScreenInfoUtil(context);
        // Duplicate strings share one key that keeps the last index, so the map can be smaller
        // than the list.
        for (int i = 0; i < objects.size(); ++i) {
            mIdMap.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        // Bounds come from the map's size, not from getCount.
        if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }
        String item = getItem(position);
        return mIdMap.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = super.getView(position, convertView, parent);
    	// Replaces the layout params of every row, new or recycled, with full width and a fixed
    	// height.
    	v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (sif.height * 0.2)));
    	return v;
    }

}

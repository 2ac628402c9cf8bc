/*
 * Supplies list rows from four index-aligned lists: names, image resource ids, uuid strings and
 * per-row delete flags. These lists must keep equal length and change together. Row ids come from
 * mMapId, which maps each uuid to its current index and is rebuilt by refreshMapId after each
 * removal. getView builds each row in code, sized from the screen, and shows a red delete button
 * only where that row's flag is true; the button removes the row from all four lists.
 * openRemoveMode and closeRemoveMode swap the touch listener put on every row, so
 * setRemoveListener must be called first for remove mode to have a listener.
 */
package com.example.android.listviewdragginganimation;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.animationlistener.ListRemoveListener;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DragBaseAdapter extends BaseAdapter {

	/**
	 * Returned by getItemId for positions outside the lists.
	 */
	final int INVALID_ID = -1;
	private final String TAG = "DragBaseAdapter";
	/**
	 * Listener held in reserve; openRemoveMode copies it into mTouchListener, which getView then
	 * attaches to each row.
	 */
	View.OnTouchListener remove;
	View.OnTouchListener mTouchListener;
	ScreenInfoUtil sif;
	ArrayList<String> names;
	ArrayList<Integer> images;
	ArrayList<String> uuids;
	/**
	 * True where a row's delete button is shown; kept the same length and order as names.
	 */
	ArrayList<Boolean> deles;
	ListView listView;

	private static class ViewHolder {

		public ImageView im;
		public TextView tv;
		public Button btn;
	}

	/**
	 * Maps each uuid to its current index; duplicate uuids would share one key holding the last
	 * index.
	 */
	HashMap<Object, Integer> mMapId = new HashMap<Object, Integer>();

	/**
	 * Loops over names.size() but reads uuids, so uuids must be at least as long as names; every
	 * row starts with its delete flag false.
	 */
	public DragBaseAdapter(Context context, ArrayList<String> names,
			ArrayList<Integer> images, ArrayList<String> uuids) {
		sif = new ScreenInfoUtil(context);
		this.names = names;
		this.images = images;
		this.uuids = uuids;
		deles = new ArrayList<Boolean>();
		for (int i = 0; i < names.size(); i++) {
			mMapId.put(uuids.get(i), i);
			deles.add(false);
		}

	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		Object item = uuids.get(position);
		return item;
	}

	@Override
	public long getItemId(int position) {
		// With 5 rows, position 5 or -1 yields INVALID_ID instead of an index error.
		if (position < names.size() && position >= 0) {

			String item = (String) getItem(position);
			return mMapId.get(item);
		} else {
			return INVALID_ID;
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// New row at full screen width and 20% of screen height: on a 600x1000 screen the row is
		// 600x200, the icon a 200x200 square at the left, the text margin 200+30=230 px so it
		// starts past the icon, and the button sits at the right.
		if (convertView == null) {

			RelativeLayout rl = new RelativeLayout(sif.context);
			android.widget.AbsListView.LayoutParams rlParams = new AbsListView.LayoutParams(
					(int) sif.width, (int) (sif.height * 0.2));
			rl.setLayoutParams(rlParams);

			rl.setBackgroundColor(Color.WHITE);
			ImageView im = new ImageView(sif.context);
			RelativeLayout.LayoutParams imParams = new RelativeLayout.LayoutParams(
					(int) (sif.height * 0.2), (int) (sif.height * 0.2));
			imParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			im.setLayoutParams(imParams);
			rl.addView(im);

			TextView tv = new TextView(sif.context);
			RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, (int) (sif.height * 0.2));

			tvParams.setMargins(
					(int) (sif.height * 0.2 + sif.width * 0.05), 0, 0, 0);

			tv.setLayoutParams(tvParams);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			rl.addView(tv);

			Button deleBtn = new Button(sif.context);
			RelativeLayout.LayoutParams deleBtnParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, (int) (sif.height * 0.2));
			deleBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			deleBtn.setLayoutParams(deleBtnParams);
			deleBtn.setText("dele");
			deleBtn.setBackgroundColor(Color.RED);
			deleBtn.setTextColor(Color.WHITE);
			deleBtn.setVisibility(View.GONE);
			rl.addView(deleBtn);

			holder = new ViewHolder();
			holder.im = im;
			holder.tv = tv;
			holder.btn = deleBtn;
			convertView = rl;

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind, so after openRemoveMode or closeRemoveMode the following
		// notifyDataSetChanged gives each visible row the new listener, or none.
		convertView.setOnTouchListener(mTouchListener);
		if (deles.get(position)) {

			holder.btn.setVisibility(View.VISIBLE);
			final int itemPosition = position;
			// Hides the button, removes the row at this index through remove(int), then refreshes
			// the list.
			holder.btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					remove(itemPosition);

					notifyDataSetChanged();
				}
			});
		} else {

			// A recycled view may still carry another row's visible button and click listener, so
			// this branch resets colours, visibility and click handling.
			convertView.setBackgroundColor(Color.WHITE);
			holder.tv.setTextColor(Color.BLACK);
			holder.btn.setVisibility(View.GONE);
			holder.btn.setOnClickListener(null);
		}

		holder.im.setImageResource(images.get(position));
		holder.tv.setText(names.get(position));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void setRemoveListener(ListRemoveListener remove) {
		this.remove = remove;
	}

	public void closeRemoveMode() {
		mTouchListener = null;
		notifyDataSetChanged();
	}

	public void openRemoveMode() {
		mTouchListener = remove;
		notifyDataSetChanged();
	}

	/**
	 * Reindexes after a removal so ids follow current positions: removing row 0 makes the uuid
	 * that was at index 1 map to 0.
	 */
	public void refreshMapId() {
		mMapId.clear();
		for (int i = 0; i < uuids.size(); i++) {
			mMapId.put(uuids.get(i), i);
		}

	}

	/**
	 * Keeps the delete flags in step when two rows trade places in the other lists.
	 */
	public void swapDele(int indexOne, int indexTwo) {
		boolean temp = deles.get(indexOne);
		deles.set(indexOne, deles.get(indexTwo));
		deles.set(indexTwo, temp);
	}

	/**
	 * Sets every flag to false, sizing the list to uuids.
	 */
	public void refreshDele() {

		deles.clear();
		for (int i = 0; i < uuids.size(); i++) {

			deles.add(false);
		}
	}

	/**
	 * Looks up the row's index by uuid, then removes that index from all four lists; position is a
	 * primitive int, so images.remove takes the index overload rather than removing an equal
	 * Integer.
	 */
	public void remove(Object item) {

		int position = mMapId.get(item);
		try {
			Log.e(TAG, "item : " + (String) item + "position : " + position
					+ " text : " + names.get(position));
			names.remove(position);

			images.remove(position);

			uuids.remove(position);

			deles.remove(position);

			refreshMapId();
		} catch (Exception e) {
		}

	}

	/**
	 * Same removal as the uuid version, but by index directly; any exception raised inside the try
	 * is caught and dropped.
	 */
	public void remove(int position) {

		try {
			Log.e(TAG, "position : " + position + " text : " + names.get(position));
			names.remove(position);

			images.remove(position);

			uuids.remove(position);

			deles.remove(position);

			refreshMapId();
		} catch (Exception e) {
		}
		
	}

	public String getName(int position) {
		return names.get(position);
	}

	public String getUUID(int position) {
		return uuids.get(position);
	}

	public boolean isDelete(int position) {
		return deles.get(position);
	}

	public void clearDelete(int position) {
		deles.set(position, false);
	}

	public void setDelete(int position) {
		deles.set(position, true);
	}

}

/*
 * Fills a list with ratings: each ScoreObject becomes a ScoreMoreInfoListCell showing its star
 * score, the rater's name, the remark and the post time. A cell is created only when the list
 * offers no view to reuse. Every field is set again on each bind, so a reused cell never shows
 * stale text.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.cell.ScoreMoreInfoListCell;

import gson.ScoreObject;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter 
{
	String TAG = ScoreListAdapter.class.getName();
	ScreenInfoUtil screenInfo;
	Bitmap back;
	List<ScoreObject> scoreList;
	
	public ScoreListAdapter(Context context, List<ScoreObject> scoreList)
	{
		this.screenInfo = new ScreenInfoUtil(context);
		this.scoreList = scoreList;
	}

	@Override
	public int getCount() {
		return scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new cell gets the full screen width. A recycled one is cast back without a check, so
		// this list must hold only ScoreMoreInfoListCell views.
		if(convertView == null)
		{
			ScoreMoreInfoListCell smicc = new ScoreMoreInfoListCell(screenInfo.context);
			// WRAP_CONTENT lets each row grow with its remark text, unlike the fixed-height rows
			// of the other adapters.
			AbsListView.LayoutParams abl = 
					new AbsListView.LayoutParams((int)(screenInfo.width), 
							AbsListView.LayoutParams.WRAP_CONTENT);
			smicc.setLayoutParams(abl);
			convertView = smicc;
		}
		((ScoreMoreInfoListCell) convertView).setStarNum(scoreList.get(position).Score);
		((ScoreMoreInfoListCell) convertView).setScoreMan(scoreList.get(position).Name);
		((ScoreMoreInfoListCell) convertView).setScoreContent(scoreList.get(position).Remark);
		((ScoreMoreInfoListCell) convertView).setTime(scoreList.get(position).PostTime);
		return convertView;
	}

}

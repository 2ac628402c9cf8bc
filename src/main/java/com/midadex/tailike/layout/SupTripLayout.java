/*
 * Loads the list of suggested trips into a ListView. init installs an adapter over an empty list
 * and requests the trips; on success the callback replaces supTrips with the parsed array and
 * installs a new adapter over it. getItemFromPosition reads supTrips, so positions match whichever
 * adapter was installed last.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.SuggestTripObj;
import com.midadex.tailike.layout.adapter.SupTripAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import util.SuggestTravelUtil;

public class SupTripLayout  extends LinearLayout{

	ListView list;
	ScreenInfoUtil screenInfo;
	SupTripAdapter supTripAdapter;
	List<SuggestTripObj> supTrips;
	String TAG = SupTripLayout.class.getName();
	
	public SupTripLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public SupTripLayout(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		setBackgroundColor(0xFFFFFFFF);
		screenInfo = new ScreenInfoUtil(context);
		
		list = new ListView(context);
		LayoutParams listParams = new LayoutParams((int)screenInfo.width, LayoutParams.MATCH_PARENT );
		list.setLayoutParams(listParams);
		addView(list);
		
		supTrips = new ArrayList<SuggestTripObj>();
		
		// The adapter starts on an empty list, so the view shows no rows until the request
		// succeeds.
		supTripAdapter = new SupTripAdapter(screenInfo.context, supTrips);
		list.setAdapter(supTripAdapter);
		// The same line drawable used as a divider elsewhere separates the trip rows.
		list.setDivider(getResources().getDrawable(R.drawable.bg_plan_line));
		supTripAdapter.notifyDataSetChanged();
		
		SuggestTravelUtil travelUtil = new SuggestTravelUtil(screenInfo.context);
		travelUtil.getSuggestTravelList(new PostFormProxy() {
			
			@Override
			public void PostSuccess(String info) {
				try {

					JSONObject json = new JSONObject(info);
					// A missing Success key reads as false, and the reply is ignored.
					if(json.optBoolean("Success") != true){
						return;
					}
					if(json.optInt("Status") == 1){
					
						Gson gson = new Gson();
						// Arrays.asList gives a fixed-size list backed by the parsed array; the
						// adapter from init still holds the earlier empty list.
						supTrips = Arrays.asList(gson.fromJson(json.getString("Data"), SuggestTripObj[].class));
						supTripAdapter.notifyDataSetChanged();
						
						// A new adapter over the new list keeps the rows in step with supTrips,
						// which getItemFromPosition reads.
						supTripAdapter = new SupTripAdapter(screenInfo.context, supTrips);
						list.setAdapter(supTripAdapter);
					}
					
				} catch (JSONException e) {
					Log.d(TAG, "getSuggestTravelList Exception :" + e.getMessage());
				} catch (Exception e) {
					Log.d(TAG, "getSuggestTravelList Exception :" + e.getMessage());
				}
			}
			
			@Override
			public void PostFailed(Exception e) {

				Log.d(TAG, "getSuggestTravelList PostFailed Exception :" + e.getMessage());
			
			}
		});
	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener l){
		list.setOnItemClickListener(l);
	}
	
	/**
	 * Returns null rather than throwing when pos is out of range, including before the trips have
	 * loaded, because the exception is swallowed.
	 */
	public SuggestTripObj getItemFromPosition(int pos){
		SuggestTripObj suggestTripObj = null; 
		try{
			suggestTripObj = supTrips.get(pos);
		}catch(Exception e){
			
		}
		return suggestTripObj;
	}
}

package com.midadex.tailike.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.object.ShoppingBearObject;
import com.midadex.tailike.constent.SignalrConstent;
import com.midadex.tailike.layout.adapter.ShoppingAdapter;
import com.midadex.tailike.layout.proxy.ViewPointProxy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import util.DialogUtil;
import util.ImageLoader;

/**
 * Shopping list: the goods from GetGoodsList, one ShoppingCell per item. The request starts from
 * the constructor, and the whole list comes in one page.
 */
public class ShoppingLayout extends LinearLayout {

	private String TAG = ShoppingLayout.class.getSimpleName();
	ScreenInfoUtil screenInfo;
	ListView list;
	ShoppingAdapter shoppingAdapter;
	ArrayList<ShoppingBearObject> shoppings;
	int offSetY = 0;
	int scrollPos = 0;

	public ShoppingLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		screenInfo = new ScreenInfoUtil(context);
		initView();
		getGoodsList();
	}

	private void initView() {
		list = new ListView(screenInfo.context);
		LayoutParams lll = new LayoutParams((int) screenInfo.width,
				LayoutParams.MATCH_PARENT);
		list.setLayoutParams(lll);
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			ImageLoader mImageLoader = ImageLoader
					.getInstance(screenInfo.context);

			// As in GiftListLayout: images wait while the list moves, and the position kept for
			// setListScrollToCache is taken when it stops.
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					mImageLoader.unlock();
					ShoppingLayout.this.scrollPos = list
							.getFirstVisiblePosition();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					mImageLoader.lock();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					mImageLoader.lock();
					break;
				}
				if (shoppings != null && shoppings.size() > 0) {
					View v = list.getChildAt(0);
					if (v != null) {
						ShoppingLayout.this.offSetY = v.getTop();
					} else {
						ShoppingLayout.this.offSetY = 0;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		list.setBackgroundColor(Color.WHITE);
		addView(list);

		shoppings = new ArrayList<ShoppingBearObject>();
		shoppingAdapter = new ShoppingAdapter(screenInfo.context);
		shoppingAdapter.setData(shoppings);
		list.setAdapter(shoppingAdapter);
	}

	/**
	 * Asks for all goods at once (PageIndex 0, PageSize -1). No search url is given to the
	 * adapter, so it never asks for a next page.
	 */
	private void getGoodsList() {
		String token = screenInfo.context.getSharedPreferences("tokenPreference",
				Context.MODE_PRIVATE).getString("token", "");
		String country = "CN";
		try {
			country = screenInfo.context.getResources().getConfiguration().locale.getCountry();
		} catch (Exception e) {
		}
		HttpService hs = new HttpService();
		HttpService.PostFormToUrl post = hs.new PostFormToUrl(
				SignalrConstent.ShoppingSearchUrl, token, getGoodsListProxy);

		ArrayList<String> index = new ArrayList<String>();
		index.add("PageIndex");
		index.add("PageSize");
		index.add("LanguageCode");

		ArrayList<String> value = new ArrayList<String>();
		value.add("0");
		value.add("-1");
		value.add(country);

		post.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
	}

	PostFormProxy getGoodsListProxy = new PostFormProxy() {

		@Override
		public void PostSuccess(String response) {
			Log.d(TAG, "goods list : " + response);
			try {
				JSONObject jb = new JSONObject(response);
				if (jb.optBoolean("Success")) {
					Gson gson = new Gson();
					shoppings.clear();
					shoppings.addAll(Arrays.asList(gson.fromJson(
							jb.getString("Data"), ShoppingBearObject[].class)));
					shoppingAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				new DialogUtil(screenInfo.context).showDialogSingleBtn(
						screenInfo.context.getString(R.string.net_error),
						screenInfo.context.getString(R.string.please_restart_net),
						null);
			}
		}

		@Override
		public void PostFailed(Exception error) {
			Log.d(TAG, "goods list failed : " + error);
		}
	};

	/**
	 * The row clicked is shoppingAdapter.getItem(position), a ShoppingBearObject.
	 */
	public void setListItemCLickListener(ViewPointProxy viewPointProxy) {
		list.setOnItemClickListener(viewPointProxy);
	}

	/**
	 * Returns 0 when the list is empty, so a restore does not use an offset from an earlier list.
	 */
	public int getListOffsetY() {
		if (this.shoppings != null && this.shoppings.size() > 0
				&& this.list != null) {
			return this.offSetY;
		} else {
			return 0;
		}
	}

	public int getListPos() {
		return this.scrollPos;
	}

	@SuppressLint("NewApi")
	public void setListScrollToCache(int pos, int offsetY) {
		if (this.shoppings != null && this.shoppings.size() > 0
				&& this.list != null) {
			list.setSelectionFromTop(pos, offsetY);
			this.scrollPos = pos;
			this.offSetY = offsetY;
		}
	}
}

/*
 * Supplies the rows of a menu list from a list of MenuItem objects, rendering each as a MenuCell.
 * The first row shows a search-bar bitmap instead of an icon and the last row has no separator.
 * Any SameCountryMenuItem row also shows a chat count and an on/off state, plus a touch listener
 * that splits its width into an allow button and the rest of the row. The constructor reads
 * settings from the settingShare preferences and decodes the shared bitmaps once. Setters change
 * row state and call notifyDataSetChanged so visible rows are rebound.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.MenuCell;
import com.midadex.tailike.constent.string.MenuConstentSimple;
import com.midadex.tailike.constent.string.MenuConstentTran;
import com.midadex.tailike.layout.menuitem.SameCountryMenuItem;
import com.midadex.tailike.layout.menuitems.iface.MenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	String TAG = MenuAdapter.class.getName();
	ScreenInfoUtil screenInfo;
	String issearch;
	ArrayList<MenuItem> items;
	ArrayList<Integer> icons;
	ArrayList<String> menus;
	boolean isSwitchOn = false;
	boolean isCheck = true;
	boolean isHaveUnReadInTourist = false;
	/**
	 * State shown on the same-country row; each setter below changes it and triggers a rebind.
	 */
	boolean sameCountryAllowBtnIsOn = false;
	/**
	 * Records which side of the same-country row the last touch landed on: true for the allow
	 * button, false for the rest of the row.
	 */
	boolean isAllowClick = false;
	int sameCountryChatNun = 0;

	Bitmap searchBmp;
	Bitmap cellBackBmp;
	Bitmap cellLineBmp;

	ImageView imSwitch;

	public MenuAdapter(Context context, ArrayList<MenuItem> menuItems) {
		screenInfo = new ScreenInfoUtil(context);
		items = menuItems;

		SharedPreferences share = context.getSharedPreferences("settingShare",
				Context.MODE_PRIVATE);
		// IsTran picks which constant class supplies the menus strings; when unset it is false and
		// the simple set is used.
		boolean isTran = share.getBoolean("IsTran", false);
		initIcon();

		searchBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				context.getResources(), R.drawable.bg_menu_search,
				(int) (910.0 * screenInfo.width / 1080), (int) (160.0 * screenInfo.real_height / 1920));
		cellBackBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				context.getResources(), R.drawable.bg_menu,
				(int) (910.0 * screenInfo.width / 1080), (int)(160.0 * screenInfo.real_height / 1920));
		// The separator bitmap is 810/1080 of the screen width and exactly 2 px tall at any
		// density; zoomBitmap forces that exact size after the sampled decode.
		cellLineBmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(
				context.getResources(), R.drawable.line_2px,
				(int)(810.0 * screenInfo.width / 1080), 2);
		cellLineBmp = ZoomBitmapUtil
				.zoomBitmap(cellLineBmp, (int) (810.0 * screenInfo.width / 1080), 2);

		SharedPreferences simp = context.getSharedPreferences("settingShare",
				Context.MODE_PRIVATE);
		// allowsearch defaults to "1" when unset, so isCheck starts true unless some other value
		// is stored.
		issearch = simp.getString("allowsearch", "1");

		isCheck = "1".equals(issearch);

		menus = new ArrayList<String>();
		if (isTran) {
			// Reads every public field of the constant class as a String from a fresh instance; a
			// field that cannot be read is logged and skipped, so menus can be shorter than the
			// field count.
			Class<MenuConstentTran> classtran = MenuConstentTran.class;
			Field[] fields = classtran.getFields();
			MenuConstentTran mct = new MenuConstentTran();
			for (int i = 0; i < fields.length; i++) {
				try {
					menus.add((String) fields[i].get(mct));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}

		} else {
			Class<MenuConstentSimple> classsimp = MenuConstentSimple.class;
			Field[] fields = classsimp.getFields();
			MenuConstentSimple mcs = new MenuConstentSimple();

			for (int i = 0; i < fields.length; i++) {
				try {
					menus.add((String) fields[i].get(mcs));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void initIcon() {
		icons = new ArrayList<Integer>();
		icons.add(R.drawable.icon_menu_smart);// 大数据 搜索
		icons.add(R.drawable.icon_menu_plan);// 行程
		icons.add(R.drawable.icon_menu_together);// 一起去
		icons.add(R.drawable.icon_menu_favorite);// 收藏
		icons.add(R.drawable.icon_menu_city);// 城市
		icons.add(R.drawable.icon_menu_pin);// 定位
		icons.add(R.drawable.icon_menu_transport);// 交通
		icons.add(R.drawable.icon_menu_110);// 遇险
		icons.add(R.drawable.icon_menu_calculate);// 计算器
		icons.add(R.drawable.icon_menu_member);// 用户
		icons.add(R.drawable.icon_menu_explanation);// 说明书
		icons.add(R.drawable.icon_menu_setting);// 设置
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	View.OnTouchListener sameCountryTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			Log.d(TAG, "menu item allow touch : x=" + event.getX() + " y="
					+ event.getY());

			// The listener stays on a cell after recycling, because the else branch in getView
			// only changes the tag; this tag check keeps a cell reused for another item from
			// firing the same-country callbacks.
			if (v.getTag().equals("isSameCountry")) {
				float x = event.getX();
				if (onAllowBtnClickListener != null) {
					// Touches right of 590/1080 of the screen width hit the allow button, e.g. x
					// beyond 590 px on a 1080 px wide screen or 393 px on a 720 px one.
					if (x > (int) (590.0 * screenInfo.width / 1080)) {
						onAllowBtnClickListener.onAllowBtnClick();
						isAllowClick = true;
					} else {
						onAllowBtnClickListener.onListItemClick();
						isAllowClick = false;
					}
				}
			}

			// Returning false leaves the event unconsumed, so the cell's own touch and click
			// handling still runs.
			return false;
		}
	};

	@Override
	public View getView(int pos, View convertView, ViewGroup leftmenu) {
		RelativeLayout menuItem = new RelativeLayout(
				screenInfo.context);

		if (convertView == null) {
			MenuCell mc = new MenuCell(screenInfo.context);
			// Row 0 is created 170/1920 of the real height tall and other rows 160/1920, e.g. 170
			// or 160 px on a 1920 px screen; the height is set only when a cell is first created.
			mc.setLayoutParams(new AbsListView.LayoutParams(
					(int) (910.0 * screenInfo.width / 1080),
					pos == 0 ? ((int) (170.0 * screenInfo.real_height / 1920))
							: ((int) (160.0 * screenInfo.real_height / 1920))));
			convertView = mc;
		}

		if (items.get(pos) instanceof SameCountryMenuItem) {
			((MenuCell) convertView).setIsSameCountry(true);
			((MenuCell) convertView).setNum(sameCountryChatNun);
			((MenuCell) convertView).setIsOn(sameCountryAllowBtnIsOn);
			((MenuCell) convertView)
					.setOnTouchListener(sameCountryTouchListener);
			((MenuCell) convertView).setTag("isSameCountry");
		} else {
			((MenuCell) convertView).setIsSameCountry(false);
			((MenuCell) convertView).setTag("isOther");

		}

		((MenuCell) convertView).setBkbmp(cellBackBmp);
		((MenuCell) convertView).setText(items.get(pos).getMenuName());

		// Row 0 shows searchBmp in place of an icon; other rows show their item's image.
		if (pos > 0) {
			((MenuCell) convertView).setIcon(items.get(pos).getImage());
		} else {
			((MenuCell) convertView).setBigBitmap(searchBmp);
		}

		if (pos == getCount() - 1) {
			((MenuCell) convertView).setNoLine();
		} else {
			((MenuCell) convertView).setHaveLine();
		}

		((MenuCell) convertView).setOnMenuClickListener(items.get(pos).getMenuClickListener());
		return convertView;
	}

	public void removeUnReadInTourist() {
		isHaveUnReadInTourist = false;
		notifyDataSetChanged();
	}

	public void setHaveUnReadInTourist() {
		isHaveUnReadInTourist = true;
		notifyDataSetChanged();
	}

	public void setSameCountryAllowBtnIsOn(boolean bool) {
		sameCountryAllowBtnIsOn = bool;
		notifyDataSetChanged();
	}

	public void setSameCountryChatNun(int num) {
		sameCountryChatNun = num;
		notifyDataSetChanged();
	}

	public boolean getSameCountryAllowBtnIsOn() {
		return sameCountryAllowBtnIsOn;
	}

	public boolean getIsAllowClick() {
		return isAllowClick;
	}

	OnAllowBtnClickListener onAllowBtnClickListener;

	public void setOnAllowBtnClickListener(OnAllowBtnClickListener listener) {
		onAllowBtnClickListener = listener;
	}

	public interface OnAllowBtnClickListener {
		void onAllowBtnClick();
		void onListItemClick();
	}

}

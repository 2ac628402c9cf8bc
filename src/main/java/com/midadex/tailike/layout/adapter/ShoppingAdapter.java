/*
 * Backs a paged list of shopping offers. getView binds each ShoppingBearObject into a ShoppingCell
 * with title, dates, special and original price, and a thumbnail. getView also triggers the next
 * page: when the list comes within a set distance of its end, it bumps pageIndex and marks the
 * adapter as loading. The fetch itself happens elsewhere, which must append rows through setData
 * and call setIsLoading(false) so the next trigger can fire. resetPage and clearData start over
 * from the first page.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ShoppingCell;
import com.midadex.tailike.cell.object.ShoppingBearObject;
import com.midadex.tailike.layout.ShoppingAirLayout;

import java.util.ArrayList;

import util.ImageLoader;

public class ShoppingAdapter extends BaseAdapter 
{
	ArrayList<ShoppingBearObject> datas = new ArrayList<ShoppingBearObject>();
	Context mCtx;
	ShoppingAirLayout layout;
	ListView listview;
	ScreenInfoUtil screenInfo;
	/**
	 * pageIndex counts the extra pages already triggered and starts at 0. pageCount is the total
	 * number of pages, which isNeedLoading compares against.
	 */
	int pageIndex, 
		pageSize = 30, 
		mWidth, 
		mHeight;
	String searchUrl;
	/**
	 * Set by loadingPageData and cleared only through setIsLoading, so only one trigger fires
	 * until the caller clears it.
	 */
	boolean isLoading = false;
	String searchType = "TRAVEL";
	Bitmap defaultBmp;
	int pageCount = 1;
	
	public ShoppingAdapter(Context ctx)
	{
		this.screenInfo = new ScreenInfoUtil(ctx);
		mCtx = ctx;
		defaultBmp = BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.shop_default_small);
	}
	
	public void setLayout(ShoppingAirLayout layout)
	{
		this.layout = layout;
	}
	
	public void setListView(ListView listview)
	{
		this.listview = listview;
	}
	
	public void setSearchUrl(String url)
	{
		searchUrl = url;
	}
	
	public int getPageNow()
	{
		return pageIndex;
	}
	
	public void setSearchType(String type)
	{
		searchType = type;
	}
	
	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}
	
	public void resetPage()
	{
		pageIndex = 0;
	}
	
	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}
	
	public void setCellWidthAndHeight(int width, int height)
	{
		this.mWidth = width;
		this.mHeight = height;
	}
	
	public void setIsLoading(boolean isLoading)
	{
		this.isLoading = isLoading;
	}
	
	public boolean isLoading()
	{
		return isLoading;
	}
	
	public void setData(ArrayList<ShoppingBearObject> datas)
	{
		// Replaces the held list and redraws it.
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public ArrayList<ShoppingBearObject> getData()
	{
		return datas;
	}
	
	public void clearData()
	{
		if(datas != null){
			datas.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() 
	{
		return datas.size();
	}

	@Override
	public ShoppingBearObject getItem(int position) 
	{
		return datas != null? datas.get(position): null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// The increment happens before loadingPageData, so getPageNow already reports the page
		// about to be fetched.
		if(isNeedLoading(position))
		{
			pageIndex++;
			loadingPageData();
		}
		ShoppingCell sc = null;
		if(convertView == null){
			sc = new ShoppingCell(mCtx);
			// Row height is a quarter of the real screen height, 480 px on a 1920 px screen. The
			// thumbnail is requested as a square with that side.
			AbsListView.LayoutParams abl = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, 
					(int)(screenInfo.real_height*0.25));
			sc.setLayoutParams(abl);
		}else{
			sc = (ShoppingCell) convertView;
		}
		
		// The default is set first, so a reused cell never shows the previous thumbnail while the
		// new one loads.
		sc.setBitmap(defaultBmp);
		
		ShoppingBearObject so = getItem(position);
		sc.setTitle(so.Name);
		sc.setStartTime(so.StartDate);
		sc.setEndTime(so.EndDate);
		sc.setDiscut(""+so.PriceSpecial);
		sc.setPrice(""+so.PriceOrigin);
		
		ImageLoader im = ImageLoader.getInstance(mCtx);
		sc.setTag(so.PhotoThumb);
		im.addTask(so.PhotoThumb, sc, 
			(int)(screenInfo.real_height*0.25), 
			(int)(screenInfo.real_height*0.25));		
		return sc;
	}
	
	public boolean isNeedLoading(int position)
	{
		// Fires at exactly one position, pageSize/3 rows before the end: with 30 rows and pageSize
		// 30, that is position 20. With pageCount 1 it passes once at pageIndex 0. After the
		// increment to 1, it never fires again until resetPage.
		return 	searchUrl != null && 
				!"".equals(searchUrl) && 
				isLoading == false && 
				pageIndex <= (pageCount-1) && 
				position == getCount()-(pageSize/3);
	}
	
	public void loadingPageData()
	{
		// Only sets the flag; no request is sent from here.
		if(searchUrl != null && !"".equals(searchUrl))
		{
			setIsLoading(true);
		}
	}
}

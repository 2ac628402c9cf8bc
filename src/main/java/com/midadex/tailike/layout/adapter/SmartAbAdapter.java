/*
 * Renders a chat conversation; each MessageObj becomes a ChatCell marked as sent by the user or by
 * the other side, with an avatar and either a text message or a photo. Avatars show a default
 * bitmap at once, then setAsyncBitmap queues a fetch through the ImageLoader, using either its
 * plain or its three-argument request. The user's avatar file name is read from preferences at
 * construction. The caller sets the other side's file name and default icon, and must set the
 * click listener before rows are first built.
 */
package com.midadex.tailike.layout.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.helper.DownloadBitmapHelper;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ChatCell;
import com.midadex.tailike.cell.object.MessageObj;

import java.util.ArrayList;

import util.ImageLoader;

public class SmartAbAdapter extends BaseAdapter 
{
	ScreenInfoUtil screenInfo;
	ArrayList<MessageObj> datas;
	Bitmap iconSelf, iconService;
	ChatCell.OnBtnClickListener chatCellClickListener;
	/**
	 * These file names are appended to the image host path. selfImageUrl is read once in the
	 * constructor, so a later change to the stored avatar is not seen.
	 */
	String selfImageUrl = "", 
			serviceUrl = "";
	boolean isSameCountryChatLayout = false;
	
	DownloadBitmapHelper.DownloadBitmapProxy selfBitmapProxy =new DownloadBitmapHelper.DownloadBitmapProxy() 
	{
		
		@Override
		public void getbitmap(Bitmap bmp) 
		{
			iconSelf = bmp;
			notifyDataSetChanged();
		}
	};
	
	DownloadBitmapHelper.DownloadBitmapProxy serviceBitmapProxy = new DownloadBitmapHelper.DownloadBitmapProxy() 
	{
			
		@Override
		public void getbitmap(Bitmap bmp) 
		{
			iconService = bmp;
			notifyDataSetChanged();
		}
	};
		
	public SmartAbAdapter(Context context, ArrayList<MessageObj> datas)
	{
		this.screenInfo = new ScreenInfoUtil(context);
		this.datas = datas;
		this.iconSelf = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_default_man);
		this.iconService = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_default_service);
		
		// Reads the key "avatar" from the private "tokenPreference" store, or an empty string when
		// the key is absent.
		this.selfImageUrl = screenInfo.context.getSharedPreferences(
				"tokenPreference", Context.MODE_PRIVATE).
				getString("avatar", "");
	}
	
	@Override
	public int getCount() 
	{
		return datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	/**
	 * Takes effect on the next bind; call notifyDataSetChanged to refresh rows already on screen.
	 */
	public void setServiceIcon(String url)
	{
		this.serviceUrl = url;
	}
	
	/**
	 * Replaces the other side's default avatar, decoded now from the given resource id.
	 */
	public void setDefaultIcon(int res)
	{
		this.iconService = BitmapFactory.decodeResource(screenInfo.context.getResources(), res);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null){
			// The listener is attached only to new cells, so rows created before
			// setOnChatCellClickListener keep the listener that was current then.
			ChatCell samc = new ChatCell(screenInfo.context); 
			AbsListView.LayoutParams abl = new AbsListView.LayoutParams(
					(int) (screenInfo.width), AbsListView.LayoutParams.WRAP_CONTENT);
			samc.setLayoutParams(abl);
			convertView = samc;
			
			((ChatCell)convertView).setOnBtnClickListener(chatCellClickListener);
		}
		
		((ChatCell)convertView).setIsSelf(datas.get(position).isSelf);
		if(datas.get(position).isSelf)
		{
           ((ChatCell)convertView).setIsSelf(true);
           ((ChatCell)convertView).setIcon(iconSelf);
           
           setAsyncBitmap("http://images.example/app/"+selfImageUrl, convertView, 0);
		}
		else
		{
           ((ChatCell)convertView).setIcon(iconService);
           
           setAsyncBitmap("http://images.example/app/"+serviceUrl, convertView, 0);
		}
		
		// The tag is reset to an empty string before content is bound, so a reused cell no longer
		// carries the previous row's value.
		convertView.setTag("");
		// ChatType "0" binds Value as text, and "1" binds Value as a photo address and also queues
		// that photo. Any other type sets no message or photo here.
		if(datas.get(position).ChatType.equals("0"))
		{
			 ((ChatCell)convertView).setMessage(datas.get(position).Value);
			 ((ChatCell)convertView).setPosition(position);
		}
		else if(datas.get(position).ChatType.equals("1"))
		{
			 ((ChatCell)convertView).setPhoto(datas.get(position).Value);
			 ((ChatCell)convertView).setPosition(position);
			
			setAsyncBitmap(datas.get(position).Value, convertView, 1);
		}
		
		return convertView;
	}
	
	public void setOnChatCellClickListener(ChatCell.OnBtnClickListener l)
	{
		chatCellClickListener = l;
	}
	
	/**
	 * A photoPostion of 0 uses the two-argument addTask. Any other value is passed on as the third
	 * argument, as the photo rows do with 1. A null or blank url queues nothing.
	 */
	public void setAsyncBitmap(String url, View view, int photoPostion)
	{
		ImageLoader im = ImageLoader.getInstance(screenInfo.context);
	     
		if(url!=null && url.trim().length()>0)
		{
			if(photoPostion == 0)
			{
				im.addTask(url, view);
			}
			else
			{
				im.addTask(url, view, photoPostion);
			}
		}
	}

}

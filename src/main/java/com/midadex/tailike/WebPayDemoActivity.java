/*
 * Opens a WebPayDemoLayout and asks it to load a page for the "GoddId" and "MemberId" intent
 * extras; either value is null when its extra is missing.
 */
package com.midadex.tailike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.midadex.tailike.layout.WebPayDemoLayout;

public class WebPayDemoActivity extends Activity{
	
	WebPayDemoLayout layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		String goodId = i.getStringExtra("GoddId");
		String memberId = i.getStringExtra("MemberId");
		layout = new WebPayDemoLayout(this);
		
		setContentView(layout);
		layout.loadUrl(goodId, memberId);
	}
	
}

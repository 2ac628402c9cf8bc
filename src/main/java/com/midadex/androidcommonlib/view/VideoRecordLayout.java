/*
 * Builds a full-screen RelativeLayout, sized in pixels from the display metrics, that holds a
 * video recording surface with a commit button laid over it. The surface view records to an .mp4
 * file under the app's private data directory, in a temprecord folder, named from
 * TimeUtil.getTimeCalendar(). A click on the button stops and releases the recorder through the
 * surface view and then calls the registered OnButtonClickListener.onStop().
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.TimeUtil;

public class VideoRecordLayout extends RelativeLayout implements View.OnClickListener{
	double width;
	double height;
	Context context;
	VideoRecordSurfaceView videoRecordView;
	Button commit;
	
	OnButtonClickListener onButtonClickListener;

	public VideoRecordLayout(Context context) {
		this(context, null);
	}
	
	public VideoRecordLayout(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		// The output path is fixed here, once per layout instance, so every recording started by
		// this surface writes to the same file.
		videoRecordView = new VideoRecordSurfaceView(context,"/data/data/"+context.getPackageName()+"/temprecord/"+TimeUtil.getTimeCalendar()+".mp4");
		
		commit = new Button(context);
		
		RelativeLayout.LayoutParams this_lpl = new LayoutParams((int)width, (int)height);
		this.setLayoutParams(this_lpl);
		
		initView();
	}
	
	public void initView(){

		RelativeLayout.LayoutParams videorecord = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		videoRecordView.setLayoutParams(videorecord);
		this.addView(videoRecordView);
		
		// Worked numbers: on a 1080x1920 screen the button is 540x192 pixels, and its margins
		// place it at (540, 1536). It covers the right half of the screen, from 80% to 90% of the
		// height.
		RelativeLayout.LayoutParams commitButtonLayoutParams = new LayoutParams((int)(width*0.5), (int)(height*0.1f));
		commitButtonLayoutParams.setMargins((int)(width*0.5), (int)(height*0.8f), 0, 0);
		commit.setLayoutParams(commitButtonLayoutParams);
		commit.setOnClickListener(this);
		this.addView(commit);
	}
	
	public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
		this.onButtonClickListener = onButtonClickListener;
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set, a click does nothing at all, not even stopping the recording.
		if(onButtonClickListener!=null){
			if(v.equals(commit)){
				
				// The recorder is stopped and released before onStop runs.
				videoRecordView.stopForVideoRecording();
				
				onButtonClickListener.onStop();
			}
		}
	}

	public interface OnButtonClickListener{
		void onStop();
	}
}

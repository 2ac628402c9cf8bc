/*
 * Shows a camera recording on its own SurfaceHolder and drives a RecordVideoUtil that writes to
 * the file path given at construction. surfaceCreated builds the RecordVideoUtil, and
 * surfaceChanged starts recording. surfaceDestroyed, or an explicit stopForVideoRecording, stops
 * the recorder and releases it. A RecordListener is stored in a field so that one set before the
 * util exists is still applied when the util is created.
 */
package com.midadex.androidcommonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.midadex.androidcommonlib.util.RecordVideoUtil;

public class VideoRecordSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

	Context context;
	String filepath;
	SurfaceHolder surfaceHolder;
	
	RecordVideoUtil recordVideoUtil;
	RecordVideoUtil.RecordListener recordListener;
	
	public VideoRecordSurfaceView(Context context,String filepath) {
		this(context, null,filepath);
	}
	
	public VideoRecordSurfaceView(Context context,AttributeSet attrs, String filepath) {
		super(context, attrs);
		this.context = context;
		this.filepath = filepath;
		
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		// Push-buffer surfaces are the setting that older Android versions needed for camera
		// preview; newer versions ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); 
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// surfaceChanged fires after surfaceCreated and again on every format or size change, so
		// recording is started each time this runs.
		startForVideoRecording();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// This replaces any util that startForVideoRecording created lazily before the surface
		// existed.
		recordVideoUtil = new RecordVideoUtil(context, surfaceHolder, filepath);
		if(recordListener!=null&&recordVideoUtil!=null)
			recordVideoUtil.setRecordListener(recordListener);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		recordVideoUtil.stopForVideoRecording();
		recordVideoUtil.releaseMediaRecorder();
	}
	
	public void startForVideoRecording(){
		// Lazy creation covers a start call made before surfaceCreated has run.
		if(recordVideoUtil==null){
			recordVideoUtil = new RecordVideoUtil(context, surfaceHolder, filepath);
			if(recordListener!=null&&recordVideoUtil!=null)
				recordVideoUtil.setRecordListener(recordListener);
		}
		
		recordVideoUtil.startForVideoRecording();
	}
	
	/**
	 * The util must already exist, which means surfaceCreated or startForVideoRecording has run
	 * before this call.
	 */
	public void stopForVideoRecording(){
		recordVideoUtil.stopForVideoRecording();
		recordVideoUtil.releaseMediaRecorder();
	}

	public void setRecordListener(RecordVideoUtil.RecordListener recordListener) {
		if(recordVideoUtil!=null)
			recordVideoUtil.setRecordListener(recordListener);
		this.recordListener = recordListener;
	}
}

/*
 * Records video from the front or back camera with MediaRecorder into the file path given to the
 * constructor, previewing on the caller's SurfaceHolder. startForVideoRecording opens the camera,
 * configures and prepares a MediaRecorder around it, then starts recording; stopForVideoRecording
 * stops and releases both. The camera is unlocked for the recorder and locked again when the
 * recorder is released, so releaseMediaRecorder has to run before releaseCamera. Errors reach an
 * optional RecordListener as strings.
 */
package com.midadex.androidcommonlib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.List;

/*
 *    直接使用 MediaRecorder 並利用SurfaceView去顯示Camera,透過由mediaRecorder 去儲存影像,錄音等相關動作
 */

@SuppressLint("NewApi")
public class RecordVideoUtil {
    Camera camera;
    Context context;
    SurfaceTexture st;
    private MediaRecorder mr;   //Media Recorder
    SurfaceHolder surfaceHolder;
    /**
     * Always replaced by the filepath argument of the only constructor.
     */
    String filepath = "/mnt/sdcard/Download" + File.separator + "VID_" + TimeUtil.getTimeCalendar() + ".mp4";
    boolean isPrepare = false, isRecord = false;
    float width, height;
    RecordListener RecordListener;

    private static final int MAGIC_TEXTURE_ID = 10;

    /*
     * 錄影記錄媒體種類 , 照片,影片
     */
    enum MediaType {
        MEDIA_TYPE_IMAGE, MEDIA_TYPE_VIDEO
    }

    public RecordVideoUtil(Context context, SurfaceHolder surfaceHolder,
                           String filepath) {
        this.context = context;
        this.surfaceHolder = surfaceHolder;
        this.filepath = filepath;
        st = new SurfaceTexture(MAGIC_TEXTURE_ID);
    }

    public void startForVideoRecording() {
        if (camera == null) {
            try {
                // Camera.open throws RuntimeException when the camera is in use or unavailable;
                // the listener is told, and nothing else is set up.
                camera = getCameraInstance();
            } catch (RuntimeException e) {
                if (RecordListener != null)
                    RecordListener.error("Unable to open camera");
                return;
            }
        }
        if (prepareForVideoRecording()) {
            try {
                mr.start();
            } catch (Exception e) {
                if (RecordListener != null)
                    RecordListener.error("\ufffd\ufffd\ufffd]\ufffd\u01a4\ufffd\ufffd\ufffd\ufffd\ufffdv");
            }
            isRecord = true;
        } else {
            // prepare didn't work, release the camera
            releaseMediaRecorder();
            releaseCamera();
        }
    }

    public void stopForVideoRecording() {
        if (isRecord) {
            try {
                // MediaRecorder.stop throws RuntimeException when no valid data was recorded, for
                // example when it is called right after start. The exception is swallowed so the
                // recorder and camera are still released.
                mr.stop();
            } catch (Exception e) {

            }
            isRecord = false;
            releaseMediaRecorder();
        }
        // Runs whether or not recording was active, so it also frees a camera opened by a failed
        // start.
        releaseCamera();
    }

    public boolean isRecord() {
        return isRecord;
    }

    public boolean prepareForVideoRecording() {

        // Step 1: Unlock and set camera to MediaRecorder
        mr = new MediaRecorder();
        

        if (camera != null) {
            // Hands the camera lock to the recorder; the matching lock() is in
            // releaseMediaRecorder.
            camera.unlock();
            mr.setCamera(camera);

            // Step 2: Set sources
            mr.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            // MediaRecorder needs this order: sources, then output format, then encoders, output
            // file and other settings, then prepare. Out of order, it throws
            // IllegalStateException.
            mr.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            // Step 3: Set output format and encoders
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mr.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // Step 4: Set output file
            mr.setOutputFile(filepath);

            // Step 5: Set the preview output
            mr.setPreviewDisplay(surfaceHolder.getSurface());

            // 設置螢幕畫面方向
            mr.setOrientationHint(180 + 90);
            mr.setVideoFrameRate(24);   // 影像影率

            // Step 6: Prepare configured MediaRecorder
            try {
                // Either failure releases the recorder and leaves mr null, so the caller's own
                // releaseMediaRecorder call does nothing.
                mr.prepare();
            } catch (IllegalStateException e) {
                Log.e("mrerror", "IllegalStateException when preparing MediaRecorder " + e.getMessage());
                e.getStackTrace();
                releaseMediaRecorder();
                return false;
            } catch (IOException e) {
                Log.e("mrerror", "IOException when preparing MediaRecorder " + e.getMessage());
                e.getStackTrace();
                releaseMediaRecorder();
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Names come from the current epoch milliseconds, so two calls of the same type in the same
     * millisecond return the same path.
     */
    public File getOutputMediaFile(MediaType mediaType) {
        File f = null;
        switch (mediaType) {
            case MEDIA_TYPE_IMAGE:
                f = new File("/mnt/sdcard/Download"
                        + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");
                break;
            case MEDIA_TYPE_VIDEO:
                f = new File("/mnt/sdcard/Download"
                        + File.separator + "VID_" + System.currentTimeMillis() + ".mp4");
                break;
        }
        return f;
    }

    public void releaseMediaRecorder() {
        if (mr != null) {
            mr.reset(); // clear recorder configuration
            mr.release(); // release the recorder object
            mr = null;
            // Gives the camera back to this app after the recorder held it.
            camera.lock(); // lock camera for later use
        }
    }

    private Camera getCameraInstance() {
        // 取得攝影機實體物件
        Camera c = null;
        // 嘗試取得前鏡頭打開相機
        try {
            // Tries the front camera first; if that open throws, the back camera is opened, and a
            // failure there propagates to startForVideoRecording.
            c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (Exception e) {
            // 取得前攝影機失敗
            // 改取得後鏡頭試試看
            c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
          
        // Rotates the preview display 90 degrees clockwise.
        c.setDisplayOrientation(90);
        Camera.Parameters param = c.getParameters();
        param.setPreviewFormat(ImageFormat.NV21);
        List<Camera.Size> previewSizes = param.getSupportedPreviewSizes();
        param.setPreviewFrameRate(20);
            
        //設置預覽大小
        Camera.Size camerasize = null ;
        if (previewSizes != null && previewSizes.size() > 0) {
            // Takes the last entry of the supported list, whose order is set by the device, so
            // this size is not sure to be the smallest or the largest.
            camerasize = previewSizes.get(previewSizes.size() - 1);
        }
            
        param.setPreviewSize(camerasize.width, camerasize.height);
        c.setParameters(param);
        return c; // 傳回攝影機物件
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void setRecordListener(RecordListener l) {
        this.RecordListener = l;
    }

    public interface RecordListener {
        public void error(String msg);
    }
}

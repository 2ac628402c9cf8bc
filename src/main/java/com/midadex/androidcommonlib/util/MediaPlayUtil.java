/*
 * Plays audio from a fixed file under the app's data directory and builds the MediaPlayer on a
 * worker thread that the constructor starts. On success the worker sets mediaplayer and isPrepare,
 * then posts to hd, which runs the completeDownload hook on the handler's thread. The end of
 * playback is forwarded to an optional OnMediaListener. The worker and callers share mediaplayer
 * and isPrepare with no locking.
 */
package com.midadex.androidcommonlib.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

/*
 *   音訊播放類別,可顯示進度條
 */
public class MediaPlayUtil implements MediaPlayer.OnCompletionListener {
    InputStream input;
    boolean isPrepare = false;
    MediaPlayer mediaplayer;
    Context context;
    OnMediaListener onMediaListener;

    public interface OnMediaListener {
        public void onCompletion(MediaPlayer mp);
    }

    /**
     * Created with no Looper argument while the object is built, so it binds to the constructing
     * thread's Looper; that thread must have one, such as the main thread.
     */
    Handler hd = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            completeDownload();
        }

        ;
    };

    public MediaPlayUtil(Context context, InputStream input) {
        this.context = context;
        this.input = input;
        prepareMedia();
    }

    public void startMedia() {
        // When unprepared, this only launches the worker, so the caller must call startMedia again
        // once isPrepare() returns true.
        if (!isPrepare)
            prepareMedia();

        // preparation runs on a background thread, so the player may not exist yet
        if (mediaplayer != null && !mediaplayer.isPlaying() && isPrepare) {
            mediaplayer.start();
        }
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    public void stopMedia() {
        releaseMediaPlayer();
    }

    /**
     * Needs a prepared player; before preparation finishes or after stopMedia, mediaplayer is
     * null.
     */
    public int getTimeDuration() {
        return mediaplayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaplayer.getCurrentPosition();
    }

    public void prepareMedia() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    new File("/data/data/" + context.getPackageName() + "/tempreturn.mp3");
                    // MediaPlayer.create returns null on failure; the next call then throws into
                    // the catch, and isPrepare stays false.
                    MediaPlayer mp = MediaPlayer
                            .create(context, Uri.parse("/data/data/" + context.getPackageName() + "/tempreturn.mp3"));
                    mediaplayer = mp;
                    mediaplayer.setOnCompletionListener(MediaPlayUtil.this);
                    isPrepare = true;
                    Message msg = new Message();
                    hd.sendMessage(msg);

                } catch (Exception e) {
                    Log.e("voice", "MediaFileError:" + e.toString());
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Empty hook, run on hd's thread after each successful preparation; a subclass can override
     * it.
     */
    public void completeDownload() {

    }

    private void releaseMediaPlayer() {
        if (mediaplayer != null) {
            if (mediaplayer.isPlaying()) {
                mediaplayer.stop();
            }
            mediaplayer.release();
            mediaplayer = null;
            // Cleared so the next startMedia prepares a fresh player.
            isPrepare = false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (onMediaListener != null)
            onMediaListener.onCompletion(mp);
    }

    public void setOnMediaListener(OnMediaListener onMediaListener) {
        this.onMediaListener = onMediaListener;
    }
}

/*
 * Wraps one MediaMetadataRetriever, bound to a file path in the constructor, and reads single
 * metadata fields as strings or grabs a frame as a Bitmap. Every getter depends on the
 * constructor's setDataSource having succeeded.
 */
package com.midadex.androidcommonlib.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/*
 *  方便取得音頻與視頻資訊類，影像的擷取與拍攝則使用 RecordVideoUtil.class
 */
public class MediaMetaDataUtil {
    MediaMetadataRetriever mmdr = new MediaMetadataRetriever();

    public MediaMetaDataUtil(String filePath) {
        mmdr.setDataSource(filePath);
    }

    public String getTitle() throws Exception {
        return mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
    }

    public String getAlbum() throws Exception {
        return mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
    }

    public String getMime() throws Exception {
        return mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
    }

    public String getArtist() throws Exception {
        return mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
    }

    /**
     * Returns a decimal string of milliseconds, or null when the file lacks the key, as every
     * getter here does.
     */
    public String getDuration() throws Exception {
        return mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public String getBitrate() throws Exception {
        return mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    public String getDate() throws Exception {
        return mmdr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
    }

    /*
     * 取得指定時間點(微秒)的快照
     */
    public Bitmap getBmpWithTime(long timeMli) {
        // With no option argument, the retriever returns a sync frame near the given time, not
        // necessarily the exact frame.
        return mmdr.getFrameAtTime(timeMli);
    }
}

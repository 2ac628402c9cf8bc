/*
 * Audio and video source kinds: local, streamed or resource audio, and local or streamed video.
 */
package com.midadex.androidcommonlib.enums;

public enum MediaPlayEnum {
    LOCAL_AUDIO,
    STREAM_AUDIO,
    RESOURCES_AUDIO,
    LOCAL_VIDEO,
    STREAM_VIDEO
}

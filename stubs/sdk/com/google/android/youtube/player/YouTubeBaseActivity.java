// Stand-in for the YouTube Android Player API (not on any registry): only the base activity this app extends.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

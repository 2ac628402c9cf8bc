/*
 * Loads a JSON string array from the app's assets once at construction and returns a randomly
 * chosen entry on each request.
 */
package util;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ViewPointRandomUtil {

    String TAG = ViewPointRandomUtil.class.getName();

    Context mContext;

    String[] s;

    public ViewPointRandomUtil(Context con) {
        this.mContext = con;

        Gson gson = new Gson();

        try {
            InputStream is = mContext.getAssets().open("randommessage.txt");
            Reader r = new InputStreamReader(is);
            // Gson parses the whole asset as one JSON array of strings; on any failure the
            // exception is swallowed and s stays null.
            s = gson.fromJson(r, String[].class);
        } catch (Exception e) {
        }

    }

    public String getRandomInfo(){
        // Math.random() is below 1, so the index runs from 0 to length-1; if loading failed, s is
        // null and this line throws, and an empty array makes s[i] throw.
        int i = (int) Math.floor(Math.random()*s.length);
        Log.e(TAG, "random message : "+ i);
        return s[i];
    }
}

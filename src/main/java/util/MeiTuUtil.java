/*
 * Sends form posts to a remote video service for a themed slideshow: it looks up theme data by
 * template ids, asks how long a theme needs, uploads pictures and text for a session, and asks
 * whether that session's video is ready. Each method fills two parallel lists, field names in
 * index and values in value, and hands them to an HttpService.PostFormToUrl task. It starts the
 * task on a new cached thread pool, so every call returns at once and the reply reaches the caller
 * only through the given PostFormProxy.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executors;

public class MeiTuUtil {
    private static final String TAG = MeiTuUtil.class.getName();

    Context mContext;
    String token = "";

    /**
     * Reads the saved login token from the "tokenPreference" file under the key "token", falling
     * back to an empty string when none has been stored.
     */
    public MeiTuUtil(Context context) {
        mContext = context;
        SharedPreferences preferences = mContext.getSharedPreferences(
                "tokenPreference", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
    }

    public void getThemeDataId(final String template_ids,
                               final PostFormProxy postFormProxy) {
        // Passes an empty string in the token slot, where the other utilities in this package pass
        // the stored token.
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://cms.video-maker.example/api_android_v3/video_url/", "",
                postFormProxy);
        ArrayList<String> index = new ArrayList<String>();
        index.add("template_ids");

        ArrayList<String> value = new ArrayList<String>();
        value.add(template_ids);

        // index and value must stay the same length and order, because the name at position i is
        // paired with the value at position i.
        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);
    }

    public void getThemeNeedTime(final String template_ids, final PostFormProxy postFormProxy) {
        // template_ids goes into the URL path instead of a form field, so both lists are sent
        // empty.
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl("http://cms.video-maker.example/api_android_v3/subject_uploadSec/" + template_ids, "", postFormProxy);
        ArrayList<String> index = new ArrayList<String>();

        ArrayList<String> value = new ArrayList<String>();
        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }


    public void uploadVideo(final String sid, final String tid, final int count, final ArrayList<File> pictures, final ArrayList<String> paragraph, final PostFormProxy postFormProxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl("http://www.video-maker.example/sp_picdeco/upload.php", "", postFormProxy);
        String uploadPhotoKey = "photo_";
        String uploadTextKey = "text_";

        ArrayList<String> index = new ArrayList<String>();
        index.add("sid");
        index.add("tid");
        index.add("count");

        // value holds Objects so that File entries for photos can sit beside the string fields;
        // count is sent as its decimal text, e.g. 3 as "3".
        ArrayList<Object> value = new ArrayList<Object>();
        value.add(sid);
        value.add(tid);
        value.add(count + "");

        // Pictures are named photo_0, photo_1 and so on by position, and only positions below
        // count are added: with count 2 and three pictures, photo_0 and photo_1 are sent and the
        // third is skipped. A null or empty list adds nothing.
        if (pictures != null && pictures.size() > 0) {
            for (int i = 0; i < pictures.size(); i++) {
                if (i < count) {
                    index.add(uploadPhotoKey + i);
                    value.add(pictures.get(i));
                }
            }
        }

        // Texts follow the same rule under text_0, text_1 and so on; a list shorter than count
        // just sends fewer fields, e.g. count 3 with one text sends only text_0.
        if (paragraph != null && paragraph.size() > 0) {
            for (int i = 0; i < paragraph.size(); i++) {
                if (i < count) {
                    index.add(uploadTextKey + i);
                    value.add(paragraph.get(i));
                }
            }
        }

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }

    public void checkVideoIsDone(final String sid, final PostFormProxy postFormProxy) {
        // Sends only the session id, the same kind of sid value that uploadVideo posts.
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl("http://www.video-maker.example/sp_picdeco/status.php", "", postFormProxy);
        ArrayList<String> index = new ArrayList<String>();
        index.add("sid");

        ArrayList<String> value = new ArrayList<String>();
        value.add(sid);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

    }
}

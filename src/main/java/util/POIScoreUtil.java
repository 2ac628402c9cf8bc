/*
 * Saves and reads user ratings of points of interest through form posts to a remote API. The
 * constructor loads the saved login token, and every method sends it with its request. Each method
 * builds parallel field-name and value lists, then runs an HttpService.PostFormToUrl task on a new
 * cached thread pool, with the answer delivered through the PostFormProxy. Because the token is
 * read only once, a token saved later reaches only instances created afterwards.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class POIScoreUtil {
    private static final String TAG = POIScoreUtil.class.getName();

    Context mContext;
    String token = "";

    public POIScoreUtil(Context context) {
        this.mContext = context;
        SharedPreferences preferences = mContext.getSharedPreferences(
                "tokenPreference", Context.MODE_PRIVATE);
        // An empty string when no token has been saved yet.
        token = preferences.getString("token", "");
    }

    /**
     * The score and remark are sent exactly as the given strings; no range or null check happens
     * here.
     */
    public void savePOIScore(final String POIID, final String UserID, final String POIScore, final String POIRemark, PostFormProxy postFormProxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/POI/SavePOIScore.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<String>();
        index.add("POIID");
        index.add("UserID");
        index.add("POIScore");
        index.add("POIRemark");

        // Values are added in the same order as the names in index, since the two lists are
        // matched by position.
        ArrayList<String> value = new ArrayList<String>();
        value.add(POIID);
        value.add(UserID);
        value.add(POIScore);
        value.add(POIRemark);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);
    }

    /**
     * Requests the rating that the given user left for the given point of interest.
     */
    public void getOwnPOIScore(final String POIID, final String UserID, PostFormProxy postFormProxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/POI/GetOwnPOIScore.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<String>();
        index.add("POIID");
        index.add("UserID");

        ArrayList<String> value = new ArrayList<String>();
        value.add(POIID);
        value.add(UserID);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);
    }


    /**
     * Sends only the point-of-interest id, with no user id.
     */
    public void getLastPOIScore(final String POIID, PostFormProxy postFormProxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/POI/GetLastPOIScore.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<String>();
        index.add("POIID");

        ArrayList<String> value = new ArrayList<String>();
        value.add(POIID);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);
    }


    /**
     * PageSize and PageIndex go out as decimal text, e.g. 10 and 0 become "10" and "0".
     */
    public void getPOIScoreList(final String POIID, final int PageSize, final int PageIndex, PostFormProxy postFormProxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/POI/GetPOIScoreList.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<String>();
        index.add("POIID");
        index.add("PageSize");
        index.add("PageIndex");

        ArrayList<String> value = new ArrayList<String>();
        value.add(POIID);
        value.add(PageSize + "");
        value.add(PageIndex + "");

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);
    }
}

/*
 * Sends place searches as JSON bodies and logs a chosen result with a form post. The constructor
 * captures the saved token and the device locale. Every search fills a SearchObject with category,
 * range, position and LanguageCode, then runs an HttpService.PostJsonToUrl task on a new cached
 * pool, and replies go to the PostJsonProxy. The position-search overloads return the running task
 * so that the caller keeps a handle on it, while searchAllWithName returns nothing.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.service.allabstract.PostJsonProxy;

import gson.SearchObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

public class SearchUtil {
    private String TAG = SearchUtil.class.getSimpleName();
    private String token = "";
    /**
     * These defaults stay in place if reading the locale throws.
     */
    String language = "zh";
    String country = "CN";

    public SearchUtil(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "tokenPreference", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
        Resources activityRes = context.getResources();
        Locale currentLocale = activityRes.getConfiguration().locale;

        // Locale returns an empty string for a missing part, so a locale without a country sends
        // an empty LanguageCode.
        try {
            language = currentLocale.getLanguage();
            country = currentLocale.getCountry();
        } catch (Exception ex) {

        }
    }

    public HttpService.PostJsonToUrl searchAllWithPos(String url, PostJsonProxy postJsonProxy,
                                                      String type, double lon, double lat) {
        HttpService.PostJsonToUrl postJson = new HttpService().new PostJsonToUrl(url, token, SearchObject.class, postJsonProxy);
        SearchObject so = new SearchObject();
        // Concatenating with an empty string turns a null type into the text "null".
        so.Category = type + "";

        // The range depends on the category: "Shopping" gives 2000000, "Gift" gives 200000, and
        // any other value, null included, gives 20000.
        if ("Shopping".equals(type)) {
            so.Range = 2000000;
        } else if ("Gift".equals(type)) {
            so.Range = 200000;
        } else {
            so.Range = 20000;
        }

        // Coordinates are sent as Java's decimal text, e.g. 121.5 becomes "121.5".
        so.Longitude = lon + "";
        so.Latitude = lat + "";
        // LanguageCode gets the country part of the locale, e.g. a zh-TW locale sends "TW".
        so.LanguageCode = country;

        postJson.executeOnExecutor(Executors.newCachedThreadPool(), so);
        return postJson;
    }

    /**
     * Paged variant that uses a fixed range of 20000 for every category and passes CurrentPage and
     * PageSize through unchanged.
     */
    public HttpService.PostJsonToUrl searchAllWithPos(String url, PostJsonProxy postJsonProxy, String type, double lon, double lat, int cPage, int pageSize) {
        HttpService.PostJsonToUrl postJson = new HttpService().new PostJsonToUrl(url,
                token, SearchObject.class, postJsonProxy);
        SearchObject so = new SearchObject();
        so.Category = type + "";
        so.Range = 20000;
        so.Longitude = lon + "";
        so.Latitude = lat + "";
        so.LanguageCode = country;
        so.CurrentPage = cPage;
        so.PageSize = pageSize;
        postJson.executeOnExecutor(Executors.newCachedThreadPool(), so);
        return postJson;
    }

    /**
     * Keyword search that sends an empty category, empty coordinates and a range of 2000000, and
     * gives the caller no task handle.
     */
    public void searchAllWithName(String url, PostJsonProxy postJsonProxy,
                                  String name) {
        HttpService.PostJsonToUrl postJson = new HttpService().new PostJsonToUrl(url,
                token, SearchObject.class, postJsonProxy);
        SearchObject so = new SearchObject();
        so.KeyWord = name;
        so.Category = "";
        so.Range = 2000000;
        so.Longitude = "";
        so.Latitude = "";
        so.LanguageCode = country;
        postJson.executeOnExecutor(Executors.newCachedThreadPool(), so);
    }

    /**
     * Range comes straight from meter, with no choice based on category.
     */
    public HttpService.PostJsonToUrl searchAllWithPos(String url,
                                                      PostJsonProxy postJsonProxy, String type, double lon, double lat,
                                                      int meter) {
        HttpService.PostJsonToUrl postJson = new HttpService().new PostJsonToUrl(url,
                token, SearchObject.class, postJsonProxy);
        SearchObject so = new SearchObject();
        so.Category = type + "";
        so.Range = meter;
        so.Longitude = lon + "";
        so.Latitude = lat + "";
        so.LanguageCode = country;
        postJson.executeOnExecutor(Executors.newCachedThreadPool(), so);
        return postJson;
    }

    /**
     * Posts a single id field with the token to the search-log endpoint, and the reply comes back
     * through postFormProxy.
     */
    public void SaveSearchLog(final String id, final PostFormProxy postFormProxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/POI/SaveSearchLog.ashx", token, postFormProxy);
        ArrayList<String> index = new ArrayList<String>();
        ArrayList<String> value = new ArrayList<String>();
        index.add("id");

        value.add(id);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);

    }
}

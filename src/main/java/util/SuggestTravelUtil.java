/*
 * Sends POST requests for a list of suggested travel items and for one item's details. The
 * constructor loads the saved token and the device locale once, and both methods send the locale's
 * country code as the LanguageCode field along with the token through an HttpService PostFormToUrl
 * task on a new cached thread pool.
 */
package util;

import android.content.Context;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

public class SuggestTravelUtil {

    private static final String TAG = SuggestTravelUtil.class.getName();

    String token = "";

    /**
     * Defaults used when reading the locale throws.
     */
    String language = "zh";
    String country = "CN";

    Context mContext;

    public SuggestTravelUtil(Context con) {
        this.mContext = con;

        // Read once at construction; an empty string if no token is stored.
        token = mContext.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).getString("token", "");

        //多語系
        Locale locale = con.getResources().getConfiguration().locale;
        // If the configuration locale is null, the call below throws, the exception is caught, and
        // the "zh"/"CN" defaults are kept.
        try {
            language = locale.getLanguage();
            country = locale.getCountry();
        }
        catch (Exception e){

        }
    }

    public void getSuggestTravelList(PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview = hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/POI/GetSuggestTravelList.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();
        index.add("LanguageCode");

        ArrayList<String> value = new ArrayList<>();
        // The country part is what is sent, e.g. "TW" for a zh_TW locale; a locale with no
        // country, such as plain "en", sends the empty string.
        value.add(country);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

    }

    public void getSuggestTravelInfo(String Id,PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview = hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/POI/GetSuggestTravelInfo.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();
        index.add("Id");
        index.add("LanguageCode");

        ArrayList<String> value = new ArrayList<>();
        // Id comes first in both lists so it pairs with its field name.
        value.add(Id);
        value.add(country);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

    }
}

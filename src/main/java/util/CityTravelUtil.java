/*
 * Requests the city travel list, or one entry by id and category, from the backend, sending the
 * saved token and a locale-derived code as LanguageCode. The constructor reads the token and the
 * locale once. Each request then builds parallel name and value lists and starts a PostFormToUrl
 * on a new cached thread pool.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
* CityTravelUtil
* 訪問城市旅遊列表或根據ID訪問城市旅遊的封裝
*
*/
public class CityTravelUtil {
    private final static String TAG = CityTravelUtil.class.getName();
    String token = "";
    String language = "zh";
    String country = "CN";
    Context mContext;

    public CityTravelUtil(Context context_)
    {
        mContext = context_;
        SharedPreferences prefs = mContext.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
        token = prefs.getString("token","");
        Locale locale = mContext.getResources().getConfiguration().locale;
        // If reading the locale throws, the defaults zh and CN stay in place.
        try{
            language = locale.getLanguage();  //"zh"
            country = locale.getCountry();  //"CN"
        }catch(Exception e){}
    }

    public void getCityTravelList(PostFormProxy postFormProxy)
    {
        HttpService httpService = new HttpService();
        String urlStr = "http://api.backend.example/TKLike/API/POI/GetCityTravelList.ashx";
        HttpService.PostFormToUrl postFormToUrl = httpService.new PostFormToUrl(urlStr, token , postFormProxy);
        ArrayList<String> index = new ArrayList<String>();
        // index holds the field names and value the matching values. Entries pair by position, so
        // both lists must be filled in the same order.
        index.add("LanguageCode");
        ArrayList<String> value = new ArrayList<String>();
        value.add(country);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }

    //參數：城市旅遊Id,分類Category
    public void getCityTravelInfo(String Id_, String Category_, PostFormProxy postFormProxy)
    {
        HttpService httpService = new HttpService();
        String urlStr = "http://api.backend.example/TKLike/API/POI/GetCityTravelInfo.ashx";

        HttpService.PostFormToUrl postFormToUrl = httpService.new PostFormToUrl(urlStr, token , postFormProxy);
        ArrayList<String> index = new ArrayList<String>();
        // Three fields, matched position by position with the three values on the next line: Id,
        // Category, LanguageCode.
        index.add("Id");index.add("Category");index.add("LanguageCode");
        ArrayList<String> value = new ArrayList<String>();
        value.add(Id_);value.add(Category_);value.add(country);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

    }
}

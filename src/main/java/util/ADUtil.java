/*
 * Fetches the ad news list, or one ad news page by id, from the backend, sending the token saved
 * in the tokenPreference store with each request. Both methods build a PostFormToUrl from the URL,
 * the token and the caller's proxy, then start it on a new cached thread pool.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
* ADUtil
* 訪問AD列表或根據ID訪問AD的封裝
*
*/
public class ADUtil {
    private final static String TAG = ADUtil.class.getName();
    String token = "";
    Context mContext;

    public ADUtil(Context context_)
    {
        mContext = context_;
        SharedPreferences prefs = mContext.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
        // The token is read only once, here. A missing key gives an empty token, and later changes
        // to the store are not seen by this instance.
        token = prefs.getString("token","");
    }

    public void getNewsList(PostFormProxy postFormProxy)
    {
        HttpService httpService = new HttpService();
        String urlStr = "http://api.backend.example/TKLike/API/AD/GetNewsList.ashx";

        HttpService.PostFormToUrl postFormToUrl = httpService.new PostFormToUrl(urlStr, token , postFormProxy);
        ArrayList<String> index = new ArrayList<String>();
        ArrayList<String> value = new ArrayList<String>();

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }

    //參數：廣告Id
    public void getNews(String id, PostFormProxy postFormProxy)
    {
        HttpService httpService = new HttpService();
        // The id goes into the query string exactly as given, so both form lists stay empty.
        String urlStr = "http://api.backend.example/TKLike/AD/News.aspx?id=" + id;

        HttpService.PostFormToUrl postFormToUrl = httpService.new PostFormToUrl(urlStr, token , postFormProxy);
        ArrayList<String> index = new ArrayList<String>();
        ArrayList<String> value = new ArrayList<String>();

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }
}

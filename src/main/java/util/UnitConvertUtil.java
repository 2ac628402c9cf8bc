/*
 * Requests exchange-rate data for a currency type from the POI endpoint through an HttpService
 * PostFormToUrl task. No token is ever loaded here, so the task always gets the empty string.
 */
package util;

import android.content.Context;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class UnitConvertUtil {

    private static final String TAG = UnitConvertUtil.class.getName();

    String token = "";

    /**
     * Currency sent when the caller gives no type.
     */
    String defaultType = "CNY";

    Context mContext;


    public UnitConvertUtil(Context con) {
        this.mContext = con;

    }

    public void GetExchangeRate(String type, PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview = hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/POI/GetExchangeRate.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();
        index.add("Type");

        ArrayList<String> value = new ArrayList<>();
        // A null or empty type falls back to "CNY"; any other value is sent as given.
        if(type != null && !type.isEmpty())
            value.add(type);
        else
            value.add(defaultType);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }
}

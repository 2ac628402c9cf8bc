/*
 * Builds and fires asynchronous form POSTs to the chat, member and POI web endpoints, one public
 * method per endpoint. The constructor reads the saved login token once, and every request method
 * then follows the same path: make an HttpService, create its inner PostFormToUrl task with the
 * endpoint address, that token and the caller's PostFormProxy, fill two parallel lists of field
 * names and field values, and start the task on an executor. The methods share only the token and
 * keep no other state, so they can be called in any order and more than once.
 */
package util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class SignalrPostUtil {

    String TAG = "SignalrPostUtil";

    Context mContext;

    /**
     * Stays the empty string until the constructor replaces it with the stored token.
     */
    String token = "";

    //signalr
    public SignalrPostUtil(Context con) {
        this.mContext = con;

        // Read only here, so a token saved after this object is built is not seen; if nothing is
        // stored under "token", requests go out with an empty token.
        token = mContext.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE).getString("token", "");
    }

    //Send Message
    public void SendMessage(String DestinationChatRoom, String msg, PostFormProxy postFormProxy){
        // Each call makes its own HttpService and task, so two calls never share a request object.
        HttpService hs = new HttpService();
        // The token is sent twice: as the Authorization query parameter in the address and as the
        // task's separate token argument.
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/SendMessage.ashx?Authorization=" + token, token, postFormProxy);
        // The name list and the value list are matched by position, so entry 0 of each forms one
        // field, entry 1 the next, and both lists must be filled in the same order.
        ArrayList<String> index = new ArrayList<>();
        index.add("DestinationChatRoom");
        index.add("Message");

        ArrayList<String> value = new ArrayList<>();
        value.add(DestinationChatRoom);
        value.add(msg);

        Log.e(TAG, "room : " + DestinationChatRoom + " Message : " + msg);

        // A new cached thread pool is created for each request instead of reusing one executor;
        // the names and values are handed to the task as its two arguments.
        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

    }

    //Refresh Room List
    public void SearchRoomList(PostFormProxy postFormProxy){

        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/RefreshRoomList.ashx?Authorization=" + token, token, postFormProxy);
        ArrayList<String> index = new ArrayList<>();

        ArrayList<String> value = new ArrayList<>();
        // Both lists are empty, so this request carries no form fields, and it runs on AsyncTask's
        // shared pool rather than a fresh one.
        postview.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, index, value);
    }

    //Send CreateRoom
    public void CreateRoom(String Destination, PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/CreateRoom.ashx?Authorization=" + token, token, postFormProxy);
        ArrayList<String> index = new ArrayList<>();
        index.add("DestinationChatRoom");

        ArrayList<String> value = new ArrayList<>();
        value.add(Destination);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }

    //Ping
    public void Ping(PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/Ping.ashx?Authorization=" + token, token, postFormProxy);


        ArrayList<String> index = new ArrayList<>();

        ArrayList<String> value = new ArrayList<>();

        // Both lists are empty, so only the token reaches the server.
        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }

    //歷史記錄重新撈取發送
    public void SearchHistory(String DestinationChatRoom, int PageSize, int PageIndex, PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/GetHistory.ashx?Authorization=" + token, token, postFormProxy);


        ArrayList<String> index = new ArrayList<>();
        index.add("DestinationChatRoom");
        index.add("PageSize");
        index.add("PageIndex");

        ArrayList<String> value = new ArrayList<>();
        value.add(DestinationChatRoom);
        value.add(""+PageSize);
        value.add(""+PageIndex);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }

    public void QRCodeReg(String qrcode, PostFormProxy postFormProxy){

        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/QRCodeReg.ashx?Authorization=" + token, token, postFormProxy);
        ArrayList<String> index = new ArrayList<>();
        index.add("QRCode");

        ArrayList<String> value = new ArrayList<>();
        value.add(qrcode);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

    }

    /**
     * The arguments arrive as lon then lat, but latitude is added first in both lists so each name
     * stays paired with its matching value.
     */
    public void postLocat(String lon, String lat, PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Member/SetLocation.ashx?Authorization=" + token, token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();
        index.add("Latitude");
        index.add("Longitude");


        ArrayList<String> value = new ArrayList<>();
        value.add(lat);
        value.add(lon);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

    }

    /**
     * Unlike the other methods, this one returns the running task so the caller keeps a handle on
     * it after the request starts.
     */
    public HttpService.PostFormToUrl getUserByRange(String lat, String lon, String range,String timerange, PostFormProxy postFormProxy){
        Log.e(TAG, "post user by range lat : "+lat+" lon : "+lon+" range : "+range+" timerange : "+timerange);


        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Member/GetUserByRange.ashx?Authorization=" + token, token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();
        index.add("Latitude");
        index.add("Longitude");
        index.add("Range");
        index.add("TRange");

        ArrayList<String> value = new ArrayList<>();
        value.add(lat);
        value.add(lon);
        value.add(range);
        value.add(timerange);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

        return postview;

    }

    public void setAllowSearch(String allow, PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/SetAllowSearch.ashx?Authorization=" + token, token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();
        index.add("Allow");

        ArrayList<String> value = new ArrayList<>();
        // Concatenating with the empty string turns a null argument into the text "null" instead
        // of throwing.
        value.add(""+allow);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

    }

    public void checkVip(PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        // The address carries no Authorization query parameter, so the token is passed only as the
        // constructor argument.
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/CheckVIP.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();

        ArrayList<String> value = new ArrayList<>();

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);

    }

    public void getDateTime(PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/GetDateTime.ashx?Authorization=" + token, token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();

        ArrayList<String> value = new ArrayList<>();

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);


    }

    //取得天氣資料
    public void getWeather(PostFormProxy postFormProxy){

        // Runs on AsyncTask's shared pool and always asks for the json data format; the address
        // has no token query parameter.
        Log.e(TAG, "get weather");
        HttpService hs = new HttpService();
        HttpService.PostFormToUrl postview = hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/POI/GetWeatherInfo.ashx", token, postFormProxy);
        ArrayList<String> index = new ArrayList<>();
        index.add("DataFormat");
        ArrayList<String> value = new ArrayList<>();
        value.add("json");

        postview.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, index, value);

    }

    //自動登入檢查
    public void autoLogin(String account, PostFormProxy postFormProxy){
        HttpService hs = new HttpService();
        // The account is the only field sent; the token is not added to the address.
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Member/AutoLoginCheck.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();
        index.add("Account");

        ArrayList<String> value = new ArrayList<>();
        value.add(account);


        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }

    public void messageIsRead(String RequestId, PostFormProxy postFormProxy){

        HttpService hs = new HttpService();
        // The request id identifies the message being marked; the token goes only through the
        // constructor argument.
        HttpService.PostFormToUrl postview =  hs.new PostFormToUrl("http://api.travelchat.example/TKLike/API/Messenger/IsRead.ashx", token, postFormProxy);

        ArrayList<String> index = new ArrayList<>();
        index.add("RequestId");

        ArrayList<String> value = new ArrayList<>();
        value.add(RequestId);

        postview.executeOnExecutor(Executors.newCachedThreadPool(), index, value);
    }

}

/*
 * Handles member-account requests (registration, avatar and nickname updates, and an
 * account-exists check) as form posts carrying the saved token. The value lists hold Objects so
 * that a File can go out as an upload beside the string fields. updatePhotoAndNickName runs on
 * AsyncTask.THREAD_POOL_EXECUTOR and the other methods run on a new cached pool, so every call is
 * asynchronous and replies arrive through the proxy.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RegisterUtil {
    /**
     * Read once in the constructor, and empty when none is saved; after a new login, a new
     * instance is needed to pick up the new token.
     */
    String token;

    public RegisterUtil(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "tokenPreference", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
    }

    /**
     * Sends the six text fields in the order their names are listed.
     */
    public void register(final String Account, final String Password, final String NickName, final String CellPhone, final String RealName, final String PassportName, final File avatar, final PostFormProxy proxy) {

        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/Member/AutoRegist.ashx", token, proxy);


        ArrayList<String> index = new ArrayList<String>();
        index.add("Account");
        index.add("Password");
        index.add("NickName");
        index.add("CellPhone");
        index.add("RealName");
        index.add("PassportName");

        // Each value sits at the same position as its name in index.
        ArrayList<Object> value = new ArrayList<Object>();
        value.add(Account);
        value.add(Password);
        value.add(NickName);
        value.add(CellPhone);
        value.add(RealName);
        value.add(PassportName);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);

    }

    /**
     * Posts only the Avatar file, to the same update endpoint that updatePhotoAndNickName uses.
     */
    public void updatePhoto(final File Avatar, final PostFormProxy proxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/Member/UpdateInfo.ashx", token, proxy);

        ArrayList<String> index = new ArrayList<String>();
        index.add("Avatar");

        ArrayList<Object> value = new ArrayList<Object>();
        value.add(Avatar);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);
    }

    public void updatePhotoAndNickName(final String nickName, final File Avatar, final PostFormProxy proxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/Member/UpdateInfo.ashx", token, proxy);

        ArrayList<String> index = new ArrayList<String>();
        index.add("NickName");

        // The Avatar name and its file are added under the same null check, so a null avatar sends
        // only NickName and both lists stay the same length.
        if (Avatar != null) {
            index.add("Avatar");
        }

        ArrayList<Object> value = new ArrayList<Object>();
        value.add(nickName);

        if (Avatar != null) {
            value.add(Avatar);
        }
        // Uses the shared AsyncTask pool instead of a new cached pool.
        Executor exec = AsyncTask.THREAD_POOL_EXECUTOR;
        postFormToUrl.executeOnExecutor(exec,
                index, value);
    }

    /**
     * Sends only the account name; whether it exists comes back through the proxy.
     */
    public void checkAccount(final String account, final PostFormProxy proxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/Member/CheckExists.ashx", token, proxy);

        ArrayList<String> index = new ArrayList<String>();
        index.add("Account");

        ArrayList<Object> value = new ArrayList<Object>();
        value.add(account);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);


    }
}

/*
 * Sends a user's star rating and free-text feedback as one form post carrying the saved login
 * token, with the reply returned through the PostFormProxy.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.midadex.androidcommonlib.service.HttpService;
import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class QuestionnaireUtil {
    private static final String TAG = QuestionnaireUtil.class.getName();

    Context mContext;
    String token = "";

    public QuestionnaireUtil(Context context) {
        this.mContext = context;
        SharedPreferences preferences = mContext.getSharedPreferences(
                "tokenPreference", Context.MODE_PRIVATE);
        token = preferences.getString("token", "");
    }

    /**
     * Star and Type go out as decimal text, e.g. starNum 4 and type 2 become "4" and "2".
     */
    public void sendQuestionnaireAnswer(int starNum, String text, int type, PostFormProxy postFormProxy) {
        HttpService.PostFormToUrl postFormToUrl = new HttpService().new PostFormToUrl(
                "http://api.trip-guide.example/TKLike/API/Member/SubmitAssess.ashx", token, postFormProxy);
        ArrayList<String> index = new ArrayList<String>();
        index.add("Star");
        index.add("Desc");
        index.add("Type");
        index.add("Target");

        ArrayList<String> value = new ArrayList<String>();
        value.add(starNum + "");
        value.add(text);
        value.add(type + "");
        // Type 1 and type 2 each pick a fixed Target label; any other type leaves Target empty,
        // but it is still added so that value keeps four entries matching the four names.
        String Target = "";
        switch (type) {
            case 1:
                Target = "客服人員";
                break;
            case 2:
                Target = "計程車";
                break;
        }
        value.add(Target);

        postFormToUrl.executeOnExecutor(Executors.newCachedThreadPool(),
                index, value);
    }
}

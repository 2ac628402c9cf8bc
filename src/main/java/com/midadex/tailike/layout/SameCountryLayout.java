package com.midadex.tailike.layout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.TimeUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.TripPlanCellButton;
import com.google.gson.Gson;
import com.galvarix.aeslib.AESHelper;

import java.util.ArrayList;
import java.util.Arrays;

import object.AESKeyChain;
import object.RoomListObject;

import org.json.JSONException;
import org.json.JSONObject;

import util.DialogUtil;
import util.SignalrPostUtil;

public class SameCountryLayout extends RelativeLayout implements View.OnClickListener {

    String TAG = SameCountryLayout.class.getName();

    ScreenInfoUtil screenInfo;

    OnBtnClickListener listener;

    Bitmap bkbmp;

    TextView titletv, hinttv;

    TextPaint pTitle, pHint;

    TripPlanCellButton viewpointBtn, planBtn, addInClubImage;

    String title = getResources().getString(R.string.same_country_title), hint = getResources().getString(R.string.same_country_hint);

    StaticLayout sTitleLay, sHintLay;

    int titleX, titleY, hintX, hintY;

    boolean haveVip = false;

    boolean checkVipDone = false;

    Dialog loadingDialog;

    View clickView;

    boolean isClick = false;

    /**
     * The callback posts here from checkVipTime. arg1 holds whole days left and arg2 is 1 when the
     * VIP end time is still in the future. Any click made while the check was pending is replayed
     * once the result arrives.
     */
    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "date dis day: " + msg.arg1);
            // haveVip is set before checkVipDone and before the replay, so onClickWork sees the
            // new state.
            haveVip = msg.arg2 == 1;
            checkVipDone = true;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // isClick is true only while a click is waiting for the check, and onClickWork clears
            // it, so a click runs at most once.
            if (isClick) {
                onClickWork(clickView);
            }
        }
    };

    /**
     * Both constructors build the views first and then start the VIP check, so the check's
     * callbacks always find the loading dialog and clickView already created.
     */
    public SameCountryLayout(Context context) {
        super(context);
        init(context);
        checkVipTime();
    }

    public enum ClickType {Viewpoint, Plan, List}

    public SameCountryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        checkVipTime();
    }

    /**
     * Sizes and offsets are written for a 1080 x 1920 design and scaled by the screen width or
     * real height. For example, on a 720 x 1280 screen the title text of 76 becomes 76 * 1280 /
     * 1920, which is about 50.7 and is cast to 50 px.
     */
    private void init(Context context) {

        screenInfo = new ScreenInfoUtil(context);

        loadingDialog = new Dialog(screenInfo.context);

        clickView = new View(screenInfo.context);

        try {
            // The background is decoded at a reduced sample size and then scaled to the screen
            // height minus a scaled 150 px strip.
            bkbmp = ZoomBitmapUtil.zoomBitmap(ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.pic_sample_plan02,
                    (int) screenInfo.width,
                    (int) (screenInfo.height - 150 * (double) screenInfo.real_height / 1920d))
                    , (int) screenInfo.width,
                    (int) (screenInfo.height - 150 * (double) screenInfo.real_height / 1920d));
        } catch (OutOfMemoryError e) {
            // If the extra scaled copy runs out of memory, the sampled bitmap is used as it is,
            // and its size may not exactly match the view.
            bkbmp = ZoomBitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.pic_sample_plan02,
                    (int) screenInfo.width,
                    (int) (screenInfo.height - 150 * (double) screenInfo.real_height / 1920d));
        }

        BitmapDrawable db = new BitmapDrawable(getResources(), bkbmp);

        setBackgroundDrawable(db);

        titletv = new TextView(context);
        titletv.setText(title);
        titletv.setTextColor(Color.argb(255, 255, 255, 255));
        titletv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (76 * (double) screenInfo.real_height / 1920d));

        RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rrl.setMargins((int) (50 * (double) screenInfo.width / 1080d), (int) (130 * (double) screenInfo.real_height / 1920d),
                0, 0);

        titletv.setLayoutParams(rrl);

        addView(titletv);


        pTitle = titletv.getPaint();
        pTitle.setFakeBoldText(true);

        // This StaticLayout is used only to measure the title's height. The hint's top margin adds
        // that height so the hint sits below the title.
        sTitleLay = new StaticLayout(title, pTitle, (int)Math.ceil(pTitle.measureText(title)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);


        hinttv = new TextView(context);
        hinttv.setText(hint);
        hinttv.setTextColor(Color.argb(255, 255, 255, 255));
        hinttv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (44 * (double) screenInfo.real_height / 1920d));

        RelativeLayout.LayoutParams rrl1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The hint's margin is 160 scaled px plus the title height, measured from the top of this
        // layout.
        rrl1.setMargins((int) (50 * (double) screenInfo.width / 1080d), (int) (160 * (double) screenInfo.real_height / 1920d +
                        sTitleLay.getHeight()),
                0, 0);

        hinttv.setLayoutParams(rrl1);

        addView(hinttv);

        pHint = hinttv.getPaint();
        pHint.setFakeBoldText(true);

        sHintLay = new StaticLayout(hint, pHint, (int)Math.ceil(pHint.measureText(hint)), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

        viewpointBtn = new TripPlanCellButton(screenInfo.context);

        LayoutParams vl = new LayoutParams((int) (780d * (double) screenInfo.width / 1080d),
                (int) (160d * (double) screenInfo.real_height / 1920d));

        // The scene button is placed at a scaled 875 px from the top. The chat list button is
        // placed at a scaled 1075 px, which leaves a scaled 40 px gap after the 160 px button
        // height.
        vl.setMargins((int) (150d * (double) screenInfo.width / 1080d), (int) (875d * (double) screenInfo.real_height / 1920d), 0, 0);

        viewpointBtn.setLayoutParams(vl);

        viewpointBtn.setText(getResources().getString(R.string.search_scene));

        addView(viewpointBtn);

        viewpointBtn.setOnClickListener(this);

        // planBtn is set up but not added to the layout
        planBtn = new TripPlanCellButton(screenInfo.context);

        LayoutParams pl = new LayoutParams((int) (780d * (double) screenInfo.width / 1080d),
                (int) (160d * (double) screenInfo.real_height / 1920d));

        pl.setMargins((int) (150d * (double) screenInfo.width / 1080d), (int) (875d * (double) screenInfo.real_height / 1920d), 0, 0);

        planBtn.setLayoutParams(pl);

        planBtn.setText(getResources().getString(R.string.search_tabtrip));

        planBtn.setOnClickListener(this);

        addInClubImage = new TripPlanCellButton(screenInfo.context);

        LayoutParams al = new LayoutParams((int) (780d * (double) screenInfo.width / 1080d),
                (int) (160d * (double) screenInfo.real_height / 1920d));

        al.setMargins((int) (150d * (double) screenInfo.width / 1080d), (int) (1075d * (double) screenInfo.real_height / 1920d), 0, 0);

        addInClubImage.setLayoutParams(al);

        addInClubImage.setText(getResources().getString(R.string.search_chatlist));

        addView(addInClubImage);

        addInClubImage.setOnClickListener(this);


        refreshRoomListNum();


        // Encrypt/decrypt round trip with the app's AES key, results logged
        try {


            AESKeyChain aesKey = new AESKeyChain(screenInfo.context);
            AESHelper aesHelper=new AESHelper(aesKey);


            String aesEncode = "123456QQTESTCOPYRIGHT";

            String codecStr = Base64.encodeToString(aesHelper.EncryptAES(aesEncode.getBytes("UTF-8")), Base64.DEFAULT);

            Log.e(TAG, "codec str : " + codecStr);

            byte[] decodeString = aesHelper.DecryptAES(Base64.decode(codecStr.getBytes("UTF-8"), Base64.DEFAULT));

            String decodeStr = new String(decodeString, "UTF-8");

            Log.e(TAG, "decode str : " + decodeStr);

        }catch (Exception e){
            Log.e(TAG,"decode error : "+e.getMessage());
        }


    }

    /**
     * Sums the Badge counts of all rooms except the first room named "ServiceDeskRoom". Only that
     * first match is removed.
     */
    public void refreshRoomListNum() {
        SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);
        spu.SearchRoomList(new PostFormProxy() {
            @Override
            public void PostSuccess(String response) {
                Log.e(TAG, "room list : " + response);
                try {
                    JSONObject jb = new JSONObject(response);

                    if (jb.has("Success") && jb.optBoolean("Success")) {
                        Gson gson = new Gson();
                        ArrayList<RoomListObject> rlos = new ArrayList<>();
                        rlos.addAll((Arrays.asList(
                                gson.fromJson(jb.getString("Data"), RoomListObject[].class))));

                        // the service desk room is not counted
                        for (int i = 0; i < rlos.size(); i++) {
                            RoomListObject rlo = rlos.get(i);

                            if ("ServiceDeskRoom".equals(rlo.Name)) {
                                rlos.remove(i);
                                break;
                            }
                        }
                        int num = 0;
                        for (RoomListObject rlo : rlos) {
                            num = num + rlo.Badge;
                        }

                        // The badge is updated only when the sum is positive, so a total of zero
                        // leaves any earlier number on the button.
                        if (num > 0) {
                            addInClubImage.setNum(num);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void PostFailed(Exception error) {

            }
        });
    }

    /**
     * The view and the pending flag are recorded before the check state is tested. If the check is
     * still running, only a loading dialog is shown, and the check's callback later calls
     * onClickWork with the stored view.
     */
    @Override
    public void onClick(View v) {

        clickView = v;

        isClick = true;

        if (checkVipDone) {

            onClickWork(v);

        } else {

            // The dialog is replaced only when it is not already showing, so repeated taps during
            // the check do not stack dialogs.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                DialogUtil du = new DialogUtil(screenInfo.context);
                loadingDialog = du.showIndicatorDialog(screenInfo.context.getString(R.string.loading_checkvip));
                loadingDialog.setCancelable(true);
            }

        }


    }

    /**
     * Clears the pending flag first so the check's callbacks do not run this click again. Without
     * VIP, the "not VIP" dialog is shown instead of notifying the listener.
     */
    private void onClickWork(View v) {

        isClick = false;

        if (haveVip) {

            if (listener != null) {
                if (v.equals(viewpointBtn)) {
                    listener.onClick(ClickType.Viewpoint);
                }

                // planBtn is never added to this layout, so this branch fires only if that view is
                // clicked somewhere else.
                if (v.equals(planBtn)) {
                    listener.onClick(ClickType.Plan);
                }

                if (v.equals(addInClubImage)) {
                    listener.onClick(ClickType.List);
                }
            }

        } else {
            DialogUtil du = new DialogUtil(screenInfo.context);
            du.showDialogSingleBtn(getResources().getString(R.string.not_vip),
                    getResources().getString(R.string.please_scan_vip), new DialogUtil.DialogProxy() {
                        @Override
                        public void onDialogOkClick() {


                        }
                    });
        }

    }

    /**
     * Every outcome (no data, Success false, bad JSON, network failure) marks the check as done,
     * dismisses the loading dialog and replays a pending click. Only a real end date can make
     * haveVip true.
     */
    public void checkVipTime() {

        SignalrPostUtil spu = new SignalrPostUtil(screenInfo.context);

        spu.checkVip(new PostFormProxy() {
            @Override
            public void PostSuccess(String response) {

                checkVipDone = true;

                Log.e(TAG, "get vip time : " + response);

                try {
                    JSONObject jb = new JSONObject(response);


                    if (jb.optBoolean("Success")) {

                        // The service returns the text "null" when there is no VIP end date. In
                        // that case haveVip keeps its false default.
                        if (!"null".equals(jb.getString("Data"))) {

                            // Data comes as "/Date(<millis>+0800)/" and is reduced to the
                            // millisecond count. For example, "/Date(1700000000000+0800)/" becomes
                            // "1700000000000". Any other offset is left in place and makes
                            // parseLong throw.
                            String date = jb.getString("Data").replace("/Date(", "").replace(")/", "").replace("+0800", "");

                            Log.e(TAG, "date : " + date);

                            Log.e(TAG, "date new : " + TimeUtil.RegularTimeFormat(date));

                            // The difference is in milliseconds. For example, 172800000 ms divided
                            // by 1000, 3600 and 24 gives 2 days. A negative value means the VIP
                            // period has ended.
                            long timedis = Long.parseLong(date) - System.currentTimeMillis();

                            Log.e(TAG, "date dis : " + timedis / 1000 / 3600 / 24);

                            Message msg = new Message();

                            msg.arg1 = (int) (timedis / 1000 / 3600 / 24);

                            msg.arg2 = timedis > 0 ? 1 : 0;

                            hd.sendMessage(msg);
                        } else {
                            checkVipDone = true;


                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (isClick) {
                                onClickWork(clickView);
                            }
                        }
                    } else {
                        checkVipDone = true;


                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (isClick) {
                            onClickWork(clickView);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    checkVipDone = true;


                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (isClick) {
                        onClickWork(clickView);
                    }

                }
            }

            @Override
            public void PostFailed(Exception error) {

                checkVipDone = true;

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (isClick) {
                    onClickWork(clickView);
                }

            }
        });

    }

    /**
     * The background bitmap is recycled when the view is detached, so it cannot be drawn after
     * that point.
     */
    @Override
    protected void onDetachedFromWindow() {

        if (bkbmp != null) {
            bkbmp.recycle();
        }

        super.onDetachedFromWindow();
    }

    public void setOnBtnClickListener(OnBtnClickListener l) {
        listener = l;
    }


    /**
     * Receives which button was pressed. It is called only when the user has VIP.
     */
    public interface OnBtnClickListener {
        void onClick(ClickType c);
    }


}

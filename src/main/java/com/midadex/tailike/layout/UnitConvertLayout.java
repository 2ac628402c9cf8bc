/*
 * Builds, entirely in code, a two-field unit converter screen: a row of category buttons, an input
 * box and an output box each with a label and an EditText, an info line and a rate line, and a
 * numeric keypad along the bottom. The keypad edits the raw string inputString, which is formatted
 * and written into whichever EditText isAInput marks as active. That EditText's TextWatcher then
 * passes the text through getResult and writes the converted value into the other EditText.
 * Touching a box or label, or a focus change on aEdit, flips isAInput and reloads inputString from
 * the newly active field, while choosing a category clears both fields and relabels them. Currency
 * uses buy and sell rate strings held in coinRateObj, first read from SPrefUtil and then replaced
 * when the remote request made at the end of init succeeds.
 */
package com.midadex.tailike.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.UnitConvertCell;
import com.midadex.tailike.layout.ArrayButtonLayoutCell.BtnType;
import com.midadex.tailike.layout.ArrayButtonLayoutCell.OnBtnClickListener;
import com.midadex.tailike.layout.unitconvertlayout.CoinConvertLayout;

import gson.CoinRateObject;

import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import util.SPrefUtil;
import util.UnitConvertUtil;

/**
 * Implements the click and focus listeners itself, so one onClick and one onFocusChange serve
 * every child, telling the sources apart by comparing v with the stored fields.
 */
public class UnitConvertLayout extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private String TAG = UnitConvertLayout.class.getName();

    /**
     * Conversion category; getResult switches on it to pick the formula, and changeType switches
     * on it to pick the labels.
     */
    public enum ClickType {Coin, Length, Area, Volume, Weight, Speed}
    ;

    ImageView inputim, outputim, arrowim;

    TextView infoText, coinText, rateText, lengthText, areaText, volumeText, weightText, speedText;

    EditText aEdit, bEdit;

    TextView aText, bText;

    LinearLayout contentLay, btnLay;

    Bitmap inputBmp, arrowBmp;

    UnitConvertCell coinbtn, lengthbtn, areabtn, volumebtn, weightbtn, speedbtn;

    ArrayButtonLayoutCell numBtns;

    CoinConvertLayout coinConvert;

    /**
     * True while aEdit is the active field: keypad output goes to aEdit, and only aEdit's watcher
     * converts. Each watcher checks this flag, so writing a result into the passive field does not
     * convert back and loop.
     */
    boolean isAInput = true;

    /**
     * Starts as Coin to match coinbtn being set clicked and the currency labels set in init.
     */
    ClickType type = ClickType.Coin;

    /**
     * Raw keypad text for the active field with grouping commas removed, e.g. 1234.50 while the
     * field shows 1,234.50; reloaded from the field's text whenever the active side changes, and
     * cleared by changeType.
     */
    String inputString = "";

    Float workNum = Float.valueOf(0);

    /**
     * Locale.US fixes comma grouping and a dot decimal separator, which the parsing depends on:
     * onBtnClick and getResult strip commas and parse with Double or Float, and both expect a dot.
     * Its default limit of three fraction digits matches the keypad's three-decimal limit.
     */
    NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    /**
     * Holds the Buy and Sell rate strings and the update date; replaced in init by the stored
     * copy, then updated field by field by coinProxy.
     */
    CoinRateObject coinRateObj = new CoinRateObject();

    /**
     * Last rate used by getResult, overwritten on every currency conversion.
     */
    float coinRate = 1;

    /**
     * Supplies the context and screen size; every pixel size here is written on a 1080 by 1920
     * grid and scaled by sif.width and sif.height, e.g. a 360-wide button becomes 240 px on a 720
     * px wide screen.
     */
    ScreenInfoUtil sif;

    public UnitConvertLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflation constructor; init repeats the background and ScreenInfoUtil setup done here, so
     * init alone fully prepares the view on both paths.
     */
    public UnitConvertLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sif = new ScreenInfoUtil(context);
        setBackgroundColor(Color.argb(255, 245, 245, 245));
        init(context);
    }

    /**
     * Creates and adds the children in drawing order, wires the listeners and starts the
     * exchange-rate request. Field initializers such as coinProxy and numBtnClickListener have
     * already run by the time a constructor calls init, so both are non-null when used here.
     */
    private void init(Context context) {
        setBackgroundColor(Color.argb(255, 245, 245, 245));
        sif = new ScreenInfoUtil(context);

        // 有儲存貨幣匯率 取出給程式使用
        SPrefUtil spu = new SPrefUtil(sif.context);
        // Stored rates are loaded before rateText is built, so the screen shows the last saved
        // values until the network reply arrives.
        coinRateObj = spu.getCoinRate();

        // 貨幣鈕
        coinbtn = new UnitConvertCell(context);
        // The three buttons that are added (coin, area, weight) are each 360 units wide at x 0,
        // 360 and 720, filling the 1080-unit row.
        RelativeLayout.LayoutParams coin_params = new RelativeLayout.LayoutParams(
                (int) (360 * sif.width / 1080), (int) (200 * sif.height / 1920));
        coinbtn.setLayoutParams(coin_params);
        coinbtn.setText(sif.context.getString(R.string.unit_coin));
        coinbtn.setClick(true);
        coinbtn.setOnClickListener(this);
        addView(coinbtn);

        // 長度鈕（不加入畫面）
        lengthbtn = new UnitConvertCell(context);
        // Length, volume and speed are sized 180 units wide at x 180, 540 and 900, but are never
        // passed to addView, so they are not shown; onClick still sets their click state.
        RelativeLayout.LayoutParams length_params = new RelativeLayout.LayoutParams(
                (int) (180 * sif.width / 1080), (int) (200 * sif.height / 1920));
        length_params.setMargins((int) (180 * sif.width / 1080), 0, 0, 0);
        lengthbtn.setLayoutParams(length_params);
        lengthbtn.setText(sif.context.getString(R.string.unit_length));
        lengthbtn.setOnClickListener(this);

        // 面積鈕
        areabtn = new UnitConvertCell(context);
        RelativeLayout.LayoutParams area_params = new RelativeLayout.LayoutParams(
                (int) (360 * sif.width / 1080), (int) (200 * sif.height / 1920));
        area_params.setMargins((int) (360 * sif.width / 1080), 0, 0, 0);
        areabtn.setLayoutParams(area_params);
        areabtn.setText(sif.context.getString(R.string.unit_area));
        areabtn.setOnClickListener(this);
        addView(areabtn);

        // 體積鈕（不加入畫面）
        volumebtn = new UnitConvertCell(context);
        RelativeLayout.LayoutParams volume_params = new RelativeLayout.LayoutParams(
                (int) (180 * sif.width / 1080), (int) (200 * sif.height / 1920));
        volume_params.setMargins((int) (540 * sif.width / 1080), 0, 0, 0);
        volumebtn.setLayoutParams(volume_params);
        volumebtn.setText(sif.context.getString(R.string.unit_volume));
        volumebtn.setOnClickListener(this);

        // 重量鈕
        weightbtn = new UnitConvertCell(context);
        RelativeLayout.LayoutParams weight_params = new RelativeLayout.LayoutParams(
                (int) (360 * sif.width / 1080), (int) (200 * sif.height / 1920));
        weight_params.setMargins((int) (720 * sif.width / 1080), 0, 0, 0);
        weightbtn.setLayoutParams(weight_params);
        weightbtn.setText(sif.context.getString(R.string.unit_weight));
        weightbtn.setOnClickListener(this);
        addView(weightbtn);

        // 速度鈕（不加入畫面）
        speedbtn = new UnitConvertCell(context);
        RelativeLayout.LayoutParams speed_params = new RelativeLayout.LayoutParams(
                (int) (180 * sif.width / 1080), (int) (200 * sif.height / 1920));
        speed_params.setMargins((int) (900 * sif.width / 1080), 0, 0, 0);
        speedbtn.setLayoutParams(speed_params);
        speedbtn.setText(sif.context.getString(R.string.unit_speed));
        speedbtn.setOnClickListener(this);

        // Only speedbtn is given its own pair of on and off drawable resources here.
        speedbtn.setOnRes(R.drawable.btn_computer_02_click);
        speedbtn.setOffRes(R.drawable.btn_computer_02);

        // 主要輸入輸出框
        inputBmp = BitmapFactory.decodeResource(getResources(), R.drawable.bg_unit);
        // One scaled 980 by 150 bitmap backs both the input box and the output box.
        inputBmp = ZoomBitmapUtil.zoomBitmap(inputBmp, (int) (980 * sif.width / 1080),
                (int) (150 * sif.height / 1920));

        // 建立INPUT IMAGE
        inputim = new ImageView(sif.context);
        // Clicking the box image makes this side active, the same as clicking aText or aEdit.
        inputim.setOnClickListener(this);
        RelativeLayout.LayoutParams inputim_params = new RelativeLayout.LayoutParams(
                (int) (980 * sif.width / 1080), (int) (150 * sif.height / 1920));
        inputim_params.setMargins((int) (50 * sif.width / 1080),
                (int) (250 * sif.height / 1920), 0, 0);
        inputim.setLayoutParams(inputim_params);
        inputim.setBackgroundDrawable(new BitmapDrawable(getResources(), inputBmp));
        addView(inputim);

        // 建立OUTPUT IMAGE
        outputim = new ImageView(sif.context);
        outputim.setOnClickListener(this);
        RelativeLayout.LayoutParams outputim_params = new RelativeLayout.LayoutParams(
                (int) (980 * sif.width / 1080), (int) (150 * sif.height / 1920));
        outputim_params.setMargins((int) (50 * sif.width / 1080),
                (int) (500 * sif.height / 1920), 0, 0);
        outputim.setLayoutParams(outputim_params);
        outputim.setBackgroundDrawable(new BitmapDrawable(getResources(), inputBmp));
        // Id 9 is the anchor for infoText's BELOW rule, so the info and rate lines follow the
        // output box instead of using absolute margins.
        outputim.setId(9);
        addView(outputim);

        // 中間箭頭IMAGE
        arrowBmp = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_unit);
        arrowBmp = ZoomBitmapUtil.zoomBitmap(arrowBmp,
                (int) (100 * sif.width / 1080), (int) (100 * sif.height / 1920));
        arrowim = new ImageView(sif.context);
        RelativeLayout.LayoutParams arrowim_params = new RelativeLayout.LayoutParams(
                (int) (100 * sif.width / 1080), (int) (100 * sif.height / 1920));
        // The left margin is half the screen width minus 50 height-scaled units, so the 100-unit
        // arrow sits about mid-screen; vertically it spans 400 to 500, the gap between the input
        // box ending at 400 and the output box starting at 500.
        arrowim_params.setMargins((int) (sif.width / 2 - (int) (50 * sif.height / 1920)),
                (int) (400 * sif.height / 1920), 0, 0);
        arrowim.setLayoutParams(arrowim_params);
        arrowim.setBackgroundDrawable(new BitmapDrawable(getResources(), arrowBmp));
        addView(arrowim);

        // 以下為INPUT部分的文字
        aText = new TextView(sif.context);
        RelativeLayout.LayoutParams aText_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        aText_params.setMargins((int) (100 * sif.width / 1080),
                (int) (285 * sif.height / 1920), 0, 0);
        aText.setLayoutParams(aText_params);
        aText.setTextColor(Color.argb(255, 0, 0, 0));
        // aText and bText start with the currency labels because type starts as Coin.
        aText.setText(sif.context.getString(R.string.unit_cn_coin));
        TextPaint aText_tPaint = aText.getPaint();
        aText_tPaint.setTextSize((int) (60 * sif.height / 1920));
        aText_tPaint.setFakeBoldText(true);
        StaticLayout aText_layout = new StaticLayout(
                sif.context.getString(R.string.unit_cn_coin), aText_tPaint,
                (int) aText_tPaint.measureText(sif.context
                        .getString(R.string.unit_cn_coin)), Layout.Alignment.ALIGN_NORMAL,
                1.0F, 0.0F, false);
        addView(aText);

        // OUTPUT部分的文字B
        bText = new TextView(sif.context);
        RelativeLayout.LayoutParams bText_params = new RelativeLayout.LayoutParams(
                (int) (600 * sif.width / 1080), LayoutParams.WRAP_CONTENT);
        bText_params.setMargins((int) (100 * sif.width / 1080),
                (int) (535 * sif.height / 1920), 0, 0);
        bText.setLayoutParams(bText_params);
        bText.setTextColor(Color.argb(255, 102, 102, 102));
        bText.setText(sif.context.getString(R.string.unit_tw_coin));
        TextPaint bText_tPaint = bText.getPaint();
        bText_tPaint.setTextSize((int) (56 * sif.height / 1920));
        bText_tPaint.setFakeBoldText(true);
        StaticLayout bText_layout = new StaticLayout(
                sif.context.getString(R.string.unit_tw_coin), bText_tPaint,
                (int) bText_tPaint.measureText(sif.context
                        .getString(R.string.unit_tw_coin)), Layout.Alignment.ALIGN_NORMAL,
                1.0F, 0.0F, false);
        addView(bText);

        // INPUT部分的EDIT文字
        aEdit = new EditText(sif.context);
        // Input type 0 gives no text input type, so text arrives only through numBtns; the text
        // stays selectable.
        aEdit.setInputType(0);
        aEdit.setTextColor(Color.argb(255, 0, 0, 0));
        aEdit.setTextIsSelectable(true);
        aEdit.setGravity(Gravity.RIGHT | Gravity.TOP);
        // LengthFilter also applies to text set from code, so a formatted keypad value or a
        // getResult output longer than 18 characters is cut to 18.
        aEdit.setFilters( new InputFilter[]{
                new InputFilter.LengthFilter(18)
        });
        aEdit.setBackgroundColor(0);
        TextPaint aEidt_tPaint = aEdit.getPaint();

        aEidt_tPaint.setTextSize((int) (60 * sif.height / 1920));
        aEidt_tPaint.setFakeBoldText(true);
        // This StaticLayout measures a sample line of digits only to get its height; the top
        // margin subtracts half of it, so the text is centered on y 305 of the grid.
        StaticLayout aEdit_layout = new StaticLayout("123456789", aEidt_tPaint,
                (int) aEidt_tPaint.measureText("123456789"), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                0.0F, false);
        RelativeLayout.LayoutParams aEdit_params = new RelativeLayout.LayoutParams(
                (int) (600 * sif.width / 1080), LayoutParams.WRAP_CONTENT);
        aEdit_params.setMargins((int) (380 * sif.width / 1080),
                (int) (305 * sif.height / 1920 - aEdit_layout.getHeight() / 2), 0, 0);
        aEdit.setLayoutParams(aEdit_params);
        aEdit.setSingleLine();
        aEdit.setOnFocusChangeListener(this);
        aEdit.setOnClickListener(this);

        aEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Converts only while aEdit is active; setting bEdit then fires bEdit's watcher,
                // which does nothing because isAInput is still true.
                if (isAInput) {
                    bEdit.setText(getResult(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addView(aEdit);

        // OUTPUT EDIT
        bEdit = new EditText(sif.context);
        bEdit.setInputType(0);
        bEdit.setTextColor(Color.argb(255, 102, 102, 102));
        bEdit.setTextIsSelectable(true);
        bEdit.setGravity(Gravity.RIGHT | Gravity.TOP);
        bEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18)
        }
        );
        bEdit.setBackgroundColor(0);
        TextPaint bEidt_tPaint = bEdit.getPaint();

        bEidt_tPaint.setTextSize((int) (56 * sif.height / 1920));
        bEidt_tPaint.setFakeBoldText(true);
        StaticLayout bEdit_layout = new StaticLayout("123456789", aEidt_tPaint,
                (int) bEidt_tPaint.measureText("123456789"), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                0.0F, false);
        RelativeLayout.LayoutParams bEdit_params = new RelativeLayout.LayoutParams(
                (int) (600 * sif.width / 1080), LayoutParams.WRAP_CONTENT);
        bEdit_params.setMargins((int) (380 * sif.width / 1080),
                (int) (525 * sif.height / 1920), 0, 0);
        bEdit.setLayoutParams(bEdit_params);
        bEdit.setSingleLine();
        bEdit.setOnFocusChangeListener(this);
        bEdit.setOnClickListener(this);
        bEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirror of aEdit's watcher: converts B to A only while B is active, so the pair
                // never feeds back into itself.
                if (!isAInput) {
                    aEdit.setText(getResult(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(bEdit);

        // 首頁的資訊文字，除了貨幣，其他清空
        infoText = new TextView(sif.context);
        RelativeLayout.LayoutParams infoText_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        infoText_params.setMargins((int) (80 * sif.height / 1920),
                (int) (40 * sif.height / 1920), 0, 0);
        // Placed below id 9 (outputim); infoText in turn gets id 10 as the anchor for rateText.
        infoText_params.addRule(RelativeLayout.BELOW, 9);
        infoText.setLayoutParams(infoText_params);
        infoText.setText(R.string.unit_coin_info);
        infoText.setTextColor(Color.argb(255, 102, 102, 102));
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * sif.height) / 1920);
        infoText.setTypeface(null, 1);
        addView(infoText);
        // The id is set after addView; RelativeLayout resolves BELOW rules when it measures, so
        // rateText still finds it.
        infoText.setId(10);

        // 利率資訊文字
        rateText = new TextView(sif.context);
        RelativeLayout.LayoutParams rateText_params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rateText_params.setMargins((int) (80 * sif.height / 1920),
                (int) (10 * sif.height / 1920), 0, 0);
        rateText_params.addRule(RelativeLayout.BELOW, 10);
        rateText.setLayoutParams(rateText_params);
        // Built from the stored rates; coinProxy and changeType rebuild the same string.
        rateText.setText(sif.context.getString(R.string.sell) + ":" + coinRateObj.Sell
                + " / " + sif.context.getString(R.string.buy) + ":" + coinRateObj.Buy
                + "  ( " + coinRateObj.UpdateDate + " )");
        rateText.setTextColor(Color.argb(255, 255, 0, 0));
        rateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (40 * sif.height) / 1920);
        rateText.setTypeface(null, 1);
        addView(rateText);

        // 數字鍵盤
        numBtns = new ArrayButtonLayoutCell(sif.context);
        RelativeLayout.LayoutParams plb_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        plb_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        plb_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        numBtns.setLayoutParams(plb_params);
        addView(numBtns);

        // Every keypad press goes through numBtnClickListener, which builds inputString and writes
        // the active EditText.
        numBtns.setOnBtnClickListener(numBtnClickListener);

        // 更新貨幣匯率
        UnitConvertUtil unitUtil = new UnitConvertUtil(sif.context);
        // Requests the rate for the code CNY; the reply arrives through coinProxy, which may
        // update rateText and the saved copy.
        unitUtil.GetExchangeRate("CNY", coinProxy);
    }

    // 取得貨幣匯率
    PostFormProxy coinProxy = new PostFormProxy() {

        // Only a reply whose Success is true changes anything; a false or absent Success is
        // logged, a missing Data object throws JSONException and is logged, and the earlier rates
        // stay in use.
        @Override
        public void PostSuccess(String json) {
            try {

                JSONObject jb = new JSONObject(json);
                // optBoolean returns false for a value that is not a boolean, so together with has
                // this requires an actual true.
                if (jb.has("Success") && jb.optBoolean("Success")) {
                    JSONObject job = new JSONObject();
                    job = jb.getJSONObject("Data");
                    // Buy, Sell and UpdateDate use optString, so a missing key does not throw
                    // here; getResult later parses Buy and Sell as floats.
                    coinRateObj.Buy = job.optString("Buy");
                    coinRateObj.Sell = job.optString("Sell");
                    coinRateObj.UpdateDate = job.optString("UpdateDate");

                    // 將取得的匯率值存在cache
                    SPrefUtil spu = new SPrefUtil(sif.context);
                    // Saving here means the next time this view is built it starts from these
                    // rates instead of the older stored ones.
                    spu.saveCoinRate(coinRateObj);

                    // 顯示利率
                    rateText.setText(sif.context.getString(R.string.sell) + ":"
                            + coinRateObj.Sell + " / "
                            + sif.context.getString(R.string.buy) + ":" + coinRateObj.Buy
                            + "  ( " + coinRateObj.UpdateDate + " )");
                } else {
                    // 失敗
                    Log.d(TAG, "取得匯率失敗:Success: false");
                }
            } catch (JSONException ex) {
                // 失敗
                Log.d(TAG, "取得匯率失敗 JSONException:" + ex.getMessage());
            }

        }

        // A failed request only logs; coinRateObj keeps the stored values.
        @Override
        public void PostFailed(Exception ex) {
            // 失敗
            Log.d(TAG, "取得匯率失敗 PostFailed:" + ex.getMessage());
        }
    };

    // 數字鍵盤點擊事件
    OnBtnClickListener numBtnClickListener = new OnBtnClickListener() {
        // Applies one key press to inputString, then formats it and writes it to the active
        // EditText, whose watcher fills the other field. The checks below allow at most 7 digits
        // before a dot, at most 3 after it and at most 11 characters in all, e.g. 1234567.123.
        @Override
        public void onBtnClick(BtnType btn) {
            String sTmp = inputString;
            // inputString may carry grouping commas when it was reloaded from a field's text, so
            // they are removed before any length check.
            inputString = inputString.replace(",", "");

            if (BtnType.Back == btn) {
                // 退格
                if (inputString.length() < 1) {
                    return;
                }
                inputString = inputString.substring(0, inputString.length() - 1);
            } else {
                // 長度超過10位數時不再輸入
                if (inputString.length() > 10)
                    return;

                // 如果有小數點，小數點後不能超過3位數，如果沒有小數點，不能超過6位數，除非按下小數點
                if (inputString.contains(".")) {
                    // Length minus the dot index counts the dot plus the decimals: 12.34 gives 5 -
                    // 2 = 3, so one more digit is allowed, while 12.345 gives 4 and is refused.
                    // Back is handled above and is never blocked by these limits.
                    if (inputString.length() - inputString.indexOf(".") > 3)
                        return;
                } else {
                    // Seven integer digits block further digits, but Dot is still accepted so
                    // decimals can follow.
                    if (inputString.length() > 6 && BtnType.Dot != btn)
                        return;
                }


                switch (btn) {
                    case B0:
                        // When the string is just 0, a further 0 is refused, and each digit 1 to 9
                        // below replaces the 0 instead of appending, so no leading zero is kept.
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            return;
                        }
                        inputString += "0";
                        break;
                    case B1:
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            inputString = "1";
                        } else {
                            inputString += "1";
                        }
                        break;
                    case B2:
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            inputString = "2";
                        } else {
                            inputString += "2";
                        }
                        break;
                    case B3:
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            inputString = "3";
                        } else {
                            inputString += "3";
                        }
                        break;
                    case B4:
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            inputString = "4";
                        } else {
                            inputString += "4";
                        }
                        break;
                    case B5:
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            inputString = "5";
                        } else {
                            inputString += "5";
                        }
                        break;
                    case B6:
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            inputString = "6";
                        } else {
                            inputString += "6";
                        }
                        break;
                    case B7:
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            inputString = "7";
                        } else {
                            inputString += "7";
                        }
                        break;
                    case B8:
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            inputString = "8";
                        } else {
                            inputString += "8";
                        }
                        break;
                    case B9:
                        if (inputString.length() < 2 && inputString.contains("0")) {
                            inputString = "9";
                        } else {
                            inputString += "9";
                        }
                        break;
                    case Dot:
                        // 小數點
                        if (inputString.contains(".")) {
                            return;
                        } else if (inputString.length() < 1) {
                            // Dot on an empty string gives 0. so the field shows a leading digit;
                            // a second dot is refused.
                            inputString += "0.";
                        } else {
                            inputString += ".";
                        }
                        break;
                    default:
                        break;
                }
            }

            //格式化後顯示
            String pointStr = checkAddString(inputString);
            String outStr = "";
            // An empty string, e.g. after Back removes the last character, clears the active
            // field, and through its watcher the other field too, since getResult returns an empty
            // string for empty input.
            if (inputString.length() < 1) {
                outStr = "";
            } else {
                try {
                    // numberFormat drops a trailing dot and trailing fraction zeros, so pointStr
                    // from checkAddString is appended to keep what was typed, e.g. 1234.50 formats
                    // to 1,234.5 and gains 0 to show 1,234.50.
                    double dd = Double.parseDouble(inputString);
                    outStr = numberFormat.format(dd) + pointStr;
                } catch (Exception ex) {
                    // Text that does not parse is shown as it stands.
                    outStr = inputString;
                }
            }
            if (isAInput) {
                aEdit.setText(outStr);
            } else {
                bEdit.setText(outStr);
            }
        }


        //按下按鈕時，可能還是個帶有小數點的輸入字串
        //格式化會去掉小數點及尾端的0，這裡算出要補回的字串
        private String checkAddString(String inputStr) {
            // Returns the part that formatting strips from the end of inputStr, judged from the
            // digits after the dot; the keypad limits keep that count at 3 or less.
            String addStr = "";
            int len = inputStr.length();
            int pIndex = inputStr.indexOf(".");

            if (pIndex < 0) {
                //不用補字串
                addStr = "";
            } else {
                //小數點後的位數
                int pLen = (len - 1) - pIndex;
                // pLen counts the digits after the dot: 12.50 has length 5 and the dot at 2, so
                // pLen is (5 - 1) - 2 = 2.
                switch (pLen) {
                    // With three decimals the suffix depends on the trailing zeros: 1.500 formats
                    // to 1.5 and needs 00, 1.050 formats to 1.05 and needs 0, and 1.000 formats to
                    // 1 and needs the dot back as well, giving .000.
                    case 3:
                        //尾數是0?
                        String aa = inputStr.substring(len - 1, len);
                        String bb = inputStr.substring(len - 2, len - 1);
                        String cc = inputStr.substring(len - 3, len - 2);
                        if (aa.equals("0")) {
                            if (bb.equals("0")) {
                                if (cc.equals("0")) {
                                    addStr = ".000";
                                } else {
                                    addStr = "00";
                                }
                            } else {
                                addStr = "0";
                            }
                        } else {
                            addStr = "";//不用補
                        }
                        break;
                    // Same rule for two decimals: 12.00 formats to 12 and needs .00, while 12.50
                    // formats to 12.5 and needs 0.
                    case 2:
                        //尾數是0?
                        aa = inputStr.substring(len - 1, len);
                        bb = inputStr.substring(len - 2, len - 1);
                        if (aa.equals("0")) {
                            if (bb.equals("0")) {
                                addStr = ".00";
                            } else {
                                addStr = "0";
                            }
                        } else {
                            addStr = "";//不用補
                        }
                        break;
                    // 12.0 formats to 12, so the suffix restores .0.
                    case 1:
                        //尾數是0?
                        aa = inputStr.substring(len - 1, len);
                        if (aa.equals("0")) {
                            addStr = ".0";
                        } else {
                            addStr = "";//不用補
                        }
                        break;
                    // A bare trailing dot, as in 12., is dropped by formatting and restored here.
                    case 0:
                        addStr = ".";
                        break;
                    // More than three decimals fall through with no suffix.
                    default:
                        break;
                }
            }
            return addStr;
        }
    };

    // 點選單位按鈕或輸入框
    @Override
    public void onClick(View v) {
        // 點選 貨幣
        if (v.equals(coinbtn)) {
            // Clicking the current category returns early so the fields are not cleared; otherwise
            // the chosen button alone is set true, the other five false, and changeType resets the
            // screen. The category branches below follow the same pattern.
            if (type.equals(ClickType.Coin))
                return;
            coinbtn.setClick(true);
            lengthbtn.setClick(false);
            areabtn.setClick(false);
            volumebtn.setClick(false);
            weightbtn.setClick(false);
            speedbtn.setClick(false);
            type = ClickType.Coin;
            changeType(type);
        }

        if (v.equals(lengthbtn)) {
            if (type.equals(ClickType.Length))
                return;
            coinbtn.setClick(false);
            lengthbtn.setClick(true);
            areabtn.setClick(false);
            volumebtn.setClick(false);
            weightbtn.setClick(false);
            speedbtn.setClick(false);
            type = ClickType.Length;
            changeType(type);
        }

        if (v.equals(areabtn)) {
            if (type.equals(ClickType.Area))
                return;
            coinbtn.setClick(false);
            lengthbtn.setClick(false);
            areabtn.setClick(true);
            volumebtn.setClick(false);
            weightbtn.setClick(false);
            speedbtn.setClick(false);
            type = ClickType.Area;
            changeType(type);
        }

        if (v.equals(volumebtn)) {
            if (type.equals(ClickType.Volume))
                return;
            coinbtn.setClick(false);
            lengthbtn.setClick(false);
            areabtn.setClick(false);
            volumebtn.setClick(true);
            weightbtn.setClick(false);
            speedbtn.setClick(false);
            type = ClickType.Volume;
            changeType(type);
        }

        if (v.equals(weightbtn)) {
            if (type.equals(ClickType.Weight))
                return;
            coinbtn.setClick(false);
            lengthbtn.setClick(false);
            areabtn.setClick(false);
            volumebtn.setClick(false);
            weightbtn.setClick(true);
            speedbtn.setClick(false);
            type = ClickType.Weight;
            changeType(type);
        }

        if (v.equals(speedbtn)) {
            if (type.equals(ClickType.Speed))
                return;
            coinbtn.setClick(false);
            lengthbtn.setClick(false);
            areabtn.setClick(false);
            volumebtn.setClick(false);
            weightbtn.setClick(false);
            speedbtn.setClick(true);
            type = ClickType.Speed;
            changeType(type);
        }

        // 選取輸入框
        if (v.equals(aText) | v.equals(aEdit) | v.equals(inputim)) {

            // Making A active: inputString is reloaded from aEdit so further key presses continue
            // from its current text, and the active side turns black at 60 units while the other
            // side is greyed at 56.
            isAInput = true;
            aEdit.setFocusable(true);
            inputString = aEdit.getText().toString();

            aText.setTextColor(Color.argb(255, 0, 0, 0));
            aEdit.setTextColor(Color.argb(255, 0, 0, 0));
            aText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * sif.height / 1920));
            aEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * sif.height / 1920));

            // 其他反灰
            bText.setTextColor(Color.argb(255, 102, 102, 102));
            bEdit.setTextColor(Color.argb(255, 102, 102, 102));
            bText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (56 * sif.height / 1920));
            bEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (56 * sif.height / 1920));

        }

        // 選取b輸出
        if (v.equals(bText) | v.equals(bEdit) | v.equals(outputim)) {

            // Making B active lets the keypad type into bEdit, whose watcher converts B to A with
            // the reverse formula; inputString takes bEdit's shown text, which may be a computed
            // result with commas.
            isAInput = false;
            bEdit.setFocusable(true);
            inputString = bEdit.getText().toString();

            bText.setTextColor(Color.argb(255, 0, 0, 0));
            bEdit.setTextColor(Color.argb(255, 0, 0, 0));
            bText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * sif.height / 1920));
            bEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * sif.height / 1920));

            // 其他反灰
            aText.setTextColor(Color.argb(255, 102, 102, 102));
            aEdit.setTextColor(Color.argb(255, 102, 102, 102));
            aText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (56 * sif.height / 1920));
            aEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (56 * sif.height / 1920));
        }
    }

    // 切換單位類型時改變顯示資訊
    private void changeType(ClickType t) {
        // Clearing a field fires its watcher only if that field is the active one, and getResult
        // returns an empty string for empty input, so both fields end up empty.
        aEdit.setText("");
        bEdit.setText("");
        // inputString is reset so the next key press starts a new number in the new category;
        // isAInput is kept as it was.
        inputString = "";
        switch (t) {
            // 貨幣
            case Coin:
                // Only currency shows the info line and rebuilds the rate line from coinRateObj;
                // every other category blanks both lines.
                aText.setText(sif.context.getString(R.string.unit_cn_coin));
                bText.setText(sif.context.getString(R.string.unit_tw_coin));
                infoText.setText(R.string.unit_coin_info);
                rateText.setText(sif.context.getString(R.string.sell) + ":"
                        + coinRateObj.Sell + " / "
                        + sif.context.getString(R.string.buy) + ":" + coinRateObj.Buy
                        + "  ( " + coinRateObj.UpdateDate + " )");
                break;
            case Length:
                aText.setText(sif.context.getString(R.string.unit_cn_length));
                bText.setText(sif.context.getString(R.string.unit_tw_length));
                infoText.setText("");
                rateText.setText("");
                break;
            case Area:
                aText.setText(sif.context.getString(R.string.unit_cn_area));
                bText.setText(sif.context.getString(R.string.unit_tw_area));
                infoText.setText("");
                rateText.setText("");
                break;
            case Volume:
                aText.setText(sif.context.getString(R.string.unit_cn_volume));
                bText.setText(sif.context.getString(R.string.unit_tw_volume));
                infoText.setText("");
                rateText.setText("");
                break;
            case Weight:
                aText.setText(sif.context.getString(R.string.unit_cn_weight));
                bText.setText(sif.context.getString(R.string.unit_tw_weight));
                infoText.setText("");
                rateText.setText("");
                break;
            case Speed:
                aText.setText(sif.context.getString(R.string.unit_cn_speed));
                bText.setText(sif.context.getString(R.string.unit_tw_speed));
                infoText.setText("");
                rateText.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Converts the shown text of the active field for the current type and in the direction given
     * by isAInput. Commas are stripped before Float.parseFloat, and an empty string returns an
     * empty result without parsing.
     */
    private String getResult(String str) {
        String getResultString = "";
        if (str.equals("")) {
            return getResultString;
        }
        float getResultInt = 0;
        String sTmp = str.replace(",", "");
        try {
            // Any parse failure, of the input or of a rate string, lands in the catch and puts the
            // input_data_wrong text in the other field instead of a number.
            float num = Float.parseFloat(sTmp);
            switch (type) {
                case Coin:
                    // Currency from A to B multiplies by the Buy rate, and from B to A divides by
                    // the Sell rate, e.g. 100 with a Buy of 4.5 gives 450. A Sell of 0 yields an
                    // infinite or NaN float, which does not throw and so is formatted rather than
                    // caught.
                    if (isAInput) {
                        coinRate = Float.parseFloat(coinRateObj.Buy);
                        getResultInt = num * coinRate;
                    } else {
                        coinRate = Float.parseFloat(coinRateObj.Sell);
                        getResultInt = num / coinRate;
                    }
                    break;
                case Length:
                    // Length, Volume and Speed double the number in either direction.
                    if (isAInput) {
                        getResultInt = num * 2;
                    } else {
                        getResultInt = num * 2;
                    }
                    break;
                case Area:
                    // Area divides by 3.3058 from A to B and multiplies by it from B to A, e.g.
                    // 33.058 gives 10 and 10 gives 33.058.
                    if (isAInput) {
                        getResultInt = num / (float) 3.3058;
                    } else {
                        getResultInt = num * (float) 3.3058;
                    }
                    break;
                case Volume:
                    if (isAInput) {
                        getResultInt = num * 2;
                    } else {
                        getResultInt = num * 2;
                    }
                    break;
                case Weight:
                    if (isAInput) {
                        // Weight uses 0.8333333 from A to B and 1.2 from B to A; their product is
                        // about 1, so e.g. 12 gives 10 and 10 gives 12 after rounding.
                        getResultInt = num * (float) 0.8333333;
                    } else {
                        getResultInt = num * (float) 1.2;
                    }
                    break;
                case Speed:
                    if (isAInput) {
                        getResultInt = num * 2;
                    } else {
                        getResultInt = num * 2;
                    }
                    break;
                default:
                    break;
            }

            // The float is formatted with commas and at most three decimals, e.g. 1234.5678
            // becomes 1,234.568.
            getResultString = numberFormat.format(getResultInt) + "";
        } catch (Exception ex) {
            getResultString = sif.context.getString(R.string.input_data_wrong);
        }

        return getResultString;
    }

    // edittext focusChanged事件函數
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only aEdit's focus events change anything: gaining focus makes A active, and losing it
        // makes B active and reloads inputString from bEdit, whichever view took the focus. Focus
        // events from bEdit fall through.
        if (v.equals(aEdit)) {
            if (hasFocus) {
                isAInput = true;
                inputString = aEdit.getText().toString();

                aText.setTextColor(Color.argb(255, 0, 0, 0));
                aEdit.setTextColor(Color.argb(255, 0, 0, 0));
                aText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * sif.height / 1920));
                aEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * sif.height / 1920));

                // 其他反灰
                bText.setTextColor(Color.argb(255, 102, 102, 102));
                bEdit.setTextColor(Color.argb(255, 102, 102, 102));
                bText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (56 * sif.height / 1920));
                bEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (56 * sif.height / 1920));
            } else {
                isAInput = false;
                inputString = bEdit.getText().toString();

                // 在b input設定
                aText.setTextColor(Color.argb(255, 102, 102, 102));
                aEdit.setTextColor(Color.argb(255, 102, 102, 102));
                aText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (56 * sif.height / 1920));
                aEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (56 * sif.height / 1920));

                bText.setTextColor(Color.argb(255, 0, 0, 0));
                bEdit.setTextColor(Color.argb(255, 0, 0, 0));
                bText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * sif.height / 1920));
                bEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (60 * sif.height / 1920));
            }

        }

    }

    /**
     * Moves the cursor to the end, sets the raw input type by API level, then replaces the content
     * with inputString. When passed aEdit or bEdit, that setText fires its watcher, which updates
     * the other field if the passed one is active.
     */
    public void disableSoftKeyboard(EditText editText) {

        final EditText edittext = editText;

        editText.setSelection(editText.length());

        // setTextIsSelectable exists only from API 11 on, so older versions fall back to TYPE_NULL
        // and setFocusable instead.
        if (Build.VERSION.SDK_INT >= 11) {
            edittext.setRawInputType(InputType.TYPE_CLASS_TEXT);
            edittext.setTextIsSelectable(true);
        } else {
            edittext.setRawInputType(InputType.TYPE_NULL);
            edittext.setFocusable(true);
        }

        editText.setSelection(editText.length());

        editText.setText(inputString);

    }

}

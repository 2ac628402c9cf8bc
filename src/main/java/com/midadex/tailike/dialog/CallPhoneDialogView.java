/*
 * Draws a fixed-layout phone dialog on a plain View and turns taps into one of three choices. The
 * constructor scales every size and position from a 1080×1920 design onto the screen through
 * ScreenInfoUtil, builds one StaticLayout per label and stores its offset, so onDraw only replays
 * precomputed values. setTitleText, setPhoneNum and setTipText each rebuild one label, recenter it
 * and request a redraw. onTouchEvent compares the touch y with the divider lines and reports
 * Cancel, CallPhone or CopyPhone to the listener set through setOnDialogClickListener.
 */
package com.midadex.tailike.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.util.ZoomBitmapUtil;
import com.midadex.tailike.R;

/**
 * 电话Dialog
 */
public class CallPhoneDialogView extends View {
    String TAG = CallPhoneDialogView.class.getName();

    /**
     * The title default is shown until setTitleText replaces it; the other text defaults are kept
     * only if loading the string resources fails.
     */
    String titleText = "標題";
    TextPaint pTitleText = new TextPaint();

    String phoneNumText = "Phone Number Empty";
    TextPaint pPhoneNumText = new TextPaint();

    String tipText = "提示文字";
    TextPaint pTipText = new TextPaint();

    String callPhoneText = "直接撥打電話";
    TextPaint pCallPhoneText = new TextPaint();

    String copyPhoneText = "複製電話號碼";
    TextPaint pCopyPhoneText = new TextPaint();

    String cancelText = "取消";
    TextPaint pCancelText = new TextPaint();

    /**
     * Supplies the context plus the width and real_height that every coordinate below is scaled
     * by, as design value × screen size ÷ 1080 or ÷ 1920.
     */
    ScreenInfoUtil sif;
    Bitmap bgBmp;
    /**
     * Each StaticLayout is given a width equal to its text's measured width rounded up, so its X
     * offset can center it by subtracting half that width.
     */
    StaticLayout sTitleTextLay;
    int titleTextX;
    int titleTextY;

    StaticLayout sPhoneNumTextLay;
    int phoneNumTextX;
    int phoneNumTextY;

    StaticLayout sTipTextLay;
    int tipTextX;
    int tipTextY;

    StaticLayout sCallPhoneTextLay;
    int callPhoneTextX;
    int callPhoneTextY;

    StaticLayout sCopyPhoneTextLay;
    int copyPhoneTextX;
    int copyPhoneTextY;

    StaticLayout sCancelTextLay;
    int cancelTextX;
    int cancelTextY;

    /**
     * The divider lines are horizontal, since each start Y equals its end Y.
     */
    Paint line0Paint = new Paint();
    Paint line1Paint = new Paint();
    Paint line2Paint = new Paint();
    int line0SX;
    int line0SY;
    int line0EX;
    int line0EY;

    int line1SX;
    int line1SY;
    int line1EX;
    int line1EY;

    int line2SX;
    int line2SY;
    int line2EX;
    int line2EY;

    public CallPhoneDialogView(Context context) {
        super(context);
        sif = new ScreenInfoUtil(context);
        try{
            // Any failure while loading these four resources is caught and logged, leaving the
            // hardcoded defaults above in place.
            tipText = sif.context.getString(R.string.call_phone_tip);
            callPhoneText = sif.context.getString(R.string.call_phone);
            copyPhoneText = sif.context.getString(R.string.copy_phone);
            cancelText = sif.context.getString(R.string.cancel);
        }catch (Exception e){
            Log.d(TAG, "LoginFaileDialogView 讀取文字String失敗 : " + e);
        }
        //Init bg bitmap
        bgBmp = ZoomBitmapUtil.zoomBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.pop_dialog_bg), (int) (910.0 * sif.width / 1080.0), (int) (1010.0 * sif.real_height / 1920.0));
        //Init Title
        pTitleText.setTextSize((int) (76.0 * sif.real_height / 1920.0));
        pTitleText.setColor(Color.argb(255, 40, 40, 40));
        pTitleText.setFakeBoldText(true);
        sTitleTextLay = new StaticLayout(titleText, pTitleText, (int) Math.ceil(pTitleText.measureText(titleText)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // Centers the title on x = 455 of the 1080-wide design; on a 1080-pixel-wide screen, a
        // 200-pixel-wide title starts at 455 − 100 = 355.
        titleTextX = (int) (455.0 * sif.width / 1080.0 - pTitleText.measureText(titleText) / 2f);
        // Y values are top edges of the text; 60 on a 1920-pixel design becomes 40 on a screen
        // whose real_height is 1280.
        titleTextY = (int) (60.0 * sif.real_height / 1920.0);
        //Init phone num
        pPhoneNumText.setTextSize((int) (66.0 * sif.real_height / 1920.0));
        pPhoneNumText.setColor(Color.argb(255, 40, 40, 40));
        pPhoneNumText.setFakeBoldText(true);
        sPhoneNumTextLay = new StaticLayout(phoneNumText, pPhoneNumText, (int) Math.ceil(pPhoneNumText.measureText(phoneNumText)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        phoneNumTextX = (int) (455.0 * sif.width / 1080.0 - pPhoneNumText.measureText(phoneNumText) / 2f);
        phoneNumTextY = (int) (200.0 * sif.real_height / 1920.0);
        //Init Tip
        pTipText.setTextSize((int)(50.0 * sif.real_height / 1920.0));
        pTipText.setColor(Color.argb(255, 118, 118, 118));
        pTipText.setFakeBoldText(true);
        sTipTextLay = new StaticLayout(tipText, pTipText, (int)Math.ceil(pTipText.measureText(tipText)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        tipTextX = (int)(455.0 * sif.width / 1080.0 - pTipText.measureText(tipText) / 2f);
        tipTextY = (int)(320.0 * sif.real_height / 1920.0);
        //Init CallPhoneText
        pCallPhoneText.setTextSize((int) (78.0 * sif.real_height / 1920.0));
        pCallPhoneText.setColor(Color.argb(255, 118, 118, 118));
        sCallPhoneTextLay = new StaticLayout(callPhoneText, pCallPhoneText, (int) Math.ceil(pCallPhoneText.measureText(callPhoneText)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        callPhoneTextX = (int) (455.0 * sif.width / 1080.0 - pCallPhoneText.measureText(callPhoneText) / 2f);
        callPhoneTextY = (int) (465.0 * sif.real_height / 1920.0);
        //Init CopyPhoneText
        pCopyPhoneText.setTextSize((int) (78.0 * sif.real_height / 1920.0));
        pCopyPhoneText.setColor(Color.argb(255, 118, 118, 118));
        sCopyPhoneTextLay = new StaticLayout(copyPhoneText, pCopyPhoneText, (int) Math.ceil(pCopyPhoneText.measureText(copyPhoneText)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        copyPhoneTextX = (int) (455.0 * sif.width / 1080.0 - pCopyPhoneText.measureText(copyPhoneText) / 2f);
        copyPhoneTextY = (int) (660.0 * sif.real_height / 1920.0);
        //Init CancelText
        pCancelText.setTextSize((int) (78.0 * sif.real_height / 1920.0));
        pCancelText.setColor(Color.argb(255, 0, 150, 230));
        sCancelTextLay = new StaticLayout(cancelText, pCancelText, (int) Math.ceil(pCancelText.measureText(cancelText)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        cancelTextX = (int) (455.0 * sif.width / 1080.0 - pCancelText.measureText(cancelText) / 2f);
        // Unlike the other labels, Cancel is centered vertically on 910 by subtracting half its
        // layout height; with real_height 1920 and a 100-pixel layout it starts at 860.
        cancelTextY = (int) (910.0 * sif.real_height / 1920.0) - sCancelTextLay.getHeight() / 2;
        //Init Line0
        line0Paint.setColor(Color.argb(255, 195, 195, 195));
        // Stroke width and the start X of 5 are raw pixels and are not scaled, while the end X and
        // the Y values are.
        line0Paint.setStrokeWidth(3);
        line0SX = 5;
        // The three dividers at design Y 420, 610 and 800 separate the tip from the call row, the
        // call row from the copy row, and the copy row from the cancel row; onTouchEvent reuses
        // these Y values as tap boundaries.
        line0SY = (int) (420.0 * sif.real_height / 1920.0);
        line0EX = (int) (905.0 * sif.width / 1080.0);
        line0EY = (int) (420.0 * sif.real_height / 1920.0);
        //Init Line1
        line1Paint.setColor(Color.argb(255, 195, 195, 195));
        line1Paint.setStrokeWidth(3);
        line1SX = 5;
        line1SY = (int) (610.0 * sif.real_height / 1920.0);
        line1EX = (int) (905.0 * sif.width / 1080.0);
        line1EY = (int) (610.0 * sif.real_height / 1920.0);
        //Init Line2
        line2Paint.setColor(Color.argb(255, 195, 195, 195));
        line2Paint.setStrokeWidth(3);
        line2SX = 5;
        line2SY = (int) (800.0 * sif.real_height / 1920.0);
        line2EX = (int) (905.0 * sif.width / 1080.0);
        line2EY = (int) (800.0 * sif.real_height / 1920.0);
    }

    /**
     * The background is drawn first at the view origin so the lines and text paint over it; each
     * label is wrapped in save, translate and restore so one offset never adds to the next.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //背景
        canvas.drawBitmap(bgBmp, 0, 0, null);
        //線
        canvas.drawLine(line0SX, line0SY, line0EX, line0EY, line0Paint);
        canvas.drawLine(line1SX, line1SY, line1EX, line1EY, line1Paint);
        canvas.drawLine(line2SX, line2SY, line2EX, line2EY, line2Paint);
        //電話標題(變動)
        canvas.save();
        canvas.translate(titleTextX, titleTextY);
        sTitleTextLay.draw(canvas);
        canvas.restore();
        //提示
        canvas.save();
        canvas.translate(tipTextX, tipTextY);
        sTipTextLay.draw(canvas);
        canvas.restore();
        //取消按鈕
        canvas.save();
        canvas.translate(cancelTextX, cancelTextY);
        sCancelTextLay.draw(canvas);
        canvas.restore();
        //電話號碼(變動)
        canvas.save();
        canvas.translate(phoneNumTextX, phoneNumTextY);
        sPhoneNumTextLay.draw(canvas);
        canvas.restore();
        //直接撥打電話按鈕
        canvas.save();
        canvas.translate(callPhoneTextX, callPhoneTextY);
        sCallPhoneTextLay.draw(canvas);
        canvas.restore();
        //複製電話號碼按鈕
        canvas.save();
        canvas.translate(copyPhoneTextX, copyPhoneTextY);
        sCopyPhoneTextLay.draw(canvas);
        canvas.restore();
    }

    /**
     * The field shares its type's name; while it is null, touches are ignored and passed straight
     * to the base View.
     */
    OnDialogClickListener OnDialogClickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(OnDialogClickListener != null) {
            switch (event.getAction()) {
                // Only the press is acted on, so a choice fires once per touch, as soon as the
                // finger goes down; the x coordinate is not checked.
                case MotionEvent.ACTION_DOWN: {
                    float startx = event.getX();
                    float starty = event.getY();
                    Log.e(TAG, "touch dialog down x : " + startx + " y : " + starty);
                    // Rows are split by the three lines: call, copy, cancel
                    if (starty > line2SY) {
                        OnDialogClickListener.onDialogClick(DialogType.Cancel);
                    } else if (starty < line1SY) {
                        if (starty > line0SY) {
                            OnDialogClickListener.onDialogClick(DialogType.CallPhone);
                        }
                    } else {
                        OnDialogClickListener.onDialogClick(DialogType.CopyPhone);
                    }
                }
                break;
            }
        }
        // The return value comes from the base View, so whether later events of the same gesture
        // reach this view depends on its clickable state.
        return super.onTouchEvent(event);
    }

    public enum DialogType{
        Cancel, CallPhone, CopyPhone
    }

    public interface OnDialogClickListener{
        void onDialogClick(DialogType type);
    }

    public void setOnDialogClickListener(OnDialogClickListener l){
        this.OnDialogClickListener = l;
    }

    /**
     * Only the layout and X offset are rebuilt, because Y does not depend on the text;
     * postInvalidate lets this be called from a non-UI thread.
     */
    public void setTitleText(String title){
        titleText = title;
        sTitleTextLay = new StaticLayout(titleText, pTitleText, (int) Math.ceil(pTitleText.measureText(titleText)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        titleTextX = (int) (455.0 * sif.width / 1080.0 - pTitleText.measureText(titleText) / 2f);
        postInvalidate();
    }
    /**
     * Works like setTitleText, but for the phone-number label, using its own paint and the same
     * center line.
     */
    public void setPhoneNum(String phoneNum){
        phoneNumText = phoneNum;
        sPhoneNumTextLay = new StaticLayout(phoneNumText, pPhoneNumText, (int) Math.ceil(pPhoneNumText.measureText(phoneNumText)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        phoneNumTextX = (int) (455.0 * sif.width / 1080.0 - pPhoneNumText.measureText(phoneNumText) / 2f);
        postInvalidate();
    }
    /**
     * Replaces the text loaded from resources in the constructor, then recenters it the same way
     * as the title.
     */
    public void setTipText(String tip){
        tipText = tip;
        sTipTextLay = new StaticLayout(tipText, pTipText, (int)Math.ceil(pTipText.measureText(tipText)), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        tipTextX = (int)(455.0 * sif.width / 1080.0 - pTipText.measureText(tipText) / 2f);
        postInvalidate();
    }
}

/*
 * Dialog that shows a bitmap in a ClipRectView above a row of OK and Cancel buttons, all built in
 * code. Each size is a fraction of the screen width or height taken from ScreenInfoUtil. The
 * constructor builds the whole view tree, so the button setters only work once construction is
 * done. A click runs the matching optional ButtonProxy and then dismisses the dialog. The cropped
 * result is read through getClipBitmap.
 */
package com.midadex.androidcommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.midadex.androidcommonlib.R;
import com.midadex.androidcommonlib.dialog.proxy.ButtonProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.androidcommonlib.view.ClipRectView;

public class ClipBitmapDialog extends Dialog implements View.OnClickListener {

    ClipRectView clipView;
    ScreenInfoUtil sif;
    Bitmap clipbmp;
    Button okBtn;
    Button cancelBtn;
    ButtonProxy okProxy;
    ButtonProxy cancelProxy;


    public ClipBitmapDialog(Context context, Bitmap bmp, ButtonProxy okProxy, ButtonProxy cancelProxy) {
        this(context, R.style.TransCustomDialog, bmp, okProxy, cancelProxy);
    }

    public ClipBitmapDialog(Context context, int theme, Bitmap bmp, ButtonProxy okProxy, ButtonProxy cancelProxy) {
        super(context, theme);
        // Only an outside touch is disabled; setCancelable is not called, so the back key still
        // closes the dialog without running either proxy.
        setCanceledOnTouchOutside(false);
        // initView reads the context, width and height from sif.
        sif = new ScreenInfoUtil(context);
        clipbmp = bmp;
        this.okProxy = okProxy;
        this.cancelProxy = cancelProxy;
        // Must run last, because initView reads clipbmp, which is assigned above.
        initView();
    }

    public void initView() {
        LinearLayout bk = new LinearLayout(sif.context);
        // The outer box takes about 80% of the screen each way; on a 1080x1920 screen that is
        // 864x1536.
        LayoutParams lll = new LayoutParams((int) (sif.width * 0.800000011920929), (int) (sif.height * 0.800000011920929));
        bk.setGravity(Gravity.CENTER);
        bk.setOrientation(LinearLayout.VERTICAL);
        bk.setLayoutParams(lll);
        bk.setBackgroundResource(R.drawable.comment_box);
        setContentView(bk);

        LinearLayout clip_lay = new LinearLayout(sif.context);
        // The clip area takes 75% of the height, which leaves about 5% of the outer box for the
        // button row.
        LayoutParams lll1 = new LayoutParams((int) (sif.width * 0.80), (int) (sif.height * 0.75));
        clip_lay.setLayoutParams(lll1);
        clip_lay.setGravity(Gravity.CENTER);
        clip_lay.setOrientation(LinearLayout.VERTICAL);
        bk.addView(clip_lay);

        clipView = new ClipRectView(sif.context, clipbmp);
        // The clip view is sized to the bitmap's own pixel size, not to clip_lay, so a bitmap
        // larger than the area is not scaled down here.
        LayoutParams lll2 = new LayoutParams(clipbmp.getWidth(), clipbmp.getHeight());
        clipView.setLayoutParams(lll2);
        clip_lay.addView(clipView);

        LinearLayout btn_lay = new LinearLayout(sif.context);
        LayoutParams lll3 = new LayoutParams((int) (sif.width * 0.8), (int) (sif.height * 0.05));
        // A gap of 0.5% of the screen height above and below the button row; at 1920 px that is 9
        // px.
        lll3.setMargins(0, (int) (sif.height * 0.005), 0, (int) (sif.height * 0.005));
        btn_lay.setLayoutParams(lll3);
        bk.addView(btn_lay);

        okBtn = new Button(sif.context);
        LayoutParams lll4 = new LayoutParams((int) (sif.width * 0.3), (int) (sif.height * 0.05));
        lll4.setMargins((int) (sif.width * 0.05), 0, (int) (sif.height * 0.05), 0);
        okBtn.setLayoutParams(lll4);
        okBtn.setOnClickListener(this);
        okBtn.setText("OK");
        okBtn.setTextColor(Color.WHITE);
        btn_lay.addView(okBtn);

        cancelBtn = new Button(sif.context);
        LayoutParams lll5 = new LayoutParams((int) (sif.width * 0.3), (int) (sif.height * 0.05));
        // The right margin is a fraction of the screen height, while the width is a fraction of
        // the screen width.
        lll5.setMargins(0, 0, (int) (sif.height * 0.05), 0);
        cancelBtn.setLayoutParams(lll5);
        cancelBtn.setOnClickListener(this);
        cancelBtn.setText("Cancel");
        btn_lay.addView(cancelBtn);
    }

    /**
     * This and the setters below act on buttons created in initView.
     */
    public void setOkBtnBack(int id) {
        okBtn.setBackgroundResource(id);
    }

    public void setCancelBtnBack(int id) {
        cancelBtn.setBackgroundResource(id);
    }

    public void setOkBtnTextSize(int unit, float size) {
        okBtn.setTextSize(unit, size);
    }

    public void setCancelBtnTextSize(int unit, float size) {
        cancelBtn.setTextSize(unit, size);
    }

    /**
     * These overloads take the size in scaled pixels (SP).
     */
    public void setOkBtnTextSize(float size) {
        okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setCancelBtnTextSize(float size) {
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Forwards to the clip view. It can be called inside the okProxy callback, because onClick
     * dismisses only after the proxy returns.
     */
    public Bitmap getClipBitmap() {
        return clipView.getClipBitmap();
    }

    @Override
    public void onClick(View view) {
        // The proxy runs before dismiss, and a null proxy is skipped. The button is closed either
        // way.
        if (view.equals(okBtn)) {
            if (okProxy != null) {
                okProxy.ButtonClick();
            }
            dismiss();
        }

        if (view.equals(cancelBtn)) {
            if (cancelProxy != null) {
                cancelProxy.ButtonClick();
            }
            dismiss();
        }
    }
}

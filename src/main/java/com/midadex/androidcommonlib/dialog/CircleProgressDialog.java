/*
 * Dialog that fills the screen with a CircleProgressLayout and forwards progress, state and paint
 * calls to it. The dialog can't be closed by the back key or an outside touch. setSuccess and
 * setFailed install a click listener on the progress bar, and that tap is the only way the shown
 * code dismisses the dialog. The default theme is R.style.TransCustomDialog.
 */
package com.midadex.androidcommonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.R;
import com.midadex.androidcommonlib.enums.CircleProgressPaintType;
import com.midadex.androidcommonlib.view.CircleProgressLayout;

public class CircleProgressDialog extends Dialog {
    CircleProgressLayout circleProgressLayout;
    protected CircleProgressDialog(Context context) {
        this(context,R.style.TransCustomDialog);
    }

    public CircleProgressDialog(Context context, int theme) {
        super(context, theme);
        // The layout is sized once, from the display's pixel size at construction time, so a later
        // rotation does not resize it.
        DisplayMetrics dm=context.getResources().getDisplayMetrics();
        int width=dm.widthPixels;
        int height=dm.heightPixels;
        circleProgressLayout=new CircleProgressLayout(context);
        RelativeLayout.LayoutParams rllp=new RelativeLayout.LayoutParams(width,height);
        circleProgressLayout.setLayoutParams(rllp);
        // Both cancel paths are turned off, so the dialog stays up until code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(circleProgressLayout);
    }

    public void setMaxProgress(int sec){
        circleProgressLayout.setMaxProgress(sec);
    }

    public int getMaxProgress(){
        return circleProgressLayout.getMaxProgress();
    }

    /**
     * Forwards the value to the layout and returns the layout's result unchanged.
     */
    public float setProgressNotInUiThread(int sec){
        return circleProgressLayout.setProgressNotInUiThread(sec);
    }

    public boolean isFinish(){
        return circleProgressLayout.isFinish();
    }

    /**
     * The listener is installed whatever bool is, so a tap on the progress bar dismisses the
     * dialog even after setSuccess(false); each call replaces the earlier listener.
     */
    public void setSuccess(boolean bool){
        circleProgressLayout.setSuccess(bool);
        circleProgressLayout.getCircleProgressBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleProgressDialog.this.dismiss();
            }
        });
    }

    /**
     * Works like setSuccess: the flag goes to the layout, and a progress-bar tap closes the dialog
     * whether bool is true or false.
     */
    public void setFailed(boolean bool){
        circleProgressLayout.setFailed(bool);
        circleProgressLayout.getCircleProgressBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleProgressDialog.this.dismiss();
            }
        });
    }

    public void setPaintType(CircleProgressPaintType paintType){
        circleProgressLayout.setPaintType(paintType);
    }

    public void setLayOn(int id) {
        circleProgressLayout.setLayOn(id);
    }
}

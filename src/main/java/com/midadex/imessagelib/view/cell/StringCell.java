/*
 * Chat row that shows one text message in a TextView. The view is 80% of the screen width wide,
 * pinned left, or right for the local user, with a bottom margin of 5% of the screen height. The
 * TextView is built during construction while isSelf is still false, so it starts left-aligned.
 * setIsSelf then rebuilds its layout params and gravity. setString can be called before or after
 * setIsSelf.
 */
package com.midadex.imessagelib.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StringCell extends MessageCell {

    /**
     * Static and shared by every cell; each new cell overwrites it from its own sif.width. For
     * example, a width of 1080 gives (int)(1080 * 0.8) = 864 px.
     */
    public static int MESSAGE_MAX_WIDTH = 0;

    TextView message;

    public StringCell(Context context){
        super(context);
        initView();
    }

    public StringCell(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    private void initView(){
        MESSAGE_MAX_WIDTH = (int)(sif.width * 0.8);

        message = new TextView(sif.context);
        message.setLayoutParams(getChildLayoutParams());
        message.setGravity(isSelf ? Gravity.RIGHT : Gravity.LEFT);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(message);
    }

    private RelativeLayout.LayoutParams getChildLayoutParams(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                MESSAGE_MAX_WIDTH,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Each call returns a new params object, so when setIsSelf replaces the params, the
        // earlier ALIGN_PARENT_LEFT rule is dropped rather than combined with the right rule.
        layoutParams.addRule(isSelf ? RelativeLayout.ALIGN_PARENT_RIGHT :  RelativeLayout.ALIGN_PARENT_LEFT);
        // For example, a screen height of 1920 gives a bottom margin of (int)(1920 * 0.05) = 96
        // px.
        layoutParams.setMargins(0,0,0,(int)(sif.height * 0.05));
        return layoutParams;
    }

    public void setString(String string){
        message.setText(string);
    }

    @Override
    public void setIsSelf() {
        super.setIsSelf();
        message.setLayoutParams(getChildLayoutParams());
        message.setGravity(isSelf ? Gravity.RIGHT : Gravity.LEFT);
    }
}

/*
 * Base layout for one chat row. It holds the sif helper that subclasses read for sizes, and
 * isSelf, which marks the local user's message. setIsSelf only sets the flag; subclasses override
 * it to restyle views they already built.
 */
package com.midadex.imessagelib.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;

public abstract class MessageCell extends RelativeLayout {

    protected ScreenInfoUtil sif;

    private boolean isInit = true;
    protected boolean isSelf = false;

    public MessageCell(Context context){
        super(context);
        init(context);
    }

    public MessageCell(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    /**
     * Runs inside the superclass constructor, so sif is set before a subclass constructor body,
     * such as StringCell's initView, reads it.
     */
    private void init(Context context){
        sif = new ScreenInfoUtil(context);
    }

    public void setIsSelf(){
        isSelf = true;
    }
}

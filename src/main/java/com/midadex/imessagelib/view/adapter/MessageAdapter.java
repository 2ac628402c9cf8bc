/*
 * Builds chat rows for a list view from three parallel lists: message kinds, payloads, and a flag
 * for each row marking the local user's own messages. All three lists are read at the same
 * position. getView builds a new cell on every call and ignores the recycled view. Only the
 * Message kind produces a StringCell; any other kind gets an empty placeholder View.
 */
package com.midadex.imessagelib.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.imessagelib.view.cell.MessageCell;
import com.midadex.imessagelib.view.cell.StringCell;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    ScreenInfoUtil sif;

    ArrayList<MessageEnum> messageTypes;
    ArrayList<Object> values;
    ArrayList<Boolean> selfs;

    public MessageAdapter(Context context, ArrayList<MessageEnum> messageTypes, ArrayList<Object> values, ArrayList<Boolean> selfs){
        sif = new ScreenInfoUtil(context);
        this.messageTypes = messageTypes;
        this.values = values;
        this.selfs = selfs;
    }

    @Override
    public int getCount() {
        // The count comes from values alone, so messageTypes and selfs must be at least as long.
        // Otherwise get(position) in getView throws IndexOutOfBoundsException.
        return values.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MessageEnum type = messageTypes.get(position);

        MessageCell mc = null;
        switch(type){
            case Message :
                mc = new StringCell(sif.context);
                ((StringCell)mc).setString((String)values.get(position));
                // The Boolean is unboxed, so a null entry throws NullPointerException. setIsSelf
                // must come after construction because StringCell restyles its TextView only
                // there.
                if(selfs.get(position)){
                    ((StringCell)mc).setIsSelf();
                }
                break;
        }

        if(mc == null){
            // Image rows and any kind without a case end up here as a blank View.
            return new View(sif.context);
        }
        return mc;
    }
}

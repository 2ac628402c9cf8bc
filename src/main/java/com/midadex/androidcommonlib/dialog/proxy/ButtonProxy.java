/*
 * Callback that ClipBitmapDialog runs when OK or Cancel is clicked.
 */
package com.midadex.androidcommonlib.dialog.proxy;

public interface ButtonProxy {
    public void ButtonClick();
}

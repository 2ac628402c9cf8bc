/*
 * Click-listener type for buttons; it adds nothing to View.OnClickListener.
 */
package com.midadex.imessagelib.view.proxy;

import android.view.View;

public interface ButtonProxy extends View.OnClickListener {
}

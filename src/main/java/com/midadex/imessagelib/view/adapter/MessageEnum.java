/*
 * Row kinds that MessageAdapter switches on; only Message gets a drawn cell there.
 */
package com.midadex.imessagelib.view.adapter;

public enum MessageEnum {
    Message,
    Image
}

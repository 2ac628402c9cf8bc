/*
 * Callback for keyboard hide and show events; two of its methods receive the keyboard height.
 */
package com.midadex.tailike.layout.proxy;

public interface  KeyBoardProxy {
	void hideKeyBoard();
	void shownKeyBoard(int keyBodHeight);
	void moveViewWithKeyBoard(int keyBodHeight);
}

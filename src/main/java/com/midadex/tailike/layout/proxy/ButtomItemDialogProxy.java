/*
 * Callback with three parameterless actions: okfirst, oksecond and cancel.
 */
package com.midadex.tailike.layout.proxy;

public interface ButtomItemDialogProxy  {
	void okfirst();

	void oksecond();

	void cancel();
}

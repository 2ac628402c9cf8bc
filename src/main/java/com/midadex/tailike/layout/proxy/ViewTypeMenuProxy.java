/*
 * Callback that receives the CategoryType chosen from a view menu button.
 */
package com.midadex.tailike.layout.proxy;

import com.midadex.tailike.enums.CategoryType;

public interface ViewTypeMenuProxy {
	void onViewMenuBtnClickProxy(CategoryType categoryType);
}

/*
 * Builds, shows and returns modal dialogs whose sizes are set in pixels of a 1080 by 1920
 * reference layout and scaled by the screen's width or real_height. Each show method follows the
 * same order: create a Dialog with the TransCustomDialog style, fill a custom view, wire that
 * view's click listener to a caller-supplied proxy, set the content, size the window and show it.
 * The ScreenInfoUtil built in the constructor is the only shared state. It supplies the context
 * and the screen measurements for every method. In the button handlers the proxy callback runs
 * before dismiss, so it still sees a showing dialog.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.R;
import com.midadex.tailike.cell.ButtomItemDialogCell;
import com.midadex.tailike.cell.ItemDialogView;
import com.midadex.tailike.dialog.CallPhoneDialogView;
import com.midadex.tailike.dialog.FavoriteDialogView;
import com.midadex.tailike.dialog.LoadingDialogView;
import com.midadex.tailike.dialog.LoginFaileDialogView;
import com.midadex.tailike.dialog.MeiTuAddThemeDialogView;
import com.midadex.tailike.dialog.ShareSelectDialogView;
import com.midadex.tailike.layout.proxy.ButtomItemDialogProxy;

import java.util.ArrayList;

public class DialogUtil {

	private static final String TAG = DialogUtil.class.getSimpleName();

	/**
	 * Source of the context that owns every Dialog built here and of the screen sizes used to
	 * scale them; set once in the constructor.
	 */
	ScreenInfoUtil screenInfo;

	public DialogUtil(Context context) {
		screenInfo = new ScreenInfoUtil(context);
	}

	/**
	 * Null or empty title and comment are skipped, so the view keeps whatever text it already has.
	 * OK calls the proxy, if any, and dismisses; CANCEL only dismisses. Cancelability is left at
	 * the Dialog default.
	 */
	public Dialog showDialog(String title, String comment,
			final DialogProxy proxy) {
		final Dialog dialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);
		FavoriteDialogView cttd = new FavoriteDialogView(screenInfo.context);
		if (title != null && title.length() > 0)
			cttd.setTitle(title);
		if (comment != null && comment.length() > 0)
			cttd.setComment(comment);
		// The view's own height is used for both its layout params and the window, so the two
		// always match.
		int cellheight = cttd.getCellHeight();
		// Width is computed in double and truncated, e.g. a 720 px wide screen gives 710 * 720 /
		// 1080 = 473.33, so 473.
		LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (710.0 * screenInfo.width / 1080), cellheight);
		cttd.setLayoutParams(gl);
		cttd.setOnDialogClickListener(new FavoriteDialogView.OnDialogClickListener() {
			@Override
			public void onDialogClick(FavoriteDialogView.DialogType dt) {
				switch (dt) {
				case OK:
					if (proxy != null)
						proxy.onDialogOkClick();
					dialog.dismiss();
					break;
				case CANCEL:
					dialog.dismiss();
				default:
					break;
				}
			}
		});
		dialog.setContentView(cttd);
		// Window attributes are changed after setContentView and before show; dimAmount 0.5
		// darkens what lies behind by half. The width and height repeat the view's size so the
		// window itself, not only its content, is scaled.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (710.0 * screenInfo.width / 1080);
		lp.height = cellheight;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	public interface DialogProxy {
		public void onDialogOkClick();
	}

	/**
	 * Same view as showDialog but with a fixed height of 480 reference pixels, e.g. real_height
	 * 1280 gives 480 * 1280 / 1920 = 320. canCancel decides whether back and outside touches may
	 * close it, and CANCEL also reports to the proxy.
	 */
	public Dialog showDialogDualBtn(String title, String comment, String okBtn,
			String cancelBtn, boolean canCancel,
			final DialogDualBtnProxy dialogDualBtnProxy) {
		final Dialog dialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);
		FavoriteDialogView cttd = new FavoriteDialogView(screenInfo.context);
		LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (710.0 * screenInfo.width / 1080),
				(int) (480.0 * screenInfo.real_height / 1920));
		cttd.setLayoutParams(gl);
		dialog.setCancelable(canCancel);
		if (title != null && title.length() > 0)
			cttd.setTitle(title);
		if (comment != null && comment.length() > 0)
			cttd.setComment(comment);
		if (okBtn != null && okBtn.length() > 0)
			cttd.setOk(okBtn);
		// Custom cancel text is applied only when non-empty, like the other strings here.
		if (cancelBtn != null && cancelBtn.length() > 0)
			cttd.setCencel(cancelBtn);
		cttd.setOnDialogClickListener(new FavoriteDialogView.OnDialogClickListener() {
			@Override
			public void onDialogClick(FavoriteDialogView.DialogType dt) {
				switch (dt) {
				case OK:
					if (dialogDualBtnProxy != null)
						dialogDualBtnProxy.onDialogOkClick();
					dialog.dismiss();
					break;
				case CANCEL:
					if (dialogDualBtnProxy != null)
						dialogDualBtnProxy.onDialogCancelClick();
					dialog.dismiss();
				default:
					break;
				}
			}
		});
		dialog.setContentView(cttd);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (710.0 * screenInfo.width / 1080);
		lp.height = (int) (480.0 * screenInfo.real_height / 1920);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	public interface DialogDualBtnProxy {
		public void onDialogOkClick();

		public void onDialogCancelClick();
	}

	/**
	 * Any click from the view, whatever its type, is reported as OK and then dismisses.
	 * setCancelable(false) leaves that click as the only way for the user to close it.
	 */
	public Dialog showDialogSingleBtn(String title, String comment,
			final DialogProxy proxy) {
		final Dialog dialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);
		LoginFaileDialogView cttd = new LoginFaileDialogView(screenInfo.context);
		if (title != null && title.length() > 0)
			cttd.setTitle(title);
		if (comment != null && comment.length() > 0)
			cttd.setComment(comment);
		int cellheight = cttd.getCellHeight();
		LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (710.0 * screenInfo.width / 1080), cellheight);
		cttd.setLayoutParams(gl);
		dialog.setCancelable(false);
		cttd.setOnDialogClickListener(new LoginFaileDialogView.OnDialogClickListener() {
			@Override
			public void onDialogClick(LoginFaileDialogView.DialogType dt) {
				if (proxy != null)
					proxy.onDialogOkClick();
				dialog.dismiss();
			}
		});
		dialog.setContentView(cttd);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (710.0 * screenInfo.width / 1080);
		lp.height = cellheight;
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * Maps the view's buttons onto the generic three-button proxy: Wechat goes to button 1, Weibo
	 * to button 2 and Cancel to button 3. Every click dismisses, even when the proxy is null.
	 */
	public Dialog showShareDialog(
			final DialogTripleBtnProxy dialogTripleBtnProxy) {
		final Dialog dialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);
		ShareSelectDialogView ssdv = new ShareSelectDialogView(
				screenInfo.context);
		LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (880.0 * screenInfo.width / 1080),
				(int) (740.0 * screenInfo.real_height / 1920));
		ssdv.setLayoutParams(gl);
		dialog.setCancelable(true);
		ssdv.setOnDialogClickListener(new ShareSelectDialogView.OnDialogClickListener() {
			@Override
			public void onDialogClick(ShareSelectDialogView.DialogType dt) {
				if (dialogTripleBtnProxy != null) {
					switch (dt) {
					case Cancel:
						dialogTripleBtnProxy.onDialogBtn3Click();
						break;
					case Wechat:
						dialogTripleBtnProxy.onDialogBtn1Click();
						break;
					case Weibo:
						dialogTripleBtnProxy.onDialogBtn2Click();
						break;
					default:
						break;
					}
				}
				dialog.dismiss();
			}
		});
		dialog.setContentView(ssdv);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (880.0 * screenInfo.width / 1080);
		lp.height = (int) (740.0 * screenInfo.real_height / 1920);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	public interface DialogTripleBtnProxy {
		public void onDialogBtn1Click();

		public void onDialogBtn2Click();

		public void onDialogBtn3Click();
	}

	/**
	 * Uses the same three-button proxy as the share dialog: CallPhone is button 1, CopyPhone is
	 * button 2 and Cancel is button 3. Title, number and tip go to the view without the empty
	 * checks used elsewhere.
	 */
	public Dialog showCallPhoneDialog(String title, String phoneNum,
			String tip, final DialogTripleBtnProxy dialogTripleBtnProxy) {
		final Dialog dialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);
		CallPhoneDialogView cpdv = new CallPhoneDialogView(screenInfo.context);
		cpdv.setTitleText(title);
		cpdv.setPhoneNum(phoneNum);
		cpdv.setTipText(tip);
		LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (910.0 * screenInfo.width / 1080),
				(int) (1010.0 * screenInfo.real_height / 1920));
		cpdv.setLayoutParams(gl);
		dialog.setCancelable(true);
		cpdv.setOnDialogClickListener(new CallPhoneDialogView.OnDialogClickListener() {
			@Override
			public void onDialogClick(CallPhoneDialogView.DialogType dt) {
				if (dialogTripleBtnProxy != null) {
					switch (dt) {
					case Cancel:
						dialogTripleBtnProxy.onDialogBtn3Click();
						break;
					case CallPhone:
						dialogTripleBtnProxy.onDialogBtn1Click();
						break;
					case CopyPhone:
						dialogTripleBtnProxy.onDialogBtn2Click();
						break;
					default:
						break;
					}
				}
				dialog.dismiss();
			}
		});
		dialog.setContentView(cpdv);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (910.0 * screenInfo.width / 1080);
		lp.height = (int) (1010.0 * screenInfo.real_height / 1920);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	/**
	 * Not cancelable, so closing is left to the view's OK and CANCEL clicks.
	 */
	public Dialog showMeiTuAddThemeDialog(int iconRes,
			final DialogMeiTuAddThemeBtnProxy dialogMeiTuAddThemeBtnProxy) {
		final Dialog dialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);
		// Final so the OK handler can read the theme name at click time, not when the dialog is
		// built.
		final MeiTuAddThemeDialogView mtatdv = new MeiTuAddThemeDialogView(
				screenInfo.context);
		LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (980.0 * screenInfo.width / 1080),
				(int) (480.0 * screenInfo.real_height / 1920));
		mtatdv.setLayoutParams(gl);
		dialog.setCancelable(false);
		mtatdv.setIcon(iconRes);
		mtatdv.setMeiTuOnDialogClickListener(new MeiTuAddThemeDialogView.OnMeiTuDialogClickListener() {
			@Override
			public void onDialogClick(MeiTuAddThemeDialogView.DialogType dt) {
				switch (dt) {
				case OK:
					if (dialogMeiTuAddThemeBtnProxy != null)
						dialogMeiTuAddThemeBtnProxy.onDialogOkClick(mtatdv
								.getThemeName());
					dialog.dismiss();
					break;
				case CANCEL:
					if (dialogMeiTuAddThemeBtnProxy != null)
						dialogMeiTuAddThemeBtnProxy.onDialogCancelClick();
					dialog.dismiss();
				default:
					break;
				}
			}
		});
		dialog.setContentView(mtatdv);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (980.0 * screenInfo.width / 1080);
		lp.height = (int) (480.0 * screenInfo.real_height / 1920);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		return dialog;
	}

	public interface DialogMeiTuAddThemeBtnProxy {
		public void onDialogOkClick(String title);

		public void onDialogCancelClick();
	}

	/**
	 * Lays out a list whose height grows by 155 reference pixels per item plus 20, capped at 1105.
	 * For example, with real_height 1920, 3 items give 485 and 8 items give 1260, which is capped
	 * to 1105. data must be non-null because its size is read here. No window attributes are set;
	 * the list sits centered inside a full-screen RelativeLayout that fills the dialog.
	 */
	public Dialog showItemDialog(ArrayList<String> data,
			AdapterView.OnItemClickListener proxy) {
		final Dialog ddialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);
		final ItemDialogView idv = new ItemDialogView(screenInfo.context, data);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (900.0 * screenInfo.width / 1080),
				(int) ((data.size() * 155 + 20) * screenInfo.real_height / 1920.0) > (int) (1105.0
						* screenInfo.real_height / 1920) ? (int) (1105.0
						* screenInfo.real_height / 1920)
						: (int) ((data.size() * 155 + 20)
								* screenInfo.real_height / 1920.0));
		// Centers the list inside the full-screen background layout.
		rrl.addRule(RelativeLayout.CENTER_IN_PARENT);
		idv.setLayoutParams(rrl);
		idv.setOnItemClickListener(proxy);
		// The background layout takes every touch first so that touches over the list can be
		// redirected to it.
		RelativeLayout bk = new RelativeLayout(screenInfo.context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// touches inside the list go straight to it
				RectF r = new RectF(idv.getLeft(), idv.getTop(), idv.getRight(),
						idv.getBottom());
				if (r.contains(ev.getX(), ev.getY())) {
					Log.e(TAG, "touch item");
					// Obtaining a copy leaves the original event unchanged for the parent.
					// Shifting the copy by the list's left and top turns parent coordinates into
					// the list's own coordinates. The copy is recycled because obtain takes it
					// from the shared event pool.
					MotionEvent cp = MotionEvent.obtain(ev);
					cp.offsetLocation(-idv.getLeft(), -idv.getTop());
					boolean handled = idv.dispatchTouchEvent(cp);
					cp.recycle();
					return handled;
				}
				// Touches outside the list's bounds take the normal path through the layout.
				return super.dispatchTouchEvent(ev);
			}
		};
		// 1920.0 * real_height / 1920 comes out as real_height, truncated to int.
		ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(
				(int) screenInfo.width, (int) (1920.0
						* screenInfo.real_height / 1920));
		bk.setLayoutParams(vl);
		bk.addView(idv);
		ddialog.setContentView(bk);
		ddialog.show();
		return ddialog;
	}

	/**
	 * Places a full-width cell 700 reference pixels tall at the bottom of the usable area. For
	 * example, with height and real_height both 1920 and a 60 px status bar, the cell is 700 high
	 * with a top margin of 1920 - 700 - 60 = 1160. The window is sized to width by height minus
	 * the status bar, so the cell's bottom meets the window's bottom.
	 */
	public Dialog showButtomItemDialog(ButtomItemDialogProxy proxy) {
		final ButtomItemDialogCell idv = new ButtomItemDialogCell(screenInfo.context);
		idv.setDialogProxy(proxy);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(
				(int) (screenInfo.width * 1080.0 / 1080.0),
				(int) (screenInfo.real_height * 700.0 / 1920.0));
		rrl.setMargins(0,
				(int) (screenInfo.height - screenInfo.real_height * 700.0
						/ 1920.0 - screenInfo.getStatusBarHeight()), 0, 0);
		idv.setLayoutParams(rrl);
		final RelativeLayout bk = new RelativeLayout(screenInfo.context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// also hand touches inside the cell to it, in its own coordinates
				RectF r = new RectF(idv.getLeft(), idv.getTop(), idv.getRight(),
						idv.getBottom());
				// A touch inside the cell's rectangle is given to its onTouchEvent as a copy in
				// the cell's own coordinates. The layout's normal dispatch below then runs whether
				// or not the cell handled the event.
				if (r.contains(ev.getX(), ev.getY())) {
					Log.e(TAG, "touch item");
					MotionEvent cp = MotionEvent.obtain(ev);
					cp.offsetLocation(-idv.getLeft(), -idv.getTop());
					idv.onTouchEvent(cp);
					cp.recycle();
				}
				return super.dispatchTouchEvent(ev);
			}
		};
		ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(
				(int) screenInfo.width, (int) (screenInfo.real_height * 1920.0 / 1920.0));
		bk.setLayoutParams(vl);
		bk.addView(idv);
		// The dialog is created after bk exists because its touch override refers to bk.
		final Dialog ddialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// Each event is sent to bk directly here and then again through the window's
				// normal dispatch in super.
				bk.dispatchTouchEvent(ev);
				return super.dispatchTouchEvent(ev);
			}
		};
		ddialog.setContentView(bk);
		// Window size is set after setContentView and before show, so the window is full width and
		// as tall as the screen minus the status bar.
		ddialog.getWindow().setLayout((int) screenInfo.width, (int)(screenInfo.height - screenInfo.getStatusBarHeight()));
		ddialog.show();
		return ddialog;
	}

	/**
	 * A loading dialog that neither the back key nor an outside touch can close, so the caller
	 * must keep the returned Dialog and dismiss it. title is passed to the view unchecked.
	 */
	public Dialog showIndicatorDialog(String title) {
		final Dialog dialog = new Dialog(screenInfo.context,
				R.style.TransCustomDialog);
		LoadingDialogView cttd = new LoadingDialogView(screenInfo.context);
		LayoutParams gl = new RelativeLayout.LayoutParams(
				(int) (710.0 * screenInfo.width / 1080),
				(int) (480.0 * screenInfo.real_height / 1920));
		cttd.setLayoutParams(gl);
		cttd.setTitle(title);
		dialog.setContentView(cttd);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.width = (int) (710.0 * screenInfo.width / 1080);
		lp.height = (int) (480.0 * screenInfo.real_height / 1920);
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}

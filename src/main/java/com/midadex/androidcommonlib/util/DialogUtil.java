/*
 * Builds three kinds of Android dialogs on the context held by a ScreenInfoUtil and routes button
 * taps to the caller's callback interfaces. Nothing is shown here: each method returns a
 * ProgressDialog or an AlertDialog.Builder, and the caller must show it. A null or empty title or
 * message is left unset, and a null proxy makes a button only close the dialog.
 */
package com.midadex.androidcommonlib.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.midadex.androidcommonlib.R;

public class DialogUtil {

	private final static String TAG = DialogUtil.class.getSimpleName();
	ScreenInfoUtil sif;

	/**
	 * The context lives only inside sif, and every dialog method reads it back as sif.context.
	 */
	public DialogUtil(Context context) {
		sif = new ScreenInfoUtil(context);
	}

	public ProgressDialog showProgressDialog(String title,String comment,final DialogProxy proxy){
		ProgressDialog myDialog = new ProgressDialog(sif.context);
		if(title!=null && title.length()>0)
			myDialog.setTitle(title);
		if(comment!=null && comment.length()>0)
			myDialog.setMessage(comment);
		// Not cancelable, so the back key or a tap outside won't close it; the Cancel button is
		// the only built-in way out, and it reports through onDialogOkClick.
		myDialog.setCancelable(false);
		myDialog.setButton(DialogInterface.BUTTON_NEGATIVE,sif.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

			@Override
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (proxy != null) {
					proxy.onDialogOkClick();
				}
			}
		});
		return myDialog;

	}

	/**
	 * Show Dialog
	 * 
	 * @param title
	 * @param comment
	 */
	public AlertDialog.Builder showDialog(String title, String comment,
			final DialogProxy proxy) {
		AlertDialog.Builder myDialog = new AlertDialog.Builder(sif.context);
		if(title!=null && title.length()>0)
			myDialog.setTitle(title);
		if(comment!=null && comment.length()>0)
			myDialog.setMessage(comment);
		DialogInterface.OnClickListener OkClick = new DialogInterface.OnClickListener() {
			@Override
            public void onClick(DialogInterface dialog, int which) {
				if (proxy != null) {
					proxy.onDialogOkClick();
				}
			}
		};
		// One neutral button labelled with R.string.ok. AlertDialog closes itself after a button
		// click, so only the callback is added here.
		myDialog.setNeutralButton(sif.context.getString(R.string.ok), OkClick);
		return myDialog;
	}

	public AlertDialog.Builder showDoubleBtnDialog(String title,
			String comment, String okText, String cancleText,
			final DialogDoubleBtnProxy proxy) {
		AlertDialog.Builder builder = new AlertDialog.Builder(sif.context);
		if(title!=null && title.length()>0)
			builder.setTitle(title);
		if(comment!=null && comment.length()>0)
			builder.setMessage(comment);
		builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {

			@Override
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (proxy != null) {
					proxy.onDialogOkClick();
				}
			}
		});
		builder.setNegativeButton(cancleText, new DialogInterface.OnClickListener() {

			@Override
            public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (proxy != null) {
					proxy.onDialogCancelClick();
				}
			}
		});
		return builder;
	}

	public interface DialogProxy {
		public void onDialogOkClick();
	}

	public interface DialogDoubleBtnProxy {
		public void onDialogOkClick();

		public void onDialogCancelClick();
	}
}

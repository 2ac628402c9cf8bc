/*
 * Holds two AsyncTask inner classes. The first sleeps off the UI thread, then starts another
 * activity and finishes the current one. The second steps a ProgressBar from its current value up
 * to its max, one unit every 50 ms, and updates a "progress/max" label. When it is done, it shows
 * a button. Both are non-static inner classes, so each instance needs an enclosing
 * AsyncTaskService.
 */
package com.midadex.androidcommonlib.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midadex.androidcommonlib.util.ViewControlUtil;

public class AsyncTaskService {

	/**
	 * 切換頁面
	 * 
	 */
	public class WaitForAnimationAsyncTask extends AsyncTask<Integer, Void, Void> {
		Activity from;
		Class to;

		public WaitForAnimationAsyncTask() {
			super();
		}

		public WaitForAnimationAsyncTask(Activity from, Class to) {
			super();
			this.from = from;
			this.to = to;
		}

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				// params[0] is the delay in milliseconds. A missing or null argument throws inside
				// the try and is swallowed, so the switch then happens with no delay.
				Thread.sleep(params[0]);
			} catch (Exception e) {
				// do nothing...
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the delay. It needs the two-argument constructor,
			// because the no-argument one leaves from and to null.
			ViewControlUtil.intentToView(this.from, this.to, null);
			this.from.finish();
		}
	}

	/**
	 * 讓圓形的ProgressBar會自己動起來
	 * 
	 */
	public class ProgressForDownloadAsyncTask extends
			AsyncTask<Integer, Integer, Void> {
		ProgressBar pb;
		TextView progressText;
		TextView okBtn;
		int pbcurrent;
		int pbcurrentMax;
		int pbcurrentSecondary;

		public ProgressForDownloadAsyncTask(ProgressBar pb,
				TextView progressText, TextView okBtn) {
			this.pb = pb;
			this.progressText = progressText;
			this.okBtn = okBtn;
			// The task takes a snapshot of the bar's progress and max here, and the background
			// loop counts from these copies, not from the live bar.
			this.pbcurrent = pb.getProgress();
			this.pbcurrentMax = pb.getMax();
			this.pbcurrentSecondary = pb.getSecondaryProgress();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// Example: progress 90 with max 100 publishes 91 through 100 over about 500 ms. If
			// progress already equals max, nothing is published and the button appears at once.
			while (pbcurrent < pbcurrentMax) {
				this.pbcurrent++;
				this.pbcurrentSecondary++;
				publishProgress(pbcurrent);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			pb.setProgress(values[0]);
			pb.setSecondaryProgress(values[0]);
			// The label reads the values back from the bar, so it shows, for example, "95/100".
			progressText.setText(new StringBuilder().append(pb.getProgress())
					.append("/").append(pb.getMax()).toString());
		}

		@Override
		protected void onPostExecute(Void result) {
			okBtn.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Builds its screen in code as a vertical stack of a NavigationBar over a QuestionnaireLayout,
 * with heights scaled from a design 1920 units high. Sending is a chain of callbacks: the send
 * button posts the first answer, that post's success sends the second answer, and the second's
 * success closes the screen. A failure at either step is only logged and leaves the screen open,
 * so the user can press send again, which starts the chain from the first answer.
 */
package com.midadex.tailike;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midadex.androidcommonlib.service.allabstract.PostFormProxy;
import com.midadex.androidcommonlib.util.ScreenInfoUtil;
import com.midadex.tailike.layout.NavigationBar;
import com.midadex.tailike.layout.QuestionnaireLayout;
import com.midadex.tailike.layout.proxy.NavigationButtonProxy;

import util.QuestionnaireUtil;

/**
 * Hosts the questionnaire under a navigation bar: back on the left, send on the right. The
 * service rating goes out as type 1, then the taxi rating as type 2, both with the text.
 */
public class QuestionnaireActivity extends Activity {
	private static final String TAG = QuestionnaireActivity.class.getSimpleName();
	LinearLayout bkLay;
	NavigationBar nb;
	QuestionnaireLayout ql;
	ScreenInfoUtil sif;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sif.context is this activity, and it is passed on to the views and helpers below.
		sif = new ScreenInfoUtil(QuestionnaireActivity.this);
		nb = new NavigationBar(QuestionnaireActivity.this);
		bkLay = new LinearLayout(sif.context);
		RelativeLayout.LayoutParams rrl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		bkLay.setLayoutParams(rrl);
		bkLay.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(bkLay);

		// The bar takes 150 of the 1920 units and the questionnaire the other 1770; on a
		// 2560-pixel-high screen that is 200 px and 2360 px.
		LinearLayout.LayoutParams lll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((double) 150 * (double) sif.real_height / (double) 1920));
		nb.setLayoutParams(lll);
		nb.setLeftBk(R.drawable.nav_back);
		nb.setLeftProxy(backProxy);
		nb.setRightBk(R.drawable.nav_signup_blank);
		nb.setRightText(getString(R.string.send));
		nb.setRightProxy(sendProxy);
		bkLay.addView(nb);

		ql = new QuestionnaireLayout(QuestionnaireActivity.this);
		LinearLayout.LayoutParams lll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) ((double) 1770 * (double) sif.real_height / (double) 1920));
		ql.setLayoutParams(lll1);
		bkLay.addView(ql);
	}

	NavigationButtonProxy backProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}

		@Override
		public void onTouchDown(View v) {
			finish();
		}
	};

	NavigationButtonProxy sendProxy = new NavigationButtonProxy() {
		@Override
		public void onTouchUp(View v) {
		}

		@Override
		public void onTouchMove(View v) {
		}

		@Override
		public void onTouchDown(View v) {
			// Fires on touch down, not on release; the same text is sent with both ratings.
			QuestionnaireUtil qu = new QuestionnaireUtil(sif.context);
			qu.sendQuestionnaireAnswer(ql.getStarNumForService(), ql.getQuestionnaireText(), 1, serviceProxy);
		}
	};

	/**
	 * The taxi rating is sent once the service rating is in; the screen closes after both.
	 */
	PostFormProxy serviceProxy = new PostFormProxy() {
		@Override
		public void PostSuccess(String result) {
			Log.d(TAG, "service answer : " + result);
			QuestionnaireUtil qu = new QuestionnaireUtil(sif.context);
			// Runs only after the first post has succeeded.
			qu.sendQuestionnaireAnswer(ql.getStarNumForTaxi(), ql.getQuestionnaireText(), 2, taxiProxy);
		}

		@Override
		public void PostFailed(Exception e) {
			// Unlike a success, a failure does not call finish, so the answers stay on screen.
			Log.d(TAG, "service answer failed : " + e.getMessage());
		}
	};

	PostFormProxy taxiProxy = new PostFormProxy() {
		@Override
		public void PostSuccess(String result) {
			Log.d(TAG, "taxi answer : " + result);
			finish();
		}

		@Override
		public void PostFailed(Exception e) {
			Log.d(TAG, "taxi answer failed : " + e.getMessage());
		}
	};

	@Override
	public void finish() {
		super.finish();
		// Every call to finish, whether from the back proxy or after both posts, fades the screen
		// out instead of using the default transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}

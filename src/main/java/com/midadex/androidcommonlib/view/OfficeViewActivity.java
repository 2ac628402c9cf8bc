/*
 * Shows an OfficeWebView with three buttons, each of which loads a different HTML page bundled in
 * the app's assets. The web view's state is carried across recreation through the instance-state
 * bundle.
 */
package com.midadex.androidcommonlib.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.midadex.androidcommonlib.R;

public class OfficeViewActivity extends Activity implements OnClickListener {

	OfficeWebView pdfweb;
	Button btn;
	EditText et;
	Button wordbtn, excelbtn, pptbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf);

		pdfweb = (OfficeWebView) findViewById(R.id.pdfweb);

		wordbtn = (Button) findViewById(R.id.wordbtn);
		excelbtn = (Button) findViewById(R.id.excelbtn);
		pptbtn = (Button) findViewById(R.id.pptbtn);

		wordbtn.setOnClickListener(this);
		excelbtn.setOnClickListener(this);
		pptbtn.setOnClickListener(this);

		// A null bundle means a fresh start, so there is nothing to restore.
		if (savedInstanceState != null) {
			pdfweb.restoreState(savedInstanceState);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Saved before calling super so that the web view's entries are in the bundle the system
		// keeps.
		pdfweb.saveState(savedInstanceState);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pdfweb.restoreState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		// Uses separate ifs rather than else-if; the three buttons are distinct views, so at most
		// one branch runs per click.
		if (v.equals(wordbtn)) {
			setOfficeUrl("file:///android_asset/word_h2.htm");

		}
		if (v.equals(excelbtn)){
			setOfficeUrl("file:///android_asset/Book9_2.htm");
		}
		if (v.equals(pptbtn)){
			setOfficeUrl("file:///android_asset/ppttest.html");	
		}
	}

	public void setOfficeUrl(String url) {
		pdfweb.loadUrl(url);
	}

}

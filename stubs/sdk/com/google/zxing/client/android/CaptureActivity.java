// Stand-in for the QR-code scanner (its camera is a device): the code is typed in instead of scanned.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Answers as the scanner does: RESULT_OK with the code under "qrcode"; Back gives RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		codeEdit = new EditText(this);
		codeEdit.setHint("QR Code");
		ll.addView(codeEdit);
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("qrcode", codeEdit.getText().toString());
				setResult(RESULT_OK, i);
				finish();
			}
		});
		ll.addView(ok);
		setContentView(ll);
	}
}

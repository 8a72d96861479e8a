/*
 * Shows the notice text from WelrizoUserMSG.code_note_content and closes with RESULT_OK when the
 * OK button is tapped.
 */
package com.renvotro.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrizo.base.WelrizoUserMSG;
import com.welrizo.view.WelrizoGetView;

/** The notice that the switch reply carries; OK returns RESULT_OK. */
public class WelrizoNoteActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(WelrizoGetView.getLayoutId(this, "welrizo_activity_note"));
		((TextView) findViewById(WelrizoGetView.getViewId(this, "tv_note_content"))).setText(WelrizoUserMSG.code_note_content);
		findViewById(WelrizoGetView.getViewId(this, "btn_note_ok")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the OK button has this listener. Leaving with Back sets no result, so the caller
		// then sees RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
	}
}

package com.welrizo.view;

import android.app.ProgressDialog;
import android.content.Context;

/** The waiting dialog shown while a request runs. */
@SuppressWarnings("deprecation")
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setMessage(WelrizoGetView.findStringByName(context, "loading"));
		// Back press and outside touch cannot close it; the caller must dismiss it.
		setCancelable(false);
	}
}

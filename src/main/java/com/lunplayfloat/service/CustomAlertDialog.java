/*
 * Exposes the platform AlertDialog.Builder under the SDK's name, adding nothing to it.
 */
package com.lunplayfloat.service;

import android.app.AlertDialog;
import android.content.Context;

/** The SDK's alert dialog. */
public class CustomAlertDialog {

	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}

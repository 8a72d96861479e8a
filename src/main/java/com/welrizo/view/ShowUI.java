/*
 * Shows a message as a short toast in the given context.
 */
package com.welrizo.view;

import android.content.Context;
import android.widget.Toast;

public class ShowUI {

	public static void Toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}

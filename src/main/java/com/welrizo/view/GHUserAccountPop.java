/*
 * Shows the saved accounts in a focusable drop-down below an anchor view. The accounts are read
 * from SdCardDBHelper once, when the pop is built, and the adapter gets this object, which holds
 * the listener for onSelect and onDelete.
 */
package com.welrizo.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrizo.adapter.UserAccountAdapter;
import com.welrizo.entity.NamePwd;
import com.welrizo.tool.SdCardDBHelper;

/** A drop-down of the saved accounts, below the view it is shown at. */
public class GHUserAccountPop {

	public interface OnSelectListener {
		void onSelect(NamePwd namePwd);

		void onDelete(NamePwd namePwd);
	}

	public OnSelectListener selectListener;
	private final PopupWindow popupWindow;

	public GHUserAccountPop(Activity activity, View anchor) {
		ListView listView = new ListView(activity);
		listView.setAdapter(new UserAccountAdapter(activity, SdCardDBHelper.getInstance(activity).getAllAccountInfo(), this));
		// Takes the anchor's width once it is laid out; an anchor not yet measured reports 0, and
		// the pop then wraps its content instead.
		popupWindow = new PopupWindow(listView, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popupWindow.setOutsideTouchable(true);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}

	public void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}

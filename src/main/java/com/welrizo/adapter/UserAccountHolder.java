/*
 * Builds and binds one row of the saved-account list. onCreateView inflates the row and wires two
 * clicks, and onRefreshView shows the entry's account name and an icon for its login type. Tapping
 * the row hands its NamePwd entry to the popup's select listener and updates that account's time
 * through SdCardDBHelper. Tapping the delete icon asks for confirmation, then removes the entry
 * from the adapter's list and the database and reports it through onDelete. Both clicks look the
 * entry up by the position given to the constructor.
 */
package com.welrizo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrizo.entity.NamePwd;
import com.welrizo.tool.SdCardDBHelper;
import com.welrizo.view.GHUserAccountPop;
import com.welrizo.view.WelrizoGetView;
import com.lunplayfloat.service.CustomAlertDialog;

@SuppressLint("NewApi")
public class UserAccountHolder extends BaseHolderLV {
	public GHUserAccountPop ghUserAccountPop;
	private TextView tv;	
	private ImageView iv;
	private ImageView imagetype;
	/**
	 * Kept for onRefreshView, which receives no Context but must load the type icons.
	 */
	private Context context;

	public UserAccountHolder(final Context context, ViewGroup parent, final BaseAdapterLV adapter, final int position, Object bean, GHUserAccountPop ghUserAccountPop) {
		super(context, parent, adapter, position, bean);
		this.ghUserAccountPop=ghUserAccountPop;
		this.context = context;
	}

	@Override
	public View onCreateView(final Context context, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(WelrizoGetView.getLayoutId(context, "gh_login_account_item"), null);		
		tv = (TextView) item.findViewById(WelrizoGetView.getViewId(context, "tv_test1"));
		ImageView iv = (ImageView) item.findViewById(WelrizoGetView.getViewId(context, "item_del"));
		imagetype = (ImageView) item.findViewById(WelrizoGetView.getViewId(context, "lp_loginchanll_type"));

		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetched from the adapter's list at click time, so the list must still hold an
				// entry at the constructor's position.
				NamePwd object = (NamePwd) adapter.listData.get(position);
				ghUserAccountPop.selectListener.onSelect(object);
				SdCardDBHelper.getInstance(context).updateAccountTime(object);
			}
		});
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete is offered only when a select listener is set, since confirming reports
				// to its onDelete.
				if(ghUserAccountPop.selectListener!=null){
					// Taken before the dialog opens so the confirm handler still has the entry's
					// name and object after removing it from the list.
					final NamePwd object = (NamePwd) adapter.listData.get(position);
					CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
					builder.setTitle(WelrizoGetView.findStringIdByName(context, "dialog_title_tip"));
					builder.setMessage(WelrizoGetView.findStringByName(context, "login_codeaccount_del_msg"));
					builder.setPositiveButton(WelrizoGetView.findStringIdByName(context, "dialog_button_ok"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The in-memory list and the view are updated first, then the database
							// entry for this name is deleted, and the listener is told last.
							adapter.listData.remove(position);
							adapter.notifyDataSetChanged();							
							SdCardDBHelper db = SdCardDBHelper.getInstance(context);
							db.deleteAccountInfo(object.getName());
							ghUserAccountPop.selectListener.onDelete(object);
						}
					});
					builder.setNegativeButton(WelrizoGetView.findStringIdByName(context, "dialog_button_cancel"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
				}
			}
		});
		return item;
	}

	@Override
	protected void onRefreshView(Object bean, int position) {
		tv.setText(((NamePwd) bean).getName());
		String type = ((NamePwd) bean).getType();
		// "PT", "SW", "FB" and "G" each load a drawable by name; for example, "FB" loads
		// lp_facebook. A null or other code leaves the icon's background as it was.
		if(type != null){
			if ("PT".equals(type)) {
				// getIdentifier resolves the name at runtime and returns 0 if the app package has
				// no such drawable, so each named icon must be packaged.
				Drawable drawableType = ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_zhanghaologin", "drawable", context.getPackageName()));
				drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
				imagetype.setBackground(drawableType);
			}else if ("SW".equals(type)) {
				Drawable drawableType = ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_shiwan", "drawable", context.getPackageName()));
				drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
				imagetype.setBackground(drawableType);
			}else if ("FB".equals(type)) {
				Drawable drawableType = ContextCompat.getDrawable(context, context.getResources().getIdentifier("lp_facebook", "drawable", context.getPackageName()));
				drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
				imagetype.setBackground(drawableType);
			}else if ("G".equals(type)) {
				Drawable drawableType = ContextCompat.getDrawable(context, context.getResources().getIdentifier("google", "drawable", context.getPackageName()));
				drawableType.setBounds(0, 0, drawableType.getIntrinsicWidth(), drawableType.getIntrinsicHeight());
				imagetype.setBackground(drawableType);
			}
		}
	}
}

/*
 * Adapts a list of saved account entries for a list view, creating one UserAccountHolder per row
 * and handing it the popup whose select listener receives row clicks and deletions.
 */
package com.welrizo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.welrizo.view.GHUserAccountPop;

import java.util.List;

public class UserAccountAdapter extends BaseAdapterLV {
	public GHUserAccountPop ghUserAccountPop;
	public UserAccountAdapter(Context context, List listData, GHUserAccountPop ghUserAccountPop) {
		super(context, listData);
		this.ghUserAccountPop=ghUserAccountPop;
	}

	@Override
	public BaseHolderLV createViewHolder(Context context, ViewGroup parent, Object bean, int position) {
		return new UserAccountHolder(context, parent, this, position, bean, ghUserAccountPop);
	}
}

package com.welrizo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose rows are built by holders. Each row gets a new holder, so a holder's
 * position is always the row it shows.
 */
public abstract class BaseAdapterLV extends BaseAdapter {
	public List listData;
	protected Context context;

	public BaseAdapterLV(Context context, List listData) {
		this.context = context;
		this.listData = listData;
	}

	/**
	 * The holder returned here must be given the bean and position passed in, since refreshView
	 * shows what it was built with.
	 */
	public abstract BaseHolderLV createViewHolder(Context context, ViewGroup parent, Object bean, int position);

	@Override
	public int getCount() {
		// A null list counts as empty.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused. Every call builds and fills a new holder.
		BaseHolderLV holder = createViewHolder(context, parent, listData.get(position), position);
		holder.refreshView();
		return holder.rootView;
	}
}

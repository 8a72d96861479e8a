package com.welrizo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds one row of a BaseAdapterLV. The view is made in the constructor; the adapter fills it
 * through onRefreshView once the subclass's constructor has run.
 */
public abstract class BaseHolderLV {
	protected BaseAdapterLV adapter;
	protected int position;
	protected Object bean;
	View rootView;

	public BaseHolderLV(Context context, ViewGroup parent, BaseAdapterLV adapter, int position, Object bean) {
		this.adapter = adapter;
		this.position = position;
		this.bean = bean;
		// onCreateView runs from this constructor, before the subclass's own fields are set, so it
		// must not rely on them.
		rootView = onCreateView(context, parent);
	}

	public abstract View onCreateView(Context context, ViewGroup parent);

	protected abstract void onRefreshView(Object bean, int position);

	/**
	 * The adapter calls this after construction, with the bean and position given at creation.
	 */
	void refreshView() {
		onRefreshView(bean, position);
	}
}

package com.obvanix.app.account.activity.Live.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter whose rows are built by createView and filled by a holder's init(position).
 * Subclasses give the count, the items and getView.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {
	protected Context context;

	public AbstractAdapter(Context context) {
		this.context = context;
	}

	protected abstract View createView();

	/**
	 * Defaults to createView(); override to inflate against the parent.
	 */
	protected View createView(ViewGroup parent) {
		return createView();
	}

	protected abstract AbstractViewHolder createViewHolder(View view);

	public abstract class AbstractViewHolder {
		public abstract void init(int position);
	}
}

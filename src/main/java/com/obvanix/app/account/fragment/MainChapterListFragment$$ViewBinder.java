/*
 * Binds the chapter list fragment's mRecycler field to the layout view with id recylerview when
 * views are created, and clears the field again on unbind.
 */
package com.obvanix.app.account.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MainChapterListFragment$$ViewBinder<T extends com.obvanix.app.account.fragment.MainChapterListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent, using the quoted field description in its
        // message.
        view = finder.findRequiredView(source, R.id.recylerview, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.recylerview, "field 'mRecycler'");
    }

    @Override
    public void unbind(T target) {
        target.mRecycler = null;
    }

}

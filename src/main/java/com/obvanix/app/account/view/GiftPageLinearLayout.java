/*
 * Builds one page of the gift panel as a vertical layout holding a single four-column GridView.
 * The GiftAdapter fills its cells from the page's gifts and is handed the listener. The adapter is
 * kept so refresh can ask the grid to rebind its cells.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.listener.LivingListener;

import java.util.List;

/**
 * 礼物面板的一页：四列的礼物格子（GiftAdapter）。
 */
public class GiftPageLinearLayout extends LinearLayout {
    private static final int COLUMNS = 4;
    private final GiftAdapter adapter;

    public GiftPageLinearLayout(Context context, List<Gift> page, LivingListener listener) {
        super(context);
        setOrientation(VERTICAL);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(COLUMNS);
        // A transparent selector stops the grid from drawing its default highlight behind a
        // touched cell.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GiftAdapter(context, page, listener);
        gridView.setAdapter(adapter);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Redraws the cells (called when the page is turned to).
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}

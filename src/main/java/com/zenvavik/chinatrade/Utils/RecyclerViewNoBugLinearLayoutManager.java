/*
 * Lays out like LinearLayoutManager, except that an IndexOutOfBoundsException thrown while laying
 * out children is printed and swallowed. That layout pass is abandoned instead of ending the app.
 */
package com.zenvavik.chinatrade.Utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 数据刷新时RecyclerView偶发的IndexOutOfBoundsException（Inconsistency detected）在此吞掉
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}

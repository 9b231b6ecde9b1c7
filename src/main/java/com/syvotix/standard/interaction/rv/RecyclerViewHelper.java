/*
 * Attaches an adapter to a RecyclerView with a vertical LinearLayoutManager at construction.
 * Callers can swap that manager later, and refresh calls are forwarded to the adapter given here.
 */
package com.syvotix.standard.interaction.rv;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts an adapter into a RecyclerView (a vertical list until another layout manager is set) and
 * refreshes it.
 */
public class RecyclerViewHelper {
    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter<?> mAdapter;

    public RecyclerViewHelper(RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        // A vertical linear list is the default until setLayoutManager replaces it, for example
        // with a grid.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void notifyList() {
        mAdapter.notifyDataSetChanged();
    }

    public void notifyItem(int position) {
        // Rebinds only the row at this position, whereas notifyList rebinds every row.
        mAdapter.notifyItemChanged(position);
    }
}

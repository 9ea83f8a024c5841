// Stand-in for SectionedRecyclerViewAdapter 1.x (io.github.luizgrp.sectionedrecyclerviewadapter):
// one section, an optional header followed by its items, each bound by the subclass.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Section {
    final Integer headerResourceId;
    final int itemResourceId;

    public Section(SectionParameters sectionParameters) {
        headerResourceId = sectionParameters.headerResourceId;
        itemResourceId = sectionParameters.itemResourceId;
    }

    public boolean hasHeader() {
        return headerResourceId != null;
    }

    /** Rows this section takes in the adapter: its header (if any) and its items. */
    public int getSectionItemsTotal() {
        return (hasHeader() ? 1 : 0) + getContentItemsTotal();
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}

/*
 * Turns a GridView into a grid with full-width header rows on top. addHeaderView wraps each header
 * in a row that measures itself to the grid's inner width, and setAdapter wraps the item adapter
 * in HeaderAdapter only when at least one header exists. HeaderAdapter reserves one grid row per
 * header, one cell per column, and shifts every item position past those cells. The first cell of
 * each reserved row shows the header and the rest show invisible fillers. Headers must therefore
 * be added before setAdapter.
 */
package com.evvovel.flashscreen.colorthemes.callerview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header rows. Each header added before setAdapter takes one full-width row
 * above the items; the item adapter keeps its own positions.
 */
public class CallGrideView extends GridView {
    /**
     * Holds the wrapping rows, not the raw headers, in the order they were added; row i occupies
     * grid row i.
     */
    private final List<View> headers = new ArrayList<>();

    public CallGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View header) {
        // A GridView cell is only one column wide, so the row overrides measuring and forces the
        // grid's inner width; that lets the header span all columns.
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Example: a 1080 px grid with 24 px padding on each side gives 1032 px. Before
                // the grid is measured this width is zero or less, so the cell's own spec is kept.
                int width = CallGrideView.this.getMeasuredWidth() - CallGrideView.this.getPaddingLeft()
                        - CallGrideView.this.getPaddingRight();
                super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                        : widthMeasureSpec, heightMeasureSpec);
            }
        };
        row.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headers.add(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers the caller's adapter is used as it is; otherwise the positions the grid
        // sees differ from the item adapter's positions.
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    /**
     * Puts each header in the first cell of its row and empty cells of the same height after it.
     */
    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            // Forwards item changes so the grid recounts and rebinds, header cells included.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int columns() {
            // Kept at least 1 so the division and modulo in getView never see a zero or negative
            // column count.
            return Math.max(1, getNumColumns());
        }

        private int headerCells() {
            // Example: 2 headers in 3 columns reserve 6 cells.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            // Example: 6 header cells and 10 items give 16.
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Example with 6 header cells: position 7 maps to item 1, while header cells have no
            // item.
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because header and filler cells are never clickable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && items.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells opt out of recycling, so their views are never handed to the item
            // adapter as convertView and need no view type of their own.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : items.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return items.getView(position - headerCells(), convertView, parent);
            }
            // Example with 3 columns: position 4 lies in row 1, column 1, so it gets a filler
            // beside header 1.
            final View header = headers.get(position / columns());
            if (position % columns() == 0) {
                return header;
            }
            // Takes the header's last measured height so the filler does not change the row's
            // height; being invisible, it still takes up its cell.
            View filler = new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(header.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            };
            filler.setVisibility(INVISIBLE);
            return filler;
        }
    }
}

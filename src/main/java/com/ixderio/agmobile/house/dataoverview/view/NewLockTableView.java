/*
 * Builds a scrollable statistics table inside a caller-supplied container from a list of string
 * rows. The setters store options and return this, so they are chained before show(), which builds
 * the horizontal scroll view, the header and the recycler view. setTableDatas later swaps the rows
 * and rebuilds the default header. Each horizontal scroll goes through onHorizontalScroll, which
 * records the offset in scrollX so that rows bound afterwards by TableAdapter start with the same
 * shift, and which notifies the scroll and range listeners. The header and the body share column
 * widths and cell text rules through columnWidth and newCell.
 */
package com.ixderio.agmobile.house.dataoverview.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.view.locktable.LockTableView;
import com.rmondjone.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics table with a fixed first row and first column. Row 0 of the data is the header
 * row; when a header layout is set, that layout is shown as the header instead (its direct
 * children are the column cells, left to right). The body scrolls vertically in an
 * XRecyclerView and, with the header, horizontally in one HorizontalScrollView; the first cell of
 * each row is shifted by the horizontal offset so it stays in place. Click positions are indexes
 * into the data (1 = first row after the header).
 */
public class NewLockTableView {

    public interface OnLockItemClickListenter {
        void onItemClick(View item, int position);
    }

    public interface OnItemClickListenter {
        void onItemClick(View item, int position);
    }

    public interface OnItemLongClickListenter {
        void onItemLongClick(View item, int position);
    }

    private final Context mContext;
    private final ViewGroup mContainer;
    private ArrayList<ArrayList<String>> mTableDatas;

    private boolean lockFirstColumn = true;
    private boolean lockFirstRow = true;
    /**
     * Default width in dp of every column that has no entry from setColumnWidth.
     */
    private int minColumnWidth = 80;
    private int maxColumnWidth = 80;
    /**
     * Row height in dp: body rows take the smaller of minRowHeight and maxRowHeight, and the
     * header is at least minRowHeight tall.
     */
    private int minRowHeight = 36;
    private int maxRowHeight = 36;
    private int textSize = 12;
    private int headBackgroundColor;
    private int headTextColor;
    private int contentTextColor;
    private int lockContentTextColor;
    private int cellPadding;
    private int itemSelector;
    /**
     * Shown for a cell whose text is null, empty or the literal "null".
     */
    private String nullableString = "N/A";
    private int headerLayoutRes;
    /**
     * Pairs of {column, width in dp}. When a column appears more than once, the last pair wins,
     * because columnWidth keeps the last match.
     */
    private final List<int[]> columnWidths = new ArrayList<>();

    private OnLockItemClickListenter lockItemClickListener;
    private OnItemClickListenter itemClickListener;
    private OnItemLongClickListenter itemLongClickListener;
    private LockTableView.OnTableViewListener tableViewListener;
    private LockTableView.OnTableViewRangeListener rangeListener;
    private LockTableView.OnLoadingListener loadingListener;

    private HorizontalScrollView scrollView;
    private XRecyclerView recyclerView;
    private View headView;
    /**
     * Last horizontal offset in pixels; rows bound later copy it so recycled rows line up with the
     * rows already scrolled.
     */
    private int scrollX;
    /**
     * Created together with the view, so setLockTableContentTextColor can notify it even before
     * show() has attached it.
     */
    private final TableAdapter adapter = new TableAdapter();

    public NewLockTableView(Context context, ViewGroup container, ArrayList<ArrayList<String>> tableDatas) {
        mContext = context;
        mContainer = container;
        mTableDatas = tableDatas;
    }

    public NewLockTableView setLockFristColumn(boolean lock) {
        lockFirstColumn = lock;
        return this;
    }

    public NewLockTableView setLockFristRow(boolean lock) {
        lockFirstRow = lock;
        return this;
    }

    public NewLockTableView setMaxColumnWidth(int dp) {
        maxColumnWidth = dp;
        return this;
    }

    public NewLockTableView setMinColumnWidth(int dp) {
        minColumnWidth = dp;
        return this;
    }

    public NewLockTableView setMinRowHeight(int dp) {
        minRowHeight = dp;
        return this;
    }

    public NewLockTableView setMaxRowHeight(int dp) {
        maxRowHeight = dp;
        return this;
    }

    public NewLockTableView setTextViewSize(int sp) {
        textSize = sp;
        return this;
    }

    public NewLockTableView setFristRowBackGroudColor(int colorRes) {
        headBackgroundColor = colorRes;
        return this;
    }

    public NewLockTableView setTableHeadTextColor(int colorRes) {
        headTextColor = colorRes;
        return this;
    }

    public NewLockTableView setTableContentTextColor(int colorRes) {
        contentTextColor = colorRes;
        return this;
    }

    /** Text colour of the first (fixed) column; rows are redrawn with it. */
    public NewLockTableView setLockTableContentTextColor(int colorRes) {
        lockContentTextColor = colorRes;
        adapter.notifyDataSetChanged();
        return this;
    }

    public NewLockTableView setCellPadding(int dp) {
        cellPadding = dp;
        return this;
    }

    public NewLockTableView setNullableString(String text) {
        nullableString = text;
        return this;
    }

    public NewLockTableView setTabHeaderLayoutRes(int layoutRes) {
        headerLayoutRes = layoutRes;
        return this;
    }

    public NewLockTableView setColumnWidth(int column, int dp) {
        // Each call appends and nothing is removed, so setColumnWidth(2, 60) followed by
        // setColumnWidth(2, 100) gives column 2 a width of 100 dp.
        columnWidths.add(new int[]{column, dp});
        return this;
    }

    public NewLockTableView setOnLockItemClickListenter(OnLockItemClickListenter listener) {
        lockItemClickListener = listener;
        return this;
    }

    public NewLockTableView setOnItemClickListenter(OnItemClickListenter listener) {
        itemClickListener = listener;
        return this;
    }

    public NewLockTableView setOnItemLongClickListenter(OnItemLongClickListenter listener) {
        itemLongClickListener = listener;
        return this;
    }

    public NewLockTableView setOnItemSeletor(int colorRes) {
        itemSelector = colorRes;
        return this;
    }

    public NewLockTableView setTableViewListener(LockTableView.OnTableViewListener listener) {
        tableViewListener = listener;
        return this;
    }

    public NewLockTableView setTableViewRangeListener(LockTableView.OnTableViewRangeListener listener) {
        rangeListener = listener;
        return this;
    }

    public NewLockTableView setOnLoadingListener(LockTableView.OnLoadingListener listener) {
        loadingListener = listener;
        return this;
    }

    public XRecyclerView getTableScrollView() {
        return recyclerView;
    }

    public View getHeadView() {
        return headView;
    }

    /** Builds the table into the container (replacing what it held). */
    public void show() {
        // Any previous table in the container is dropped, so calling show again builds a fresh
        // header and list while the adapter and data are kept.
        mContainer.removeAllViews();
        scrollView = new HorizontalScrollView(mContext);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout table = new LinearLayout(mContext);
        table.setOrientation(LinearLayout.VERTICAL);
        if (headerLayoutRes != 0) {
            // The table is passed as parent only so the inflater creates matching layout params;
            // the header is not attached here but added on the next line.
            headView = LayoutInflater.from(mContext).inflate(headerLayoutRes, table, false);
        } else {
            // Without a header layout, styleHeader fills this empty LinearLayout from row 0 of the
            // data.
            headView = new LinearLayout(mContext);
        }
        table.addView(headView);
        recyclerView = new XRecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (loadingListener != null) loadingListener.onRefresh(recyclerView, mTableDatas);
            }

            @Override
            public void onLoadMore() {
                if (loadingListener != null) loadingListener.onLoadMore(recyclerView, mTableDatas);
            }
        });
        // Weight 1 with zero height lets the list take the height left under the header inside the
        // vertical table.
        table.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
        scrollView.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every horizontal scroll position reported by the scroll view goes to onHorizontalScroll.
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onHorizontalScroll(x));
        mContainer.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Styling runs last, once headView exists and holds its cells.
        styleHeader();
    }

    public void setTableDatas(ArrayList<ArrayList<String>> tableDatas) {
        mTableDatas = tableDatas;
        // The header is rebuilt before the list refreshes, so a changed row 0 shows at once.
        styleHeader();
        adapter.notifyDataSetChanged();
    }

    /**
     * Also writes headInfo1/headInfo2 into the header cells with the ids tv_head_info_1 and
     * tv_head_info_2 (when the header has them and the text is not null).
     */
    public void setTableDatas(ArrayList<ArrayList<String>> tableDatas, String headInfo1, String headInfo2) {
        // Before show() there is no header yet, and the head texts are skipped.
        if (headView != null) {
            setHeadText(R.id.tv_head_info_1, headInfo1);
            setHeadText(R.id.tv_head_info_2, headInfo2);
        }
        setTableDatas(tableDatas);
    }

    /** Scrolls every row (and the header) horizontally to x pixels. */
    public void changeAllScrollView(int x) {
        if (scrollView != null) {
            scrollView.scrollTo(x, 0);
            // Reads the position back because HorizontalScrollView.scrollTo clamps to the
            // scrollable range. For example, x = 5000 on a 1200 px wide table in a 400 px view
            // records 800.
            onHorizontalScroll(scrollView.getScrollX());
        }
    }

    private void setHeadText(int id, String text) {
        View view = headView.findViewById(id);
        if (text != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void onHorizontalScroll(int x) {
        scrollX = x;
        if (lockFirstColumn) {
            // Shifting the first cell right by x while the content scrolls left by x keeps the
            // cell visually fixed. Translation Z of 1 draws it above the cells that pass beneath
            // it.
            if (headView instanceof ViewGroup && ((ViewGroup) headView).getChildCount() > 0) {
                ((ViewGroup) headView).getChildAt(0).setTranslationZ(1f);
                ((ViewGroup) headView).getChildAt(0).setTranslationX(x);
            }
            // Only rows currently attached are shifted here; rows bound later take scrollX in
            // onBindViewHolder.
            for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
                View row = recyclerView.getChildAt(i);
                if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
                    ((ViewGroup) row).getChildAt(0).setTranslationX(x);
                }
            }
        }
        if (tableViewListener != null) {
            tableViewListener.onTableViewScrollChange(x, 0);
        }
        // onLeft fires at offset 0 or less, and onRight fires once the visible right edge reaches
        // the table width. For example, a 400 px view on a 1200 px table fires onRight from x =
        // 800.
        if (rangeListener != null && scrollView.getChildCount() > 0) {
            if (x <= 0) {
                rangeListener.onLeft(scrollView);
            } else if (x + scrollView.getWidth() >= scrollView.getChildAt(0).getWidth()) {
                rangeListener.onRight(scrollView);
            }
        }
    }

    /** Header cells get the column widths, row height, header colours and text size. */
    private void styleHeader() {
        if (!(headView instanceof LinearLayout)) {
            return;
        }
        LinearLayout header = (LinearLayout) headView;
        // A custom header keeps its own children; only the default header is rebuilt from row 0.
        if (headerLayoutRes == 0) {
            header.removeAllViews();
            if (mTableDatas != null && !mTableDatas.isEmpty()) {
                for (String title : mTableDatas.get(0)) {
                    header.addView(newCell(title));
                }
            }
        }
        if (headBackgroundColor != 0) {
            header.setBackgroundColor(ContextCompat.getColor(mContext, headBackgroundColor));
        }
        for (int i = 0; i < header.getChildCount(); i++) {
            View cell = header.getChildAt(i);
            ViewGroup.LayoutParams lp = cell.getLayoutParams();
            // New or inflated cells may have no params yet, so a LinearLayout params object is
            // made to give width and height somewhere to go.
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(0, 0);
            }
            // Widths come from the same columnWidth the body uses, so header cell i lines up with
            // data column i.
            lp.width = px(columnWidth(i));
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            cell.setLayoutParams(lp);
            if (headBackgroundColor != 0) {
                cell.setBackgroundColor(ContextCompat.getColor(mContext, headBackgroundColor));
            }
            if (cell instanceof TextView && headTextColor != 0) {
                ((TextView) cell).setTextColor(ContextCompat.getColor(mContext, headTextColor));
            }
        }
        header.setMinimumHeight(px(Math.max(minRowHeight, lockFirstRow ? minRowHeight : 0)));
    }

    private int columnWidth(int column) {
        // Starts from minColumnWidth and scans all pairs without stopping, so the last pair given
        // for a column decides its width.
        int width = minColumnWidth;
        for (int[] cw : columnWidths) {
            if (cw[0] == column) {
                width = cw[1];
            }
        }
        return width;
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(mContext);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int pad = px(cellPadding);
        cell.setPadding(pad, pad, pad, pad);
        // null, "" and the text "null" all show nullableString, which defaults to "N/A".
        cell.setText(text == null || text.isEmpty() || "null".equals(text) ? nullableString : text);
        return cell;
    }

    private int px(int dp) {
        // Rounds half up by adding 0.5 before truncation: 13 dp at density 1.5 is 19.5, and adding
        // 0.5 gives 20 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Height is the smaller of minRowHeight and maxRowHeight in pixels (both 36 dp by
            // default), and the width wraps the cells.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, px(Math.min(minRowHeight, maxRowHeight))));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            // Adapter positions skip the header row: index 0 binds data row 1, and that data index
            // is what the click listeners receive.
            final int position = index + 1;
            LinearLayout row = (LinearLayout) holder.itemView;
            // Recycled rows are emptied and rebuilt, so a row never keeps cells from an earlier
            // binding.
            row.removeAllViews();
            List<String> cells = mTableDatas.get(position);
            // itemSelector is read as a plain colour resource, with white used when it is unset.
            int background = ContextCompat.getColor(mContext, itemSelector != 0 ? itemSelector : android.R.color.white);
            for (int c = 0; c < cells.size(); c++) {
                TextView cell = newCell(cells.get(c));
                cell.setBackgroundColor(background);
                // The first column uses lockContentTextColor when it is set, otherwise
                // contentTextColor like the other columns; 0 leaves the TextView default.
                int color = c == 0 && lockContentTextColor != 0 ? lockContentTextColor : contentTextColor;
                if (color != 0) {
                    cell.setTextColor(ContextCompat.getColor(mContext, color));
                }
                if (c == 0 && lockFirstColumn) {
                    cell.setTranslationZ(1f);
                    // A freshly bound row starts at the current offset; otherwise its first cell
                    // would stay unshifted until the next scroll.
                    cell.setTranslationX(scrollX);
                }
                row.addView(cell, new LinearLayout.LayoutParams(px(columnWidth(c)), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            row.setOnClickListener(v -> {
                // Both click listeners get the same row and data index, with the lock listener
                // called first.
                if (lockItemClickListener != null) lockItemClickListener.onItemClick(v, position);
                if (itemClickListener != null) itemClickListener.onItemClick(v, position);
            });
            row.setOnLongClickListener(v -> {
                // Returning false without a listener leaves the long press unconsumed.
                if (itemLongClickListener == null) return false;
                itemLongClickListener.onItemLongClick(v, position);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // Excludes the header row: 5 data rows give 4 list items, and null or empty data gives
            // none.
            return mTableDatas == null || mTableDatas.isEmpty() ? 0 : mTableDatas.size() - 1;
        }
    }
}

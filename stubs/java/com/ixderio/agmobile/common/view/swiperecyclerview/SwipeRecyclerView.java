// Stand-in for the maker's framework class com.ixderio.agmobile.common.view.swiperecyclerview.SwipeRecyclerView (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.view.swiperecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A RecyclerView whose rows show the swipe menu of the menu creator as buttons at the row's right
 * end when swiped to the left; a tap on a button is reported to the menu item click listener.
 * Without a menu creator it is a plain RecyclerView.
 */
public class SwipeRecyclerView extends RecyclerView {

    public interface SwipeMenuCreator {
        void onCreateMenu(SwipeMenu menu);
    }

    public interface OnMenuItemClickListener {
        /** adapterPosition: the row; index: the menu item's position in the menu. */
        boolean onItemClick(int adapterPosition, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuItemClickListener;
    private PopupWindow mMenuWindow;
    private boolean mSwipeHandled;

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
                if (mSwipeHandled || down == null || mMenuCreator == null) return false;
                float distX = down.getX() - move.getX();
                if (distX > 2 * Math.abs(down.getY() - move.getY()) && distX > 24) {
                    mSwipeHandled = true;
                    View child = findChildViewUnder(down.getX(), down.getY());
                    if (child != null) openMenu(getChildAdapterPosition(child));
                }
                return false;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) mSwipeHandled = false;
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    /** Shows the menu of the row at adapterPosition (if the creator gives it items). */
    public void openMenu(final int adapterPosition) {
        ViewHolder holder = findViewHolderForAdapterPosition(adapterPosition);
        if (mMenuCreator == null || holder == null) return;
        final SwipeMenu menu = new SwipeMenu(getContext());
        mMenuCreator.onCreateMenu(menu);
        if (menu.getMenuItems().isEmpty()) return;
        closeMenu();
        View row = holder.itemView;
        LinearLayout buttons = new LinearLayout(getContext());
        int totalWidth = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setBackground(item.getBackground());
            int width = item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
            buttons.addView(button, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            totalWidth += Math.max(item.getWidth(), 0);
            final int index = i;
            button.setOnClickListener(v -> {
                closeMenu();
                if (mMenuItemClickListener != null) mMenuItemClickListener.onItemClick(adapterPosition, menu, index);
            });
        }
        mMenuWindow = new PopupWindow(buttons, ViewGroup.LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        mMenuWindow.setOutsideTouchable(true);
        mMenuWindow.showAsDropDown(row, row.getWidth() - totalWidth, -row.getHeight());
    }

    public void closeMenu() {
        if (mMenuWindow != null && mMenuWindow.isShowing()) mMenuWindow.dismiss();
        mMenuWindow = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        closeMenu();
        super.onDetachedFromWindow();
    }
}

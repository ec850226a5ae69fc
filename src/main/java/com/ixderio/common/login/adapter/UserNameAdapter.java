/*
 * Two lists work together: mAll holds every remembered user with a login name, and mShown holds
 * the ones the drop-down shows now. getCount, getItem and getView read mShown, and the filter
 * rebuilds mShown from mAll. A delete removes the user from both lists before the listener hears
 * of it. The listener may stay null.
 */
package com.ixderio.common.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixderio.agmobile.busi.common.login.model.User;
import com.ixderio.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the account field: the remembered users whose login name starts with (or contains)
 * what was typed. A tap on a name or on its delete button goes to the listener; a deleted user
 * also leaves the list.
 */
public class UserNameAdapter extends BaseAdapter implements Filterable {

    public interface OnItemClickListener {
        void onNameClick(View view, User user);

        void onDeleteClick(View view, User user);
    }

    private final Context mContext;
    private final List<User> mAll = new ArrayList<>();
    private List<User> mShown = new ArrayList<>();
    private OnItemClickListener mListener;
    private Filter mFilter;

    public UserNameAdapter(Context context, List<User> users) {
        mContext = context;
        if (users != null) {
            // Users with a null login name are dropped here, since getView and the filter call
            // getLoginName() without a null check.
            for (User user : users) if (user != null && user.getLoginName() != null) mAll.add(user);
        }
        // mShown starts as its own copy, so later changes to one list do not reach the other
        // through a shared list.
        mShown = new ArrayList<>(mAll);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public User getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets fresh listeners, so its buttons act on the user at its new position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.common2_item_user_name, parent, false);
        final User user = getItem(position);
        TextView name = view.findViewById(R.id.tv_user_name);
        name.setText(user.getLoginName());
        name.setOnClickListener(v -> {
            if (mListener != null) mListener.onNameClick(v, user);
        });
        view.findViewById(R.id.iv_user_delete).setOnClickListener(v -> {
            // The user leaves both lists and the view refreshes before the listener runs, so the
            // listener already sees the shortened list.
            mAll.remove(user);
            mShown.remove(user);
            notifyDataSetChanged();
            if (mListener != null) mListener.onDeleteClick(v, user);
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        // The filter is made once and reused on each later call.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<User> found = new ArrayList<>();
                    // Matching is a case-insensitive substring test, e.g. typing "ad" matches
                    // "Admin" and "lead"; a null or empty constraint matches every user.
                    String typed = constraint == null ? "" : constraint.toString().toLowerCase();
                    // The loop walks a snapshot of mAll, as performFiltering runs on a worker
                    // thread while deletes change mAll on the UI thread.
                    for (User user : new ArrayList<>(mAll)) {
                        if (user.getLoginName().toLowerCase().contains(typed)) found.add(user);
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // A null result empties the drop-down instead of leaving mShown null.
                    mShown = results.values == null ? new ArrayList<>() : (List<User>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // A picked User is turned into its login name, so the field gets the name
                    // rather than the object's toString.
                    return resultValue instanceof User ? ((User) resultValue).getLoginName() : super.convertResultToString(resultValue);
                }
            };
        }
        return mFilter;
    }
}

/*
 * Runs the message list: the base list fragment calls initAdapter and loadDatas, and each load
 * fetches from MessageRepository and then applies stored read flags through MessageHelper before
 * the items reach the list. A header button marks every loaded message read. Tapping a row marks
 * that message read, refreshes the adapter so its red dot disappears, and opens
 * MessageDetailActivity with the bean. Read state lives both in each bean's flag and in the IDs
 * that MessageHelper persists, so both are updated together.
 */
package com.ixderio.agmobile.house.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.house.R;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;
import com.ixderio.common.common.viewlist.BaseViewListFragment;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class MessageFragment extends BaseViewListFragment<MessageBean> {


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the first load as soon as the view is created.
        loadDatas(true);
    }

    @Override
    protected void initView() {
        super.initView();

        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.message_title_bar_layout, head_container, false);

        titleView.findViewById(R.id.tv_read).setOnClickListener(v -> {
            // Each saveRead call reads and rewrites the whole stored ID list, so marking n
            // messages makes n read-write rounds.
            for (MessageBean message : mDatas) {
                message.setRead(true);
                MessageHelper.saveRead(getContext(), message.getId());
            }


            mAdapter.newNotifyDataSetChanged();
        });

        head_container.addView(titleView);
    }

    @Override
    public boolean onItemLongClick(View itemView, int position, MessageBean data) {
        return false;
    }

    @Override
    public void onItemClick(View itemView, int position, MessageBean data) {
        // The flag is set before the refresh so that the adapter hides this row's dot; the bean
        // then travels to the detail screen as a Serializable under the "message" key.
        data.setRead(true);

        MessageHelper.saveRead(getContext(), data.getId());

        mAdapter.newNotifyDataSetChanged();

        Intent intent = new Intent(getContext(), MessageDetailActivity.class);
        intent.putExtra("message", data);
        startActivity(intent);
    }

    @Override
    protected BaseViewListAdapter<MessageBean> initAdapter() {
        return new MessageAdapter(getContext());
    }

    @Override
    protected Observable<ApiResult<List<MessageBean>>> loadDatas(int page, int pageSize, Map<String, String> params) {
        // The page, pageSize and params arguments are ignored, so every request fetches the same
        // single result. The map runs on the thread that emits the response, which is the io
        // thread set in getMessage, so the preference read in markReadState stays off the main
        // thread.
        return new MessageRepository().getMessage()
                .map(this::markReadState);
    }

    /**
     * A failed parse carries an empty list, so no flags change.
     */
    private ApiResult markReadState(ApiResult messageResult) throws Exception {
        MessageHelper.initRead(getContext(), (List<MessageBean>) messageResult.getData());
        return messageResult;
    }
}

/*
 * Shows a non-cancelable alert dialog that lists deletion reasons from the dictionary repository
 * for one parent type code and lets the user pick one reason in a single-choice list. The chosen
 * code and remark are passed to a callback. The wrapped items in dataList are shared by the
 * item-click listener, the adapter and the positive-button handler, so that one list is the only
 * place selection state is kept. The positive button's listener is attached after show(), so a
 * failed check leaves the dialog open.
 */
package com.ixderio.agmobile.house.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.BpmInjection;
import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.utils.model.DeleteDictItem;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除原因选择对话框封装
 */
public class DeleteTipDialog {
    /**
     * 显示删除原因选择对话框
     *
     * @param context
     * @param parentTypeCode 数据字典的分类代码
     * @param callback       回调，key:数据字典的code;value:"其他"时候，输入框的内容
     */
    public static void showTipDialog(Context context, String parentTypeCode, DeleteCallback callback) {
        View rootView = View.inflate(context, R.layout.dialog_delete_tip, null);
        RecyclerView recycler = rootView.findViewById(R.id.rv_content);
        TextView deleteTip = rootView.findViewById(R.id.tv_delete_tip);
        EditText editText = rootView.findViewById(R.id.et_other);
        List<DictItem> items = BpmInjection.provideDictRepository(context)
                .getDictItemByParentTypeCode(parentTypeCode);
        List<DeleteDictItem> dataList = new ArrayList<>();
        // With no dictionary items, the list stays empty and the tip text asks for a plain
        // confirmation; the delete button then reports a fixed code instead of a choice.
        if (items == null || items.isEmpty()) {
            deleteTip.setText("确定要删除吗？");
        } else {
            for (DictItem item : items) {
                dataList.add(new DeleteDictItem(item));
            }
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setCancelable(false);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        DeleteTipAdapter adapter = new DeleteTipAdapter(context);
        adapter.setDatas(dataList);
        // Keeps single selection by clearing every flag before setting the clicked one. The text
        // box appears only for the item whose value is "999", and the whole list is redrawn so
        // every check icon matches its flag.
        adapter.setOnItemClickListener((itemView, position, itemData) -> {
            for (DeleteDictItem item : dataList) {
                item.setSelect(false);
            }
            itemData.setSelect(true);
            if ("999".equals(itemData.getDictItem().getValue())) {
                editText.setVisibility(View.VISIBLE);
            } else {
                editText.setVisibility(View.GONE);
            }
            adapter.newNotifyDataSetChanged();
        });
        recycler.setAdapter(adapter);
        dialogBuilder.setView(rootView);
        // A null listener here, replaced after show(), stops the button from closing the dialog by
        // itself, so the validation toasts below can keep it open.
        dialogBuilder.setPositiveButton("删除", null);
        // Cancel only closes the dialog; the callback is never called on this path.
        dialogBuilder.setNegativeButton("取消", (DialogInterface dialog, int which) -> {

        });
        // getButton returns the button only once the dialog is shown, so this listener must be set
        // after show().
        AlertDialog dialog = dialogBuilder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // An empty reason list still ends in a delete call, with code "999" and a fixed
            // message as the remark.
            if (dataList.isEmpty()) {
                dialog.cancel();
                callback.delete("999", "未加载出删除原因字典");
            } else {
                for (int i = 0; i < dataList.size(); i++) {
                    DeleteDictItem item = dataList.get(i);
                    // The first selected item decides the outcome. For example, selecting "999"
                    // with an empty text box shows a toast and keeps the dialog open, while
                    // selecting any other value closes it and sends an empty remark.
                    if (item.isSelect()) {
                        if ("999".equals(item.getDictItem().getValue())) {
                            String reason = editText.getText().toString();
                            if (TextUtils.isEmpty(reason)) {
                                ToastUtil.shortToast(context, "请输入删除原因");
                            } else {
                                dialog.cancel();
                                callback.delete(item.getDictItem().getValue(), reason);
                            }
                        } else {
                            dialog.cancel();
                            callback.delete(item.getDictItem().getValue(), "");
                        }
                        // Returning here means the "please choose" toast below only shows when no
                        // item is selected.
                        return;
                    }
                }
                ToastUtil.shortToast(context, "请选择删除原因");
            }
        });
    }

    /**
     * Caches the check icon and label of one reason row, found once when the row is created.
     */
    static class DeleteTipViewHolder extends BaseViewListAdapter.BaseDataViewHolder {
        private final ImageView checkIcon;
        private final TextView contentText;

        public DeleteTipViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.iv_check);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Binds each wrapped dictionary item to a row, showing its label and mirroring its selection
     * flag through the icon's selected state.
     */
    static class DeleteTipAdapter extends BaseViewListAdapter<DeleteDictItem> {

        public DeleteTipAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_dialog_delete_tip, parent, false);
            return new DeleteTipViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BaseDataViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            DeleteDictItem item = mDatas.get(position);
            DeleteTipViewHolder tipViewHolder = (DeleteTipViewHolder) holder;
            tipViewHolder.checkIcon.setSelected(item.isSelect());
            tipViewHolder.contentText.setText(item.getDictItem().getLabel());
        }
    }

    /**
     * The remark is the typed text for value "999", empty for other values, or a fixed message
     * when the dictionary returned nothing.
     */
    public interface DeleteCallback {
        void delete(String value, String remark);
    }

}

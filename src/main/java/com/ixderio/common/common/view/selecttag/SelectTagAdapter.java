/*
 * Builds one tag view per SelectTagChildBean for a flow layout. Each view shows the label and,
 * when a delete callback was supplied, a delete icon that reports the tapped tag.
 */
package com.ixderio.common.common.view.selecttag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class SelectTagAdapter extends TagAdapter<SelectTagChildBean> {
    private Context context;
    private OnDeleteCallBack onDeleteCallBack;


    public SelectTagAdapter(List<SelectTagChildBean> datas, Context context, OnDeleteCallBack onDeleteCallBack) {
        super(datas);
        this.context = context;
        this.onDeleteCallBack = onDeleteCallBack;
    }

    @Override
    public View getView(FlowLayout parent, int position, SelectTagChildBean t) {
        // Inflated through SkinManager with no parent root.
        View view = SkinManager.getInstance().inflate(context, R.layout.item_select_tag, null);
        TextView tv_label = view.findViewById(R.id.tv_label);
        ImageView iv_delete = view.findViewById(R.id.iv_delete);
        tv_label.setText(t.getLabel());
        // Without a callback the icon is hidden, so the tags cannot be removed from the list.
        if (onDeleteCallBack != null) {
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bean and position that were bound when this view was built. The
                    // callback decides what to remove and when to refresh.
                    onDeleteCallBack.onDelete(t, position);
                }
            });
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        return view;
    }
}

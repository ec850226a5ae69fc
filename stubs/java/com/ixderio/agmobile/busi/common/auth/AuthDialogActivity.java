// Stand-in for the maker's framework class com.ixderio.agmobile.busi.common.auth.AuthDialogActivity
// (not served by any registry); written from this app's callers.
// Shows the licence refusal (extra_content) as a dialog-like screen; OK closes it.
package com.ixderio.agmobile.busi.common.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuthDialogActivity extends Activity {

    public static final String EXTRA_CONTENT = "extra_content";
    /** 1: no valid licence. */
    public static final String EXTRA_STATE = "extra_state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView content = new TextView(this);
        String text = getIntent().getStringExtra(EXTRA_CONTENT);
        content.setText(text == null ? "无证书，请联系管理员！" : text);
        content.setTextSize(16);
        root.addView(content);

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> finish());
        root.addView(ok);

        setContentView(root);
    }
}

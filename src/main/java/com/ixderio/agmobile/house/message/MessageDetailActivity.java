/*
 * Shows one message passed in through the intent: onCreate sets the layout, initView looks up the
 * text views, and loadData fills them from the serialized MessageBean under the "message" extra
 * that MessageFragment puts there. initView has to run before loadData, because the view fields
 * are null until they are looked up.
 */
package com.ixderio.agmobile.house.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageDetailActivity extends AppCompatActivity {

    private TextView titleView, dateView, contentView, subTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail);

        initView();

        loadData();
    }

    private void initView() {
        titleView = findViewById(R.id.tv_title);
        dateView = findViewById(R.id.tv_date);
        contentView = findViewById(R.id.tv_content);
        subTitleView = findViewById(R.id.tv_sub_title);
    }

    private void loadData() {
        // When the extra is missing, every view keeps its layout text. The date shows the full
        // timestamp to the second, or nothing when it is 0.
        MessageBean message = (MessageBean) getIntent().getSerializableExtra("message");

        if (message != null){
            subTitleView.setText(String.format("版本v%s更新内容如下:", message.getTitle()));
            dateView.setText(message.getDate() == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(message.getDate())));
            contentView.setText(message.getContent());
        }

    }
}

/*
 * Binds message beans into list rows: onCreateViewHolder inflates the row layout into a
 * MessageViewHolder, and onBindViewHolder fills its icon, version subtitle, content, relative date
 * and unread dot from the bean at the same position in mDatas. The time constants feed
 * formatRelativeTime, which compares the message time with the current clock on every bind, so the
 * label for the same message can change between binds. The unread dot follows the bean's read
 * flag, which MessageFragment sets before it refreshes the list.
 */
package com.ixderio.agmobile.house.message;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;
import com.ixderio.common.common.viewlist.BaseViewListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageAdapter extends BaseViewListAdapter<MessageBean> {


    /**
     * Millisecond durations, each built on the previous one, so ONE_DAY is 86,400,000 and
     * THREE_DAY is 259,200,000.
     */
    public static final long ONE_MINUTE = 1000 * 60;

    public static final long ONE_HOUR = ONE_MINUTE * 60;

    public static final long ONE_DAY = ONE_HOUR * 24;

    public static final long THREE_DAY = ONE_DAY * 3;

    /**
     * Shared by every bind and used only for times that fall outside the relative labels, giving
     * year-month-day with no time of day.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public MessageAdapter(Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public BaseDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_layout, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
    public static class MessageViewHolder extends BaseDataViewHolder{

        public ImageView mRedDotIv;

        public ImageView mMessageIconIv;

        public TextView mMessageContent;

        public TextView mMessageTitle;

        public TextView mMessageDate;

        public TextView mMessageSubTitle;

        public MessageViewHolder(View itemView) {
            super(itemView);

            mRedDotIv = itemView.findViewById(R.id.iv_red_dot);
            mMessageIconIv = itemView.findViewById(R.id.iv_icon);
            mMessageContent = itemView.findViewById(R.id.tv_content);
            mMessageTitle = itemView.findViewById(R.id.tv_title);
            mMessageDate = itemView.findViewById(R.id.tv_date);
            mMessageSubTitle = itemView.findViewById(R.id.tv_sub_title);
        }
    }

    @Override
    public void onBindViewHolder(BaseDataViewHolder baseHolder, int position) {
        // The base class bind runs first. This adapter's onCreateViewHolder always returns a
        // MessageViewHolder, and the type check skips a holder of any other type.
        super.onBindViewHolder(baseHolder, position);

        if (baseHolder instanceof MessageViewHolder){
            MessageViewHolder holder = ((MessageViewHolder) baseHolder);

            MessageBean messageBean = mDatas.get(position);

            holder.mMessageIconIv.setImageResource(getTypeIcon(messageBean.getType()));

            // The bean's title holds the version name, which MessageRepository fills from verName,
            // so it goes into the "version v%s" heading.
            holder.mMessageSubTitle.setText(String.format("版本v%s更新内容如下:", messageBean.getTitle()));

            holder.mMessageContent.setText(messageBean.getContent());

            holder.mMessageDate.setText(formatRelativeTime(messageBean.getDate()));

            // Unread messages show the red dot. GONE rather than INVISIBLE also frees the dot's
            // space in the row.
            holder.mRedDotIv.setVisibility(messageBean.isRead() ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Picks a label by checking the date first. When RegulateUtils.isSameDate reports the same
     * date, it gives just-now under one minute, whole minutes under an hour and whole hours
     * otherwise; any other time less than three days old reads as yesterday, and older times use
     * the date format. For example, 150,000 ms ago on the same date gives 150000 / 60000 = 2
     * minutes. A future time on the same date has a negative duration and shows as just-now, and a
     * time of 0 yields an empty string.
     */
    private String formatRelativeTime(long timeInMillis) {
        if (timeInMillis == 0) {
            return "";
        }
        long now = System.currentTimeMillis();
        long duration = now - timeInMillis;
        boolean isSameDay = RegulateUtils.isSameDate(timeInMillis, now);

        if (isSameDay && duration < ONE_MINUTE) {
            return "刚刚";
        } else if (isSameDay && duration < ONE_HOUR) {
            long m = duration / ONE_MINUTE;
            return String.format("%s分钟前", m);
        } else if (isSameDay && duration < ONE_DAY) {
            long h = duration / ONE_HOUR;
            return String.format("%s小时前", h);
        }
        else if (duration < THREE_DAY) {
            return "昨天";
        }

        return dateFormat.format(new Date(timeInMillis));
    }


    /**
     * Maps type 1 to the bell icon and type 0 to the horn; any other type returns 0 instead of a
     * drawable id.
     */
    private int getTypeIcon(int type){
        if (type == 1){
            return R.drawable.icon_bell;
        } else if (type == 0) {
            return R.drawable.icon_horn;
        }
        return 0;
    }
}

/*
 * Shows text followed by the fixed "查看详情" label in the primary color, and cuts the text and adds
 * "…" when text plus label would take more than maxLines lines at a width measured once per page.
 * setExpandText checks whether widthCacheMap holds a width for listPageName. If not, it posts a
 * task that stores getMeasuredWidth after layout and then renders; otherwise it renders at once.
 * setExpandTextInner does the line check and the trimming, and buildHighlightedText colors each
 * character that appears in highlightChars. Call setListPageName before setExpandText, so that the
 * lookup and the cache write use the intended key.
 */
package com.ixderio.agmobile.house.qa.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 「查看详情」等展开tip，总是显示
 */
@SuppressLint("AppCompatCustomView")
public class ExpandTextView extends TextView {

    /**
     * 页面为key缓存下各自TextView的宽度，作为这个类内部进行截取换行/省略等行为的数据依据。
     * (一个页面首次传入时异步数据回来之前，这个值依然为空)
     */
    public static Map<String, Integer> widthCacheMap = new HashMap<>();

    /**
     * 展开提示的文字，写死
     */
    private String expandLabel = "查看详情";

    /**
     * Key into widthCacheMap. Until it is set it is null, and HashMap accepts that, so every
     * unnamed instance shares one null-keyed width.
     */
    private String listPageName;

    /**
     * With this default no text is ever trimmed, unless setMaxLines is called.
     */
    private int maxLines = Integer.MAX_VALUE;

    /**
     * Strings of these characters are to be highlighted
     */
    private String highlightChars = "";

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Only records the limit for setExpandTextInner. super.setMaxLines is not called, so
        // TextView's own line limit stays as it was.
        this.maxLines = maxLines;
    }

    /**
     * 输入页面名称，作为宽度缓存的key
     *
     * @param name
     */
    public void setListPageName(String name) {
        this.listPageName = name;
    }

    /**
     * 内容加上展开提示超过maxLines行时会截取内容并加省略号
     *
     * @param text
     */
    public void setExpandText(CharSequence text, String highlightChars) {
        // Read again at render time, so a delayed render uses whichever value was set last.
        this.highlightChars = highlightChars;
        //利用TextView 异步布局回调 那个点才能measure出真正的measureWidth，进而才有宽度截断文字
        if (ExpandTextView.widthCacheMap.get(listPageName) == null) {
            //初次缓存
            post(() -> cacheWidthAndShow(text));
        } else {
            //命中缓存
            setExpandTextInner(text);
        }
    }

    /**
     * 进行初次正确宽度measure和缓存
     *
     * @param text
     */
    private void cacheWidthAndShow(CharSequence text) {
        //缓存测量到的宽度
        ExpandTextView.widthCacheMap.put(listPageName, getMeasuredWidth());
        // Must run after the put, because setExpandTextInner reads the width back from the map.
        setExpandTextInner(text);
    }

    /**
     * 真正显示文字的操作，填充了text就是这里
     *
     * @param text
     */
    private void setExpandTextInner(CharSequence text) {
        // Lays out the full text plus label at the cached width to count the lines the untrimmed
        // output needs. It relies on a cached entry existing for listPageName.
        StaticLayout st = new StaticLayout(text + expandLabel, getPaint(), ExpandTextView.widthCacheMap.get(listPageName), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        int line = st.getLineCount();
        if (line > maxLines) { //只有超过才进行此操作。<=条件不要进
            //获取前maxLines行的内容宽度
            int sumWidth = 0;
            // Sums the first maxLines line widths as the budget for a single-line measurement. For
            // example, maxLines 2 with lines of 300.5 and 280.7 px gives 580, because += on an int
            // truncates after each step (300, then 580.7 becomes 580).
            for (int i = 0; i < maxLines; i++) {
                float lineWidth = st.getLineWidth(i);
                sumWidth += lineWidth;
            }

            //进行截字计数
            int count = text.length() - 1;

            // Drops one character per pass from the end. With a 50-character text the first try
            // keeps 48 characters, because count starts at length - 1 and is decremented before
            // its first use.
            while (true) {
                count -= 1; //少一个字，反复循环减
                CharSequence textCut = text.subSequence(0, count);
                float textWidth = getPaint().measureText(textCut.toString() + "…" + expandLabel);
                // The comparison is strict, so the cut text plus "…" and the label must be
                // narrower than the summed width; equal width does not count as fitting.
                if (textWidth < sumWidth) { //宽度足够了
                    // Highlighting applies only to the kept prefix; the ellipsis and the label
                    // then get one shared primary-color span.
                    SpannableStringBuilder builder = buildHighlightedText(text.subSequence(0, count).toString());
                    builder.append("…" + expandLabel, new ForegroundColorSpan(getResources().getColor(R.color.agmobile_primary)),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    setText(builder);
                    break;
                }
            }
        } else {
            //这里才是填充了text的地方
            SpannableStringBuilder builder = buildHighlightedText(text.toString());
            builder.append(expandLabel, new ForegroundColorSpan(getResources().getColor(R.color.agmobile_primary)),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(builder);
        }
    }

    /**
     * Build colored text, one character a time
     *
     * @param text
     * @return
     */
    private SpannableStringBuilder buildHighlightedText(String text) {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        int index = 0;
        // Tests one char at a time with contains, so highlightChars works as a set: "ab" colors
        // every a and every b, not only the pair "ab".
        while (index < text.length()) {
            String character = text.substring(index, index + 1);
            if (highlightChars.contains(character)) {
                textBuilder.append(character, new ForegroundColorSpan(getResources().getColor(R.color.agmobile_primary)),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                textBuilder.append(character);
            }
            index++;
        }

        return textBuilder;
    }
}

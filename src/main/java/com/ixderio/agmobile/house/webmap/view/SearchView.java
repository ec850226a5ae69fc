/*
 * Builds an address search bar entirely in code. A horizontal row holds the input, a search button
 * and a clear button; below it sit a message line and a result list, both hidden at first.
 * Pressing search, or the keyboard's search action, sends the trimmed, non-empty text to the
 * host's callback. The host answers with one of the two setData overloads. Picking a result puts
 * its name in the field, hides the list and reports the pick, while clear empties everything and
 * then tells the host.
 */
package com.ixderio.agmobile.house.webmap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixderio.agmobile.house.webmap.moudle.SearchAreaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The address search bar over the map page:
 * a text field with search and clear buttons, and below it the places found or a message.
 */
public class SearchView extends LinearLayout {

    /**
     * These are the host's hooks. Every call is skipped while no callback has been set through
     * setOnClickSearch.
     */
    public interface ICallBack {
        void onSearchAciton(String text);

        void onClearAciton();

        void onItemClick(View v, int pos, SearchAreaBean data);
    }

    private final EditText etInput;
    private final TextView tvMessage;
    private final ListView lvResult;
    /**
     * This is the adapter's backing list, which it is handed directly, and the click handler also
     * indexes it by position. Change it only followed by notifyDataSetChanged, or the list and the
     * shown rows drift apart.
     */
    private final List<SearchAreaBean> results = new ArrayList<>();
    private final ArrayAdapter<SearchAreaBean> adapter;
    private ICallBack callBack;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        etInput = new EditText(context);
        etInput.setSingleLine(true);
        etInput.setHint("搜索地址");
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        Button btnSearch = new Button(context);
        btnSearch.setText("搜索");
        Button btnClear = new Button(context);
        btnClear.setText("清除");
        // A width of 0 with weight 1 makes the input take whatever width the two buttons leave.
        bar.addView(etInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnSearch);
        bar.addView(btnClear);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvMessage = new TextView(context);
        tvMessage.setVisibility(GONE);
        addView(tvMessage);
        lvResult = new ListView(context);
        // simple_list_item_2 has two lines. Passing text1 as the field lets super.getView fill it
        // with toString, and getView then overwrites it with the name and puts the address in
        // text2.
        adapter = new ArrayAdapter<SearchAreaBean>(context, android.R.layout.simple_list_item_2, android.R.id.text1, results) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                SearchAreaBean bean = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(bean.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(bean.getAddress());
                return view;
            }
        };
        lvResult.setAdapter(adapter);
        lvResult.setVisibility(GONE);
        addView(lvResult, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnSearch.setOnClickListener(v -> search());
        // Returns true to consume only the search action; any other editor action falls through to
        // the default handling.
        etInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        btnClear.setOnClickListener(v -> {
            clean();
            if (callBack != null) {
                callBack.onClearAciton();
            }
        });
        // The position matches an index in results because the adapter draws that same list in
        // order.
        lvResult.setOnItemClickListener((parent, view, position, id) -> {
            SearchAreaBean bean = results.get(position);
            etInput.setText(bean.getName());
            lvResult.setVisibility(GONE);
            if (callBack != null) {
                callBack.onItemClick(view, position, bean);
            }
        });
    }

    private void search() {
        String text = etInput.getText().toString().trim();
        // Blank input does nothing; for example, "   " trims to an empty string and no search is
        // sent.
        if (text.length() > 0 && callBack != null) {
            callBack.onSearchAciton(text);
        }
    }

    public void setOnClickSearch(ICallBack callBack) {
        this.callBack = callBack;
    }

    /** Shows the places found. */
    public void setData(List<SearchAreaBean> data) {
        // A null list is treated as empty. An empty result shows the not-found message and hides
        // the list; otherwise the message is cleared and hidden and the list is shown.
        results.clear();
        if (data != null) {
            results.addAll(data);
        }
        adapter.notifyDataSetChanged();
        tvMessage.setVisibility(results.isEmpty() ? VISIBLE : GONE);
        tvMessage.setText(results.isEmpty() ? "未找到相关地址" : "");
        lvResult.setVisibility(results.isEmpty() ? GONE : VISIBLE);
    }

    /** Shows a message instead of results (e.g. a failed search). */
    public void setData(String message) {
        // Results are dropped and the list hidden so that only the message remains visible.
        results.clear();
        adapter.notifyDataSetChanged();
        lvResult.setVisibility(GONE);
        tvMessage.setText(message);
        tvMessage.setVisibility(VISIBLE);
    }

    /** Empties the field and the results. */
    public void clean() {
        // This does not call the callback; only the clear button notifies the host, after this has
        // run.
        etInput.setText("");
        results.clear();
        adapter.notifyDataSetChanged();
        lvResult.setVisibility(GONE);
        tvMessage.setVisibility(GONE);
    }
}

// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.form.view.FormScrollView
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/** The form's ScrollView; reports every scroll change to its listeners. */
public class FormScrollView extends ScrollView {

    private final List<FormScrollChangedListener> listeners = new ArrayList<>();

    public FormScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFormScrollChangedListener(FormScrollChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (FormScrollChangedListener listener : new ArrayList<>(listeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface FormScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}

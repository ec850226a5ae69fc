/*
 * Loads a form definition, has the view build the widgets, attaches one dispatcher to each widget,
 * and optionally fills the widgets from a record. It then runs linked-choice cascades so that
 * dependent widgets have options before their values are set again. Reading goes the other way:
 * getWidgetValues and getFiles walk the view's widget map, generateFormRecord joins them with the
 * loaded record's id and app id, and save stores the result and keeps it as the current record.
 * mLinkedOptions is shared between cascade, which writes the child options, and findOption, which
 * reads them before falling back to the element's own options. onDestroy disposes the
 * subscriptions started by load and deleteRecord.
 */
package com.ixderio.common.common.form;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.ixderio.agmobile.busi.bpm.BpmInjection;
import com.ixderio.agmobile.busi.bpm.dict.IDictRepository;
import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.source.IFormRepository;
import com.ixderio.agmobile.busi.bpm.form.view.FormLoadListener;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.busi.bpm.record.source.IRecordRepository;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.BaseFormWidgetKit2;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads a form definition from the form repository (by code, or from a record's code), has the
 * view build its widgets, fills them from the record, and tells the load listeners. Reads the
 * widgets back into values and files, validates them, builds the FormRecord, and keeps drafts in
 * the record repository. Every widget reports changes to the listeners added here.
 */
public class FormPresenter implements IFormContract.Presenter {

    /**
     * Widget keys starting with this prefix are skipped by getWidgetValues, so they never reach a
     * record's values.
     */
    private static final String DIVIDER_PREFIX = "FORM#";

    protected final IFormContract.View mView;
    protected final IFormRepository mFormRepository;
    protected final IRecordRepository mRecordRepository;
    protected final IDictRepository mDictRepository;
    /**
     * Both listener lists are copied before each notification, so a listener may add listeners
     * during a callback without breaking the loop.
     */
    protected final List<FormLoadListener> mLoadListeners = new ArrayList<>();
    protected final List<WidgetListener> mWidgetListeners = new ArrayList<>();
    /**
     * Holds the subscriptions from load and deleteRecord; onDestroy clears it, which disposes
     * them.
     */
    protected final CompositeDisposable mDisposables = new CompositeDisposable();
    protected FormInfo mFormInfo;
    protected FormRecord mRecord;
    protected String mWorkflowId;
    /**
     * Stays 1 until a load or setFormState sets another value; FormView.addElements also falls
     * back to 1 on an empty form.
     */
    protected int mFormState = 1;

    /** Passes every widget change on to the listeners added through addWidgetListener. */
    private final WidgetListener mDispatcher = new WidgetListener() {
        @Override
        public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean flag) {
            // An IDictItem extra marks a choice change. When flag is true the picked item is
            // cascaded; when false, null is passed, which empties the linked widgets. clearValue
            // is true because the parent changed, so the children's old values no longer fit.
            if (extra instanceof IDictItem) {
                cascade(widget, flag ? (IDictItem) extra : null, true);
            }
            for (WidgetListener listener : new ArrayList<>(mWidgetListeners)) {
                listener.onValueChange(widget, value, extra, flag);
            }
        }
    };

    /** Options handed to widgets through relativeElement links, by element code. */
    private final Map<String, List<IDictItem>> mLinkedOptions = new HashMap<>();

    /**
     * Uses the default injected form, record and dictionary repositories.
     */
    public FormPresenter(Context context, IFormContract.View view) {
        this(context, view, AgInjection.provideFormRepository(context),
                BpmInjection.provideRecordRepository(context), AgInjection.provideDictRepository(context));
    }

    public FormPresenter(Context context, IFormContract.View view, IFormRepository formRepository,
                         IRecordRepository recordRepository, IDictRepository dictRepository) {
        mView = view;
        mFormRepository = formRepository;
        mRecordRepository = recordRepository;
        mDictRepository = dictRepository;
        // The view needs the dictionary before any showForm, because initWidgetDictCode fills
        // dictTypeCode options only when a repository is set.
        mView.setDictRepository(dictRepository);
    }

    @Override
    public void load(String orgId, String formCode, int formState) {
        // No scheduler is applied, so the next load runs on the thread where the repository emits.
        // An unknown form code reaches the load listeners as an error.
        mDisposables.add(mFormRepository.getFormInfo(orgId, formCode)
                .subscribe(formInfo -> load(formInfo, formState), this::notifyLoadError));
    }

    @Override
    public void load(FormRecord record, int formState) {
        // orgId is null here; the record's form code chooses the definition, and the record is
        // filled once the definition arrives.
        mDisposables.add(mFormRepository.getFormInfo(null, record.getFormCode())
                .subscribe(formInfo -> load(formInfo, record, formState), this::notifyLoadError));
    }

    @Override
    public void load(FormInfo formInfo, int formState) {
        load(formInfo, null, formState);
    }

    @Override
    public void load(FormInfo formInfo, FormRecord record, int formState) {
        // Any exception while building or filling becomes a load error, and onLoadFinish is then
        // not called.
        try {
            mFormInfo = formInfo;
            mRecord = record;
            mFormState = formState;
            mView.showForm(formInfo.getElements(), formState);
            // The dispatcher is attached before the record is filled, so any change a widget
            // reports while being filled already passes through it.
            for (BaseFormWidget widget : mView.getWidgetMap().values()) {
                widget.setWidgetListener(mDispatcher);
            }
            // The values are filled first so that parent choices hold values. cascadeAll then
            // gives the children their options, and each refill can set child values that were
            // rejected before. Example: province, city and county. Pass 0 gives city its options
            // and the refill sets city; pass 1 does the same for county. cascadeAll stays true
            // while any linking widget has a String value, so all four passes run whenever links
            // exist.
            if (record != null) fillRecord(record);
            // Each pass fills one more level of linked choices (province, city, county, town).
            for (int level = 0; level < 4 && cascadeAll(); level++) {
                // Without a record the passes still run, cascading from the widgets' default
                // values.
                if (record != null) fillRecord(record);
            }
        } catch (Exception e) {
            notifyLoadError(e);
            return;
        }
        // Listeners hear onLoadFinish only after a load that raised no exception.
        for (FormLoadListener listener : new ArrayList<>(mLoadListeners)) {
            listener.onLoadFinish();
        }
    }

    /** Puts the record's values, and its files, into the widgets of the same keys. */
    protected void fillRecord(FormRecord record) {
        // Keys are element codes. A key with no widget, including none among the group children
        // that getWidget searches, is skipped. setWidgetValue also cascades each matched choice.
        if (record.getValues() != null) {
            for (Map.Entry<String, String> entry : record.getValues().entrySet()) {
                if (getWidget(entry.getKey()) != null) setWidgetValue(entry.getKey(), entry.getValue());
            }
        }
        if (record.getFiles() != null) {
            for (Map.Entry<String, List<FileBean>> entry : record.getFiles().entrySet()) {
                BaseFormWidget widget = getWidget(entry.getKey());
                if (widget != null && entry.getValue() != null) {
                    // Each widget gets its own copy of the record's file list.
                    widget.setValue(new ArrayList<>(entry.getValue()));
                }
            }
            // Each group widget gets a copy of the record's whole file map.
            for (BaseFormWidget widget : mView.getWidgetMap().values()) {
                if (widget instanceof BaseFormWidgetKit2) {
                    ((BaseFormWidgetKit2) widget).setFileValues(new HashMap<String, Object>(record.getFiles()));
                }
            }
        }
    }

    /**
     * A choice widget names the widgets whose options are the children of its selected item
     * (relativeElement, e.g. province -> city); a cleared choice empties them.
     */
    protected void cascade(BaseFormWidget widget, @Nullable IDictItem selected, boolean clearValue) {
        // Codes are trimmed before lookup, and codes with no widget are skipped. The children list
        // is stored in mLinkedOptions, so findOption later resolves the child's value against
        // these options rather than the child's own initData. A null selection, or an item without
        // children, yields an empty option list.
        for (String code : widget.getRelativeElementCodes()) {
            BaseFormWidget related = getWidget(code.trim());
            if (related == null) continue;
            List<IDictItem> children = new ArrayList<>();
            if (selected != null && selected.getChildren() != null) children.addAll(selected.getChildren());
            mLinkedOptions.put(code.trim(), children);
            // The value is cleared before initData so that the child does not keep a value from
            // the previous parent.
            if (clearValue) setWidgetValue(code.trim(), "");
            related.initData(children);
        }
    }

    /** Fills the linked widgets from the current choices; false when no widget links any. */
    private boolean cascadeAll() {
        boolean linked = false;
        for (BaseFormWidget widget : new ArrayList<>(mView.getWidgetMap().values())) {
            String[] codes = widget.getRelativeElementCodes();
            // Skips widgets with no link, with an empty first code, or with a value that is not a
            // String. Any widget that passes sets linked, whether or not its cascade changes
            // anything.
            if (codes.length == 0 || codes[0].isEmpty() || !(widget.getValue() instanceof String)) continue;
            linked = true;
            // clearValue is false so that values just filled from the record survive.
            cascade(widget, findOption(widget, (String) widget.getValue()), false);
        }
        return linked;
    }

    @Nullable
    private IDictItem findOption(BaseFormWidget widget, String value) {
        // An empty string means nothing is chosen.
        if (value.isEmpty()) return null;
        String code = widget.getElement().getElementCode();
        // Options handed down by a cascade win over the element's own initData list or
        // dictTypeCode dictionary.
        List<?> options = mLinkedOptions.get(code);
        if (options == null) {
            Object initData = widget.getElement().getWidget().getObjectProperty("initData");
            String dictCode = widget.getElement().getWidget().getStringProperty("dictTypeCode");
            options = initData instanceof List ? (List<?>) initData
                    : dictCode != null && !dictCode.isEmpty() ? getDictItemsOrTreeItems(dictCode) : null;
        }
        if (options == null) return null;
        for (Object o : options) {
            // The first item whose value or label equals the string is returned, so a stored label
            // also resolves. Items that are not IDictItem are ignored.
            if (o instanceof IDictItem && (value.equals(((IDictItem) o).getValue()) || value.equals(((IDictItem) o).getLabel()))) {
                return (IDictItem) o;
            }
        }
        return null;
    }

    private void notifyLoadError(Throwable throwable) {
        // The error is only printed and passed to the listeners; it is not rethrown.
        throwable.printStackTrace();
        for (FormLoadListener listener : new ArrayList<>(mLoadListeners)) {
            listener.onLoadError(throwable);
        }
    }

    @Override
    public void addLoadListener(FormLoadListener listener) {
        mLoadListeners.add(listener);
    }

    @Override
    public FormInfo getFormInfo() {
        return mFormInfo;
    }

    @Override
    public void setWorkflowId(String workflowId) {
        mWorkflowId = workflowId;
    }

    @Override
    public int getFormState() {
        return mFormState;
    }

    @Override
    public void setFormState(int formState) {
        // The state is pushed to every top-level widget. Widgets added later take the state of the
        // first widget in the map instead (see FormView.addElements).
        mFormState = formState;
        for (BaseFormWidget widget : mView.getWidgetMap().values()) {
            widget.setFormState(formState);
        }
    }

    /** The widget of that element code, also looked for among the children of widget groups. */
    @Override
    public BaseFormWidget getWidget(String key) {
        // The top-level map is searched first, then each group's children in form order, and the
        // first match wins. A code used both at top level and inside a group therefore resolves to
        // the top-level widget.
        BaseFormWidget widget = mView.getWidgetMap().get(key);
        if (widget != null) return widget;
        for (BaseFormWidget group : mView.getWidgetMap().values()) {
            if (group instanceof BaseFormWidgetKit2) {
                BaseFormWidget child = ((BaseFormWidgetKit2) group).getChildWidget(key);
                if (child != null) return child;
            }
        }
        return null;
    }

    @Override
    public void setWidgetVisible(String key, boolean visible) {
        BaseFormWidget widget = getWidget(key);
        if (widget != null) widget.setVisible(visible);
    }

    /** A value of another type than the view takes (e.g. a number for a text field) goes in as text. */
    @Override
    public void setWidgetValue(String key, Object value) {
        BaseFormWidget widget = getWidget(key);
        // Unknown keys are ignored.
        if (widget == null) return;
        try {
            // If the widget rejects the value's type with ClassCastException, the value is retried
            // as text. Example: 12 for a text field becomes "12", while null stays null.
            widget.setValue(value);
        } catch (ClassCastException e) {
            widget.setValue(value == null ? null : String.valueOf(value));
        }
        // A choice set from code fills the choices linked to it (e.g. a county its towns), as a tap does.
        IDictItem picked = value instanceof String ? findOption(widget, (String) value) : null;
        if (picked != null) cascade(widget, picked, false);
    }

    @Override
    public void setWidgetDicts(String key, String dictCode) {
        BaseFormWidget widget = getWidget(key);
        // A key with no widget is ignored.
        if (widget != null) widget.initData(getDictItemsOrTreeItems(dictCode));
    }

    @Override
    public List<IDictItem> getDictItemsOrTreeItems(String dictCode) {
        // The repository's items are copied into a new list typed as IDictItem.
        return new ArrayList<IDictItem>(mDictRepository.getDictItemByParentTypeCode(dictCode));
    }

    /**
     * Text values by element code, in form order. Groups give their children's values; files are
     * left to getFiles; other objects (e.g. a picked location) are written as JSON.
     */
    @Override
    public Map<String, String> getWidgetValues() {
        // The LinkedHashMap keeps the iteration order of the view's widget map.
        Map<String, String> values = new LinkedHashMap<>();
        Gson gson = new Gson();
        for (Map.Entry<String, BaseFormWidget> entry : mView.getWidgetMap().entrySet()) {
            if (entry.getKey() == null || entry.getKey().startsWith(DIVIDER_PREFIX)) continue;
            Object value = entry.getValue().getValue();
            // Null values and file lists are skipped. An empty list counts as a file list, so an
            // empty list of any kind is dropped.
            if (value == null || isFileList(value)) continue;
            if (value instanceof String) {
                values.put(entry.getKey(), (String) value);
            } else if (value instanceof Map) {
                // Group values are flattened under their child keys, and null child values are
                // skipped. Example: {a=1, b=null} adds only "a" -> "1". A child key equal to an
                // earlier key overwrites that entry.
                for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                    if (child.getValue() != null) values.put(String.valueOf(child.getKey()), String.valueOf(child.getValue()));
                }
            } else if (value instanceof Number || value instanceof Boolean) {
                values.put(entry.getKey(), String.valueOf(value));
            } else {
                // Any other object is written as its Gson JSON text.
                values.put(entry.getKey(), gson.toJson(value));
            }
        }
        return values;
    }

    private static boolean isFileList(Object value) {
        // Only the first element is checked. An empty list counts, and so does a mixed list that
        // starts with a FileBean; toFiles later drops the entries that are not FileBean.
        return value instanceof List && (((List<?>) value).isEmpty() || ((List<?>) value).get(0) instanceof FileBean);
    }

    /** Picked files (photos, documents) by element code, groups included. */
    @Override
    public HashMap<String, ArrayList<FileBean>> getFiles() {
        HashMap<String, ArrayList<FileBean>> files = new HashMap<>();
        for (Map.Entry<String, BaseFormWidget> entry : mView.getWidgetMap().entrySet()) {
            BaseFormWidget widget = entry.getValue();
            if (widget instanceof BaseFormWidgetKit2) {
                // A group's own getValue is not read. Only child entries whose value is a List
                // become file lists.
                for (Map.Entry<String, Object> child : ((BaseFormWidgetKit2) widget).getFiles().entrySet()) {
                    if (child.getValue() instanceof List) files.put(child.getKey(), toFiles((List<?>) child.getValue()));
                }
                continue;
            }
            Object value = widget.getValue();
            // Empty lists count here too, so a widget with no picked files still appears with an
            // empty list.
            if (isFileList(value)) files.put(entry.getKey(), toFiles((List<?>) value));
        }
        return files;
    }

    private static ArrayList<FileBean> toFiles(List<?> list) {
        ArrayList<FileBean> files = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof FileBean) files.add((FileBean) o);
        }
        return files;
    }

    @Override
    public void addWidgetListener(WidgetListener listener) {
        // Adding a listener that is already present, as judged by equals, does nothing.
        if (!mWidgetListeners.contains(listener)) mWidgetListeners.add(listener);
    }

    @Override
    public void addElements(String anchorKey, int offset, Element... elements) {
        // New widgets report changes through the same dispatcher, but they are neither filled from
        // the record nor cascaded.
        for (BaseFormWidget widget : mView.addElements(anchorKey, offset, elements)) {
            widget.setWidgetListener(mDispatcher);
        }
    }

    @Override
    public void removeElements(String... keys) {
        mView.removeElements(keys);
    }

    @Override
    public void addViews(String anchorKey, int offset, View... views) {
        mView.addViews(anchorKey, offset, views);
    }

    @Override
    public void removeViews(View... views) {
        mView.removeViews(views);
    }

    /** Checks every widget (each shows its own error) and scrolls to the first that fails. */
    @Override
    public boolean validate() {
        BaseFormWidget firstInvalid = null;
        for (BaseFormWidget widget : mView.getWidgetMap().values()) {
            // Every widget is validated with no early exit, so each one shows its own error. The
            // scroll target is the first failing widget in form order, and only top-level widgets
            // are checked.
            if (!widget.validate() && firstInvalid == null) firstInvalid = widget;
        }
        if (firstInvalid != null) mView.scrollTo(firstInvalid);
        return firstInvalid == null;
    }

    /** The form's current values and files; a record that was loaded keeps its id and app id. */
    @Override
    public FormRecord generateFormRecord() {
        // The form code comes from the loaded definition, or else from the record, or else it is
        // null.
        String formCode = mFormInfo != null ? mFormInfo.getFormCode() : (mRecord != null ? mRecord.getFormCode() : null);
        FormRecord record = new FormRecord(formCode, getWidgetValues(), new HashMap<String, List<FileBean>>(getFiles()));
        // Carrying the id keeps the record tied to the loaded record or the last saved one.
        if (mRecord != null) record.setId(mRecord.getId());
        // A workflow id that was set wins over the record's app id.
        record.setAppId(mWorkflowId != null ? mWorkflowId : (mRecord != null ? mRecord.getAppId() : null));
        // The save time is the current time in milliseconds.
        record.setSaveTime(System.currentTimeMillis());
        return record;
    }

    /**
     * The forms have no generic submit address (each screen sends its record to its own
     * repository), so this hands the checked record to the caller.
     */
    @Override
    public Observable<FormRecord> submit() {
        // The values are read when the observable is subscribed, not when submit is called.
        return Observable.fromCallable(this::generateFormRecord);
    }

    /** Keeps the current values as a draft in the record repository. */
    @Override
    public Observable<FormRecord> save() {
        // After saveRecord emits, the saved record becomes mRecord, so the next generateFormRecord
        // carries its id. On failure mRecord is left unchanged and the error reaches the
        // subscriber.
        return Observable.fromCallable(this::generateFormRecord)
                .flatMap(mRecordRepository::saveRecord)
                .doOnNext(saved -> mRecord = saved);
    }

    @Override
    public void deleteRecord(FormRecord record) {
        // The deletion result is ignored and errors are only printed; onDestroy disposes the
        // subscription.
        mDisposables.add(mRecordRepository.deleteRecord(record).subscribe(removed -> {
        }, Throwable::printStackTrace));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every top-level widget receives every result. FormView gave each widget its own range of
        // request codes.
        for (BaseFormWidget widget : mView.getWidgetMap().values()) {
            widget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        for (BaseFormWidget widget : mView.getWidgetMap().values()) widget.onResume();
    }

    @Override
    public void onPause() {
        for (BaseFormWidget widget : mView.getWidgetMap().values()) widget.onPause();
    }

    @Override
    public void onDestroy() {
        // clear disposes the pending subscriptions but keeps the container usable.
        mDisposables.clear();
        for (BaseFormWidget widget : mView.getWidgetMap().values()) widget.onDestroy();
    }
}

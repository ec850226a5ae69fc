package com.ixderio.common.common.form;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.view.FormLoadListener;
import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.busi.bpm.dict.IDictRepository;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.WidgetListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The form screen's view (builds and holds the widgets in the form container) and presenter
 * (loads the definition, fills, reads, checks and stores the values).
 */
public interface IFormContract {

    interface View {
        /** Widgets by element code, in form order. */
        Map<String, BaseFormWidget> getWidgetMap();

        /** Replaces the shown form by the widgets of these elements. */
        void showForm(List<Element> elements, int formState);

        /** Builds widgets for the elements and places them after the anchor's view, offset further. */
        List<BaseFormWidget> addElements(String anchorKey, int offset, Element... elements);

        void removeElements(String... keys);

        void addViews(String anchorKey, int offset, android.view.View... views);

        void removeViews(android.view.View... views);

        /** Fills a widget's options from its initData, or else from its dictTypeCode. */
        void initWidgetDictCode(BaseFormWidget widget);

        void setDictRepository(IDictRepository dictRepository);

        ViewGroup getFloatingContainer();

        void setFloatingContainer(ViewGroup floatingContainer);

        ScrollView getScrollView();

        void scrollTo(BaseFormWidget widget);
    }

    interface Presenter {
        void load(String orgId, String formCode, int formState);

        void load(FormRecord record, int formState);

        void load(FormInfo formInfo, int formState);

        void load(FormInfo formInfo, FormRecord record, int formState);

        void addLoadListener(FormLoadListener listener);

        FormInfo getFormInfo();

        void setWorkflowId(String workflowId);

        int getFormState();

        void setFormState(int formState);

        BaseFormWidget getWidget(String key);

        void setWidgetVisible(String key, boolean visible);

        void setWidgetValue(String key, Object value);

        void setWidgetDicts(String key, String dictCode);

        List<IDictItem> getDictItemsOrTreeItems(String dictCode);

        Map<String, String> getWidgetValues();

        HashMap<String, ArrayList<FileBean>> getFiles();

        void addWidgetListener(WidgetListener listener);

        void addElements(String anchorKey, int offset, Element... elements);

        void removeElements(String... keys);

        void addViews(String anchorKey, int offset, android.view.View... views);

        void removeViews(android.view.View... views);

        boolean validate();

        FormRecord generateFormRecord();

        Observable<FormRecord> submit();

        Observable<FormRecord> save();

        void deleteRecord(FormRecord record);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onResume();

        void onPause();

        void onDestroy();
    }
}

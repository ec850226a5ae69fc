/*
 * Extends the form fragment with helpers that let a host screen read, fill, clear, enable, require
 * and show or hide widgets by key, each lookup going through the presenter built in initContract.
 * Visibility can be applied alone or also recorded in mVisibleTypes. setAllGone, reSetVisible and
 * reSetAllVisible work from those recorded states, so a screen can hide everything and later put
 * back the saved layout. Reading a widget from a sibling page goes up to the host
 * NewAgFormFragmentActivity, which indexes its displayed fragments.
 */
package com.ixderio.common.common.form;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.ixderio.agmobile.busi.bpm.BpmInjection;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAgFormFragment extends AgFormFragment {
    /**
     * Last saved visibility per widget key, written only when setAndSaveWidgetVisible is asked to
     * save; the hide and restore methods read it but leave it unchanged.
     */
    protected Map<String,Boolean> mVisibleTypes = new HashMap<>();

    protected Map<String,Object> setDataMap =new HashMap<>();

    @Override
    protected void initContract(ViewGroup container, ScrollView scrollView) {
        // The view and presenter are built together here and every widget helper below goes
        // through mFormPresenter, so several helpers return early while it is still null.
        mFormView = new FormView(container,scrollView, AgInjection.provideWidgetFactory());
        mFormPresenter = new FormPresenter(getContext(),mFormView, AgInjection.provideFormRepository(getContext()), BpmInjection.provideRecordRepository(getContext()), AgInjection.provideDictRepository(getContext()));
    }

    public IFormContract.Presenter getFormPresenter() {
        return mFormPresenter;
    }

    public void reEdit(boolean editable){
        if(null == mFormPresenter){
            return;
        }
        // true maps to state 1 and false to 3; mFormState is then read back from the presenter so
        // the fragment keeps whatever state the presenter settled on.
        mFormPresenter.setFormState(editable ? 1 : 3);
        mFormState = mFormPresenter.getFormState();
    }

    public void setData(Map<String,Object> dataMap) {
        // Only widgets in the view's map with a non-null entry in dataMap are changed; each value
        // goes in through toString, in form order, so a choice fills its linked ones before they
        // are set. dataMap must not be null.
        for (Map.Entry<String, BaseFormWidget> entry : mFormView.getWidgetMap().entrySet()) {
            if (entry.getValue() != null&&dataMap.get(entry.getKey())!=null) {
                    mFormPresenter.setWidgetValue(entry.getKey(), dataMap.get(entry.getKey()).toString());
            }
        }
    }

    public void toLast(String key,Map<String,Object> setDataMap){
        // Removing and re-adding a non-null entry changes its position only in an
        // insertion-ordered map such as LinkedHashMap, where it becomes the last one iterated; the
        // parameter is changed, not the field of the same name.
        if(setDataMap.get(key)!=null){
            Object value = setDataMap.get(key);
            setDataMap.remove(key);
            setDataMap.put(key,value);

        }
    }

    public void setWidgetVisible(String widgetKey, boolean visible) {
        setAndSaveWidgetVisible(widgetKey, visible, false);
    }

    public void saveWidgetVisible(String widgetKey, boolean visible) {
        setAndSaveWidgetVisible(widgetKey, visible, true);
    }

    public void cleanWidgetValue(String widgetKey){
        BaseFormWidget widget = mFormPresenter.getWidget(widgetKey);
        if (null == widget){
            return;
        }
        // Exceptions from setValue are printed and swallowed, so a hide-and-save in
        // setAndSaveWidgetVisible still goes on to set visibility.
        try {
            widget.setValue("");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setWidgetValueEmptyList(String widgetKey){
        BaseFormWidget widget = mFormPresenter.getWidget(widgetKey);
        if (null == widget){
            return;
        }
        // Unlike cleanWidgetValue, this sets an empty list and lets any exception from setValue
        // reach the caller.
        widget.setValue(new ArrayList<>());
    }

    public BaseFormWidget getWidget(String widgetKey) {
        return mFormPresenter.getWidget(widgetKey);
    }

    public String getWidgetStringValue(String widgetKey) {
        BaseFormWidget widget = mFormPresenter.getWidget(widgetKey);
        if (null == widget){
            return "";
        }
        // A missing widget gives an empty string, but a widget whose value is null gives the text
        // null through String.valueOf.
        return String.valueOf(widget.getValue());
    }

    public void setWidgetValue(String widgetKey, Object widgetValue) {
        BaseFormWidget widget = mFormPresenter.getWidget(widgetKey);
        if (null == widget){
            return;
        }
        widget.setValue(widgetValue);
    }

    public View getWidgetView(String widgetKey) {
        BaseFormWidget widget = mFormPresenter.getWidget(widgetKey);
        if (null != widget){
             return widget.getView();
        }
        return null;
    }

    public void saveWidgetVisible(String widgetKey, boolean visible,boolean setVisible) {
        setAndSaveWidgetVisible(widgetKey, visible, true,setVisible);
    }
    /**
     * ========设置为隐藏=====
     */
    public void setAllGone(){
        // Visibility is applied without saving, so the recorded states survive and reSetAllVisible
        // can restore them; widgets never saved are not touched.
        for (Map.Entry<String,Boolean> entry : mVisibleTypes.entrySet()){
            setWidgetVisible(entry.getKey(),false);
        }
    }
    /**
     * ======根据规则还原可见性======
     */
    public void reSetVisible(String widgetKey){
        if(mVisibleTypes.containsKey(widgetKey)){
            setWidgetVisible(widgetKey,mVisibleTypes.get(widgetKey));
        }else {
            // A key that was never saved is hidden rather than shown.
            setWidgetVisible(widgetKey,false);
        }
    }

    /**
     * ======还原所有可见性======
     */
    public void reSetAllVisible(){
        for (Map.Entry<String,Boolean> entry : mVisibleTypes.entrySet()){
            setWidgetVisible(entry.getKey(),entry.getValue());
        }
    }

    public void setAndSaveWidgetVisible(String widgetKey, boolean visible, boolean needSave) {
        setAndSaveWidgetVisible(widgetKey,visible,needSave,true);
    }
    /**
     * @param widgetKey 控件的key
     * @param visible 是否可见
     * @param needSave 是否保存该控件状态（保存为不可见时清空控件值）
     * @param setVisible 是否立即设置该控件的可见性
     */
    public void setAndSaveWidgetVisible(String widgetKey, boolean visible, boolean needSave,boolean setVisible) {

        if(null == mFormPresenter){
            return;
        }

        BaseFormWidget widget = mFormPresenter.getWidget(widgetKey);
        // An unknown key changes nothing, not even the saved state; a saved hide clears the
        // widget's value, so showing it again later shows it empty. Example: saveWidgetVisible(k,
        // false) records false, clears k and hides it.
        if (null != widget) {
            if (needSave) {
                mVisibleTypes.put(widgetKey,visible);
                if (!visible) {
                    cleanWidgetValue(widgetKey);
                }

            }
            if (setVisible) {
                widget.setVisible(visible);
            }

        }

    }

    /**
     * ========设置控件是否可以编辑=====
     */
    public void setWidgetEnable(String widgetKey, boolean enable) {
        if(null == mFormPresenter){
            return;
        }
        BaseFormWidget widget = mFormPresenter.getWidget(widgetKey);
        if(null != widget){
            widget.setEnable(enable);
        }

    }

    public void scrollTo(BaseFormWidget widget) {
        // Only the vertical position moves, to the top of the widget's view; widget must be
        // non-null.
        mScrollView.scrollTo(0, widget.getView().getTop());

    }

    /**
     * 判断控件的值是否非空
     * @param widget
     * @return 值不为空时返回true
     */
    public boolean checkEmptyByType(BaseFormWidget widget){
        // Null gives false, a String is judged by StringUtil.isEmpty, a List by its size, and any
        // other type counts as filled; for example an empty list gives false while the number 0
        // gives true.
        Object value = widget.getValue();
        if (value == null){
            return false;
        }
        if (value instanceof String){
            if (StringUtil.isEmpty((String) value)){
                return false;
            }else {
                return true;
            }
        }else if (value instanceof List){
            if ( ((List) value).size() == 0){
                return false;
            }else {
                return true;
            }
        }

        return true;
    }
    
    /**
     * ========设置控件是否为必填项=====
     */
    public void setWidgetRequired(String widgetKey, boolean isRequired) {
        if(null == mFormPresenter){
            return;
        }
        BaseFormWidget widget = mFormPresenter.getWidget(widgetKey);
        if(null != widget){
            widget.setRequiredVisiable(isRequired);
        }

    }

    public BaseFormWidget getValueFromOtherFragment(int position, String widgetKey){
        FragmentActivity activity = getActivity();
        // Only a host of the expected type can answer; the cast assumes its fragments are of this
        // type, and any other host gives null.
        if(activity instanceof NewAgFormFragmentActivity){
            return  ((NewAgFormFragmentActivity<NewAgFormFragment>)activity).getValueFromOtherFragment(position,widgetKey);
        }
        return null;
    }
}

/*
 * Abstract host screen that shows form fragments as pages and lets each one reach widgets in its
 * siblings. onCreate sets the layout and disposable container, then calls the subclass hooks in a
 * fixed order: arguments, titles, fragments, view, button actions. It finally applies mFormState
 * to the buttons, so titles and fragments exist before the view is built. The pager adapter reads
 * mFragments and mTitles live.
 */
package com.ixderio.common.common.form;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import com.ixderio.common.common.widget.BaseFormWidget;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public abstract class NewAgFormFragmentActivity <T extends NewAgFormFragment> extends AppCompatActivity {
    protected CompositeDisposable mCompositeDisposable;
    protected MyPageAdapter mAdapter;
    //显示的fragment和标题
    protected ArrayList<T> mFragments = new ArrayList<>();
    protected ArrayList<T> mAllFragments = new ArrayList<>();

    protected ArrayList<String> mTitles = new ArrayList<>();
    protected ArrayList<String> mAllTitles = new ArrayList<>();
    protected int mFormState = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayout());
        mCompositeDisposable = new CompositeDisposable();
        initArguments();
        initTitles();
        initFragments();
        initView();
        initButtonAction();
        setButtonState(mFormState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the subscriptions that subclasses added, so they do not outlive the
        // screen.
        mCompositeDisposable.clear();
    }

    protected abstract int setContentLayout();

    protected abstract void initArguments();

    protected abstract void initTitles();

    protected abstract void initFragments();

    protected abstract void initView();

    protected abstract void setButtonState(int taskState);

    protected abstract void initButtonAction();

    protected NewAgFormFragmentActivity.MyPageAdapter getAdapter() {
        return new NewAgFormFragmentActivity.MyPageAdapter(getSupportFragmentManager());
    }
    public BaseFormWidget getValueFromOtherFragment(int position, String widgetKey) {

        // Positions at or past the end of the displayed list give null instead of an exception.
        if(mFragments.size()<=position){
            return null;
        }
        T fragment =mFragments.get(position);

        return   fragment.getFormPresenter().getWidget(widgetKey);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Each displayed fragment receives every result, so a fragment must check the request code
        // itself.
        for (T fragment : mFragments){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }
    public class MyPageAdapter extends FragmentPagerAdapter {

        MyPageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With no titles the default PagerAdapter title, null, is used; otherwise mTitles must
            // have an entry for every displayed position.
            if (mTitles == null || mTitles.size() == 0) {
                return super.getPageTitle(position);
            } else {
                return mTitles.get(position);
            }

        }

        @Override
        public long getItemId(int position) {

            // The id follows the fragment instance rather than its position, so after mFragments
            // is reordered the manager looks up the right fragment.
            return mFragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes the pager rebuild all pages on
            // notifyDataSetChanged, so changes to mFragments show up.
            return POSITION_NONE;
        }


        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}

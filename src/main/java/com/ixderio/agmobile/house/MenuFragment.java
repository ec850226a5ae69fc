/*
 * Shows the shortcut menu grid from MenuConfig, choosing the PC or FP list from the "EXTRA_ISPC"
 * argument that getInstance stores. onCreateView reads that argument, inflates the layout, creates
 * the statistics repository and binds views; onViewCreated then loads the menus and offers data
 * migration if old data remains. onResume clears the check history and shows or hides the offline
 * banner. Clicks are first filtered so online-only items are refused offline, and 调查统计 is
 * intercepted to fetch the org rank before launching. That request is tracked in
 * compositeDisposable and cleared in onDestroy.
 */
package com.ixderio.agmobile.house;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixderio.agmobile.house.migration.DataMigrationActivity;
import com.ixderio.agmobile.house.migration.MigrationUtils;
import com.ixderio.agmobile.house.surveystatistic.model.OrgRankBean;
import com.ixderio.agmobile.house.surveystatistic.source.SurveyStatisticRepository;
import com.ixderio.agmobile.house.surveystatistic.view.SurveyStatisticActivity;
import com.ixderio.agmobile.house.task.util.BeanCheckManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.MenuItem;
import com.ixderio.common.common.util.DialogUtil;
import com.ixderio.common.common.util.ProgressDialogUtil;
import com.ixderio.common.common.view.AutoMenuView;
import com.hjq.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class MenuFragment extends Fragment {

    private View mView;
    protected AutoMenuView shortcut_menu;
    protected LinearLayout mOfflineView;

    protected SurveyStatisticRepository mRepository;
    protected boolean mIsPc = false;

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The flag goes into the arguments bundle rather than a field, so it survives fragment
     * recreation and is read back by initArguments.
     */
    public static MenuFragment getInstance(boolean isPc) {
        MenuFragment menuFragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_ISPC", isPc);
        menuFragment.setArguments(bundle);
        return menuFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must come before loadMenus in onViewCreated, which reads mIsPc to choose the list; with
        // no arguments it stays false and the FP menu is used.
        initArguments();
        mView = inflater.inflate(R.layout.fragment_menu, container, false);

        mRepository = new SurveyStatisticRepository();
        setHasOptionsMenu(true);

        // Binds shortcut_menu and mOfflineView, which loadMenus and onResume use later in the
        // lifecycle.
        initView();

        return mView;
    }

    protected void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsPc = bundle.getBoolean("EXTRA_ISPC");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //清除检查历史记录
        BeanCheckManager.getInstance().clear();
        // Checked on every resume so the banner follows a mode change made while another screen
        // was open.
        if (HouseUrlManager.OFFLINE) {
            mOfflineView.setVisibility(View.VISIBLE);
        } else {
            mOfflineView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadMenus();

        // Asked each time the view is created while old data exists; the negative button does
        // nothing and leaves the user on this screen.
        if (MigrationUtils.isOriginalDataExists() || MigrationUtils.isOriginalMapExists()) {
            DialogUtil.MessageBox(getActivity(),
                    "提示", "新版数据目录变更，需要迁移数据，确定跳转数据迁移界面？",
                    (DialogInterface dialog, int which) -> {
                        Intent intent = new Intent(getActivity(), DataMigrationActivity.class);
                        startActivity(intent);
                    },
                    (DialogInterface dialog, int which) -> {
                    });
        }
    }

    protected void initView() {
        shortcut_menu = (AutoMenuView) mView.findViewById(R.id.shortcut_menu);
        mOfflineView = (LinearLayout) mView.findViewById(R.id.ll_offline_mode);
    }

    protected void loadMenus() {
        List<MenuItem> menuItems = mIsPc ? MenuConfig.getPcMenu() : MenuConfig.getFpMenu();
        shortcut_menu.setMenuItems(menuItems);

        // The handler's boolean result tells AutoMenuView whether the click was consumed; false
        // lets the item's default target activity open.
        shortcut_menu.setOnItemClickListener((position, menuItem) -> handleMenuItemClick(position, menuItem));

    }

    /**
     * 快捷入口点击事件
     *
     * @param position 点击到第几个菜单，从0开始
     * @param menuItem 被点击的菜单
     * @return true表示点击事件已被中途拦截处理了，不用走默认逻辑了
     */
    private boolean handleMenuItemClick(int position, MenuItem menuItem) {
        // The offline check runs before the 调查统计 branch, so in offline mode that item only shows
        // the message and never starts a network request.
        if (("任务列表".equals(menuItem.getName())
                || "抽样核查".equals(menuItem.getName())
                || "调查统计".equals(menuItem.getName())
                || "房屋建筑".equals(menuItem.getName())
                || "市政道路".equals(menuItem.getName())
                || "市政桥梁".equals(menuItem.getName())
                || "供水设施".equals(menuItem.getName())
                || "任务列表".equals(menuItem.getName())
                || "调查统计".equals(menuItem.getName())
                || "自建房安全排查".equals(menuItem.getName())
                || "离线底图".equals(menuItem.getName()))
                && HouseUrlManager.OFFLINE) {
            //离线状态下，不允许进入某些功能
            DialogUtil.MessageBox(getActivity(), "提示", "此功能只能在线模式进行查看");
            return true;
        }
        if ("调查统计".equals(menuItem.getName())) {

            ProgressDialogUtil.showProgressDialog(getContext(), true);
            // On success with non-null data, the OrgRankBean is passed as EXTRA_ORG_RANK to
            // SurveyStatisticActivity; otherwise, or on error, a failure toast is shown.
            Disposable disposable = mRepository.getOrgRankBean()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(orgRankBeanApiResult -> {
                                // The progress dialog is dismissed first on both the success and
                                // error paths, so it never stays up after the request ends.
                                ProgressDialogUtil.dismissAll();
                                if (orgRankBeanApiResult.isSuccess() && orgRankBeanApiResult.getData() != null) {
                                    OrgRankBean orgRankBean = orgRankBeanApiResult.getData();
                                    Intent intent = new Intent(getContext(), SurveyStatisticActivity.class);
                                    intent.putExtra("EXTRA_ORG_RANK", orgRankBean);
                                    getActivity().startActivity(intent);
                                } else {
                                    ToastUtils.show("获取统计信息失败");
                                }
                            },
                            throwable -> {
                                ProgressDialogUtil.dismissAll();
                                throwable.printStackTrace();
                                ToastUtils.show("获取统计信息失败");
                            });
            compositeDisposable.add(disposable);
            // Returning true stops the default launch, since SurveyStatisticActivity is started
            // from the callback with the fetched extra.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes any pending statistics request so its callback cannot start an activity after
        // the fragment is destroyed; clear keeps the composite usable.
        compositeDisposable.clear();
    }
}

/*
 * Runs two background loads from the dictionary repository, a general dictionary update and the
 * administrative area dictionary, and holds their subscriptions in one static container that
 * stopLoadDict clears. Each success and each error callback calls HouseUrlManager.dicLoaded, after
 * loadDict has reset the shared flags. Failures are logged, and a failed dictionary update warns
 * the user only when no local dictionary exists. A successful area load posts the current or
 * default address on the default EventBus.
 */
package com.ixderio.agmobile.house;

import com.ixderio.agmobile.common.lib.toast.ToastUtil;
import com.ixderio.agmobile.house.utils.DistrictUtils;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.logsave.LogSaveManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录获取系统字典
 */
public class LoginDictHelper {

    /**
     * Static and shared by all calls: each loadDict call adds two subscriptions, and stopLoadDict
     * disposes every one of them at once.
     */
    private static final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public static void loadDict(){
        //标识字典未准备好
        HouseUrlManager.DICTPREPARE = false;
        // Clears the shared load state before either subscription is made, so the callbacks of
        // this run start counting from zero.
        HouseUrlManager.LOAD_DICTNUM = 0;
        //获取 AgDictRepository 字典仓库对象实例
        final AgDictRepository dictRepository = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext());
        //调用 updateDicts 方法更新字典
        Disposable dictUpdate = dictRepository.updateDicts(HouseApplication.getHouseApplicationContext())
                .subscribe(
                        list-> onDictUpdateSuccess(list),
                        throwable -> onDictUpdateError(dictRepository, throwable));
        Disposable areaDictLoad = dictRepository.initAreaDic(HouseApplication.getHouseApplicationContext())
                .subscribe(
                        observable -> onAreaDictLoaded(observable),
                        throwable -> onAreaDictError(throwable));

        // Keeping both handles lets stopLoadDict cancel loads that are still in progress.
        mCompositeDisposable.add(dictUpdate);
        mCompositeDisposable.add(areaDictLoad);
    }

    private static void onDictUpdateSuccess(List list) throws Exception {
        HouseUrlManager.dicLoaded();
    }

    /**
     * A failure still reports to dicLoaded like a success does; the toast appears only when
     * checkDict finds no usable local dictionary, and OFFLINE chooses between the expired-data
     * message and the fetch-failed message.
     */
    private static void onDictUpdateError(AgDictRepository dictRepository,Throwable throwable) throws Exception {
        throwable.printStackTrace();
        HouseUrlManager.dicLoaded();
        LogSaveManager.getInstance(BaseApplication.application).saveLog("LoginActivity", "获取字典失败");
        LogSaveManager.getInstance(BaseApplication.application).saveLog("LoginActivity", throwable.getMessage());
        boolean existDict = dictRepository.checkDict(HouseApplication.getHouseApplicationContext());
        if (!existDict) {
            if (HouseUrlManager.OFFLINE) {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "部分字典缺失或已经过期，可能会影响您正常调查，建议连接网络重新登录");
            } else {
                ToastUtil.shortToast(HouseApplication.getHouseApplicationContext(), "部分字典获取失败，可能会影响您正常调查，建议重新登录");
            }
        }
    }

    /**
     * Runs for each item the area load emits; when DistrictUtils cannot resolve an address, the
     * default address is posted instead.
     */
    private static void onAreaDictLoaded(Observable observable) throws Exception {
        HouseUrlManager.dicLoaded();
        //发送当前行政区域信息，没有则使用默认行政区域
        AddressBean addressBean = DistrictUtils.getAddress(HouseApplication.getHouseApplicationContext());
        if (addressBean == null) {
            addressBean = DistrictUtils.getDefaultAddress();
        }
        EventBus.getDefault().post(addressBean);
    }

    private static void onAreaDictError(Throwable throwable) throws Exception {
        HouseUrlManager.dicLoaded();
        throwable.printStackTrace();
        LogSaveManager.getInstance(BaseApplication.application).saveLog("LoginActivity", "获取行政区划失败");
        LogSaveManager.getInstance(BaseApplication.application).saveLog("LoginActivity", throwable.getMessage());
    }

    /**
     * clear disposes every tracked subscription but leaves the container usable, so a later
     * loadDict can add new ones.
     */
    public static void stopLoadDict(){
        mCompositeDisposable.clear();
    }
}

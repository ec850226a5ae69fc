package com.ixderio.common.common.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.bridge.view.BridgeTableActivity;
import com.ixderio.agmobile.house.bridge.view.FormCommonBridgeFragment;
import com.ixderio.agmobile.house.service.RefreshDataVerifyStatusService;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.util.ProgressDialogUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** A survey form built from AgFormConfig, as the bridge survey screen hosts it (NewAgFormFragment pages). */
@RunWith(RobolectricTestRunner.class)
public class AgFormTest {

    private static StubServer server;

    @BeforeClass
    public static void up() {
        server = TestApp.server();
    }

    /** The page's widget titled title is tapped, and label picked (unless it is already) in the list that opens. */
    private static void pick(View page, String title, String label) {
        TestApp.tap(page, title);
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<View> views = new ArrayList<>(Collections.singletonList(list.getContentView()));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) views.get(i);
                for (int k = 0; k < g.getChildCount(); k++) views.add(g.getChildAt(k));
                if (g.getChildCount() == 2 && g.getChildAt(1) instanceof CheckBox && label.contentEquals(((TextView) g.getChildAt(0)).getText())
                        && ((CheckBox) g.getChildAt(1)).isChecked()) views.clear(); // picked already
            }
        }
        if (!views.isEmpty()) TestApp.tap(list.getContentView(), label);
        list.dismiss();
    }

    /**
     * lisi may edit bridges (his bridge check is not handed in) and opens one of 二七区, a pilot
     * county: the screen switches to the plain (non-country) form, whose required fields count
     * (the county's towns come with the area dictionary loaded at login). The stored county and
     * town show; name typed, county and town picked: they come back in the FormRecord; with the name left
     * empty (or digits only) the form's own check refuses the submit and marks that field.
     */
    @Test
    public void surveyFormTakesTypedAndPickedValuesAndChecksRequired() {
        HouseUrlManager.IS_DANGER_FORM = false; // as leaving the danger map leaves it
        server.store().put("bridges", JsonParser.parseString("{bh:'B410103009',real:{bh:'B410103009',qlbh:'B410103009',"
                + "xzqdm:'410103',town:'410103001',dcrId:'u2',canSubmit:'1'},deleted:false}").getAsJsonObject());
        Application app = RuntimeEnvironment.getApplication();
        HouseMainActivity main = Robolectric.buildActivity(HouseMainActivity.class, TestApp.login("lisi", "Ls@123456")).setup().get();
        Robolectric.buildService(RefreshDataVerifyStatusService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        TestApp.until(() -> !UserConstant.isExamine_Bridge, 10000);

        BridgeTableActivity screen = Robolectric.buildActivity(BridgeTableActivity.class,
                BridgeTableActivity.getIntent(app, "B410103009", "", 2, true, "410103")).setup().get();
        FormCommonBridgeFragment[] found = new FormCommonBridgeFragment[1];
        TestApp.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof FormCommonBridgeFragment && ((FormCommonBridgeFragment) f).getFormPresenter() != null
                        && ((FormCommonBridgeFragment) f).getFormPresenter().getWidget("town") != null) found[0] = (FormCommonBridgeFragment) f;
            }
            return found[0] != null;
        }, 15000);
        View page = found[0].getView();
        TestApp.until(() -> !ProgressDialogUtil.isShowing(), 10000); // the stored bridge is shown
        assertTrue(TestApp.shown(page).replace("|", "").contains("所属区县二七区二七区所属街镇淮河路街道"));
        pick(page, "所属区县", "金水区");
        pick(page, "所属街镇", "经八路街道");
        int requests = server.requests().size();
        screen.findViewById(R.id.btn_submit).performClick();
        TestApp.until(() -> TestApp.shown(page).replace("|", "").contains("桥梁名称此项不能为空"), 5000);
        assertFalse(TestApp.shown(page).replace("|", "").contains("所属街镇此项不能为空"));
        assertEquals(requests, server.requests().size());

        EditText name = found[0].getFormPresenter().getWidget("qlmc").getView().findViewById(R.id.et_content);
        name.setText("123"); // the name's own rule: not digits only
        assertFalse(found[0].validate());
        assertTrue(TestApp.shown(page).contains("桥梁名称不允许为纯数值、纯英文字符或纯数字+英文"));
        name.setText("花园路桥");
        assertTrue(found[0].validate());
        Map<String, String> values = found[0].generateFormRecord().getValues();
        assertEquals("花园路桥", values.get("qlmc"));
        assertEquals("410000/410100/410105/410105001",
                values.get("province") + "/" + values.get("city") + "/" + values.get("xzqdm") + "/" + values.get("town"));

        // The network drops: the page shows its network banner; it comes back: the banner goes.
        View banner = page.findViewById(R.id.view_net_error);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}

/*
 * Robolectric tests that log users in against one StubServer and check behaviour the jobs depend
 * on: dictionary look-ups served from the device, offline bridge records, a session the server has
 * ended, the default bounds of a place search, and how a photo group compares its photos with a
 * loaded record. Tests wait for asynchronous work with TestApp.until, which takes a condition and
 * a time limit. The server's store is shared by every test in the class. Tests that change it, by
 * removing a session or blanking an outline, leave that change visible to later tests unless they
 * undo it.
 */
package com.ixderio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixderio.agmobile.busi.bpm.form.util.ElementBuilder;
import com.ixderio.agmobile.busi.bpm.form.util.WidgetBuilder;
import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.LoginActivity;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.bridge.moudle.BridgeInfoBean;
import com.ixderio.agmobile.house.bridge.source.BridgeOfflineRepository;
import com.ixderio.agmobile.house.service.RefreshDataVerifyStatusService;
import com.ixderio.agmobile.house.uploadfacility.source.OfflineDataRepository;
import com.ixderio.agmobile.house.utils.FXPCRequestAddress;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.offline.model.SubmitBean;
import com.zhouyou.http.EasyHttp;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.BaseFormWidgetKit2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The rules of com.ixderio.common the jobs rest on (dictionaries, the offline store, an ended session). */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    /**
     * Shared by all tests, so data one test changes in its store can affect later tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void up() {
        // Fetched once for the class; every test's logins and requests go to this same server.
        server = TestApp.server();
    }

    /** The dictionaries come from the server at login; later look-ups by code are answered on the device. */
    @Test
    public void dictionaryLoadedAtLoginAnswersByCodeOnTheDevice() {
        TestApp.login("lisi", "Ls@123456");
        // The dictionary look-ups below are only meaningful once this flag shows the dictionaries
        // are loaded.
        TestApp.until(() -> HouseUrlManager.DICTPREPARE, 10000);
        // The count is taken after the dictionaries have loaded, so comparing it again at the end
        // shows the three look-ups sent no request.
        int asked = server.requests().size();
        AgDictRepository dicts = AgInjection.provideDictRepository(RuntimeEnvironment.getApplication());
        assertEquals("是", dicts.getLabelByParentTypeCodeAndValue("sf", "1"));
        // Depends on the order of the "sf" items: the second item, at index 1, must be 否.
        assertEquals("否", dicts.getDictItemByParentTypeCode("sf").get(1).getLabel());
        assertEquals("经八路街道", dicts.getTownLabelByValue("410105001"));
        assertEquals(asked, server.requests().size());
    }

    /** A bridge saved offline is kept on the device: listed for its user, read back, replaced by a second save. */
    @Test
    public void offlineStoreKeepsAndReturnsARecord() {
        TestApp.login("lisi", "Ls@123456");
        BridgeOfflineRepository bridges = new BridgeOfflineRepository();
        Map<String, Object> values = new HashMap<>();
        values.put("qlmc", "离线桥");
        // The first save has no "bh" in values, and the record's new bh comes back as the result's
        // data. The fourth argument is false here and true in the second save.
        String bh = bridges.submitBridge(values, null, false, false, 2).blockingFirst().getData();
        // With bh set, the second save targets the same record instead of creating another one.
        values.put("bh", bh);
        values.put("qlmc", "离线二桥");
        assertTrue(bridges.submitBridge(values, null, false, true, 2).blockingFirst().isSuccess());

        ApiResult<BridgeInfoBean> stored = bridges.getBridgeInfoDetail(bh, "").blockingFirst();
        assertEquals("离线二桥", stored.getData().getReal().getQlmc());
        int kept = 0;
        List<SubmitBean> list = new OfflineDataRepository().getListBeans(LoginManager.getInstance().getCurrentUser().getUserId()).blockingFirst().getData();
        // Counts how many entries in the current user's offline list carry this id. A count of
        // exactly 1 shows that the second save replaced the record rather than adding a new one.
        for (SubmitBean b : list) if (bh.equals(b.getId())) kept++;
        assertEquals(1, kept);
        bridges.deleteBridge(bh, "", "").blockingFirst();
        // After the delete, reading the same bh must fail.
        assertFalse(bridges.getBridgeInfoDetail(bh, "").blockingFirst().isSuccess());
    }

    /** The server ends the session (code 2007 to the main menu's first request): the app drops the user and opens the login screen. */
    @Test
    public void endedSessionSendsTheUserBackToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = TestApp.login("lisi", "Ls@123456");
        TestApp.until(() -> HouseUrlManager.DICTPREPARE, 10000);
        // Dropping lisi's session only after the dictionaries are loaded means that login
        // succeeded, and the main screen's next request is the one the server rejects.
        server.store().remove("sessions", "loginName", "lisi");
        HouseMainActivity main = Robolectric.buildActivity(HouseMainActivity.class, next).setup().get();
        // Starts the service that the main activity queued, using its intent. The service sends
        // the request that meets the ended session.
        Robolectric.buildService(RefreshDataVerifyStatusService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        Intent[] login = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so other activities are
        // skipped until the login action appears. The one-slot array lets the lambda hand the
        // matching intent out to the assertions.
        TestApp.until(() -> (login[0] = shadowOf(app).getNextStartedActivity()) != null
                && "com.ixderio.agmobile.AgServer_fxpc.LoginActivity".equals(login[0].getAction()), 10000);
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(new SharedPreferencesUtil(app).getString("fdAuthentication", "").startsWith("tokenExpire"));
        // Resolving the action through the package manager checks that the app's manifest maps it
        // to LoginActivity.
        ResolveInfo screen = app.getPackageManager().resolveActivity(login[0], 0);
        assertNotNull("no screen answers " + login[0].getAction(), screen);
        assertEquals(LoginActivity.class.getName(), screen.activityInfo.name);
    }

    /** The place search of a user whose organization has no area outline is bounded by China's extent: west, south, east, north. */
    @Test
    public void placeSearchWithoutAnOutlineIsBoundedByChina() {
        JsonObject county = server.store().find("orgs", "orgId", "o9");
        // The blank outline must be in place while the login runs, because that is when it is
        // read.
        county.addProperty("coor", "");
        try {
            TestApp.login("zhoujiu", "Zj@123456");
        } finally {
            // In finally, so the org record is restored for later tests even if the login throws.
            county.remove("coor");
        }
        // A thread-safe list, because the interceptor and the subscriber may add to it off the
        // test thread.
        List<String> bounds = new CopyOnWriteArrayList<>();
        EasyHttp.getInstance().addInterceptor(chain -> {
            // Records only the bounds parameter of map_search requests. All other requests pass
            // through unchanged.
            if (chain.request().url().encodedPath().endsWith("map_search")) bounds.add(chain.request().url().queryParameter("bounds"));
            return chain.proceed(chain.request());
        });
        List<ApiResult<?>> found = new CopyOnWriteArrayList<>();
        new FXPCRequestAddress().getAddressToName("金水").subscribe(found::add);
        TestApp.until(() -> !found.isEmpty(), 10000);
        assertTrue(found.get(0).isSuccess());
        // Exactly one map_search request is expected. A single value "73.33,3.51,135.05,53.33"
        // prints as "[73.33,3.51,135.05,53.33]"; a second request or different bounds would fail
        // this check.
        assertEquals("[73.33,3.51,135.05,53.33]", bounds.toString());
    }

    /** A form group of one photo field (code photos) whose picker holds a list of FileBean, as the maker's picker does. */
    static class PhotoGroup extends BaseFormWidgetKit2 {
        /**
         * Kept as a field so the test can remove and add images directly.
         */
        AGImagePicker picker;

        PhotoGroup(Context context) {
            // Built with code "group" and widget "kit". The test uses picker right after
            // construction, so it expects init to have run by then.
            super(context, new ElementBuilder("group").widget(new WidgetBuilder("kit").build()).build());
        }

        @Override
        public void init() {
            // Overriding getValueType makes the picker's value type ArrayList<FileBean>, so the
            // group treats the photos as FileBean lists.
            picker = new AGImagePicker(mContext) {
                @Override
                public Type getValueType() {
                    return new TypeToken<ArrayList<FileBean>>() {
                    }.getType();
                }
            };
            // The group's only child: field code "photos", widget "imagepicker", backed by the
            // picker above.
            addChildren(new BaseFormWidget<Object, Object>(mContext, new ElementBuilder("photos").widget(new WidgetBuilder("imagepicker").build()).build(), picker));
        }
    }

    /**
     * Builds a FileBean with a name and a path under /sdcard; for example, "a.jpg" gets the path
     * "/sdcard/a.jpg".
     */
    private static FileBean photo(String name) {
        FileBean f = new FileBean();
        f.setName(name);
        f.setPath("/sdcard/" + name);
        return f;
    }

    /**
     * A group's photos loaded from a record: one deleted is reported removed and none as new, and the record's list is
     * left as it was; a new group that got no record reports nothing removed and its photos as new.
     */
    @Test
    public void groupPhotosComparedWithTheLoadedRecord() {
        Context context = RuntimeEnvironment.getApplication();
        FileBean a = photo("a.jpg"), b = photo("b.jpg");
        ArrayList<FileBean> stored = new ArrayList<>(Arrays.asList(a, b));
        Map<String, Object> files = new HashMap<>();
        files.put("photos", stored);
        PhotoGroup group = new PhotoGroup(context);
        // Only the map is copied; the group still gets the same stored list object.
        group.setFileValues(new HashMap<>(files));
        // Removes index 0, which is photo a. It must then be reported as removed, while b is
        // neither removed nor new.
        group.picker.removeImage(0);
        assertEquals(Collections.singletonList(a), group.getRemovedFiles().get("photos"));
        assertEquals(Collections.emptyList(), group.getEditFiles().get("photos"));
        assertEquals(Arrays.asList(a, b), stored);

        // This group never receives setFileValues, so it has no loaded record to compare against.
        PhotoGroup fresh = new PhotoGroup(context);
        FileBean c = photo("c.jpg");
        // With no loaded record, the added photo c counts as new and nothing counts as removed.
        fresh.picker.addImages(new ArrayList<>(Collections.singletonList(c)));
        assertEquals(Collections.emptyList(), fresh.getRemovedFiles().get("photos"));
        assertEquals(Collections.singletonList(c), fresh.getEditFiles().get("photos"));
    }
}

package com.ixderio.agmobile.house.danger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ixderio.agmobile.common.view.imagepicker.view.BGASortableNinePhotoLayout;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.danger.bean.DangerListBean;
import com.ixderio.agmobile.house.danger.regulate.Danger;
import com.ixderio.agmobile.house.danger.view.AddPhotoDialog;
import com.ixderio.agmobile.house.danger.view.DangerFormActivity;
import com.ixderio.agmobile.house.danger.view.DangerInvestigationMapActivity;
import com.ixderio.agmobile.house.danger.view.DangerListActivity;
import com.ixderio.agmobile.house.danger.view.DangerListFragment;
import com.ixderio.agmobile.house.danger.view.RemediationMenuActivity;
import com.ixderio.common.common.view.NewAGImagePicker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The house list, opened from the survey map's 列表 button; photos added from it. */
@RunWith(RobolectricTestRunner.class)
public class DangerListTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    static DangerListActivity list(DangerInvestigationMapActivity map) {
        TestApp.tap(map.getWindow().getDecorView(), "列表");
        DangerListActivity list = TestApp.next(map, DangerListActivity.class);
        TestApp.until(() -> TestApp.shown(list.getWindow().getDecorView()).contains("排查中("), 10000);
        return list;
    }

    /** A draft is listed under 排查中 (where the list opens), a submitted house under 已排查. */
    @Test
    public void listByStatusTabs() {
        DangerInvestigationMapActivity map = DangerMapTest.openMap("zhengshi", "Zs@123456");
        JsonObject draft = DangerMapTest.addHouse(map, DangerMapTest.square(113.66));
        draft.addProperty("status", 1);
        JsonObject surveyed = DangerMapTest.addHouse(map, DangerMapTest.square(113.67));
        surveyed.addProperty("status", 2);
        DangerListActivity list = list(map);
        View root = list.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains(Store.text(draft, "yhfwbh")), 10000);
        assertFalse(TestApp.shown(root).contains(Store.text(surveyed, "yhfwbh")));
        list.getTabLayout().getTabAt(2).select();
        TestApp.until(() -> TestApp.shown(root).contains(Store.text(surveyed, "yhfwbh")), 10000);
    }

    /** The filter by owner (排查中): of the surveyor's county, only the owner's house is listed. */
    @Test
    public void filterByOwner() {
        DangerInvestigationMapActivity map = DangerMapTest.openMap("zhengshi", "Zs@123456");
        JsonObject mine = DangerMapTest.addHouse(map, DangerMapTest.square(113.72));
        JsonObject other = DangerMapTest.addHouse(map, DangerMapTest.square(113.73));
        JsonObject far = DangerMapTest.addHouse(map, DangerMapTest.square(113.74));
        for (JsonObject h : new JsonObject[]{mine, other, far}) h.addProperty("status", 1);
        mine.addProperty("cqr", "钱多多");
        other.addProperty("cqr", "孙少少");
        far.addProperty("cqr", "钱多多");
        far.addProperty("xzqdm", "410105");
        DangerListActivity list = list(map);
        filterByOwner(list, mine, other);
        assertFalse(TestApp.shown(list.getWindow().getDecorView()).contains(Store.text(far, "yhfwbh")));
        Danger.first(list.getWindow().getDecorView(), DrawerLayout.class).closeDrawer(Gravity.END, false); // as its slide ends
        assertTrue(list.findViewById(R.id.view_filter_exist).isShown()); // the red dot of 排查中's own filter
    }

    /** Filters the list by mine's owner (the drawer's region levels as the list set them); then only mine of the two is listed. */
    static void filterByOwner(DangerListActivity list, JsonObject mine, JsonObject other) {
        View root = list.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains(Store.text(other, "yhfwbh")), 10000);
        list.findViewById(R.id.btn_filter).performClick();
        Danger.first(root, DrawerLayout.class).openDrawer(Gravity.END, false); // as its slide ends
        Danger.after(root, "产权人(使用人)姓名", EditText.class).setText(Store.text(mine, "cqr"));
        TestApp.tap(root, "确定");
        TestApp.until(() -> !TestApp.shown(root).contains(Store.text(other, "yhfwbh")), 10000);
        assertTrue(TestApp.shown(root).contains(Store.text(mine, "yhfwbh")));
    }

    /** A QC manager (排查质量管理员) withdraws two corrections awaiting review at once (103 list, 待审核); the server has both withdrawn. */
    @Test
    public void qcWithdrawsTwoAtOnce() {
        JsonObject a = Danger.house("xzstatus", "3");
        JsonObject b = Danger.house("xzstatus", "3");
        View root = qcPendingBothSelected(a, b);
        TestApp.tap(root, "撤回(2/20)");
        Danger.confirm();
        TestApp.until(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("2", Store.text(a, "xzstatus"));
        assertEquals("2", Store.text(b, "xzstatus"));
    }

    /** Withdraw cancelled, then one of the two rows unselected: the second withdraw sends only the row still selected. */
    @Test
    public void qcWithdrawAfterCancelSendsOnlySelected() {
        JsonObject a = Danger.house("xzstatus", "3");
        JsonObject b = Danger.house("xzstatus", "3");
        View root = qcPendingBothSelected(a, b);
        TestApp.tap(root, "撤回(2/20)");
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.tap(root, Store.text(b, "yhfwbh"));
        TestApp.tap(root, "撤回(1/20)");
        Danger.confirm();
        TestApp.until(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("2", Store.text(a, "xzstatus"));
        assertEquals("3", Store.text(b, "xzstatus"));
    }

    /** fengshi's 排查质量管理 list on 待审核, with rows a and b selected (long click, then tap); its window's root. */
    private static View qcPendingBothSelected(JsonObject a, JsonObject b) {
        DangerInvestigationMapActivity map = DangerMapTest.openMap("fengshi", "Fs@123456", "排查质量管理");
        TestApp.tap(map.getWindow().getDecorView(), "列表");
        DangerListActivity list = TestApp.next(map, DangerListActivity.class);
        View root = list.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains("待审核"), 10000);
        TestApp.tap(root, "待审核");
        TestApp.until(() -> TestApp.shown(root).contains(Store.text(a, "yhfwbh")) && TestApp.shown(root).contains(Store.text(b, "yhfwbh")), 10000);
        Danger.row(root, Store.text(a, "yhfwbh")).performLongClick();
        TestApp.tap(root, Store.text(b, "yhfwbh"));
        return root;
    }

    /**
     * 添加照片 on the seeded house flagged for look-back asks only for its look-back photo; once uploaded, the list no longer
     * offers it, and the house's look-back form (105) shows it on its “回头看”照片 picker, not with the survey photos.
     */
    @Test
    public void lookBackPhotoFromList() {
        JsonObject h = TestApp.server().store().find("yhpc", "yhfwbh", "YH410103002001");
        DangerListActivity list = list(DangerMapTest.openMap("zhengshi", "Zs@123456"));
        View root = list.getWindow().getDecorView();
        list.getTabLayout().getTabAt(2).select();
        RecyclerView page = shownPage(list); // scrolled to its end, where the seeded (oldest) house is
        TestApp.until(() -> page.getAdapter().getItemCount() > 0, 10000);
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        TestApp.until(() -> TestApp.shown(root).contains("YH410103002001"), 10000);
        TestApp.tap(Danger.row(root, "YH410103002001"), "添加照片");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(dialog.findViewById(R.id.ip_photo).isShown());
        ((NewAGImagePicker) dialog.findViewById(R.id.ip_htk_photo)).addImages(DangerFormTest.photo(list));
        TestApp.tap(dialog, "确定");
        TestApp.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("htkPhotoFile", Store.text(h.getAsJsonArray("photoList").get(1).getAsJsonObject(), "groupId"));
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        TestApp.until(() -> TestApp.shown(root).contains("YH410103002001")
                && !TestApp.shown(Danger.row(root, "YH410103002001")).contains("添加照片"), 10000);
        RemediationMenuActivity hub = Danger.hub(list, RemediationMenuActivity.class, h, 104);
        hub.findViewById(R.id.rl_htk).performClick();
        DangerFormActivity form = TestApp.next(hub, DangerFormActivity.class);
        NewAGImagePicker htk = (NewAGImagePicker) form.getValueFromOtherFragment(4, "htkPhotoFile").getView();
        TestApp.until(() -> htk.getValue().size() == 1, 10000);
        assertEquals(1, ((NewAGImagePicker) form.getValueFromOtherFragment(3, "photofile").getView()).getValue().size());
        Danger.closeHubs();
    }

    /** The list of the page shown (of the tab picked). */
    private static RecyclerView shownPage(DangerListActivity list) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof DangerListFragment && f.getUserVisibleHint()) return Danger.first(f.getView(), RecyclerView.class);
        }
        throw new AssertionError("no page shown");
    }

    /** 添加照片 on a surveyed house in regulation uploads the picked photo; the server lists it with the house. */
    @Test
    public void addPhotoFromList() {
        DangerInvestigationMapActivity map = DangerMapTest.openMap("zhengshi", "Zs@123456");
        JsonObject h = DangerMapTest.addHouse(map, DangerMapTest.square(113.68));
        h.addProperty("status", 2);
        h.addProperty("pcqk", "1");
        h.addProperty("zzshzt", 1);
        DangerListActivity list = list(map);
        View root = list.getWindow().getDecorView();
        list.getTabLayout().getTabAt(2).select();
        TestApp.until(() -> TestApp.shown(root).contains(Store.text(h, "yhfwbh")), 10000);
        TestApp.tap(root, "添加照片");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NewAGImagePicker) dialog.findViewById(R.id.ip_photo)).addImages(DangerFormTest.photo(list));
        TestApp.tap(dialog, "确定");
        TestApp.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, h.getAsJsonArray("photoList").size());
    }

    /** The photo dialog disabled (setEnable(false)) shows its pickers read-only and offers no 确定, only 取消. */
    @Test
    public void photoDialogDisabledIsReadOnly() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DangerListBean bean = new DangerListBean();
        bean.setYhfwbh("YH410103009001");
        AddPhotoDialog photos = new AddPhotoDialog(host).setDangerListBean(bean, true, true).setEnable(false);
        photos.setFragmentManager(host.getSupportFragmentManager());
        photos.showDialog();
        TestApp.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String shown = TestApp.shown(dialog);
        assertTrue(shown, shown.contains("YH410103009001") && shown.contains("|取消|") && !shown.contains("|确定|"));
        for (int id : new int[]{R.id.ip_photo, R.id.ip_htk_photo}) {
            assertFalse(Danger.first(dialog.findViewById(id), BGASortableNinePhotoLayout.class).isEditable());
        }
    }
}

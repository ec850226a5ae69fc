/*
 * Seeds a photo and a base-map file under the pre-migration folders, plus a stored photo record
 * that points at the old photo path. It then logs in as zhaoliu on the home screen, accepts the
 * migration prompt, and runs the task-data and map-data migrations in turn. Each run is confirmed
 * and awaited through its success toast. It is then checked by the file now being under the new
 * folder and the old root folder being gone; for photos, the stored record's path must also be
 * rewritten.
 */
package com.ixderio.agmobile.house.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.home.HomeActivity;
import com.ixderio.agmobile.house.uploadfacility.source.local.PhotoLocalDataSource;
import com.ixderio.common.common.constant.TaskConstant;
import com.ixderio.common.offline.model.PhotoLocalBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/** The home screen finds the old folders and moves photos and maps to the new layout. */
@RunWith(RobolectricTestRunner.class)
public class DataMigrationTest {

    /**
     * Obtains the stub backend once, before any test in this class runs.
     */
    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    @Test
    public void oldFoldersMovedToNewLayout() throws Exception {
        File photo = new File(TaskConstant.PHOTO_ORIGINAL_PATH + "/T1/B2/G3/a.jpg");
        File map = new File(TaskConstant.BASE_MAP_ORIGINAL_PATH + "/影像/x.mbtiles");
        for (File f : new File[]{photo, map}) {
            f.getParentFile().mkdirs();
            // createNewFile returns false when the file already exists, so a leftover from an
            // earlier run fails here rather than hiding a move that never happened.
            assertTrue(f.createNewFile());
        }
        PhotoLocalBean bean = new Gson().fromJson("{taskId:T1,bh:B2,groupId:G3,fileName:'a.jpg'}", PhotoLocalBean.class); // as stored before
        // The record must carry the old path, because the last photo check expects migration to
        // replace it with the moved path.
        bean.setFilePath(photo.getPath());
        new PhotoLocalDataSource().savePhotoBean(bean);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, TestApp.login("zhaoliu", "Zl@123456")).setup().get();
        TestApp.confirm(); // "新版数据目录变更，需要迁移数据…"
        DataMigrationActivity migration = TestApp.next(home, DataMigrationActivity.class);
        migration.findViewById(R.id.task_data).performClick();
        TestApp.confirm();
        TestApp.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("迁移成功", ShadowToast.getTextOfLatestToast());
        String moved = String.format(TaskConstant.TASK_DATA_PATH, "zhaoliu") + "/T1/照片/B2/G3/a.jpg";
        assertTrue(new File(moved).exists());
        assertFalse(new File(TaskConstant.PHOTO_ORIGINAL_PATH).exists());
        HashMap<String, String> task = new HashMap<>();
        task.put("taskId", "T1");
        assertEquals(moved, new PhotoLocalDataSource().getPhotoBeansByGroupId(task).get(0).getFilePath());

        // Clearing matters: the photo migration already left 迁移成功 as the latest toast, so without
        // this the wait below would pass before the map move ran.
        ShadowToast.reset();
        migration.findViewById(R.id.map_data).performClick();
        TestApp.confirm();
        TestApp.until(() -> "迁移成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(new File(TaskConstant.BASE_MAP_PATH + "/影像/x.mbtiles").exists());
        assertFalse(new File(TaskConstant.BASE_MAP_ORIGINAL_PATH).exists());
    }
}

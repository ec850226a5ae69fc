/*
 * Logs in as lisi into HouseMainActivity, opens 常见问题 from the PC menu and filters the questions to
 * the 操作 type. It then opens one answer, checking each screen's text through TestApp.shown.
 */
package com.ixderio.agmobile.house.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.ixderio.agmobile.house.HouseMainActivity;
import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.TestApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 常见问题 from the house-safety PC menu, filtered by question type, and one answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    @Test
    public void browseQuestionsByType() {
        // TestApp.login supplies the launch intent, and setup() runs the activity through create,
        // start and resume.
        HouseMainActivity main = Robolectric.buildActivity(HouseMainActivity.class, TestApp.login("lisi", "Ls@123456")).setup().get();
        main.findViewById(R.id.rl_pc_btn).performClick();
        TestApp.menu(main, "常见问题");
        QuestionAnswerActivity qa = TestApp.next(main, QuestionAnswerActivity.class);
        View root = qa.getWindow().getDecorView();
        TestApp.until(() -> TestApp.shown(root).contains("统计数据与上传数量不一致？"), 10000); // newest first
        TestApp.tap(root, "操作");
        // Filtering by type is asynchronous: the test waits for the numbered row, after which the
        // newest unfiltered question must be gone.
        TestApp.until(() -> TestApp.shown(root).contains("|1|房屋调查时无法定位怎么办？"), 10000);
        assertFalse(TestApp.shown(root).contains("统计数据与上传数量不一致？"));
        TestApp.tap(root, "1"); // the row's number
        QuestionAnswerDetailActivity detail = TestApp.next(qa, QuestionAnswerDetailActivity.class);
        // The detail page reads as the question, its answer and then the labels 排查 and 操作, joined
        // with "|".
        assertEquals("房屋调查时无法定位怎么办？|请在系统设置中打开定位权限，并到开阔处重新定位。|排查|操作|",
                TestApp.shown(detail.findViewById(android.R.id.content)));
    }
}

package com.ixderio.common.common.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import com.ixderio.agmobile.house.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Proves the pipeline: the app's R and resource apk load, and an app view runs on the support library. */
@RunWith(RobolectricTestRunner.class)
public class NewDrawerLayoutTest {

    @Test
    public void measuresToTheOfferedSizeEvenWhenTheParentOnlyCapsIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("房屋安全排查", context.getString(R.string.app_name));
        NewDrawerLayout drawer = new NewDrawerLayout(context);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        assertEquals(480, drawer.getMeasuredWidth());
        assertEquals(800, drawer.getMeasuredHeight());
    }
}

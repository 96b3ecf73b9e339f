/*
 * Checks that FunctionDevolepingActivity.start(), called without a context, opens the screen
 * titled "预约停车", and that its title-bar back arrow finishes it.
 */
package com.galsatix.smartpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galsatix.smartpark.activity.FunctionDevolepingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunctionDevolepingActivityTest {

    @Test
    public void startOpensTheTitledScreenAndBackClosesIt() {
        FunctionDevolepingActivity.start();
        // Robolectric records started activities instead of running them, so the intent that
        // start() fired is taken from the application's shadow and built here.
        FunctionDevolepingActivity activity = Robolectric.buildActivity(FunctionDevolepingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("预约停车", MainActivityTest.text(activity.findViewById(R.id.tv_titlebar_title)));
        activity.findViewById(R.id.iv_titlebar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

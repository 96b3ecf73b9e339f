/*
 * End-to-end test of MainActivity against the local ParkServer. With a set location and a
 * signed-in session, the home data must fill the parkings pager and the nearby-lots list, nearest
 * first, and the three buttons must start the charge scan (fromType "0"), the pay scan ("1") and
 * the reserve screen. It also holds text(), which the other tests use.
 */
package com.galsatix.smartpark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.galsatix.smartpark.activity.CaptureActivity;
import com.galsatix.smartpark.activity.FunctionDevolepingActivity;
import com.galsatix.smartpark.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import parkserver.ParkServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheServersParkingsAndNearestLotsAndStartsItsScreens() throws Exception {
        ParkServer server = AppStart.startServer();
        // The server is stopped in finally so a failed assertion doesn't leave it running.
        try {
            // ParkServer sorts lots by distance from the posted point, so the expected order below
            // assumes this location.
            AppStart.setLocation(22.5431, 113.9502, "科技园");
            AppStart.signIn("token-zhang", "1001");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView lots = activity.findViewById(R.id.lv_nearby_parking);
            // The lots arrive after setup returns, so the checks wait until the list has rows.
            AppStart.waitFor(() -> lots.getAdapter().getCount() > 0);

            ViewPager pager = activity.findViewById(R.id.vp_home_parking);
            assertEquals(2, pager.getChildCount());
            assertEquals("粤B12345", text(pager.getChildAt(0).findViewById(R.id.tv_car_berth_no)));
            String[] nearest = {"科技园停车场", "深圳湾公园停车场", "海岸城地下停车场"};
            assertEquals(nearest.length, lots.getAdapter().getCount());
            for (int i = 0; i < nearest.length; i++) {
                // getView with a null convertView builds each row fresh, so rows can be read
                // without laying out the ListView.
                assertEquals(nearest[i], text(lots.getAdapter().getView(i, null, lots).findViewById(R.id.tv_parking_name)));
            }

            Application app = RuntimeEnvironment.getApplication();
            activity.findViewById(R.id.btn_scan_charge).performClick();
            Intent charge = shadowOf(app).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), charge.getComponent().getClassName());
            assertEquals("0", charge.getStringExtra("fromType"));
            activity.findViewById(R.id.btn_scan_pay).performClick();
            assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("fromType"));
            activity.findViewById(R.id.btn_reserve_parking).performClick();
            assertEquals(FunctionDevolepingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /**
     * Takes Object so findViewById results pass without a cast; a view that isn't a TextView
     * throws ClassCastException.
     */
    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}

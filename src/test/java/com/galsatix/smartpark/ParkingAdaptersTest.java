/*
 * Tests MapParkingAdapter and ParkingAdapter, the row adapters for parking lots, on a ListView in
 * a bare activity. The checks cover the row texts built from free time and first-round fee in fen,
 * the distance in metres or kilometres, charging piles, label tags and dividers. They also cover
 * the navigation popup, the cap of three on home lists, and MapDecryptUtil's BD-09 to GCJ-02
 * conversion. JUnit makes a new instance per test, so the activity, list and lots are fresh each
 * time.
 */
package com.galsatix.smartpark;

import static com.galsatix.smartpark.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galsatix.smartpark.adapter.MapParkingAdapter;
import com.galsatix.smartpark.adapter.ParkingAdapter;
import com.galsatix.smartpark.base.GlobalApplication;
import com.galsatix.smartpark.bean.LatLonPointBean;
import com.galsatix.smartpark.bean.ParkingNewInfo;
import com.galsatix.smartpark.util.JsonUtils;
import com.galsatix.smartpark.util.MapDecryptUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParkingAdaptersTest {
    private final GlobalApplication app = GlobalApplication.instance();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ListView list = new ListView(activity);
    /**
     * A has five labels and coordinates, B has 4 piles with 2 free and two labels, and C has 4
     * piles, no free count and no labels.
     */
    private final ArrayList<ParkingNewInfo> lots = new ArrayList<>(JsonUtils.toList("["
            + "{parkName:'A',freeTime:'15',firstRoundFee:'500',range:'850.7',totalChargingPile:'0',parkLatitude:'39.915',parkLongtitude:'116.404',labelList:['1','2','3','4','5']},"
            + "{parkName:'B',freeTime:'0',firstRoundFee:'800',range:'1534',totalChargingPile:'4',freeChargingPile:'2',labelList:['1','2']},"
            + "{parkName:'C',freeTime:'30',firstRoundFee:'0',range:'1050',totalChargingPile:'4'}]", ParkingNewInfo.class));

    /**
     * The list is set as content after getting its adapter, then the looper runs, so rows are laid
     * out and getChildAt finds them.
     */
    private void show(ListAdapter adapter) {
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return list.getChildAt(position);
    }

    @Test
    public void mapParkingRowsShowTheirLots() {
        show(new MapParkingAdapter(app, lots, activity));
        // A (15 min free, 500 fen) shows both parts, B (0 min free) only the fee, and C (0 fee)
        // only the free time. 850.7 m shows as "850" m, 1534 as "1.5" km, and 1050 as "1" km, so
        // the km figure isn't rounded up to 1.1.
        String[][] expected = {{"免费时长15分钟,起步价5.00元", "850", "m"}, {"起步价8.00元", "1.5", "km"}, {"免费时长30分钟", "1", "km"}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], text(row(i).findViewById(R.id.tv_parking_desc)));
            assertEquals(expected[i][1], text(row(i).findViewById(R.id.tv_distance)));
            assertEquals(expected[i][2], text(row(i).findViewById(R.id.tv_distance_unit)));
        }
        // A has no piles, so its pile text is hidden, while B's is shown.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_charge_stack_info1).getVisibility());
        assertEquals("空/共4充电桩", text(row(1).findViewById(R.id.tv_charge_stack_info1)));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.tv_charge_stack_info1).getVisibility());
        // Five labels draw only four tags and show the "more" view; B's two labels leave it
        // hidden.
        assertEquals(4, ((LinearLayout) row(0).findViewById(R.id.ll_parking_tags)).getChildCount());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tv_withholding_more).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tv_withholding_more).getVisibility());
        // The divider shows under every row but the last.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.view_line).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.view_line).getVisibility());
    }

    @Test
    public void navigationPopupOpensTheChosenMapOrSaysItIsMissing() {
        show(new MapParkingAdapter(app, lots, activity));
        row(0).findViewById(R.id.imgview_parking_navigation).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View gaode = popup.getContentView().findViewById(R.id.tv_open_gaode_navigation);
        gaode.performClick();
        // With no Gaode map app installed, its button only shows a toast.
        assertEquals("您未安装高德地图哦～", ShadowToast.getTextOfLatestToast());

        // Registering package com.autonavi.minimap in the shadow package manager makes the app
        // count as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.autonavi.minimap";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        gaode.performClick();
        String uri = shadowOf(app).getNextStartedActivity().getDataString();
        // Lot A's BD-09 point (39.915, 116.404) must arrive as GCJ-02 in the route URI, matched
        // here by its leading digits, with t=0.
        assertTrue(uri, uri.startsWith("amapuri://route/plan/?") && uri.contains("&dlat=39.90865") && uri.contains("&dlon=116.39762") && uri.contains("&t=0"));
    }

    @Test
    public void parkingAdapterRowShowsItsLot() {
        show(new ParkingAdapter(app, lots, activity));
        assertEquals("A", text(row(0).findViewById(R.id.tv_parking_name)));
        assertEquals("免费时长15分钟,起步价5.00元", text(row(0).findViewById(R.id.tv_parking_desc)));
    }

    @Test
    public void adaptersMadeWithoutAnActivityDrawTheLabels() {
        // Adapters built without an activity get their lots through setParkingList and must still
        // draw label tags.
        MapParkingAdapter map = new MapParkingAdapter(app);
        map.setParkingList(lots);
        show(map);
        assertEquals(4, ((LinearLayout) row(0).findViewById(R.id.ll_parking_tags)).getChildCount());
        ParkingAdapter parking = new ParkingAdapter(app);
        parking.setParkingList(lots);
        show(parking);
        assertEquals(2, ((LinearLayout) row(1).findViewById(R.id.ll_parking_tags)).getChildCount());
    }

    @Test
    public void homeListsKeepTheFirstThreeWithoutTouchingTheCallersLists() {
        // four is C, A, B, C. setHomeParkingList must change neither lots (A stays first) nor four
        // (size stays 4), and the adapters must keep three rows.
        ArrayList<ParkingNewInfo> four = new ArrayList<>(lots);
        four.add(0, lots.get(2));
        MapParkingAdapter map = new MapParkingAdapter(app, lots, activity);
        ParkingAdapter parking = new ParkingAdapter(app, lots, activity);
        map.setHomeParkingList(four);
        parking.setHomeParkingList(four);
        assertEquals("A", lots.get(0).getParkName());
        map.setParkingList(four);
        map.setHomeParkingList(four);
        parking.setParkingList(four);
        parking.setHomeParkingList(four);
        assertEquals(4, four.size());
        assertEquals(3, map.getCount());
        assertEquals(3, parking.getCount());
    }

    @Test
    public void bd09PointsBecomeGcj02() {
        // BD-09 (39.915, 116.404) becomes GCJ-02 (39.908656, 116.397627), checked to within 1e-6.
        LatLonPointBean gcj = MapDecryptUtil.bd09ToGcj02(new LatLonPointBean(39.915, 116.404));
        assertEquals(39.908656, gcj.getLatitude(), 1e-6);
        assertEquals(116.397627, gcj.getLongitude(), 1e-6);
    }
}

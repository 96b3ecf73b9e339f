/*
 * Tests HomeParkingAdapter, the ViewPager adapter for parkings in progress, with records parsed
 * from lenient JSON. A page shows the car number, lot and price in yuan, plus the time parked,
 * which is systemTime minus startTime as HH:mm:ss and goes up by one each second on the main
 * looper. A record with an empty systemTime shows its entry time instead. Time is moved forward
 * with the paused main looper's idleFor, and the last test covers the TimeUtils and StringUtils
 * conversions the pages use.
 */
package com.galsatix.smartpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.galsatix.jsjklibrary.utils.TimeUtils;
import com.galsatix.smartpark.adapter.HomeParkingAdapter;
import com.galsatix.smartpark.bean.ParkRecord;
import com.galsatix.smartpark.util.JsonUtils;
import com.galsatix.smartpark.util.StringUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeParkingAdapterTest {

    @Test
    public void pagesShowTheirRecordsTickEachSecondAndHandTapsOn() {
        // The second record has an empty systemTime, so its page shows the entry time rather than
        // a duration.
        List<ParkRecord> records = JsonUtils.toList("[{carNo:'粤B12345',parkName:'科技园停车场',orderAmount:'1250',"
                + "systemTime:'2026-12-15 10:10:00',startTime:'2026-12-15 10:00:00'},"
                + "{carNo:'粤B67890',systemTime:'',startTime:'2026-12-15 09:00:00'}]", ParkRecord.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        HomeParkingAdapter adapter = new HomeParkingAdapter(activity, records);
        ParkRecord[] tapped = new ParkRecord[1];
        adapter.setHomeParkingOrderClickListener(item -> tapped[0] = item);
        pager.setAdapter(adapter);
        // Runs pending main-looper work so the pager creates its pages before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getChildCount());
        assertEquals("粤B12345", MainActivityTest.text(pager.getChildAt(0).findViewById(R.id.tv_car_berth_no)));
        assertEquals("科技园停车场", MainActivityTest.text(pager.getChildAt(0).findViewById(R.id.tv_car_parking_name)));
        // orderAmount is in fen: 1250 becomes "12.50".
        assertEquals("12.50", MainActivityTest.text(pager.getChildAt(0).findViewById(R.id.tv_car_parking_price)));
        // 10:10:00 minus 10:00:00 gives 00:10:00.
        assertEquals("已停时长：00:10:00", MainActivityTest.text(pager.getChildAt(0).findViewById(R.id.tv_parking_time)));
        assertEquals("入场时间：2026-12-15 09:00:00", MainActivityTest.text(pager.getChildAt(1).findViewById(R.id.tv_parking_time)));
        // 3.5 s of looper time holds three whole one-second ticks, so 00:10:00 becomes 00:10:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(2, pager.getChildCount());
        assertEquals("已停时长：00:10:03", MainActivityTest.text(pager.getChildAt(0).findViewById(R.id.tv_parking_time)));

        pager.getChildAt(0).findViewById(R.id.layout_main).performClick();
        // The listener must get the same record object that was put in the list.
        assertSame(records.get(0), tapped[0]);
    }

    @Test
    public void newRecordsRestartTheCountOnceAndAShorterListStillTicks() {
        String record = "{orderAmount:'0',systemTime:'2026-12-15 10:10:00',startTime:'2026-12-15 10:00:00'}";
        List<ParkRecord> records = JsonUtils.toList("[" + record + "," + record + "," + record + "]", ParkRecord.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A limit of 2 keeps all three pages created, so every page's timer is running.
        pager.setOffscreenPageLimit(2);
        activity.setContentView(pager);
        HomeParkingAdapter adapter = new HomeParkingAdapter(activity, records);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        // Setting the list again restarts the count from systemTime. The expected 00:10:03 rules
        // out keeping the 2 s already counted (00:10:05) and counting twice a second (00:10:06).
        adapter.setParkRecordList(records);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("已停时长：00:10:03", MainActivityTest.text(pager.getChildAt(0).findViewById(R.id.tv_parking_time)));

        // Ticking over a list cut to one record must leave the pager with a single page.
        adapter.setParkRecordList(records.subList(0, 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void timeAndYuanRules() {
        // Times in "yyyy-MM-dd HH:mm:ss" parse to milliseconds, so one hour apart gives 3 600 000.
        assertEquals(3600_000, TimeUtils.incomeTime("2026-12-15 11:00:00") - TimeUtils.incomeTime("2026-12-15 10:00:00"));
        // Hours don't wrap at 24: 26 h 3 min 9 s is "26:03:09".
        assertEquals("26:03:09", TimeUtils.changeMinuts2SpecFormat((26 * 3600 + 3 * 60 + 9) * 1000L));
        assertEquals("12.50", StringUtils.convertPennyToYuan("1250"));
        // Both conversions show two decimals, and convertPenny also appends "元".
        assertEquals("5.00元", StringUtils.convertPenny("500"));
    }
}

/*
 * A ViewPager adapter that shows each ongoing parking record as a page with plate number, lot
 * name, amount due and a parking-duration label that updates every second. Because getItemPosition
 * returns POSITION_NONE, every notifyDataSetChanged call, including the one in setParkRecordList,
 * makes the pager rebuild its pages through instantiateItem. Each rebuild restarts that page's
 * one-second timer. Only pages 0, 1 and 2 get a timer, and those timers share the per-index
 * counters with the rest of the adapter. A tap on a page hands the record stored in its tag to the
 * registered listener.
 */
package com.galsatix.smartpark.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatix.jsjklibrary.utils.TimeUtils;
import com.galsatix.smartpark.R;
import com.galsatix.smartpark.bean.ParkRecord;
import com.galsatix.smartpark.util.StringUtils;

import java.util.List;

/**
 * @Description: 首页用车管理--显示停车中信息的viewPager适配器
 */

public class HomeParkingAdapter extends PagerAdapter implements View.OnClickListener {

    private Context mContext;
    private List<ParkRecord> parkRecordList;
    /**
     * One handler and runnable per page index 0 to 2, kept so a rebuilt page can cancel the
     * runnable it replaces; pages at index 3 or above get none.
     */
    private Handler mhandler, mhandler2, mhandler3;
    private Runnable mRunnable, mRunnable2, mRunnable3;
    //累计停车时长
    private long disTime, disTime2, disTime3;
    //点击事件回调
    public OnHomeParkingOrderClickListener mListener;
    private int currentIndex;

    public HomeParkingAdapter(Context mContext, List<ParkRecord> parkRecordList) {
        super();
        this.mContext = mContext;
        this.parkRecordList = parkRecordList;
    }


    /**
     * The counters are cleared because the new records carry their own system time, so the elapsed
     * base is measured again and old ticks must not be added to it.
     */
    public void setParkRecordList(List<ParkRecord> parkRecordList) {
        this.parkRecordList = parkRecordList;
        //累计停车时长重置
        this.disTime = 0;
        this.disTime2 = 0;
        this.disTime3 = 0;
        notifyDataSetChanged();
    }

    public void updateCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone, so the whole set is
        // destroyed and inflated again after a data change.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return parkRecordList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Log.d("JS_PARKING_APP", "instantiateItem is run");
        View view = View.inflate(mContext, R.layout.adapter_home_parking, null);
        //跟踪当前pageIndex
        view.setTag(position);
        // The view is both added to the container and returned, so isViewFromObject can compare
        // the two by identity.
        container.addView(view);
        RelativeLayout layout_main = (RelativeLayout) view.findViewById(R.id.layout_main);
        TextView tv_car_berth_no = (TextView) view.findViewById(R.id.tv_car_berth_no);
        TextView tv_car_parking_name = (TextView) view.findViewById(R.id.tv_car_parking_name);
        TextView tv_car_parking_price = (TextView) view.findViewById(R.id.tv_car_parking_price);
        //停车已耗时
        TextView carStopLenth = (TextView) view.findViewById(R.id.tv_parking_time);
        TextView tv_price_logo = (TextView) view.findViewById(R.id.tv_price_logo);

        ParkRecord parkRecord = parkRecordList.get(position);
        //首次进入加载的计时，只是计算出离入场的时间间隔
        showParkingInfo(carStopLenth, parkRecord, 0);
        addHandler(position, carStopLenth);
        tv_price_logo.setText(Html.fromHtml("&yen"));

        // The record rides on the clicked view's tag, so onClick can read it without knowing the
        // page position.
        layout_main.setTag(parkRecord);
        tv_car_berth_no.setText(parkRecord.getCarNo());
        tv_car_parking_name.setText(parkRecord.getParkName());
        tv_car_parking_price.setText(StringUtils.convertPennyToYuan(parkRecord.getOrderAmount()));

        layout_main.setOnClickListener(this);
        return view;
    }

    /**
     * With either time missing, the label shows only the raw start time; otherwise it shows the
     * formatted duration.
     */
    private void showParkingInfo(final TextView carStopLenth, ParkRecord parkRecord, long changedTime) {
        if (StringUtils.isEmpty(parkRecord.getSystemTime()) || StringUtils.isEmpty(parkRecord.getStartTime())) {
            carStopLenth.setText("入场时间：" + parkRecord.getStartTime());
        } else {
            // Elapsed time is the gap between server time and start time plus the ticks counted
            // since the list was set. For example, on the third tick of page 0 disTime is 2000, so
            // 2000 is added to that gap before formatting.
            long parkingTime = TimeUtils.incomeTime(parkRecord.getSystemTime()) - TimeUtils.incomeTime(parkRecord.getStartTime()) + changedTime;
            String strParkingTime = TimeUtils.changeMinuts2SpecFormat(parkingTime);
            carStopLenth.setText("已停时长：" + strParkingTime);
        }
    }

    /**
     * Each runnable runs at once, then reposts itself every 1000 ms and adds 1000 to its counter.
     * It reads the list at run time, so after setParkRecordList it shows whichever record now sits
     * at its index. A page made again stops its index's earlier runnable first.
     */
    private void addHandler(final int position, final TextView carStopLenth) {
        //启动一个定时器，每一秒改变一次停车时长
        if (position == 0) {
            // Without this removal, a rebuilt page would leave the old runnable posting itself
            // forever and updating a detached TextView.
            if (mhandler != null) {
                mhandler.removeCallbacks(mRunnable);
            }
            mhandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (parkRecordList.size() > 0) {
                        showParkingInfo(carStopLenth, parkRecordList.get(0), disTime);
                    }
                    disTime += 1000;
                    mhandler.postDelayed(mRunnable, 1000);
                }
            };
            mhandler.post(mRunnable);
        } else if (position == 1) {
            if (mhandler2 != null) {
                mhandler2.removeCallbacks(mRunnable2);
            }
            mhandler2 = new Handler();
            mRunnable2 = new Runnable() {
                @Override
                public void run() {
                    if (parkRecordList.size() > 1) {
                        showParkingInfo(carStopLenth, parkRecordList.get(1), disTime2);
                    }
                    disTime2 += 1000;
                    mhandler2.postDelayed(mRunnable2, 1000);
                }
            };
            mhandler2.post(mRunnable2);
        } else if (position == 2) {
            if (mhandler3 != null) {
                mhandler3.removeCallbacks(mRunnable3);
            }
            mhandler3 = new Handler();
            mRunnable3 = new Runnable() {
                @Override
                public void run() {
                    if (parkRecordList.size() > 2) {
                        showParkingInfo(carStopLenth, parkRecordList.get(2), disTime3);
                    }
                    disTime3 += 1000;
                    mhandler3.postDelayed(mRunnable3, 1000);
                }
            };
            mhandler3.post(mRunnable3);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed; the index's runnable keeps posting until addHandler replaces
        // it.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_main:
                ParkRecord parkRecord = (ParkRecord) v.getTag();
                if (null != mListener) {
                    mListener.onHomeParkingOrderClciked(parkRecord);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 停车中的停车记录点击
     */
    public interface OnHomeParkingOrderClickListener {
        void onHomeParkingOrderClciked(ParkRecord item);
    }

    public void setHomeParkingOrderClickListener(OnHomeParkingOrderClickListener listener) {
        this.mListener = listener;
    }

}

/*
 * Binds a list of parking lots to list rows and starts navigation or a web page from them. Callers
 * replace the data with setParkingList or setHomeParkingList, which both trigger a redraw. getView
 * then reads each ParkingNewInfo by position to fill a recycled row with the name, fee text, free
 * and total spaces, charging piles, distance and up to four colored tags. Tapping a row's
 * navigation icon builds a NavigationPopupWindow; its listener checks that the chosen map app is
 * installed and passes it the device location as start and the lot as end. The booking view's
 * click builds a query URL and JSON extras and starts WebViewActivity, using the Activity given to
 * the constructor.
 */
package com.galsatix.smartpark.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.galsatix.jsjklibrary.utils.CheckApkExistUtils;
import com.galsatix.jsjklibrary.utils.DecimalFormatUtils;
import com.galsatix.smartpark.R;
import com.galsatix.smartpark.activity.base.WebViewActivity;
import com.galsatix.smartpark.base.GlobalApplication;
import com.galsatix.smartpark.bean.LatLonPointBean;
import com.galsatix.smartpark.bean.ParkingNewInfo;
import com.galsatix.smartpark.bean.TipBean;
import com.galsatix.smartpark.common.Constants;
import com.galsatix.smartpark.util.MapDecryptUtil;
import com.galsatix.smartpark.util.StringUtils;
import com.galsatix.smartpark.util.T;
import com.galsatix.smartpark.view.NavigationPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingAdapter extends BaseAdapter {

    /**
     * Application context used to inflate rows, create tag views, show toasts and read the current
     * location and address; it is final and set by both constructors.
     */
    private final GlobalApplication mContext;
    /**
     * Starts empty, but the setters and the three-argument constructor may replace it with null,
     * which getCount turns into zero rows. The caller's list object is stored as it is.
     */
    private List<ParkingNewInfo> parkingList = new ArrayList<>();
    /**
     * Parallel arrays read with the same tag index, so entry i of each styles the i-th label;
     * getView uses at most the first four of the five entries.
     */
    private final int[] bgcolor = {R.drawable.road_border_style, R.drawable.indoor_border_style, R.drawable.monthcard_border_style, R.drawable.charge_border_style, R.drawable.rent_border_style};
    private final String[] textcolor = {"#09B89A", "#4173FF", "#09B89A", "#09B89A", "#09B89A"};

    public void setParkingList(List<ParkingNewInfo> parkingList) {
        this.parkingList = parkingList;
        notifyDataSetChanged();
    }

    public void setHomeParkingList(List<ParkingNewInfo> temp) {
        // With more than three items, a new list takes the first three. For example, 5 items
        // become items 0 to 2. With three or fewer, temp itself becomes the backing list. A null
        // temp throws here.
        if (temp.size() > 3) {
            parkingList = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                parkingList.add(temp.get(i));
            }
            notifyDataSetChanged();
        } else {
            this.parkingList = temp;
            notifyDataSetChanged();
        }
    }
    /**
     * State for the navigation popup and the web page: showNavigationSheetDialog writes the start
     * and end names and points here, and the popup listener reads them later when an item is
     * clicked.
     */
    private Activity mActivity;
    private NavigationPopupWindow navPop;
    private String startAdress;
    private String endAdress;
    private LatLonPointBean startBean = null;
    private LatLonPointBean endBean = null;

    /**
     * Only this constructor sets mActivity, which showNavigationSheetDialog and
     * startBootH5Activity pass on to the popup and the intent.
     */
    public ParkingAdapter(GlobalApplication context, ArrayList<ParkingNewInfo> parkingList, Activity activity) {
        this.mContext = context;
        this.parkingList = parkingList;
        this.mActivity = activity;
    }

    /**
     * Leaves mActivity null and the list empty until setParkingList or setHomeParkingList supplies
     * data.
     */
    public ParkingAdapter(GlobalApplication context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return parkingList == null ? 0 : parkingList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MapParkingAdapter.ViewHolder holder;
        ParkingNewInfo info = parkingList.get(position);
        List<String> labelList = info.getLabelList();
        // A new row is inflated and its views are cached in a ViewHolder stored as the tag, while
        // a recycled row returns that holder. Every view below is therefore set again on each
        // call, or it would keep the previous item's state.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_map_parking, null);
            holder = new MapParkingAdapter.ViewHolder();
            holder.mTvParkingName = (TextView) convertView.findViewById(R.id.tv_parking_name);
            holder.mTvParkingDesc = (TextView) convertView.findViewById(R.id.tv_parking_desc);
            holder.mTvLeftParkingCount = (TextView) convertView.findViewById(R.id.tv_left_parking_count);
            holder.mTvAllParkingCount = (TextView) convertView.findViewById(R.id.tv_all_parking_count);
            holder.mTvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.mTvDistanceUnit = (TextView) convertView.findViewById(R.id.tv_distance_unit);
            holder.mImgviewNavigation = (ImageView) convertView.findViewById(R.id.imgview_parking_navigation);
            holder.mTvLeftParkingCompany = (TextView) convertView.findViewById(R.id.tv_left_parking_company);
            // 推荐停车场提示
            holder.mTvRecommendTip = (TextView) convertView.findViewById(R.id.tv_recommend_tip);
            // 充电桩空闲数量
            holder.mTvChargeStackInfo = (TextView) convertView.findViewById(R.id.tv_charge_stack_info);
            // 充电桩总数
            holder.mTvChargeStackInfoTotal = (TextView) convertView.findViewById(R.id.tv_charge_stack_info1);
            holder.mTvHxmzTip = (TextView) convertView.findViewById(R.id.tv_hxmz_tip);
            holder.mViewLine = convertView.findViewById(R.id.view_line);
            holder.mTvBootParking = (TextView) convertView.findViewById(R.id.tv_boot_parking);
            holder.llParkingTags = (LinearLayout) convertView.findViewById(R.id.ll_parking_tags);
            holder.tvWithholdingMore = convertView.findViewById(R.id.tv_withholding_more);
            convertView.setTag(holder);
        } else {
            holder = (MapParkingAdapter.ViewHolder) convertView.getTag();
        }
        holder.mTvParkingName.setText(info.getParkName());
        // Free time and first-round fee must be numeric strings, or parsing throws. Example:
        // freeTime "15" with fee "0" takes the second branch and shows only the free minutes; when
        // both are zero the text is cleared so a recycled row drops its old text.
        if (Float.parseFloat(info.getFreeTime()) > 0 && Float.parseFloat(info.getFirstRoundFee()) > 0) {
            holder.mTvParkingDesc.setText("免费时长" + info.getFreeTime() + "分钟,起步价" + StringUtils.convertPenny(info.getFirstRoundFee()));
        } else if (Float.parseFloat(info.getFreeTime()) > 0) {
            holder.mTvParkingDesc.setText("免费时长" + info.getFreeTime() + "分钟");
        } else if (Float.parseFloat(info.getFirstRoundFee()) > 0) {
            holder.mTvParkingDesc.setText("起步价" + StringUtils.convertPenny(info.getFirstRoundFee()));
        } else {
            holder.mTvParkingDesc.setText("");
        }

        holder.mTvLeftParkingCount.setText(info.getBalanceSpaceNum());
        holder.mTvAllParkingCount.setText("空/共" + info.getTotalSpaceNum() + "车位");

        // The charging views hide when the total is empty or exactly "0". Their text is set either
        // way, so it is already correct when they show.
        boolean mChargeStackInfoIsNull = TextUtils.isEmpty(info.getTotalChargingPile());
        boolean mChargeStackInfoIsZero = TextUtils.equals(info.getTotalChargingPile(), "0");
        if (mChargeStackInfoIsNull || mChargeStackInfoIsZero) {// 无充电桩时隐藏
            holder.mTvChargeStackInfo.setVisibility(View.GONE);
            holder.mTvChargeStackInfoTotal.setVisibility(View.GONE);
        } else {
            holder.mTvChargeStackInfo.setVisibility(View.VISIBLE);
            holder.mTvChargeStackInfoTotal.setVisibility(View.VISIBLE);
        }
        holder.mTvChargeStackInfo.setText(info.getFreeChargingPile());
        holder.mTvChargeStackInfoTotal.setText("空/共" + info.getTotalChargingPile() + "充电桩");

        if (info.getRange() != null) {
            // Distance is truncated to whole meters. For example, 1234.7 becomes 1234, which shows
            // as 1.234 formatted to one decimal with "km". 1000 to 1099 shows a plain "1 km", and
            // 850 shows "850 m". A null range clears both views.
            int distance = Double.valueOf(info.getRange()).intValue();
            if (distance >= 1100) {
                holder.mTvDistance.setText(DecimalFormatUtils.changeOneDecimalPoint(distance / 1000.0));
                holder.mTvDistanceUnit.setText("km");
            } else if (distance >= 1000 && distance < 1100) {
                holder.mTvDistance.setText("1");
                holder.mTvDistanceUnit.setText("km");
            } else {
                holder.mTvDistance.setText(distance + "");
                holder.mTvDistanceUnit.setText("m");
            }
        } else {
            holder.mTvDistance.setText("");
            holder.mTvDistanceUnit.setText("");
        }

        if (TextUtils.equals(info.getIfBook(), "1")) {
            holder.mTvBootParking.setVisibility(View.GONE);
        } else {
            holder.mTvBootParking.setVisibility(View.GONE);
        }
        // Tags are rebuilt on every bind; without removeAllViews a recycled row would add to the
        // previous item's tags.
        holder.llParkingTags.removeAllViews();
        // The more marker shows only past four labels. Example: six labels build four tags styled
        // with array entries 0 to 3 and show the marker, while a null list builds no tags and
        // hides it.
        holder.tvWithholdingMore.setVisibility(labelList != null && labelList.size() > 4 ? View.VISIBLE : View.GONE);
        if (labelList != null) {
            for (int i = 0; i < Math.min(labelList.size(), 4); i++) {
                TextView textView = new TextView(mContext);
                textView.setPadding(5, 5, 5, 5);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(10);
                textView.setText(labelList.get(i));
                textView.setBackgroundResource(bgcolor[i]);
                textView.setTextColor(Color.parseColor(textcolor[i]));
                holder.llParkingTags.addView(textView);
                // The margin is set after addView because the LinearLayout supplies the child's
                // LayoutParams when it is added; it leaves 5 pixels to the right of each tag.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.llParkingTags.getChildAt(i).getLayoutParams();
                layoutParams.setMargins(0, 0, 5, 0);
            }
        }
        // Listeners are set again on each bind and replace the recycled row's old ones, so a click
        // acts on the item bound last. Info is captured for navigation, and position for the
        // booking handler.
        holder.mImgviewNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationSheetDialog(info);
            }
        });
        holder.mTvBootParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBootH5Activity(position);
            }
        });
        // The divider is hidden only under the last row.
        if (position == (parkingList.size() - 1)) {
            holder.mViewLine.setVisibility(View.GONE);
        } else {
            holder.mViewLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    // 启动 H5 界面
    private void startBootH5Activity(int p) {
        // Reads the item at p from the current list at click time, so p must still be in range
        // after any list change. The URL repeats the park number as both parkCode and parkNo, and
        // the same code and the user id also go in the JSON string extra.
        JSONObject jsonObject = new JSONObject();

        Intent homeIntent = new Intent();
        String bootH5ParkCode = parkingList.get(p).getParkNo();
        String bootH5Distance = parkingList.get(p).getRange();
        String bootH5BillRuleId = parkingList.get(p).getBillRuleId();
        String gps = parkingList.get(p).getGps();
        String mParkType = parkingList.get(p).getParkType();
        String userId = GlobalApplication.instance().getUserId_2();
        String url = Constants.PARK_BOOT_PARK_INFO + "?parkCode=" + bootH5ParkCode + "&distance=" + bootH5Distance + "&parkNo="
                + bootH5ParkCode + "&billRuleId=" + bootH5BillRuleId + "&parkType=" + mParkType + "&gps=" + gps + "&userId=" + userId;
        try {
            jsonObject.put("parkCode", bootH5ParkCode);
            jsonObject.put("parkNo", bootH5ParkCode);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        homeIntent.setClass(mActivity, WebViewActivity.class);
        homeIntent.putExtra("WEBVIEW_URL_INTENT", url);
        homeIntent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
        homeIntent.putExtra("WEBVIEW_PARAM_INTENT", jsonObject.toString());
        homeIntent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(homeIntent);
    }

    private void turnUpBaiduNavigation(ParkingNewInfo info) {
        // Stops with a toast when that app package is not installed. The start is the
        // application's current location and address.
        if (!CheckApkExistUtils.checkApkExist(mContext, "com.baidu.BaiduMap")) {
            T.showLong(mContext, R.string.toast_uninstall_baidu_map_app);
            return;
        }
        NaviParaOption option = new NaviParaOption();
        option.startPoint(new LatLng(mContext.getLocationLatitude(), mContext.getLocationLongtitude()));
        option.startName(mContext.getLocationAddress());
        // The lot's longitude and latitude strings are parsed, which throws if either is not a
        // number; LatLng takes latitude first.
        double endlongitude = Double.valueOf(info.getParkLongtitude());
        double endlatitude = Double.valueOf(info.getParkLatitude());
        option.endPoint(new LatLng(endlatitude, endlongitude));
        option.endName(info.getAddress());
        // Any failure to open navigation, including the SDK's unsupported-app exception, is only
        // printed, so the user sees no message.
        try {
            BaiduMapNavigation.openBaiduMapNavi(option, mContext);
        } catch (BaiduMapAppNotSupportNaviException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void showNavigationSheetDialog(ParkingNewInfo info) {
        // Each call builds a new popup and overwrites the shared start and end fields. The
        // listener reads those fields at click time, so it uses the values from the latest call.
        navPop = new NavigationPopupWindow(mActivity);

        endBean = new LatLonPointBean(info.getParkLatitude(), info.getParkLongtitude());
        startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());
        startAdress = mContext.getLocationAddress();
        endAdress = info.getAddress();


        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View view) {
                // Start and end bundles are built per click from those fields. Each map choice
                // first checks that its app package is installed and shows a toast if it is not.
                // The first choice passes "driving" and the second passes 0 as their last
                // argument, and the close item dismisses the popup held in navPop.
                TipBean start = new TipBean(startAdress, startBean);
                TipBean end = new TipBean(endAdress, endBean);
                int id = view.getId();
                if (id == R.id.tv_open_baidu_navigation) {//百度地图
                    // 跳转百度地图app
                    if (MapDecryptUtil.checkApkExist(mContext, "com.baidu.BaiduMap")) {
                        MapDecryptUtil.jumpToBaiduMap(
                                mContext,
                                start, //起点
                                end, //终点
                                "driving");
                    } else {
                        jst.com.paylibrary.utils.T.showLong(mContext, "您未安装百度地图哦～");
                    }
                } else if (id == R.id.tv_open_gaode_navigation) {
                    if (MapDecryptUtil.checkApkExist(mContext, "com.autonavi.minimap")) {
                        MapDecryptUtil.jumpToGaodeMap(mContext, start, end, 0);
                    } else {
                        jst.com.paylibrary.utils.T.showLong(mContext, "您未安装高德地图哦～");
                    }
                } else if (id == R.id.tv_open_tencent_navigation) {// 跳转腾讯地图app
                    if (MapDecryptUtil.checkApkExist(mContext, "com.tencent.map")) {
                        MapDecryptUtil.jumpToTengxunMap(mContext, start, end);
                    } else {
                        jst.com.paylibrary.utils.T.showLong(mContext, "您未安装腾讯地图哦～");
                    }
                } else if (id == R.id.img_navi_close) {
                    navPop.dismiss();
                }
            }
        });
    }
}

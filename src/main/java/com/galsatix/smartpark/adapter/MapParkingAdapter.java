/*
 * A list adapter for parking lots near the user that shows name, fee summary, free and total
 * spaces, charging piles, distance and up to four labels per row. getView reuses rows through
 * ViewHolder, so every bind sets or clears each field it touches, keeping values from a previous
 * lot out of the row. Each row has two tap handlers. The navigation icon stores start and end
 * points in shared fields and sets up a chooser popup whose items check that a map app is
 * installed before handing off to MapDecryptUtil. The boot-parking button opens a WebViewActivity
 * with the lot's data in a query string and a JSON extra. The application context supplies
 * inflation, location and toasts, and the Activity is used for the popup and for starting screens.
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

public class MapParkingAdapter extends BaseAdapter {

    /**
     * The application object serves as the context for inflation and toasts, and also supplies the
     * user's current latitude, longitude and address.
     */
    private final GlobalApplication mContext;
    private Activity mActivity;
    /**
     * Starts empty so getCount works before data arrives; getCount also allows the list to be set
     * to null.
     */
    private List<ParkingNewInfo> parkingList = new ArrayList<>();
    private NavigationPopupWindow navPop;

    /**
     * Leaves mActivity null. The navigation and guide actions need the three-argument constructor.
     */
    public MapParkingAdapter(GlobalApplication context) {
        mContext = context;
    }

    public MapParkingAdapter(GlobalApplication mContext, ArrayList<ParkingNewInfo> parkingNewInfoList, Activity activity) {
        this.mContext = mContext;
        this.parkingList = parkingNewInfoList;
        this.mActivity = activity;
    }

    public void setParkingList(List<ParkingNewInfo> infoList) {
        this.parkingList = infoList;
        notifyDataSetChanged();
    }

    public void setHomeParkingList(List<ParkingNewInfo> infoList){
        // Keeps at most the first three lots. With more than three, a new list takes the first
        // three; otherwise the caller's list is adopted as it is.
        if (infoList.size() > 3) {
            this.parkingList = new ArrayList<>();
            // The copy is made so the adapter holds no more than three lots even when the caller's
            // list grows later.
            for (int i = 0; i < 3; i++) {
                this.parkingList.add(infoList.get(i));
            }
            notifyDataSetChanged();
        }else {
            this.parkingList = infoList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return parkingList == null ? 0 : parkingList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Written by showNavigationSheetDialog and read when a popup item is clicked, so they hold the
     * lot whose navigation icon was tapped last.
     */
    private LatLonPointBean startBean = null;
    private LatLonPointBean endBean = null;
    private String startAdress;
    private String endAdress;
    /**
     * Label position i picks both bgcolor[i] and textcolor[i]. The first label gets the road style
     * and the second the indoor style, while the third and fourth share the charge style and grey
     * text.
     */
    private final int[] bgcolor = {
            R.drawable.road_border_style, R.drawable.indoor_border_style,R.drawable.charge_border_style,R.drawable.charge_border_style ,R.drawable.charge_border_style
    };
    private final String[] textcolor = {
            "#09B89A", "#4173FF","#666666","#666666","#666666"
    };
    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        final ParkingNewInfo item = parkingList.get(position);
        List<String> labelList = item.getLabelList();
        // A null convertView means no row to reuse, so one is inflated and its views are cached in
        // a ViewHolder tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_map_parking, null);
            holder = new ViewHolder();
            holder.mTvParkingName = (TextView) convertView.findViewById(R.id.tv_parking_name);
            holder.mTvParkingDesc = (TextView) convertView.findViewById(R.id.tv_parking_desc);
            holder.mTvLeftParkingCount = (TextView) convertView.findViewById(R.id.tv_left_parking_count);
            holder.mTvAllParkingCount = (TextView) convertView.findViewById(R.id.tv_all_parking_count);
            holder.mTvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.mTvDistanceUnit = (TextView) convertView.findViewById(R.id.tv_distance_unit);
            holder.mImgviewNavigation = (ImageView) convertView.findViewById(R.id.imgview_parking_navigation);
            holder.mTvLeftParkingCompany = (TextView) convertView.findViewById(R.id.tv_left_parking_company);
            holder.mTvRecommendTip = (TextView) convertView.findViewById(R.id.tv_recommend_tip);
            holder.mTvHxmzTip = (TextView) convertView.findViewById(R.id.tv_hxmz_tip);
            holder.mTvChargeStackInfo = (TextView) convertView.findViewById(R.id.tv_charge_stack_info);
            holder.mTvChargeStackInfoTotal = (TextView) convertView.findViewById(R.id.tv_charge_stack_info1);
            holder.llParkingTags = (LinearLayout) convertView.findViewById(R.id.ll_parking_tags);
            holder.mTvBootParking = (TextView) convertView.findViewById(R.id.tv_boot_parking);
            holder.mViewLine = convertView.findViewById(R.id.view_line);
            holder.tvWithholdingMore = (TextView)convertView.findViewById(R.id.tv_withholding_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvParkingName.setText(item.getParkName());
        holder.mTvBootParking.setVisibility(TextUtils.equals(item.getIfBook(), "1") ? View.GONE : View.GONE);

        // Both fee fields are parsed as floats each time, so they must be numeric strings;
        // Float.parseFloat throws on null or on non-numeric text. Both positive gives free minutes
        // plus starting price, one positive gives just that part, and neither gives an empty
        // string, which clears text left in a reused row.
        if (Float.parseFloat(item.getFreeTime()) > 0 && Float.parseFloat(item.getFirstRoundFee()) > 0) {
            holder.mTvParkingDesc.setText("免费时长" + item.getFreeTime() + "分钟,起步价" + StringUtils.convertPenny(item.getFirstRoundFee()));
        } else if (Float.parseFloat(item.getFreeTime()) > 0) {
            holder.mTvParkingDesc.setText("免费时长" + item.getFreeTime() + "分钟");
        } else if (Float.parseFloat(item.getFirstRoundFee()) > 0) {
            holder.mTvParkingDesc.setText("起步价" + StringUtils.convertPenny(item.getFirstRoundFee()));
        } else {
            holder.mTvParkingDesc.setText("");
        }
        holder.mTvLeftParkingCount.setText(item.getBalanceSpaceNum());
        holder.mTvAllParkingCount.setText("空/共"+item.getTotalSpaceNum()+"车位");

        // The pile total is compared as text, so only empty or the exact string "0" hides both
        // pile views.
        boolean hasChargePile = !TextUtils.isEmpty(item.getTotalChargingPile()) && !TextUtils.equals(item.getTotalChargingPile(), "0");
        holder.mTvChargeStackInfo.setVisibility( hasChargePile ? View.VISIBLE : View.GONE);
        holder.mTvChargeStackInfoTotal.setVisibility( hasChargePile ? View.VISIBLE : View.GONE);
        holder.mTvChargeStackInfo.setText(item.getFreeChargingPile());
        holder.mTvChargeStackInfoTotal.setText("空/共"+item.getTotalChargingPile()+"充电桩");
        if (item.getRange() != null) {
            // The range is parsed as a double and truncated to whole metres. At 1549.7 the
            // distance is 1549, which is at least 1100, so 1.549 is formatted with one decimal and
            // shown in km. At 1050 the label shows "1" km, and at 999 it shows "999" m.
            int distance = Double.valueOf(item.getRange()).intValue();
            if (distance >= 1100) {
                holder.mTvDistance.setText(DecimalFormatUtils.changeOneDecimalPoint(distance / 1000.0));
                holder.mTvDistanceUnit.setText("km");
            } else if (distance >= 1000) {
                holder.mTvDistance.setText("1");
                holder.mTvDistanceUnit.setText("km");
            } else {
                holder.mTvDistance.setText(distance+"");
                holder.mTvDistanceUnit.setText("m");
            }
        } else {
            // Cleared so a reused row with no range does not keep the previous lot's distance.
            holder.mTvDistance.setText("");
            holder.mTvDistanceUnit.setText("");
        }
        // A reused row still holds the earlier lot's label views, so they are dropped before new
        // ones are added.
        holder.llParkingTags.removeAllViews();
        // The overflow marker appears only when there are five or more labels, since at most four
        // are drawn.
        boolean showWithholdingMore = labelList!=null && labelList.size()>4;
        holder.tvWithholdingMore.setVisibility(showWithholdingMore ? View.VISIBLE:View.GONE);
        if (labelList != null){
            // The cap of four keeps i inside the colour arrays.
            for (int i = 0; i < Math.min(labelList.size(),4); i++) {

                TextView textView = new TextView(mContext);
                textView.setPadding(5,5,5,5);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(10);
                textView.setText(labelList.get(i));
                textView.setBackgroundResource(bgcolor[i]);
                textView.setTextColor(Color.parseColor(textcolor[i]));
                holder.llParkingTags.addView(textView);
            }

            // Margins are set after adding because addView without explicit params gives each
            // child the LinearLayout's default LayoutParams, which this cast depends on.
            for (int i = 0; i < holder.llParkingTags.getChildCount(); i++) {
                LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) holder.llParkingTags.getChildAt(i).getLayoutParams();
                params.setMargins(0,0,5,0);
            }
        }

        // The listeners are set again on each bind so they use this row's position. The lot is
        // read from parkingList at tap time.
        holder.mImgviewNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationSheetDialog(parkingList.get(position));
            }
        });
        holder.mTvBootParking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBootH5Activity(position);
            }
        });

        // Set in both branches because a reused row may have been the last one before.
        if (position == parkingList.size()-1){
            holder.mViewLine.setVisibility(View.GONE);
        }else {
            holder.mViewLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Builds the guide page URL from seven values by concatenation, without encoding, so values
     * with '&' or '=' change the query. parkCode and parkNo both come from getParkNo. Only
     * parkCode, parkNo and userId also go into the JSON extra.
     */
    private void startBootH5Activity(int position){
        JSONObject parmJson = new JSONObject();
        Intent intent = new Intent();
        String parkCode = parkingList.get(position).getParkNo();
        String distance = parkingList.get(position).getRange();
        String billRuleId = parkingList.get(position).getBillRuleId();
        String gps = parkingList.get(position).getGps();
        String userId = GlobalApplication.instance().getUserId_2();
        String parkType = parkingList.get(position).getParkType();
        String parkNo = parkingList.get(position).getParkNo();

        String url = Constants.PARK_BOOT_PARK_INFO;  //H5引导泊车页地址
        url = url+ "?parkCode="+parkCode +
                "&distance="+distance +
                "&parkNo="+parkNo +
                "&billRuleId="+billRuleId+
                "&parkType="+parkType+
                "&gps="+gps+
                "&userId="+userId;
        try {
            parmJson.put("parkCode",parkCode);
            parmJson.put("parkNo",parkNo);
            parmJson.put("userId",userId);
        } catch (JSONException e) {
            // A failed put leaves parmJson without that key, and the page still opens.
            e.printStackTrace();
        }

        intent.setClass(mActivity, WebViewActivity.class);
        intent.putExtra("WEBVIEW_URL_INTENT", url);
        intent.putExtra("WEBVIEW_HAS_NATIVE_TITLEBAR", true);
        intent.putExtra("WEBVIEW_PARAM_INTENT", parmJson.toString());
        intent.putExtra("IS_INTERNAL_H5_WEBVIEW", true);
        // The new-task flag is set even though the Activity itself starts the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
    /**
     * Stops with a toast when the map app package is absent. Otherwise it routes from the
     * application's current location to the lot's coordinates. The lot's coordinate strings go
     * through Double.valueOf, so a non-numeric value throws before the try block, and failures
     * from the navigation call are only printed.
     */
    private void turnUpBaiduNavigation(ParkingNewInfo item) {
        if (!CheckApkExistUtils.checkApkExist(mContext, "com.baidu.BaiduMap")) {
            T.showLong(mContext, R.string.toast_uninstall_baidu_map_app);
            return;
        }
        NaviParaOption para = new NaviParaOption();
        para.startPoint(new LatLng(mContext.getLocationLatitude(), mContext.getLocationLongtitude()));
        para.startName(mContext.getLocationAddress());
        double longitude = Double.valueOf(item.getParkLongtitude());
        double latitude = Double.valueOf(item.getParkLatitude());
        para.endPoint(new LatLng(latitude, longitude));
        para.endName(item.getAddress());
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Each call makes a new popup and overwrites the shared endpoint fields; the listener reads
     * those fields only when an item is clicked.
     */
    void showNavigationSheetDialog(ParkingNewInfo item) {
        navPop = new NavigationPopupWindow(mActivity);
        endBean = new LatLonPointBean(item.getParkLatitude(), item.getParkLongtitude());
        startBean = new LatLonPointBean(mContext.getLocationLatitude(), mContext.getLocationLongtitude());
        startAdress = mContext.getLocationAddress();
        endAdress = item.getAddress();

        navPop.setOnItemClickListener(new NavigationPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View view) {
                // The tips are built at click time from the fields, so they reflect the most
                // recent showNavigationSheetDialog call.
                TipBean startTip = new TipBean(startAdress, startBean);
                TipBean endTip = new TipBean(endAdress, endBean);
                int id = view.getId();
                // Each map option checks its own app package first and shows a toast when the app
                // is not installed.
                if (id == R.id.tv_open_baidu_navigation) {
                    boolean checkApkExist = MapDecryptUtil.checkApkExist(mContext, "com.baidu.BaiduMap");
                    if (checkApkExist) {
                        MapDecryptUtil.jumpToBaiduMap(mContext, startTip, endTip, "driving");
                    } else {
                        jst.com.paylibrary.utils.T.showLong(mContext, "您未安装百度地图哦～");
                    }


                } else if (id == R.id.tv_open_gaode_navigation) {
                    boolean checkApkExist = MapDecryptUtil.checkApkExist(mContext, "com.autonavi.minimap");
                    if (checkApkExist) {
                        MapDecryptUtil.jumpToGaodeMap(mContext, startTip, endTip, 0);
                    } else {
                        jst.com.paylibrary.utils.T.showLong(mContext, "您未安装高德地图哦～");
                    }


                } else if (id == R.id.tv_open_tencent_navigation) {
                    boolean checkApkExist = MapDecryptUtil.checkApkExist(mContext, "com.tencent.map");
                    if (checkApkExist) {
                        MapDecryptUtil.jumpToTengxunMap(mContext, startTip, endTip);
                    } else {
                        jst.com.paylibrary.utils.T.showLong(mContext, "您未安装腾讯地图哦～");
                    }


                } else if (id == R.id.img_navi_close) {
                    // The close item only dismisses the popup; the endpoint fields keep their
                    // values.
                    navPop.dismiss();
                }

            }
        });

    }


    /**
     * Holds the row's child views after the first lookup, so rebinding a reused row skips
     * findViewById.
     */
    static class ViewHolder {
        TextView mTvParkingName;
        TextView mTvParkingDesc;
        TextView mTvLeftParkingCount;
        TextView mTvAllParkingCount;
        TextView mTvDistance;

        TextView mTvDistanceUnit;
        ImageView mImgviewNavigation;
        TextView mTvLeftParkingCompany;
        TextView mTvRecommendTip;
        TextView mTvHxmzTip;   //核销码赠券

        TextView mTvChargeStackInfo;     //充电桩信息
        TextView mTvChargeStackInfoTotal;
        LinearLayout llParkingTags;
        TextView mTvBootParking;   //智慧引导泊车
        View mViewLine;
        TextView tvWithholdingMore; //标签溢出
    }


}

/*
 * Builds the home screen: two adapters start empty, three buttons are wired, and one POST to
 * HOME_PARKING_INFO fills both lists. The request carries the last known location and, when signed
 * in, the token as a header. The response is read on OkHttp's thread and applied to the adapters
 * on the UI thread. The scan buttons open the capture screen with a fromType that
 * CaptureBaseActivity hands back with each result, and a tap on a parking page shows a toast.
 */
package com.galsatix.smartpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.galsatix.jsjklibrary.utils.L;
import com.galsatix.smartpark.R;
import com.galsatix.smartpark.adapter.HomeParkingAdapter;
import com.galsatix.smartpark.adapter.MapParkingAdapter;
import com.galsatix.smartpark.base.GlobalApplication;
import com.galsatix.smartpark.bean.ParkRecord;
import com.galsatix.smartpark.bean.ParkingNewInfo;
import com.galsatix.smartpark.callback.CommonHttpCallback;
import com.galsatix.smartpark.common.Constants;
import com.galsatix.smartpark.http.HttpUtils;
import com.galsatix.smartpark.util.JsonUtils;
import com.galsatix.smartpark.util.StringUtils;
import com.galsatix.smartpark.util.T;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：停车中的记录、扫码充电、扫码支付、预约停车和附近停车场
 */
public class MainActivity extends Activity implements View.OnClickListener, HomeParkingAdapter.OnHomeParkingOrderClickListener {
    private GlobalApplication mContext;
    private HomeParkingAdapter homeParkingAdapter;
    private MapParkingAdapter mapParkingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The cast holds only while GlobalApplication is the application class; its getters supply
        // the location and token used below.
        mContext = (GlobalApplication) getApplicationContext();
        // Both adapters start with empty lists so the views can render before the response
        // arrives; the response handler swaps in the data.
        homeParkingAdapter = new HomeParkingAdapter(this, new ArrayList<ParkRecord>());
        homeParkingAdapter.setHomeParkingOrderClickListener(this);
        ((ViewPager) findViewById(R.id.vp_home_parking)).setAdapter(homeParkingAdapter);
        mapParkingAdapter = new MapParkingAdapter(mContext, new ArrayList<ParkingNewInfo>(), this);
        ((ListView) findViewById(R.id.lv_nearby_parking)).setAdapter(mapParkingAdapter);
        findViewById(R.id.btn_scan_charge).setOnClickListener(this);
        findViewById(R.id.btn_scan_pay).setOnClickListener(this);
        findViewById(R.id.btn_reserve_parking).setOnClickListener(this);
        // Runs once per onCreate; there is no refresh on resume.
        queryHomeData();
    }

    private void queryHomeData() {
        try {
            JSONObject json = new JSONObject();
            // Without a location fix the application returns 0 for both coordinates, so the server
            // then receives a zero position rather than no request.
            json.put("latitude", mContext.getLocationLatitude());
            json.put("longitude", mContext.getLocationLongtitude());
            HashMap<String, String> headers = new HashMap<>();
            // A signed-out user sends no SESSIONNO header at all, not an empty one.
            if (mContext.isLogin()) {
                headers.put("SESSIONNO", mContext.getToken());
            }
            HttpUtils.sendHttpRequest(headers, Constants.HOME_PARKING_INFO, json.toString(), new CommonHttpCallback(this) {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failure only logs, and the lists keep what they held, which is nothing on
                    // first load.
                    L.e(getClass(), "查询首页数据失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // The body is read once here on OkHttp's thread, and only the text is handed
                    // to the UI thread.
                    final String responseData = response.body().string();
                    // A non-2xx status or an empty body drops the response without any message to
                    // the user.
                    if (!response.isSuccessful() || StringUtils.isEmpty(responseData)) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject json = new JSONObject(responseData);
                                // Any code other than "200" leaves both lists unchanged.
                                if (StringUtils.isEquals(json.getString("code"), "200")) {
                                    JSONObject data = json.getJSONObject("data");
                                    // Android's getString returns an array as its JSON text, which
                                    // JsonUtils.toList parses. If "parkingList" is missing, the
                                    // record list has already been set when the exception is
                                    // caught below.
                                    homeParkingAdapter.setParkRecordList(JsonUtils.toList(data.getString("parkRecordList"), ParkRecord.class));
                                    mapParkingAdapter.setHomeParkingList(JsonUtils.toList(data.getString("parkingList"), ParkingNewInfo.class));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan_charge:
                // Charge and pay share one capture screen and differ only by this fromType.
                startCapture("0");
                break;
            case R.id.btn_scan_pay:
                startCapture("1");
                break;
            case R.id.btn_reserve_parking:
                FunctionDevolepingActivity.start();
                break;
        }
    }

    private void startCapture(String fromType) {
        Intent intent = new Intent(this, CaptureActivity.class);
        // CaptureBaseActivity reads this extra in onCreate and returns it with each decode.
        intent.putExtra("fromType", fromType);
        startActivity(intent);
    }

    @Override
    public void onHomeParkingOrderClciked(ParkRecord item) {
        T.showShort(this, item.getCarNo() + " " + item.getParkName());
    }
}

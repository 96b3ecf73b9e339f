/*
 * Shows a placeholder screen titled 预约停车 with a transparent title bar under a transparent status
 * bar. start launches it from the application context. initView inflates the layout and title bar
 * and keeps the title view. initData relies on that title view already being found, then sets the
 * title text and the status-bar styling.
 */
package com.galsatix.smartpark.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsatix.jsjklibrary.utils.StatusBarUtil;
import com.galsatix.smartpark.R;
import com.galsatix.smartpark.activity.base.BaseJSGoodActivity;
import com.galsatix.smartpark.base.GlobalApplication;

public class FunctionDevolepingActivity extends BaseJSGoodActivity {
    private TextView mTvTitle;
    private RelativeLayout relativeLayout;
    private ImageView mIvSubWayRoute;

    public static void start() {
        Intent intent = new Intent();
        intent.setClass(GlobalApplication.instance(), FunctionDevolepingActivity.class);
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication.instance().startActivity(intent);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void initView(Bundle savedInstanceState) {
        setCustomView(R.layout.activity_developing);
        setCustomTitleBar(R.layout.view_common_titlebar);
        mTvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
        relativeLayout = (RelativeLayout) findViewById(R.id.rlayout_common_title);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        findViewById(R.id.iv_titlebar_back).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTvTitle.setText("预约停车");
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // Setting fitsSystemWindows on the first content child pads it below the now-transparent
        // status bar instead of letting it draw beneath.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View parentView = contentFrameLayout.getChildAt(0);
        ViewCompat.setFitsSystemWindows(parentView, true);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the back button gets this listener in initView, so the iv_subway case does
            // nothing.
            case R.id.iv_subway://地铁
                break;
            case R.id.iv_titlebar_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}

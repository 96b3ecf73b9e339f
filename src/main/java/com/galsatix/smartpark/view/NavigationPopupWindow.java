/*
 * A bottom sheet with three map choices and a close icon that shows itself as soon as it is
 * constructed. Every click, including close, is forwarded to one listener, which must read the
 * view's id to pick a map and dismiss the popup itself.
 */
package com.galsatix.smartpark.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galsatix.smartpark.R;

/**
 * Picks the map app to navigate with; it shows itself at the bottom of the activity when made.
 */
public class NavigationPopupWindow extends PopupWindow implements View.OnClickListener {
    private OnItemClickListener mListener;

    public NavigationPopupWindow(Activity activity) {
        // Focusable is true, so the popup takes key input such as back while it is shown.
        super(View.inflate(activity, R.layout.popup_navigation, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.tv_open_baidu_navigation).setOnClickListener(this);
        view.findViewById(R.id.tv_open_gaode_navigation).setOnClickListener(this);
        view.findViewById(R.id.tv_open_tencent_navigation).setOnClickListener(this);
        view.findViewById(R.id.img_navi_close).setOnClickListener(this);
        // Showing from the constructor needs the activity's window to be attached already, and any
        // click before setOnItemClickListener is dropped.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The popup never dismisses itself here, so the listener decides, including for the close
        // icon.
        if (mListener != null) {
            mListener.setOnItemClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void setOnItemClick(View view);
    }
}

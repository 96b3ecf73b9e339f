/*
 * Base activity that sets a shared layout, then calls the subclass's initView and initData in that
 * order. Subclasses inflate their own title bar and content into the layout's two slots.
 */
package com.galsatix.smartpark.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galsatix.smartpark.R;

/**
 * A screen with a title-bar slot above a content slot.
 */
public abstract class BaseJSGoodActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must be set before initView, because the slot lookups in setCustomView
        // and setCustomTitleBar need its containers.
        setContentView(R.layout.activity_base);
        // initView runs before initData, so views found in initView are ready when data loading
        // starts.
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected void setCustomView(int layout) {
        // attachToRoot true adds the inflated layout as a child of the slot; calling this twice
        // stacks two layouts in the slot.
        getLayoutInflater().inflate(layout, (ViewGroup) findViewById(R.id.base_content), true);
    }

    protected void setCustomTitleBar(int layout) {
        getLayoutInflater().inflate(layout, (ViewGroup) findViewById(R.id.base_title_bar), true);
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Base OkHttp callback that logs each response's URL and status under the owning screen's class
 * name. Subclasses call super.onResponse first and must still implement onFailure.
 */
package com.galsatix.smartpark.callback;

import android.app.Activity;

import com.galsatix.jsjklibrary.utils.L;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * An HTTP callback for one screen; subclasses call onResponse first.
 */
public abstract class CommonHttpCallback implements Callback {
    private final String tag;

    public CommonHttpCallback(Activity activity) {
        // Only the class name is kept, not the activity itself.
        tag = activity.getClass().getSimpleName();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Runs on OkHttp's thread and leaves the body unread, so the subclass can still consume it
        // once.
        L.i(tag, call.request().url() + " : " + response.code());
    }
}

/*
 * One Robolectric test checks that RecyclingOrderActivity loads the URL from its EXTRA_KEY_URL
 * extra when it starts. It also checks that the activity loads the URL of a later intent in the
 * same WebView. The order helper builds both intents.
 */
package com.qihoo360.bang.recyclingserving.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.qihoo360.bang.recyclingserving.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RecyclingOrderActivityTest {

    private static Intent order(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), RecyclingOrderActivity.class)
                .putExtra("EXTRA_KEY_URL", url);
    }

    @Test
    public void loadsStartUrlThenNewIntentsUrl() {
        ActivityController<RecyclingOrderActivity> controller =
                Robolectric.buildActivity(RecyclingOrderActivity.class, order("https://example.com/order/1")).setup();
        try {
            WebView web = controller.get().findViewById(R.id.xwalk_view);
            assertEquals("https://example.com/order/1", shadowOf(web).getLastLoadedUrl());
            // newIntent delivers the intent to the live activity, so the same WebView instance
            // must now report the second URL.
            controller.newIntent(order("https://example.com/order/2"));
            assertEquals("https://example.com/order/2", shadowOf(web).getLastLoadedUrl());
        } finally {
            // Teardown sits in finally, so the activity is paused, stopped and destroyed even when
            // an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}

/*
 * Shows the page from the "url" extra with no title bar, using AgentWeb attached to root_view with
 * its default loading indicator. The pause, resume and destroy callbacks are forwarded to
 * AgentWeb's web lifecycle so the page follows the activity's state.
 */
package com.android.meadow.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.android.meadow.app.R;
import com.just.agentweb.AgentWeb;

public class WebviewActivity extends Activity {
    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);
        String url =getIntent().getStringExtra("url");
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.root_view), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity finishes its own destruction.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}

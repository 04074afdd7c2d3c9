// Replacement for the AgentWeb library's page life cycle (no registry serves it): passes the
// screen's pause, resume and destroy on to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}

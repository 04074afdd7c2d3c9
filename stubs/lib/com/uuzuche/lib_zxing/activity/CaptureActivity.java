// Stand-in for lib_zxing's CaptureActivity, the camera QR scanner (no registry serves the library;
// there is no camera). What it "scans" is the text a caller (a test or the start command) gave it
// beforehand with CaptureActivity.setScanText(text): on start it finishes at once with RESULT_OK and
// the text in the extra "result_string", the key its callers read. With no text set (null) it
// finishes with RESULT_CANCELED and no data, as when the user backs out of the scanner. The text
// stays until it is set again.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    public static final String RESULT_STRING = "result_string";

    private static String scanText;

    public static synchronized void setScanText(String text) {
        scanText = text;
    }

    private static synchronized String getScanText() {
        return scanText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getScanText();
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(RESULT_STRING, text);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}

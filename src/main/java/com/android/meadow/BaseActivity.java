package com.android.meadow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 所有界面的基类
 */
public class BaseActivity extends Activity {

    protected Context mContext;
    /**
     * 居中标题的水平偏移,须在setupActionBar之前设置;标题左边距为titleOffset - 30
     */
    protected int titleOffset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * 子类设置好ActionBar的标题和图标后调用,把标题居中
     */
    protected void setupActionBar() {
        centerActionBarTitle();
    }

    private void centerActionBarTitle() {
        // 按名字找系统的标题控件,找不到时不改动
        int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        if (titleId <= 0) {
            return;
        }
        TextView titleTextView = (TextView) findViewById(titleId);
        if (titleTextView == null || !(titleTextView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.width = metrics.widthPixels;
        lp.leftMargin = titleOffset - 30;
        titleTextView.setTextSize(16);
        titleTextView.setLayoutParams(lp);
        titleTextView.setGravity(Gravity.CENTER);
    }

    /**
     * 放弃当前流程,回到首页:清掉首页之上的界面,首页收到onNewIntent
     */
    protected void backToMain() {
        Intent intent = new Intent(Constants.Action.COM_NNIT_MEADOW_MAIN);
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public LibApp getAppContext() {
        return (LibApp) getApplication();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ActionBar左上角的返回
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

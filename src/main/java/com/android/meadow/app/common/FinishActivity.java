/*
 * Success screen shown after an operation. The action bar title reads 操作成功 ("operation succeeded")
 * and the back icon is disabled. Subclasses fill itemText through setItemText once the view is
 * bound. The page's home button calls backToMain, which asks ADApplication to finishAll.
 */
package com.android.meadow.app.common;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.meadow.app.R;

public abstract class FinishActivity extends AppBaseActivity {

	private Button homeButton;
	protected TextView itemText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_finish);

		itemText = (TextView) this.findViewById(R.id.finish_text_item);
		homeButton = (Button) this.findViewById(R.id.finish_button_home);

		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backToMain();
			}
		});

		this.setupActionBar();

		// Called last, so subclasses find itemText already bound and the action bar already set.
		this.setItemText();
	}

	@Override
	protected void setupActionBar() {
		ActionBar actionBar = this.getActionBar();
		// Unlike the other screens in this package, the back icon is not enabled here as a home
		// button.
		actionBar.setHomeButtonEnabled(false);
		actionBar.setTitle("操作成功");
		super.setupActionBar();
	}

	protected abstract void setItemText();
}

/*
 * Shows one EditText per EdittextBean and writes each edit back into that bean's inputStr, so
 * typed values survive scrolling and can be read from the data list. The row position is stored on
 * the EditText's tag, and the watcher reads it to find which bean to update.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.android.meadow.app.bean.EdittextBean;

/**
 * 输入框
 */
public class EdittextAdapter extends BaseAbsAdapter<EdittextBean> {

	public EdittextAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.include_edittext, parent,
					false);
			holder.et_sample_num = (EditText) convertView.findViewById(R.id.et_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EdittextBean item = getItem(position);
		// Set before setText below, because setText fires the watcher, which reads this tag to
		// choose the bean.
		holder.et_sample_num.setTag(position);
		holder.et_sample_num.addTextChangedListener(new TrackingNoTextWatcher(holder));
		// Writing the bean's own text back leaves it unchanged apart from trimming. An empty value
		// clears the field, so a recycled row shows no leftover text.
		if (!TextUtils.isEmpty(item.inputStr)) {
			holder.et_sample_num.setText(item.inputStr);
		} else {
			holder.et_sample_num.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		public EditText et_sample_num;
	}
	
    private class TrackingNoTextWatcher implements TextWatcher {

		private ViewHolder mHolder;

		public TrackingNoTextWatcher(ViewHolder holder) {
			mHolder = holder;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed before storing, so " 12 " is saved as "12".
			String inputStr = s.toString().trim();
			int index = (Integer) mHolder.et_sample_num.getTag();
			EdittextBean bean = getItem(index);

			if (!TextUtils.isEmpty(inputStr)) {
				mHolder.et_sample_num.setSelection(mHolder.et_sample_num.getText().toString().length());
			}

			bean.inputStr = inputStr;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

}

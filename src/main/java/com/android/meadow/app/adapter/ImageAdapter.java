/*
 * Shows each string item as an image, loaded by Universal Image Loader's shared ImageLoader into
 * the row's ImageView. Row views are reused through a ViewHolder stored on each view's tag.
 */
package com.android.meadow.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.meadow.BaseAbsAdapter;
import com.android.meadow.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片
 */
public class ImageAdapter extends BaseAbsAdapter<String> {

	public ImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_image_list, parent,
					false);
			holder.pictrueIv = (ImageView) convertView
					.findViewById(R.id.pictrue_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String item = getItem(position);
		// displayImage runs on every bind, so a recycled ImageView gets the image for its new
		// position. ImageLoader must already be initialised.
		ImageLoader.getInstance().displayImage(item, holder.pictrueIv);
		return convertView;
	}

	private class ViewHolder {
		public ImageView pictrueIv;
	}

}

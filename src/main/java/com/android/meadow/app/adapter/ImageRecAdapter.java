/*
 * RecyclerView adapter built on the BaseQuickAdapter library that shows each string with Glide. On
 * a tap it opens a dialog holding an ImageView filled from ImageHelper.createImage applied to the
 * same string.
 */
package com.android.meadow.app.adapter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.meadow.app.R;
import com.android.meadow.app.common.ImageHelper;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ImageRecAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageRecAdapter() {
        super(R.layout.item_image_rec_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        Glide.with(mContext).load(item).into((ImageView) helper.itemView.findViewById(R.id.iv_show));
        // The listener is replaced on each bind and captures the current item. A null or empty
        // item makes the tap do nothing.
        helper.itemView.findViewById(R.id.iv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item))
                    return;
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(ImageHelper.createImage(item));
                new AlertDialog.Builder(mContext).setTitle("检疫照片").setIcon(android.R.drawable.ic_menu_more).setPositiveButton("确定", null).setView(imageView).create().show();
            }
        });
    }

}

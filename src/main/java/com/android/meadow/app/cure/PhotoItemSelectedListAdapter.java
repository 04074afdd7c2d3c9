/*
 * Adapter for the selected photos, one row per file with a thumbnail, tap-to-enlarge and a delete
 * button. fileItemList drives the rows, and filePath is a list of path strings the caller fills
 * through addFilePath. Deleting a row removes the same position from both lists. The ListView is
 * then resized to fit its rows, and once no photo is left, the hosting CureCowCaseAddActivity or
 * AntiEpidemicActivity has its photo list line hidden.
 */
package com.android.meadow.app.cure;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.meadow.app.R;
import com.android.meadow.app.antiepidemic.AntiEpidemicActivity;
import com.android.meadow.app.common.ImageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：定义已选照片的列表适配器
 */
public class PhotoItemSelectedListAdapter extends BaseAdapter {

    private Context mContext;
    private List<File> fileItemList = new ArrayList<>();
    /**
     * Kept in step with fileItemList by position; add and clear touch only fileItemList, so
     * callers must add paths through addFilePath in the same order.
     */
    private List<String> filePath = new ArrayList<>();
    public PhotoItemSelectedListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The context is used to inflate rows, build the enlarge dialog and choose which activity's
     * line to hide, so replacing it changes all three.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }
    public Context getContext() {
        return this.mContext;
    }

    public int getCount() {
        return this.fileItemList.size();
    }

    public Object getItem(int idx) {
        return this.fileItemList.get(idx);
    }

    public long getItemId(int idx) {
        return 0;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_selected_photo_item, null);
            holder.photo = (ImageButton) convertView.findViewById(R.id.list_add_photo_button);
            holder.delBtn = convertView.findViewById(R.id.list_delete_photo_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final File fileItem = this.fileItemList.get(position);
        // Decodes a reduced bitmap with 40 by 40 as the requested size for the row thumbnail; the
        // full image is decoded only when the thumbnail is tapped.
        final Bitmap bmp = ImageHelper.decodeSmallBitmapFromFile(fileItem.toString(), 40, 40);
        holder.photo.setImageBitmap(bmp);
        holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fileItem == null) return;
                ImageView imageView = new ImageView(mContext);
                imageView.setImageBitmap(ImageHelper.createImage(fileItem.toString()));
                new AlertDialog.Builder(mContext).setTitle("药品照片").setIcon(android.R.drawable.ic_menu_more).setPositiveButton("确定", null).setView(imageView).create().show();
            }
        });

        holder.delBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both lists are shortened at the bound position, so they must have the same
                // length and order for a row to match its path.
                fileItemList.remove(position);//将要从list中删除该图片对应的文件对象
                filePath.remove(position);
                notifyDataSetChanged();

                if(fileItemList.isEmpty()){
                  // Any other hosting activity has no line hidden.
                  if(mContext instanceof  CureCowCaseAddActivity){
                      ((CureCowCaseAddActivity)mContext).mPhotoListLine.setVisibility(View.GONE);
                  }else if(mContext instanceof AntiEpidemicActivity){
                      ((AntiEpidemicActivity)mContext).mPhotoListLine.setVisibility(View.GONE);
                  }
                }
                updateHeight(parent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageButton photo;
        TextView delBtn;
    }

    public List<File> getFileItemList() {
        return fileItemList;
    }

    public List<String> getFilePath() {
        return filePath;
    }

    public void addFilePath(String _path) {
        this.filePath.add(_path);
    }


    public void setFileItemList(List<File> fileItemList) {
        this.fileItemList = fileItemList;
    }


    /**
     * Measures rows the same way as the selected-drug list: each row is built with a null
     * convertView and measured unconstrained, and the heights are summed with one divider between
     * neighbours. For example, two 80 px rows and a 1 px divider give 161 px.
     */
    private  void updateHeight(ViewGroup listView){
        ListView lv = (ListView) listView;
        int totalHeight = 0;
        for (int size = this.getCount(), i = 0; i < size; i++) {
            View listItem = this.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = totalHeight + (lv.getDividerHeight() * Math.max(0, this.getCount() - 1));
        lv.setLayoutParams(params);
    }

    public void add(File file) {
        this.fileItemList.add(file);
    }

    /**
     * Empties only the files; filePath keeps its entries.
     */
    public void clear() {
        this.fileItemList.clear();
    }
}

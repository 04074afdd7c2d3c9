package com.android.meadow.app.adapter;

import android.content.Context;

import java.util.List;

/**
 * The sale photos in a horizontal RecyclerView: the same rows as ImageRecAdapter (Glide-loaded
 * image, tap to view it in a dialog), filled from the list given at construction.
 */
public class SellCattleImageAdapter extends ImageRecAdapter {

    public SellCattleImageAdapter(Context context, List<String> paths) {
        super();
        setNewData(paths);
    }
}

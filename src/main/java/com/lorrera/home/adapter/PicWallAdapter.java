/*
 * Supplies picture-wall cells for an AdapterView from a list of UploadImageItemModel entries,
 * reusing inflated item_picwall views through a tagged holder. Each cell loads its image with
 * Glide, preferring a url and falling back to a bundled resource when the url is empty. The list
 * is held by reference and can be swapped with setData.
 */
package com.lorrera.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrera.GlideApp;
import com.lorrera.R;
import com.lorrera.model.UploadImageItemModel;

import java.util.List;

public class PicWallAdapter extends BaseAdapter {
    private List<UploadImageItemModel> mDataList;
    private Context mcontext;

    /**
     * Only the reference changes; nothing here triggers a redraw, so notifyDataSetChanged is
     * needed afterwards.
     */
    public void setData(List<UploadImageItemModel> mDataList) {
        this.mDataList = mDataList;
    }

    public PicWallAdapter(List<UploadImageItemModel> mDataList, Context context) {
        this.mDataList = mDataList;
        this.mcontext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public UploadImageItemModel getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(mcontext);

        PicWallViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_picwall, null);

            viewHolder = new PicWallViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PicWallViewHolder) view.getTag();
        }

        UploadImageItemModel item = getItem(position);

        // TextUtils.isEmpty treats both null and the empty string as no url. For example, an item
        // with a null imgurl and an imgResourceID loads the resource instead.
        if (TextUtils.isEmpty(item.imgurl)) {
            // Glide clears any earlier request on the same ImageView, so a recycled cell stops
            // loading its previous row's picture once this request starts.
            GlideApp.with(mcontext)
                    .load(item.imgResourceID)
                    .into(viewHolder.ivPic);
        } else {
            GlideApp.with(mcontext)
                    .load(item.imgurl)
                    .into(viewHolder.ivPic);
        }

        // The last position comes from the current list size; with five items, only position 4
        // takes this branch.
        if (position == mDataList.size() - 1) {
            viewHolder.ivSelect.setVisibility(View.GONE);
        } else {

            viewHolder.ivSelect.setVisibility(View.GONE);
            viewHolder.ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        return view;
    }

    /**
     * Holds the picture and selection views that the binding class fills in during
     * ButterKnife.bind.
     */
    static class PicWallViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        PicWallViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * ViewChange adapter that maps a status code to the view to display. Status 220 reuses the current
 * view if it is already a RecyclerView, or else builds one with a white background and 8/32/8/8 dp
 * padding, then binds the holder's data as a two-column grid. Statuses 221 and 222 keep the
 * current view, and any other code returns null. Each cell loads its cover image, shows the series
 * name and opens AVideoDetail on a debounced tap.
 */
package com.syvotix.goodlooking.pkg;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.goodlooking.export.AppvestlistDTO;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.syvotix.standard.interaction.ViewChange;
import com.syvotix.standard.interaction.rv.BaseAdapter;
import com.syvotix.standard.interaction.rv.RecyclerViewHelper;
import com.syvotix.standard.interaction.rv.ViewHolder;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

class AHomeGoodlookingAdapter implements ViewChange.Adapter {
    @Override
    public View getView(ViewChange.Holder holder, View v, int status) {
        switch (status) {
            case 220:
                RecyclerView recyclerView;
                // Reusing the existing RecyclerView keeps repeated 220 updates from creating a new
                // view and setting its padding again.
                if (v instanceof RecyclerView) {
                    recyclerView = (RecyclerView) v;
                } else {
                    recyclerView = new RecyclerView(holder.getContext());
                    // With clipping off, items scroll through the padding, and the first row still
                    // starts 32 dp below the top.
                    recyclerView.setClipToPadding(false);
                    recyclerView.setBackgroundColor(Color.WHITE);
                    recyclerView.setPadding(SizeUtils.dp2px(8),SizeUtils.dp2px(32),SizeUtils.dp2px(8),SizeUtils.dp2px(8));
                }
                // The holder data must be a List<AppvestlistDTO>, as AHomeGoodlooking passes
                // through withData.
                initRv(recyclerView,(List<AppvestlistDTO>) holder.getData());
                return recyclerView;
            case 221:
            case 222:
                return v;
            default:
                return null;
        }
    }

    private void initRv(RecyclerView recyclerView, List<AppvestlistDTO> data) {
        RecyclerViewHelper mHelper = new RecyclerViewHelper(recyclerView,
                new BaseAdapter<AppvestlistDTO>(R.layout.goodlooking_itemhomevideo, data, recyclerView.getContext()) {
                    @Override
                    protected void convert(ViewHolder holder, AppvestlistDTO item, int position) {
                        // Paths that start with "http" (this covers "https") are loaded unchanged;
                        // others are prefixed with the site base, so "/img/a.jpg" becomes the base
                        // followed by "/img/a.jpg".
                        ImageLoaderUtil.getInstance().load(recyclerView.getContext(), (ImageView) holder.getView(R.id.cover), item.getSeriesimg().startsWith("http") ? item.getSeriesimg() : "https://www.lessons.example"+item.getSeriesimg());
                        holder.setText(R.id.title, item.getSeriesname());
                        ClickUtils.applySingleDebouncing(holder.itemView,v -> {
                            // The detail screen gets the tapped entry's series id and name.
                            AVideoDetail.start(item.getSeriesid(), item.getSeriesname());
                        });
                    }
                });
        mHelper.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2, GridLayoutManager.VERTICAL, false));
    }
}

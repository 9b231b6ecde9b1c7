/*
 * Fills a ViewStub with a titled block of at most two series shown as a two-column grid. fill
 * keeps the latest list, hides the block when there is nothing to show, and inflates the header
 * and RecyclerView once per stub. initRv turns each series into a row whose tap opens AVideoDetail
 * for that series, and a tap on the header opens AHomeGoodlooking with the whole list.
 */
package com.syvotix.goodlooking.pkg;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.goodlooking.export.ApiGoodlooking;
import com.syvotix.goodlooking.export.AppvestlistDTO;
import com.syvotix.goodlooking.export.GoodlookingHome;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.syvotix.standard.interaction.rv.BaseAdapter;
import com.syvotix.standard.interaction.rv.RecyclerViewHelper;
import com.syvotix.standard.interaction.rv.ViewHolder;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ApiGoodlookingImpl extends ApiGoodlooking {
    private View content;
    private List<AppvestlistDTO> seriesList;
    private View stub;
    private RecyclerView rv;

    @Override
    public void fill(ViewStub stub, List<AppvestlistDTO> seriesList) {
        // Stored before the empty check, so a later header tap sees this list even when it is
        // empty.
        this.seriesList = seriesList;
        if (null == seriesList || seriesList.isEmpty()) {
            // An empty or null list hides a block that was shown before; if nothing was inflated
            // yet, there is nothing to hide.
            if (null != content) content.setVisibility(View.GONE);
            return;
        }
        // Inflates again only for a new stub, so repeated fills on the same stub reuse the header,
        // its listener and rv.
        if (null == this.content || this.stub != stub) {
            this.stub = stub;
            content = ViewStubUtil.initContentV(stub, "拓展课程",R.layout.title_rv);
            ((TextView) content.findViewById(R.id.title)).setText("拓展课程");
            // this.seriesList is read at click time, so the header opens the full latest
            // list, not the two-item slice.
            ClickUtils.applySingleDebouncing(content.findViewById(R.id.cdivide), v -> AHomeGoodlooking.start(this.seriesList));
            rv = content.findViewById(R.id.rv);
        }
        // Only the first two series are shown: with five series, subList(0, 2) shows items 0 and
        // 1, and with one series that one is shown.
        List<AppvestlistDTO> list = seriesList.size() > 2 ? seriesList.subList(0, 2) : seriesList;
        initRv(rv, list);
        content.setVisibility(View.VISIBLE);
    }

    private void initRv(RecyclerView rv, List<AppvestlistDTO> seriesList) {
        // Converts each series into a GoodlookingHome.Video, keeping the order.
        List<GoodlookingHome.Video> list = new ArrayList<>();
        for (int i = 0; i < seriesList.size(); i++) {
            list.add(GoodlookingHome.Video.create(seriesList.get(i)));
        }
        // A new adapter and a two-column vertical grid are set up on each call, replacing the
        // previous rows.
        new RecyclerViewHelper(rv, new BaseAdapter<GoodlookingHome.Video>(R.layout.goodlooking_itemhomevideo, list, rv.getContext()) {

            @Override
            protected void convert(ViewHolder holder, GoodlookingHome.Video item, int position) {
                ImageLoaderUtil.getInstance().load(Utils.getApp(), (ImageView) holder.getView(R.id.cover), item.getSeriesImg());
                holder.setText(R.id.title, item.getSeriesName());
                // Passes the series id and name to AVideoDetail.start, which become its request id
                // and its full title.
                ClickUtils.applySingleDebouncing(holder.itemView, v -> AVideoDetail.start(item.getSeriesId(), item.getSeriesName()));
            }
        }).setLayoutManager(new GridLayoutManager(rv.getContext(), 2, RecyclerView.VERTICAL, false));
    }
}

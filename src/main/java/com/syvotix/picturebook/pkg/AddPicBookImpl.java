/*
 * Fills a caller's ViewStub with a titled section of up to six picture-book cards, and reuses that
 * section across calls made with the same stub. Tapping the view with id cdivide opens AHomeList.
 */
package com.syvotix.picturebook.pkg;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.picturebook.export.ApiPicBook;
import com.syvotix.picturebook.export.ApppicturebooklistDTO;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.blankj.utilcode.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class AddPicBookImpl extends ApiPicBook {
    /**
     * These fields cache the last inflation; stub records which ViewStub produced viewGroup.
     */
    private RecyclerView mRecycleView;
    private View viewGroup;
    private View stub;

    @Override
    public void addPicBookView(ViewStub stubGroup, List<ApppicturebooklistDTO> beans) {
        // Null or empty input hides a section inflated earlier and leaves its previous adapter in
        // place. If nothing was inflated yet, the call does nothing.
        if (beans == null || beans.size() == 0) {
            if (viewGroup != null)
                viewGroup.setVisibility(View.GONE);
            return;
        }
        // Inflation happens once per stub. A different ViewStub instance forces a new inflation
        // and click handler, while the same one only gets a new adapter.
        if (viewGroup == null || stub != stubGroup) {
            stub = stubGroup;
            viewGroup = ViewStubUtil.initContentV(stubGroup, "", R.layout.item_recycleview);
            ((TextView) viewGroup.findViewById(R.id.title)).setText("绘本阅读");
            ClickUtils.applySingleDebouncing(viewGroup.findViewById(R.id.cdivide)
                    , view -> AHomeList.start());

            mRecycleView = viewGroup.findViewById(R.id.recycleview);
            GridLayoutManager layoutManager = new GridLayoutManager(mRecycleView.getContext(), 3);
            mRecycleView.setLayoutManager(layoutManager);
            mRecycleView.setHasFixedSize(true);
        }


        // at most six books are shown here
        List<BookPicBean> mData = new ArrayList<>();
        // With ten beans the loop stops after index 5; with two it stops after index 1.
        for (int i = 0; i < 6 && beans.size() > i; i++) {
            ApppicturebooklistDTO bean = beans.get(i);
            // The image path fills both the background slot and the image slot.
            BookPicBean book = BookPicBean.create(bean.getPImgPath(),bean.getID(),bean.getPName(),
                    bean.getPName_En(),bean.getPLevel(),bean.getPImgPath(),bean.getCoreWordNum());
            book.PNameAudio = bean.getPNameAudio();
            mData.add(book);
        }

        // The two-argument adapter leaves seriesName null, so cards opened from here pass no
        // series name.
        PicBooListAdapter mAdapter = new PicBooListAdapter(mRecycleView.getContext(), mData);
        mRecycleView.setAdapter(mAdapter);

        viewGroup.setVisibility(View.VISIBLE);
    }
}

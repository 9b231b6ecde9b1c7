/*
 * Builds the course page as one RecyclerView list: a section title, two main-course pictures, a
 * second section title, then one row that holds a two-column grid of four elective covers.
 * initView passes the root view to initRv, which adds the items in display order, registers one
 * binder per item class and attaches the adapter to R.id.rv. Section rows show their title with a
 * start drawable, and they open a centered popup with the section text when their end drawable id
 * is non-zero. All content comes from local resources and strings, so nothing is loaded.
 */
package com.syvotix.course.pkg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.base.mvvm.BaseVF;
import com.syvotix.course.export.Section;
import com.syvotix.goodlooking.export.GoodlookingHome;
import com.syvotix.standard.interaction.pop.PopHelper;
import com.syvotix.standard.interaction.rv.BaseAdapter;
import com.syvotix.standard.interaction.rv.RecyclerViewHelper;
import com.syvotix.standard.interaction.rv.ViewHolder;
import com.syvotix.standard.interaction.rv.multitype.BaseItemViewBinder;
import com.syvotix.standard.interaction.rv.multitype.Items;
import com.syvotix.standard.interaction.rv.multitype.MultiTypeAdapter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程, 主修课图片与辅修课双列列表, 分区标题点击弹窗说明
 */
public class FCourse extends BaseVF {
    @Override
    public int getLayoutId() {
        return R.layout.course_fcourse;
    }

    @Override
    public void onDebouncingClick(View view) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        initRv(rootView);
    }

    @Override
    public void loading(String tag) {

    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loadedErr(String message) {

    }

    @Override
    public void loadedNull(String tag) {

    }

    @Override
    public void doBusiness() {

    }

    private void initRv(View rootView) {
        // Items are shown in the order they are added here: title, pictures, title, video grid.
        Items data = new Items();
        data.add(new Section("主修课",
                "  三大系列主修课程，为各年龄段的少儿提供综合系统的英语语言知识，着重提升听说交流技能，同时提供读写技能的多方位训练，为培养21世纪必备的学习技能打下坚实基础。",
                R.mipmap.course_q));
        List<ItemPicTop> mainPics = new ArrayList<>();
        mainPics.add(new ItemPicTop(R.mipmap.course_mainpicone));
        mainPics.add(new ItemPicTop(R.mipmap.course_mainpictwo));
        // addAll adds each picture as its own item, so each gets its own picture row.
        data.addAll(mainPics);
        data.add(new Section("辅修课",
                "  内容丰富多样的辅修课程是主修课程的补充，结合兴趣特点和实际需要选择辅修课程，综合提升孩子的英语素养和知识储备。",
                R.mipmap.course_q));
        List<GoodlookingHome.Video> videosRv = new ArrayList<>();
        videosRv.add(new GoodlookingHome.Video(R.mipmap.course_item_coverassistzero,
                "培养语言敏感度"));
        videosRv.add(new GoodlookingHome.Video(R.mipmap.course_item_coverassistone,
                "激发语言学习潜能"));
        videosRv.add(new GoodlookingHome.Video(R.mipmap.course_item_coverassisttwo,
                "培养英语思维习惯"));
        videosRv.add(new GoodlookingHome.Video(R.mipmap.course_item_coverassistthree,
                "培养英语综合能力"));
        // add inserts the whole list as a single item, so the four videos appear in one row and
        // are laid out by the nested grid bound below.
        data.add(videosRv);

        MultiTypeAdapter adapter = new MultiTypeAdapter(data);
        BaseItemViewBinder<Section> sectionBaseItemViewBinder = new BaseItemViewBinder<Section>(
                R.layout.homesectiontitle) {
            @Override
            protected void convert(ViewHolder holder, Section item) {
                TextView tv = holder.getView(R.id.homesectiontitle);
                tv.setText(item.getName());
                // Only sections with a non-zero drawableEnd get the popup click. It is also the end
                // drawable, where 0 means no drawable.
                if (item.getDrawableEnd() != 0) {
                    // Single debouncing keeps quick repeated taps on the title from opening more
                    // than one popup.
                    ClickUtils.applySingleDebouncing(holder.itemView, v -> {
                        PopHelper.getInstance()
                                .centerConfirm(R.layout.course_popqa,
                                        item.getName(), item.getPopContent(),
                                        null, null, null, true);
                    });
                }
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.goodlooking_ds_hometitle, 0,
                        item.getDrawableEnd(), 0);
            }
        };
        adapter.register(Section.class, sectionBaseItemViewBinder);
        // Each ItemPicTop is bound to a picture row that only sets its image from the stored
        // resource id.
        adapter.register(ItemPicTop.class, new BaseItemViewBinder<ItemPicTop>(R.layout.course_mainitempic) {

            @Override
            protected void convert(ViewHolder holder, ItemPicTop item) {
                holder.setImageResource(R.id.pic, item.getPic());
            }
        });
        adapter.register(Section.class, sectionBaseItemViewBinder);
        // This binder is keyed on List, so it receives the videosRv list from the data as one
        // item.
        adapter.register(List.class, new BaseItemViewBinder<List<GoodlookingHome.Video>>(R.layout.rv_videos) {

            @Override
            protected void convert(ViewHolder holder, List<GoodlookingHome.Video> item) {
                RecyclerView rv_videos = holder.getView(R.id.rv_videos);
                // Each cover cell sets its image from the local resource id and its text from the
                // series name; the top activity is used as the adapter context.
                RecyclerViewHelper recyclerViewHelper = new RecyclerViewHelper(rv_videos, new BaseAdapter<GoodlookingHome.Video>(
                        R.layout.course_itemhomevideo, item, ActivityUtils.getTopActivity()) {
                    @Override
                    protected void convert(ViewHolder holder, GoodlookingHome.Video item, int position) {
                        holder.setImageResource(R.id.cover, item.getImg());
                        holder.setText(R.id.title, item.getSeriesName());
                    }
                });
                // Two columns in vertical order, so the four covers form two rows of two.
                recyclerViewHelper.setLayoutManager(new GridLayoutManager(FCourse.this.getContext(), 2, GridLayoutManager.VERTICAL, false));
            }
        });


        RecyclerView rv = rootView.findViewById(R.id.rv);
        new RecyclerViewHelper(rv, adapter);
    }
}

/*
 * Shows each picture-book theme as a tab whose page is a three-column grid of book cards. initView
 * first subscribes to the VMPicBook.KaoLaAppPictureBookHome event and then asks the view model for
 * home data. When the theme list arrives, the observer builds a ViewPager adapter and binds the
 * TabLayout to it. The adapter turns each theme's DataHome entries into BookPicBean cards for a
 * PicBooListAdapter and passes the theme title on as the series name.
 */
package com.syvotix.picturebook.pkg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AHomeList extends BaseVAChild<VMPicBook> {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    /**
     * Static launcher with no extras; AddPicBookImpl calls it from a debounced click.
     */
    public static void start() {
        ActivityUtils.startActivity(AHomeList.class);
    }
    @Override
    public int getLayoutId() {
        return R.layout.picturebook_a_homelist;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View status) {
        // The observer is registered before getHomeData runs, so it is already in place when the
        // data is posted. This activity is passed as the owner.
        EventUtil.getInstance().observe(VMPicBook.KaoLaAppPictureBookHome, this,new Observer<List<DataHome.Themeslist>>() {
            @Override
            public void onChanged(List<DataHome.Themeslist> o) {
                // Each delivery creates a fresh adapter, so a repeated event rebuilds every page
                // rather than merging themes.
                mViewPager = findViewById(R.id.viewPager);
                mViewPager.setAdapter(new MyViewPagerAdapter(o));

                mTabLayout = findViewById(R.id.tabLayout);
                mTabLayout.setupWithViewPager(mViewPager);
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        });

        getModelDefaultOfA().getHomeData();
    }

    @Override
    protected String getTitleCus() {
        return "绘本阅读";
    }

    @Override
    public void onDebouncingClick(@NonNull View v) {

    }

    @Override
    public void loading(@Nullable String tag) {

    }

    @Override
    public void loadedErr(@Nullable String msg) {

    }

    @Override
    public void loadedNull(@Nullable String tag) {

    }

    @Override
    public void loadedData() {

    }

    @Override
    public void doBusiness() {

    }

    /**
     * Creates one page per theme as the ViewPager asks for positions. Pages are views built in
     * code, not inflated.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        private final List<DataHome.Themeslist> themes;

        public MyViewPagerAdapter(List<DataHome.Themeslist> themes) {
            this.themes = themes;
        }

        @Override
        public int getCount() {
            // A null theme list yields zero pages instead of an exception.
            return themes != null ? themes.size() : 0;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as its key object, so an identity
            // comparison is enough.
            return (o == view);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LogUtils.e("instantiateItem==" + position);
            View currView = initCurrView(position);
            container.addView(currView);
            return currView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds the grid for one theme: 9dp side padding, 20dp top padding, and clipToPadding
         * false so the content scrolls into the padding.
         */
        private View initCurrView(int position) {

            Activity context = ActivityUtils.getTopActivity();
            RecyclerView recyclerView = new RecyclerView(context);
            recyclerView.setLayoutParams(new ViewPager.LayoutParams());
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setClipToPadding(false);
            recyclerView.setPadding(SizeUtils.dp2px(9), SizeUtils.dp2px(20),
                    SizeUtils.dp2px(9), 0);
            List<BookPicBean> bookPicBeans = new ArrayList<>();
            // Converts each DataHome entry to a BookPicBean, so a theme with five books gets five
            // cards. ID and CoreWordNum are unboxed into create's int parameters, so a null in
            // either throws NullPointerException.
            for (int i = 0; i < themes.get(position).getApppicturebooklist().size(); i++) {
                DataHome.Themeslist.Apppicturebooklist apppicturebooklist = themes.get(position).getApppicturebooklist().get(i);
                // The first argument here is the entry's CBackgroundImg, whereas AddPicBookImpl
                // passes the image path in that slot.
                BookPicBean book = BookPicBean.create(apppicturebooklist.getCBackgroundImg(),
                        apppicturebooklist.getID(),apppicturebooklist.getPName(),
                        apppicturebooklist.getPName_En(),apppicturebooklist.getPLevel(),
                        apppicturebooklist.getPImgPath(),apppicturebooklist.getCoreWordNum());
                // create has no audio parameter, so PNameAudio is copied afterwards.
                book.PNameAudio = apppicturebooklist.getPNameAudio();
                bookPicBeans.add(book);
            }
            // The three-argument adapter carries the theme title, so a tapped card opens
            // PicBookPassActivity with that series name.
            recyclerView.setAdapter(new PicBooListAdapter(context, bookPicBeans, themes.get(position).getTitle()));
            return recyclerView;
        }

        @NonNull
        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager reads these titles to label the tabs.
            return themes.get(position).getTitle();
        }
    }
}

/*
 * Ties a grid of tab indicators to fragment switching. Each list entry holds a table of contents
 * keyed by string, the key now in use and a selected flag. select switches to that content's
 * fragment through FragmentHelper, then marks the entry selected and refreshes the list. Drawing
 * and clicks go to the caller's Updater, so clicks change the selection only if the caller calls
 * select. The datas list is shared with the adapter, so flag changes show after notifyList.
 */
package com.syvotix.standard.interaction;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.standard.interaction.rv.BaseAdapter;
import com.syvotix.standard.interaction.rv.RecyclerViewHelper;
import com.syvotix.standard.interaction.rv.ViewHolder;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.Hashtable;
import java.util.List;

public class FragmentIndicatorHelper {
    private final List<ItemDataFAndIndicator> datas;
    private final FragmentHelper mFragmentHelper;
    private final RecyclerViewHelper mRecyclerViewHelper;

    public FragmentIndicatorHelper(List<ItemDataFAndIndicator> datas, FragmentHelper fragmentHelper, RecyclerView recyclerView, @LayoutRes int itemLayoutId, Updater updater) {
        mFragmentHelper=fragmentHelper;
        this.datas=datas;
        mRecyclerViewHelper=new RecyclerViewHelper(
                recyclerView,
                new BaseAdapter<FragmentIndicatorHelper.ItemDataFAndIndicator>(itemLayoutId, datas, recyclerView.getContext()) {
                    @Override
                    protected void convert(@NonNull ViewHolder holder, FragmentIndicatorHelper.ItemDataFAndIndicator item, int position) {
                        // Reads the entry's content under its current key. keyNow is fetched from
                        // datas by position, which is the same entry as item.
                        ItemIndicatorContent itemContent = item.data.get(datas.get(position).keyNow);
                        boolean itemSelected = datas.get(position).selected;
                        updater.convert(holder,itemContent,itemSelected);
                        // A new debounced listener is set on each bind, so a click reports the
                        // position from the latest binding.
                        ClickUtils.applySingleDebouncing(holder.itemView,v -> updater.onItemClick(position));
                    }
                });
        // Span count equals the number of entries, so all entries lay out in one row. An empty
        // list gives span count 0, which GridLayoutManager rejects with an exception.
        mRecyclerViewHelper.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), datas.size(),RecyclerView.VERTICAL,false));
    }

    public interface Updater{
        void convert(@NonNull ViewHolder holder, ItemIndicatorContent itemContent, boolean itemSelected);
        void onItemClick(int position);
    }

    /**
     * Returns the content of the first selected entry under its current key. With none selected,
     * it throws when the debug config flag is on and returns null otherwise.
     */
    public ItemIndicatorContent getSelected() {
        ItemIndicatorContent itemContent =null;
        for (int i = 0; i < datas.size(); i++) {
            if ( datas.get(i).selected) {
                itemContent = datas.get(i).data.get(datas.get(i).keyNow);
                break;
            }
        }
        if (itemContent==null){
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw new IllegalArgumentException("选中元素不能为空");
            }
        }
        return itemContent;
    }

    public void select(final int position) {
        // Reselecting the selected entry returns without switching or refreshing.
        if (datas.get(position).selected) {//blocking
            return;
        }else
            updateUI(position);
    }

    private void updateUI(final int position) {
        // Switches to the fragment under the item's current key. A key with no entry makes
        // getFragmentClass run on null and throw.
        boolean switched = mFragmentHelper.showFragmentSucceed(datas.get(position).data.get( datas.get(position).keyNow).getFragmentClass());
        // Flags change only after a successful switch, so a failed switch leaves the old tab
        // marked. The loop clears every other entry, leaving exactly one selected.
        if (switched) {
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).selected  = i==position;
            }
            mRecyclerViewHelper.notifyList();
        } else {
            LogUtils.e("fragment切换失败");
        }
    }




    /**
     * One tab's state. The table is stored as passed, not copied, so later changes to it are seen
     * here.
     */
    @TypeIndicator
    public static class ItemDataFAndIndicator{
        private String keyNow;
        private boolean selected;
        private final Hashtable<String, ItemIndicatorContent> data;
        public static ItemDataFAndIndicator createSelected(Hashtable<String, ItemIndicatorContent> dst){
            return new ItemDataFAndIndicator(true, TypeIndicator.keyDefault, dst);
        }

        public static ItemDataFAndIndicator createSelectedNot(Hashtable<String, ItemIndicatorContent> dst) {
            return new ItemDataFAndIndicator(false, TypeIndicator.keyDefault, dst);
        }
        private ItemDataFAndIndicator(boolean selected,@TypeIndicator String typeIndicator,  Hashtable< String,  ItemIndicatorContent> dst) {
            this.selected=selected;
            this.keyNow=typeIndicator;
            data=dst;
        }
        /**
         * Changes which content the tab shows; it takes effect at the next bind. select returns
         * early for the selected entry, so a key change on that entry does not switch fragments
         * through select.
         */
        public void updateKey(@TypeIndicator String typeIndicator) {
            this.keyNow=typeIndicator;
        }
    }

    /** moving tab-and-content
     * simple contain name/f class/Indicator state
     */
    public static class ItemIndicatorContent {
        private final String nameTab;
        private final Class<Fragment> mFragmentClass;
        private final int iconChecked;
        private final int iconUnchecked;

        /**
         * Uses the class's simple name as the tab name.
         */
        public ItemIndicatorContent(Class cls,int iconChecked,int iconUnchecked){
            this(cls.getSimpleName(), cls, iconChecked, iconUnchecked);
        }
        public ItemIndicatorContent(String nameTab, Class cls,int iconChecked,int iconUnchecked){
            this.nameTab = nameTab;
            mFragmentClass = cls;
            this.iconChecked = iconChecked;
            this.iconUnchecked = iconUnchecked;
        }
        public String getName() {
            return nameTab;
        }

        /**
         * Private, but the enclosing class can still call it, as updateUI does.
         */
        private Class<Fragment> getFragmentClass() {
            return mFragmentClass;
        }
        /**
         * Picks the checked or unchecked icon resource by the caller's flag.
         */
        public int getIcon(boolean currentChecked) {
            return currentChecked? iconChecked:iconUnchecked;
        }
    }
}

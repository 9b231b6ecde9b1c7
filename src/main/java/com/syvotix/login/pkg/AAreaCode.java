/*
 * An activity that lists phone area codes grouped under index headers, lets the user search them,
 * and returns the one picked. start() posts the code list as a sticky event and then opens the
 * activity. The sticky observer in initView builds the grouped list and fills searchableEntries.
 * Each text change in the search box filters those entries into an overlay RecyclerView that a
 * ViewChange holder wraps over the main list. Status 210 shows the overlay and 220 hides it.
 * Tapping a row posts its code under KeyAreaCode, saves it through VAreacodeHelper and finishes.
 */
package com.syvotix.login.pkg;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.standard.interaction.TextWatcherAdapter;
import com.syvotix.standard.interaction.ViewChange;
import com.syvotix.standard.interaction.rv.BaseAdapter;
import com.syvotix.standard.interaction.rv.RecyclerViewHelper;
import com.syvotix.standard.interaction.rv.ViewHolder;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AAreaCode extends BaseVAChild {
    /**
     * Event key for the chosen code string, which includes the leading "+" (for example "+852");
     * VAreacodeHelper observes it stickily.
     */
    static final String KeyAreaCode = "KeyAreaCode";
    /**
     * Sticky event key that carries the List<VMLogin.ItemAreacode> from start() to the observer in
     * initView.
     */
    private static final String Login_KeyAreacodeData = "Login_KeyAreacodeData";
    /**
     * Entries that generateResult searches; it holds only the supplied group entries, never the
     * header rows or the three pinned entries added at the top of the list.
     */
    List<VMLogin.DataBean> searchableEntries = new ArrayList<>();
    private RecyclerView rv;
    private EditText searchEt;
    /**
     * Built on the first non-empty search and reused afterwards; null until then, which
     * hideSearchResult checks.
     */
    private ViewChange.Holder holder;
    private String mListPopupView;
    /**
     * Adapter of the search overlay, assigned inside the ViewChange adapter when the overlay view
     * is first created.
     */
    private BaseAdapter resultAdapter;

    @Override public int getLayoutId() {
        return R.layout.login_a_codearea;
    }

    @Override
    protected String getTitleCus() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // The observer is sticky, so it still receives the list that start() posted before this
        // activity existed. Each delivery appends to searchableEntries rather than replacing it.
        EventUtil.getInstance().observeSticky(Login_KeyAreacodeData, this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // The list opens with a fixed header and three pinned entries; they go only into
                // dataList, so a search never returns them.
                List<VMLogin.DataBean> dataList = new ArrayList<>();
                dataList.add(new VMLogin.DataBean("热门地区"));
                dataList.add(new VMLogin.DataBean("中国", "86"));
                dataList.add(new VMLogin.DataBean("中国香港特别行政区", "852"));
                dataList.add(new VMLogin.DataBean("美国", "1"));

                // Unchecked cast, so the payload must be the list posted by start(). Each group
                // adds its key as a header row and then its entries; a group with key "A" and two
                // entries adds three rows.
                List<VMLogin.ItemAreacode> allData = (List<VMLogin.ItemAreacode>) o;
                for (VMLogin.ItemAreacode itemAreacode : allData) {
                    dataList.add(new VMLogin.DataBean(itemAreacode.key));
                    dataList.addAll(itemAreacode.data);
                    searchableEntries.addAll(itemAreacode.data);
                }

                // This rv is the view the search overlay later wraps in notifyResultList.
                rv = v.findViewById(R.id.rv_areacodes);
                new RecyclerViewHelper(rv, new Adapter(dataList));
            }
        });

        searchEt = v.findViewById(R.id.inputSearch);
        searchEt.addTextChangedListener(new TextWatcherAdapter(){
            @Override public void afterTextChanged(Editable s) {
                // The filter runs on the whole current text after every change, so deleting text
                // widens the results again.
                generateResult(s.toString());
                super.afterTextChanged(s);
            }
        });
    }

    /**
     * code is the displayed row text, such as "+852". It is posted to observers, saved as the new
     * default, and then the activity closes.
     */
    private void postResult(String code) {
        EventUtil.getInstance().post(KeyAreaCode, code);
        VAreacodeHelper.persistAeracodeChoosed(code);
        finish();
    }

    /**
     * An entry matches when its split pinyin contains the input, its full pinyin starts with it,
     * or its country name contains it; the checks are case-sensitive. Empty input gives an empty
     * list, which hides the overlay.
     */
    private void generateResult(String input) {
        List<VMLogin.DataBean> searchResult = new ArrayList<>();
        if(!TextUtils.isEmpty(input)){
            for (VMLogin.DataBean data : searchableEntries) {
                if(data.getPinyinSplit().contains(input) || data.countryPinyin.startsWith(input) || data.countryName.contains(input)){
                    searchResult.add(data);
                }
            }
        }
        notifyResultList(searchResult);
    }

    /**
     * An empty result only hides the overlay. Otherwise the overlay is built once around rv, then
     * fed the new list and shown.
     */
    private void notifyResultList(List<VMLogin.DataBean> searchResult) {
        if (searchResult.isEmpty()) {
            hideSearchResult();
        }else {
            if (holder == null) {
                holder = ViewChange.from(new ViewChange.Adapter() {
                    // resultAdapter is created together with the view when ctv is null, so it is set
                    // before any reused view reaches the 210 branch.
                    @Override public View getView(ViewChange.Holder holder, View ctv, int status) {
                        RecyclerView rv;
                        if (ctv == null) {
                            rv = new RecyclerView(AAreaCode.this);
                            rv.setBackgroundColor(Color.WHITE);
                            // The results cover the whole wrapped area.
                            rv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            new RecyclerViewHelper(rv, resultAdapter = new Adapter((List<VMLogin.DataBean>) holder.getData()));
                        } else {
                            rv = (RecyclerView) ctv;
                        }

                        // 210 shows the overlay and loads the holder's data; any other status,
                        // here 220 from hideSearchResult, hides it.
                        if (status == 210) {
                            rv.setVisibility(View.VISIBLE);
                            resultAdapter.setData((List<VMLogin.DataBean>) holder.getData());
                        } else {
                            rv.setVisibility(View.GONE);
                        }
                        return rv;
                    }
                }).wrap(rv);
            }
            // The data is attached before showStatus so that getView can read it through
            // holder.getData().
            holder.withData(searchResult).showStatus(210);
            // showStatus skips an unchanged status, so later results of the same status land here.
            resultAdapter.setData(searchResult);
            // Logs every non-empty result list at error level.
            LogUtils.e("searchResult:" + searchResult);
        }
    }

    /**
     * Before the first non-empty search there is no overlay to hide.
     */
    private void hideSearchResult() {
        if (holder != null) {
            holder.showStatus(220);
        }
    }

    /**
     * The list is posted before the activity starts; only the sticky observer lets initView still
     * receive it.
     */
    public static void start(List<VMLogin.ItemAreacode> dataList) {
        EventUtil.getInstance().post(Login_KeyAreacodeData, dataList);
        ActivityUtils.startActivity(AAreaCode.class);
    }

    @Override public void doBusiness() {
    }

    @Override public void onDebouncingClick(View v) {
    }

    @Override public void loading(String loadingTips) {
    }

    @Override public void loadedData() {
    }

    @Override public void loadedNull(String emptyTips) {
    }

    @Override public void loadedErr(String errTips) {
    }

    /**
     * Serves both the main list and the search overlay. Header rows (isIndex) get a grey
     * background, no code text and no click listener.
     */
    private class Adapter extends BaseAdapter<VMLogin.DataBean> {

        Adapter(List<VMLogin.DataBean> data) {
            // Uses the activity on top when the adapter is built as its context.
            super(R.layout.login_item_areacode, data, ActivityUtils.getTopActivity());
        }

        @Override protected void convert(ViewHolder helper, VMLogin.DataBean item, int position) {
            int bgColor;
            int nameTextColor;
            String codeText;
            View.OnClickListener itemClick;
            if (item.isIndex) {
                bgColor = R.color.FFF8F8F9;
                nameTextColor = R.color.FF97979B;
                codeText = "";
                itemClick = null;
            } else {
                bgColor = android.R.color.white;
                nameTextColor = R.color.login_FF1F1F29;
                codeText = "+" + item.phoneCode;
                itemClick = new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Reads the row's own code view, so the posted value is the "+"-prefixed
                        // text set below rather than item.phoneCode.
                        TextView tv = helper.getView(R.id.code);
                        postResult(tv.getText().toString());
                    }
                };
            }

            helper.convertView.setBackgroundColor(ColorUtils.getColor(bgColor));
            helper.setTextColor(R.id.name, ColorUtils.getColor(nameTextColor));
            helper.setText(R.id.name, item.countryName);
            helper.setText(R.id.code, codeText);

            // Set again on every bind so a recycled view takes the listener of the row it now
            // shows, including none for a header.
            ClickUtils.applySingleDebouncing(helper.convertView, itemClick);
        }
    }
}

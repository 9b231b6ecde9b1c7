/*
 * Builds the main screen's tab bar once the start-up checks pass. With a saved token it first runs
 * the privacy-gated start of the bootstrapper; without one, a launch from the launcher hands off
 * to login and stops before any tab exists. Otherwise three tabs are set up: home from this
 * module, then course and my, whose fragment classes come from those modules' registered APIs. A
 * FragmentHelper shows the chosen fragment in fragmentContainer, and a FragmentIndicatorHelper
 * draws the tabs in a RecyclerView. The first tab is then selected.
 */
package com.syvotix.appentrance.pkg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ApiUtils;
import com.syvotix.appentrance.export.ApiBootstrapper;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.course.export.ApiCourse;
import com.syvotix.login.export.ApiUserLifecycle;
import com.syvotix.my.export.ApiMy;
import com.syvotix.standard.interaction.FragmentHelper;
import com.syvotix.standard.interaction.FragmentIndicatorHelper;
import com.syvotix.standard.interaction.FragmentIndicatorHelper.ItemDataFAndIndicator;
import com.syvotix.standard.interaction.FragmentIndicatorHelper.ItemIndicatorContent;
import com.syvotix.standard.interaction.TypeIndicator;
import com.syvotix.standard.interaction.rv.ViewHolder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The main screen: one tab per module, each showing that module's page.
 */
public class AMain extends BaseVAChild {
    /**
     * Kept in a field because the Updater's click callback, built before this is assigned, selects
     * through it; clicks only arrive after initView has set it.
     */
    private FragmentIndicatorHelper mIndicatorHelper;

    /**
     * Used by the bootstrapper's startAMain; ActivityUtils starts it from whatever activity is on
     * top.
     */
    public static void start() {
        ActivityUtils.startActivity(AMain.class);
    }

    @Override
    protected String getTitleCus() {
        return null;
    }

    @Override
    protected boolean getNewTitlebar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.appentrance_amain;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // A saved token means the user logged in, and so agreed, before. Launched without one:
        // login, which finishes this screen, so its tabs (and the home request) aren't set up.
        if (ConfigsForHttpretrofitSDK.getToken() != null) ApiUtils.getApi(ApiBootstrapper.class).initWithPrivacy();
        else if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            ApiUtils.getApi(ApiUserLifecycle.class).startLogin();
            return;
        }
        // Also reached with no token when the intent is not ACTION_MAIN, as when start() opens the
        // screen after a login; then initWithPrivacy is left to the caller.
        List<ItemDataFAndIndicator> tabs = new ArrayList<>();
        // Order in this list is the tab position: 0 home, 1 course, 2 my, so select(0) below opens
        // home.
        tabs.add(tab(getString(R.string.appentrance_tab_home), FHome.class,
                R.mipmap.appentrance_tab_home_checked, R.mipmap.appentrance_tab_home_unchecked));
        // ApiUtils.getApi returns the implementation App registered, so this tab shows whatever
        // fragment class the course module hands back.
        tabs.add(tab(getString(R.string.appentrance_tab_course), ApiUtils.getApi(ApiCourse.class).getFClass(),
                R.mipmap.appentrance_tab_course_checked, R.mipmap.appentrance_tab_course_unchecked));
        tabs.add(tab(getString(R.string.appentrance_tab_my), ApiUtils.getApi(ApiMy.class).getFClass(),
                R.mipmap.appentrance_tab_my_checked, R.mipmap.appentrance_tab_my_unchecked));
        FragmentHelper fragmentHelper = new FragmentHelper(getSupportFragmentManager(), R.id.fragmentContainer);
        RecyclerView rv = contentView.findViewById(R.id.tabs);
        mIndicatorHelper = new FragmentIndicatorHelper(tabs, fragmentHelper, rv, R.layout.appentrance_item_tab,
                new FragmentIndicatorHelper.Updater() {
                    @Override
                    public void convert(@NonNull ViewHolder holder, ItemIndicatorContent itemContent, boolean itemSelected) {
                        holder.setText(R.id.name, itemContent.getName());
                        // Selected tabs get the blue text, the others the grey one; the icon
                        // follows the same flag.
                        holder.setTextColor(R.id.name, Color.parseColor(itemSelected ? "#36B9FF" : "#8A96A3"));
                        holder.setImageResource(R.id.icon, itemContent.getIcon(itemSelected));
                    }

                    @Override
                    public void onItemClick(int position) {
                        // A click goes through the same helper as the initial select(0), which
                        // decides the fragment shown.
                        mIndicatorHelper.select(position);
                    }
                });
        mIndicatorHelper.select(0);
    }

    /**
     * Wraps one tab's name, fragment and two icons under TypeIndicator.keyDefault; the tab shown
     * as selected is decided later by select.
     */
    private static ItemDataFAndIndicator tab(String name, Class fragment, int iconChecked, int iconUnchecked) {
        Hashtable<String, ItemIndicatorContent> content = new Hashtable<>();
        content.put(TypeIndicator.keyDefault, new ItemIndicatorContent(name, fragment, iconChecked, iconUnchecked));
        return ItemDataFAndIndicator.createSelectedNot(content);
    }

    /**
     * Nothing to load here; the home request is made by FHome once its view exists.
     */
    @Override
    public void doBusiness() {
    }

    @Override
    public void onDebouncingClick(View v) {
    }

    @Override
    public void loading(String msg) {
    }

    @Override
    public void loadedData() {
    }

    @Override
    public void loadedErr(String msg) {
    }

    @Override
    public void loadedNull(String msg) {
    }
}

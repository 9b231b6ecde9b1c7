/*
 * Base activity that wraps each screen's layout with a title bar, makes the status bar
 * transparent, and routes title-bar clicks and debounced view clicks to methods subclasses can
 * override. onCreate picks one of two layout paths from getNewTitlebar. In the old style it
 * inflates a shared shell that holds the title bar and a container, then adds getLayoutId's view
 * to that container. In the new style it sets getLayoutId's view directly, and that view carries
 * its own title bar. After the content is set, onCreate runs status-bar light mode, title and
 * click setup, initView, status-bar padding and doBusiness, in that order.
 */
package com.syvotix.base.mvvm.extension;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.base.mvvm.BaseVA;
import com.syvotix.base.mvvm.BaseVM;
import com.syvotix.base.mvvm.IView;
import com.syvotix.base.mvvm.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.bar.TitleBar;

public abstract class BaseVAChild<VM extends BaseVM> extends BaseVA<VM> implements IView {
	/**
	 * Holds the page layout in the old-style path and stays null when getNewTitlebar returns true.
	 */
	protected ViewGroup container;
	/**
	 * Found by id on first use and cached, so it can only be found after setContentView has run.
	 */
	private TitleBar titlebar;

	protected abstract String getTitleCus();

	/**
	 * 如果根布局上已经添加了一个 TitleBar，那么请重写此方法，使用新式标题栏
	 */
	protected boolean getNewTitlebar() {
		return false;
	}

	protected LayoutInflater mLayoutInflater;
	/**
	 * Root view passed to initView. It is the shared shell in the old style, the page layout in
	 * the new style, and null when there is no layout id.
	 */
	protected View mContentView;

	protected void hideTitlebar() {
		if (getTitlebar() != null) {
			getTitlebar().setVisibility(View.GONE);
		}
	}

	protected void showTitlebar() {
		if (getTitlebar() != null) {
			getTitlebar().setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLayoutInflater = LayoutInflater.from(this);
		if (!getNewTitlebar()) {
			mContentView = mLayoutInflater.inflate(R.layout.activity_base_mvvm, null);
			setContentView(mContentView);
			container = findViewById(R.id.container);
			// A layout id of zero or less leaves the container empty.
			if (getLayoutId() > 0) {
				container.addView(mLayoutInflater.inflate(getLayoutId(), null));
			}
		} else if (getLayoutId() > 0) { //有新式标题栏且需要填充布局
			mContentView = mLayoutInflater.inflate(getLayoutId(), null);
			setContentView(mContentView);
		} else {//本身就没有布局，空页面
			// No content view is set in this branch, so mContentView stays null.
			LogUtils.e("没传根布局");
		}
		setStatusBarLightMode(isLightModeStatusBar());
		initTitleBar();
		initView(savedInstanceState, mContentView);
		// Runs after initView, so the status-bar padding is applied once the views exist.
		setStatusBar();
		doBusiness();
	}

	protected boolean isLightModeStatusBar() {
		return true;//默认状态栏文字、icon 深色
	}

	/**
	 * 状态栏字体深色模式自定义
	 */
	protected void setStatusBarLightMode(boolean isLight) {
		BarUtils.setStatusBarLightMode(this, isLight);
	}

	/**
	 * 状态栏设为透明，旧式标题栏再加上状态栏高度的 padding
	 */
	protected void setStatusBar() {
		BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
		// Uses getTitlebar's result without a null check, so the old-style path relies on the
		// shared shell supplying the titlebar view.
		if (!getNewTitlebar()) {//旧式titlebar
			//把 SystemBar 的高度当作 padding 设置给控件
			getTitlebar().setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
		}
	}

	private TitleBar getTitlebar() {
		// Only a found view is cached. A null result is looked up again on the next call.
		if (titlebar == null) {
			titlebar = (TitleBar) findViewById(R.id.titlebar);
		}
		return titlebar;
	}

	private void initTitleBar() {
		setTitleCus(getTitleCus());
		setClickListenerForTb(getClickListenerForTb());
	}

	/**
	 * By default the left button acts as back, and the title and right button do nothing.
	 */
	protected OnTitleBarListener getClickListenerForTb() {
		return new OnTitleBarListener() {
			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}

			@Override
			public void onTitleClick(View v) {
			}

			@Override
			public void onRightClick(View v) {
			}
		};
	}

	protected void setClickListenerForTb(OnTitleBarListener listener) {
		if (getTitlebar() != null) {
			// Adapts the local listener interface to the library's one. A null listener turns
			// every click into a no-op.
			getTitlebar().setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
				@Override
				public void onLeftClick(View v) {
					if (listener != null) {
						listener.onLeftClick(v);
					}
				}

				@Override
				public void onTitleClick(View v) {
					if (listener != null) {
						listener.onTitleClick(v);
					}
				}

				@Override
				public void onRightClick(View v) {
					if (listener != null) {
						listener.onRightClick(v);
					}
				}
			});
		}
	}

	protected void setTitleCus(String title) {
		if (getTitlebar() != null) {
			// A null or empty title is shown as an empty string. Setting a title also hides the
			// bar's divider line.
			getTitlebar().setTitle(TextUtils.isEmpty(title) ? "" : title);
			setTitlebarLineVisible(false);
		}
	}

	protected void setTitlebarLineVisible(boolean isVisible) {
		if (getTitlebar() != null) {
			getTitlebar().setLineVisible(isVisible);
		}
	}

	/**
	 * Shared by all views registered below. In debug builds it also logs the clicked view's
	 * resource name with slashes turned into dots; for a view without a resource id only the
	 * lookup exception is logged.
	 */
	private final View.OnClickListener mClickListener = view -> {
		onDebouncingClick(view);
		if (AppUtils.isAppDebug()) {
			try {
				LogUtils.e("ID of ViewClicked: "
						+ getResources().getResourceName(view.getId()).replace("/", "."));
			} catch (Exception e) {
				LogUtils.e(e);
			}
		}
	};

	protected void applyDebouncingClickListener(View... views) {
		// Each view gets the shared listener behind ClickUtils' per-view debouncing, so quick
		// repeat taps do not reach onDebouncingClick again.
		ClickUtils.applySingleDebouncing(views, mClickListener);
	}

	protected void applyDebouncingClickListenerWithScale(View... views) {
		applyDebouncingClickListener(views);
		// Adds a press-scale effect on top of the same debounced listener.
		ClickUtils.applyPressedViewScale(views);
	}
}

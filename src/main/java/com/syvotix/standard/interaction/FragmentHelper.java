package com.syvotix.standard.interaction;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Holds the fragment manager, the container id and the fragment now shown (mContent).
 */
public class FragmentHelper {
    private Fragment mContent;
    private FragmentManager fm;
    private int fragmentRoot;

    /**
     * Both arguments are checked here, so the checks in canSupport hold from construction on.
     */
    public FragmentHelper(@NonNull FragmentManager fm,@IdRes int fragmentContainer) {
        if (fm==null) {
            throw new NullPointerException("FragmentManager can't be null!");
        }
        if (fragmentContainer==0) {
            throw new IllegalArgumentException("invalid fragmentContainer: "+ fragmentContainer);
        }
        this.fm = fm;
        this.fragmentRoot=fragmentContainer;

    }

    /**
     * 显示指定fragment（以类名为tag），隐藏当前fragment，使用commitNow同步提交
     * @return 切换是否成功
     * */
    public boolean showFragmentSucceed(@NonNull Class<? extends Fragment> fragmentShow) {
        // Class.toString gives a tag such as "class com.x.HomeFragment". The same tag is used to
        // add and to look up, so getFragment finds the same fragment.
        String name = fragmentShow.toString();
        Fragment fragment = fm.findFragmentByTag(name);
        FragmentTransaction ft;
        if (fragment == null) {
            try {
                // newInstance needs an accessible no-arg constructor. Otherwise the exception is
                // printed and false is returned before any transaction.
                fragment = fragmentShow.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // On the first show there is nothing to hide.
            if (mContent==null) {
                ft = fm.beginTransaction().add(fragmentRoot, fragment, name);
            }else{
                ft = fm.beginTransaction().hide(mContent).add(fragmentRoot, fragment, name);
            }
            if (canSupport()) {
                try {
                    // commitNow applies the transaction before returning, so the tag lookup finds
                    // the fragment on the next call. Any exception yields false with mContent
                    // unchanged.
                    ft.commitNow();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }else {
                return false;
            }
        } else {//alive
            // Asking for the fragment already shown reports success without a transaction.
            if (mContent == fragment) {
                return true;
            }
            if (mContent != null) {
                ft=fm.beginTransaction().hide(mContent).show(fragment);
                if (canSupport()) {
                    try {
                        ft.commitNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }else {
                    return false;
                }
            }else {
                // A fragment found by tag while mContent is null is shown without hiding anything.
                ft=fm.beginTransaction().show(fragment);
                if (canSupport()) {
                    try {
                        ft.commitNow();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }else {
                    return false;
                }
            }
        }
        // Reached only after a successful commit, so mContent always names the fragment last
        // shown.
        mContent = fragment;
        return true;
    }

    private boolean canSupport() {
        if (fm== null) {
            return false;
        }else if (fragmentRoot==0) {
            return false;
        }else
            return true;

    }

    /**
     * Uses the same tag scheme; returns null if that class was never shown.
     */
    public Fragment getFragment(@NonNull Class<? extends Fragment> fragmentShow) {
        if (fm== null) {
            LogUtils.e(this.getClass().getName()+":fm is null");
            return null;
        }else
            return fm.findFragmentByTag(fragmentShow.toString());
    }

    public Fragment getCurFragment() {
        return mContent;
    }
}

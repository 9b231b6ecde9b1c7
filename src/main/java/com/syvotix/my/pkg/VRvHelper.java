/*
 * Binds a list of ItemMy rows into the view's RecyclerView and picks each row's tap action by
 * matching parts of its label, so one helper serves FMy, ASetting and APersonalInfo. The static
 * methods keep the nickname and avatar path in the "userinfo" SharedPreferences file, where the
 * other screens read them. For the avatar row, the helper creates a PicChooseHelper on first use
 * and stores an onresult callback. The owning activity must pass the returned Intent to that
 * callback, which then saves the path and rebinds the row.
 */
package com.syvotix.my.pkg;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.privacy.export.privacy.ApiUserPrivacy;
import com.syvotix.spoken.export.ApiDub;
import com.syvotix.standard.ExtralibUtil;
import com.syvotix.standard.file.DataCleanUtil;
import com.syvotix.standard.file.PicChooseHelper;
import com.syvotix.standard.fp.Method;
import com.syvotix.standard.fp.OnSelectListener;
import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.interaction.pop.PopHelper;
import com.syvotix.standard.interaction.rv.BaseAdapter;
import com.syvotix.standard.interaction.rv.RecyclerViewHelper;
import com.syvotix.standard.interaction.rv.ViewHolder;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;

public class VRvHelper extends BaseVHelper {
    private final RecyclerViewHelper mRecyclerViewHelper;
    private int requestCode;
    private PicChooseHelper mPicChooseHelper;
    /**
     * Set when the avatar chooser is first opened; APersonalInfo.onActivityResult invokes it with
     * the picker's result Intent. It is null until then.
     */
    Method<Intent> onresult;

    public VRvHelper(View view, List<ItemMy> list) {
        super(view);
        // The adapter is built on the given list, so a row whose sub text is edited in place shows
        // the new value once its position is notified.
        mRecyclerViewHelper = new RecyclerViewHelper((RecyclerView) view.findViewById(R.id.rv), new BaseAdapter<ItemMy>(R.layout.my_item, list, view.getContext()) {
            @Override
            protected void convert(ViewHolder viewHolder, final ItemMy item, final int position) {
                TextView text = viewHolder.getView(R.id.text);
                text.setText(item.name);
                // Only the start drawable is set; a row without an icon keeps drawableStart 0,
                // which shows no drawable.
                text.setCompoundDrawablesWithIntrinsicBounds(item.getDrawableStart(), 0, 0, 0);
                TextView sub = viewHolder.getView(R.id.sub);
                sub.setText(item.sub);

                // Clears all compound drawables of the sub text, removing its end drawable on rows
                // such as version and cache size.
                if (item.noDrawableEnd()) {
                    sub.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                ImageView headS = viewHolder.getView(R.id.headS);
                // The avatar row is recognised by its label. Other rows make the thumbnail
                // INVISIBLE, so it still reserves its layout space.
                if (item.name.contains("头像")) {
                    headS.setVisibility(View.VISIBLE);
                    String head = getHead();
                    if (!TextUtils.isEmpty(head)) {
                        headS.setImageBitmap(ImageUtils.getBitmap(head));
                    } else {
                        headS.setImageResource(R.mipmap.my_headdefault);
                    }
                } else {
                    headS.setVisibility(View.INVISIBLE);
                }
                // Single debouncing drops repeated taps inside the library's debounce window, so
                // one tap starts one action.
                ClickUtils.applySingleDebouncing(viewHolder.itemView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap runs at most one branch, the first label test that matches; a
                        // label that matches none does nothing.
                        if (item.name == "设置") ASetting.start();
                        else if (item.name.contains("联系")) {
                            pop2Call();
                        } else if (item.name.contains("我的口语")) {
                            ApiUtils.getApi(ApiDub.class).startMine();
                        } else if (item.name.contains("昵称")) {
                            PopHelper.getInstance().centerConfirmInput("修改昵称", ""
                                    , item.sub, "", new Method<String>() {
                                        @Override
                                        public void invoke(String s) {
                                            // An empty entry is ignored; otherwise the name is
                                            // saved, the row's sub text is updated in place, and
                                            // only that position is rebound.
                                            if (!TextUtils.isEmpty(s)) {
                                                saveName(s);
                                                item.sub = s;
                                                notifyItemChanged(position);
                                            }
                                        }
                                    }, null, 0);
                        } else if (item.name.contains("头像")) {
                            // The picked option's index becomes the request code. For example, the
                            // album option has index 1, so fromAlbum starts with request code 1;
                            // the cancel option matches neither branch.
                            String[] action = new String[]{"照相", "从相册中选择", "取消"};
                            PopHelper.getInstance().bottomList("", action
                                    , null, -1, true, new OnSelectListener() {
                                        @Override
                                        public void onSelect(int index, String text) {
                                            // The helper is built once, bound to the activity on
                                            // top at that moment, and the result callback is
                                            // registered along with it.
                                            if (null == mPicChooseHelper) {
                                                mPicChooseHelper = new PicChooseHelper(ActivityUtils.getTopActivity());
                                                // refreshes the head row once a picture has been chosen
                                                onresult = (intent) -> {
                                                    // The activity calls this only for RESULT_OK
                                                    // results, so RESULT_OK is passed on. A blank path
                                                    // leaves the stored avatar unchanged.
                                                    String path = mPicChooseHelper.parseIntent(Activity.RESULT_OK, intent);
                                                    if (!TextUtils.isEmpty(path)) {
                                                        saveHead(path);
                                                        // Rebinding the row reloads the thumbnail through
                                                        // getHead from the newly saved path.
                                                        notifyItemChanged(position);
                                                    }
                                                };
                                            }
                                            if (text.contains("照相")) {
                                                mPicChooseHelper.fromCamera(requestCode = index);
                                            } else if (text.contains("相册")) {
                                                mPicChooseHelper.fromAlbum(requestCode = index);
                                            }
                                        }
                                    }, 0, 0);
                        } else if (item.name.contains("用户协议")) {
                            // The agreement, privacy-policy and account-closing rows map to
                            // lookPrivacyContent indexes 0, 1 and 2.
                            ApiUtils.getApi(ApiUserPrivacy.class).lookPrivacyContent(0);
                        } else if (item.name.contains("用户隐私")) {
                            ApiUtils.getApi(ApiUserPrivacy.class).lookPrivacyContent(1);
                        } else if (item.name.contains("账户注销")) {
                            ApiUtils.getApi(ApiUserPrivacy.class).lookPrivacyContent(2);
                        } else if (item.name.contains("清除缓存")) {
                                // Both internal and external caches are cleared before the size is
                                // recomputed, so the row shows what remains.
                                CleanUtils.cleanInternalCache();
                                CleanUtils.cleanExternalCache();
                                item.sub = DataCleanUtil.getTotalCacheSize(Utils.getApp());
                                notifyItemChanged(position);
                            }
                    }
                });
            }
        });
    }

    /**
     * Stores the avatar file path under key userPic; getHead reads it back, and the screens show
     * the default avatar when it is empty.
     */
    public static void saveHead(String head) {
        SPStaticUtils.put("userPic", head, SPUtils.getInstance("userinfo"));
    }

    public static String getHead() {
        return SPStaticUtils.getString("userPic", SPUtils.getInstance("userinfo"));
    }

    /**
     * Nickname under key userName in the same userinfo file; FMy, APersonalInfo and ApiMyImpl read
     * it.
     */
    public static String getName() {
        return SPStaticUtils.getString("userName", SPUtils.getInstance("userinfo"));
    }

    public static void saveName(String name) {
        SPStaticUtils.put("userName", name, SPUtils.getInstance("userinfo"));
    }

    private void pop2Call() {
        ExtralibUtil.dial();
    }
}

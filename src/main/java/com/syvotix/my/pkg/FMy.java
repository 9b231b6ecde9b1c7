/*
 * Main "my" page: a header with avatar and nickname above three entry rows (spoken practice,
 * contact, settings) rendered by VRvHelper. Tapping the avatar opens APersonalInfo. The header is
 * filled in onResume rather than initView, so a nickname or avatar changed on that screen shows
 * once the user comes back.
 */
package com.syvotix.my.pkg;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.base.mvvm.BaseVF;
import com.syvotix.spoken.export.ApiDub;
import com.blankj.utilcode.util.ApiUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class FMy extends BaseVF {
    private ImageView head;
    private TextView name;
    private VRvHelper mVRvHelper;
    private final int colorS = Color.parseColor("#8FD5FE");

    @Override
    public int getLayoutId() {
        return R.layout.my_fmy;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        name = view.findViewById(R.id.name);
        head = view.findViewById(R.id.head);
        applyDebouncingClickListener(head);
        List<ItemMy> list = new ArrayList<>();
        // The first row's icon is a resource id supplied by the ApiDub service instead of a local
        // mipmap.
        list.add(new ItemMy(ApiUtils.getApi(ApiDub.class).getEnMyspokenEntrance(), "我的口语"));
        list.add(new ItemMy(R.mipmap.my_contractus, "联系我们"));
        list.add(new ItemMy(R.mipmap.my_ds_setting, "设置"));

        mVRvHelper = new VRvHelper(view, list);
    }

    @Override
    public void onDebouncingClick(View v) {
        int id = v.getId();
        if (id == R.id.head) {
            APersonalInfo.start();
        }
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void loading(String msg) {
    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loadedNull(String msg) {

    }

    @Override
    public void loadedErr(String msg) {

    }

    public void onResume() {
        super.onResume();
        name.setText(VRvHelper.getName());
        // An empty or unsaved path falls back to the default avatar; otherwise the bitmap is
        // loaded from the stored file path.
        if (TextUtils.isEmpty(VRvHelper.getHead())) {
            head.setImageResource(R.mipmap.my_headdefault);
        } else {
            head.setImageBitmap(ImageUtils.getBitmap(VRvHelper.getHead()));
        }
    }


}

/*
 * Builds the view for each ViewChange status of the records screen: a hint page with one button
 * for 221 and 222, a padded white RecyclerView for 220, and null for any other code. It reuses the
 * view it is given when that view already fits the status.
 */
package com.syvotix.spoken.pkg;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.standard.interaction.ViewChange;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

class AMyDubbingsAdapter implements ViewChange.Adapter {
    ApiDubImpl helper = new ApiDubImpl();

    @Override
    public View getView(ViewChange.Holder holder, View view, int code) {
        switch (code) {
            case 222:
            case 221:
                // A RecyclerView left over from status 220 cannot hold the hint page, so it is
                // replaced by a fresh inflate.
                if (view == null || view instanceof RecyclerView) {
                    view = LayoutInflater.from(holder.getContext()).inflate(R.layout.spoken_my_null, null);
                }
                if (code == 222) {
                    ((TextView) (view.findViewById(R.id.hint))).setText("暂无口语练习记录哦～");
                    ((TextView) view.findViewById(R.id.toDub)).setText("去练习");
                } else {
                    ((TextView) (view.findViewById(R.id.hint))).setText("加载失败哦～");
                    ((TextView) (view.findViewById(R.id.toDub))).setText("重试");
                }

                ClickUtils.applySingleDebouncing(view.findViewById(R.id.toDub), (v) -> {
                    // Hands the current code back to the holder, so the screen's action can tell
                    // the empty state from a failure.
                    holder.run(code);
                });
                break;
            case 220:
                RecyclerView rv;
                if (view instanceof RecyclerView) {
                    rv = (RecyclerView) view;
                } else {
                    rv = new RecyclerView(holder.getContext());
                    rv.setClipToPadding(false);
                    rv.setBackgroundColor(Color.WHITE);
                    // Top padding is 32dp against 8dp elsewhere, and clipping is off so items
                    // scroll through the padding.
                    rv.setPadding(SizeUtils.dp2px(8), SizeUtils.dp2px(32), SizeUtils.dp2px(8), SizeUtils.dp2px(8));
                }
                helper.initAMyRv(rv, (List) holder.getData());
                view = rv;
                break;
            default:
                return null;
        }
        return view;
    }
}

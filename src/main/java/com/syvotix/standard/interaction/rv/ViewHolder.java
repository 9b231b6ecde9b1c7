/*
 * Holds one list row and caches the row's child views by id, so findViewById runs once per id for
 * each holder. The setters fetch a view through that cache, change it and return this, so calls
 * can be chained.
 */
package com.syvotix.standard.interaction.rv;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a list: finds its views once by id and sets them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public final View convertView;
    /**
     * Maps each view id to the view found for it, and is filled as getView is first called for
     * each id.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public <V extends View> V getView(@IdRes int id) {
        View view = mViews.get(id);
        // A lookup that found nothing stores null, which counts as absent, so that id is searched
        // for again on the next call.
        if (view == null) {
            view = convertView.findViewById(id);
            mViews.put(id, view);
        }
        // This cast is unchecked. If the caller's expected type does not match the view, a
        // ClassCastException arises where the result is used.
        return (V) view;
    }

    public ViewHolder setText(@IdRes int id, CharSequence text) {
        // The id must name a TextView, or a subclass of one, in this row.
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(@IdRes int id, @ColorInt int color) {
        TextView view = getView(id);
        view.setTextColor(color);
        return this;
    }

    /**
     * @param resId 0 takes the background away
     */
    public ViewHolder setBackgroundRes(@IdRes int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setImageResource(@IdRes int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setVisibility(@IdRes int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }
}

package com.syvotix.standard.interaction.rv.multitype;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.standard.interaction.rv.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several classes: each item is shown by the binder registered for its class,
 * or else for the first registered class it is an instance of (an ArrayList under List.class).
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final List<?> mItems;
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<BaseItemViewBinder<?>> mBinders = new ArrayList<>();

    public MultiTypeAdapter(List<?> items) {
        mItems = items;
    }

    /**
     * Registering a class again replaces its binder.
     */
    public void register(Class<?> clazz, BaseItemViewBinder<?> binder) {
        int index = mClasses.indexOf(clazz);
        if (index >= 0) {
            mBinders.set(index, binder);
        } else {
            mClasses.add(clazz);
            mBinders.add(binder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> itemClass = mItems.get(position).getClass();
        int index = mClasses.indexOf(itemClass);
        for (int i = 0; index < 0 && i < mClasses.size(); i++) {
            if (mClasses.get(i).isAssignableFrom(itemClass)) {
                index = i;
            }
        }
        if (index < 0) {
            throw new IllegalStateException("no binder registered for " + itemClass.getName());
        }
        return index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mBinders.get(viewType).createViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ((BaseItemViewBinder<Object>) mBinders.get(holder.getItemViewType())).convert(holder, mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}

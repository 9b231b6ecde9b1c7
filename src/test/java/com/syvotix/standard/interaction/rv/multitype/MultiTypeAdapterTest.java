/*
 * Registers binders for String and List on an adapter over three items, then creates and binds
 * holders for the first two positions and records what each convert saw. The third item is an
 * Integer with no binder, so asking for its view type throws.
 */
package com.syvotix.standard.interaction.rv.multitype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.widget.FrameLayout;

import com.syvotix.standard.R;
import com.syvotix.standard.interaction.rv.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterTest {
    @Test
    public void itemIsBoundByTheBinderOfItsClassOrOfATypeItIs() {
        Items items = new Items();
        items.add("主修课");
        items.add(new ArrayList<String>());
        items.add(7);
        List<Object> bound = new ArrayList<>();
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(String.class, new BaseItemViewBinder<String>(R.layout.homesectiontitle) {
            @Override
            protected void convert(ViewHolder holder, String item) {
                bound.add("section " + item);
            }
        });
        // The binder is registered by the interface List but gets an ArrayList item, so lookup
        // must fall back from the exact class to a registered type the item is an instance of.
        adapter.register(List.class, new BaseItemViewBinder<List<String>>(R.layout.rv_videos) {
            @Override
            protected void convert(ViewHolder holder, List<String> item) {
                bound.add(item);
            }
        });

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int position = 0; position < 2; position++) {
            // The test does by hand what RecyclerView does: it takes the view type, makes a holder
            // for it, then binds that holder.
            ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
        }
        assertEquals(Arrays.asList("section 主修课", items.get(1)), bound);
        assertThrows(IllegalStateException.class, () -> adapter.getItemViewType(2));
    }
}

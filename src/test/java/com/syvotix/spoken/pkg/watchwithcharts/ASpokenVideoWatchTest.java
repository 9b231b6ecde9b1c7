package com.syvotix.spoken.pkg.watchwithcharts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.backend.Backend;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.VideoActivityTest;
import com.syvotix.standard.video.GSYVideoHelperSyvotix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The watch page with its charts list, through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ASpokenVideoWatchTest {
    private Backend backend;

    @After
    public void close() {
        backend.stop();
        System.clearProperty("koala.backend");
    }

    @Test
    public void aTappedRowPlaysItsDubOverTheClipAndLeavesTheOwnRowAndItsLikeIsCounted() throws Exception {
        backend = VideoActivityTest.backendWithOwnDub();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.origin() + "/video/video101.mp4"),
                new ShadowMediaPlayer.MediaInfo(9000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ASpokenVideoWatch.class).putExtra("videoId", 101);
        ASpokenVideoWatch watch = Robolectric.buildActivity(ASpokenVideoWatch.class, intent).setup().get();
        RecyclerView charts = watch.findViewById(R.id.rv_chartsAnd);
        VideoActivityTest.await(() -> charts.getAdapter() != null);
        charts.measure(0, 0);
        charts.layout(0, 0, 1000, 4000);
        View own = watch.findViewById(R.id.item_chart);
        TextView ownName = own.findViewById(R.id.tv_detail_name_s);
        assertEquals("我", ownName.getText().toString());

        // Lily's dub, over the clip's second sentence (the first has no time span)
        charts.findViewHolderForAdapterPosition(1).itemView.performClick();
        GSYVideoHelperSyvotix player = ReflectionHelpers.getField(
                ReflectionHelpers.getField(watch, "mVVideoHelper"), "mGSYVideoHelperSyvotix");
        player.seek2ByMs(600);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("我", ownName.getText().toString());

        // A like on Lily's row goes through the backend, then her row shows one like more
        String likes = likesOn(charts, 1);
        charts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llt_zan).performClick();
        VideoActivityTest.await(() -> !likesOn(charts, 1).equals(likes));
        assertEquals(Integer.parseInt(likes) + 1 + "", likesOn(charts, 1));
    }

    private static String likesOn(RecyclerView charts, int row) {
        charts.measure(0, 0);
        charts.layout(0, 0, 1000, 4000);
        return ((TextView) charts.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_zan_num)).getText().toString();
    }
}

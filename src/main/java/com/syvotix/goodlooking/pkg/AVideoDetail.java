/*
 * Shows the videos of one series and plays the chosen one. start opens the screen with a series id
 * and title, and initView passes the id to the view model's getDetail. The video list comes back
 * on an event, and only then does the screen build the list, select the first item, set up the
 * player and the controller, and start playback. The selected item is state shared by the
 * adapter's painting, the row clicks, the cover and the series drawer. Player callbacks update the
 * play/pause icon, seek bar and time text, and releasing the seek bar seeks the player.
 */
package com.syvotix.goodlooking.pkg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.base.mvvm.extension.BaseVAChild;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.standard.fp.Method;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.syvotix.standard.interaction.pop.PopHelper;
import com.syvotix.standard.interaction.rv.BaseAdapter;
import com.syvotix.standard.interaction.rv.RecyclerViewHelper;
import com.syvotix.standard.interaction.rv.ViewHolder;
import com.syvotix.standard.video.GSYVideoHelperSyvotix;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;

public class AVideoDetail extends BaseVAChild<VMGoodlooking> {
    private static final String keySeriesId = "keyurl";
    private static final String keyTitlewhole = "keyTitlewhole";
    TextView title;
    TextView titleWhole;
    GSYVideoHelperSyvotix mGSYVideoHelperSyvotix;
    View controller;
    ImageView playOR;
    private TextView progressTv;
    private SeekBar progressSeekbar;
    /**
     * The item now playing and highlighted. The adapter and getNameColor compare it by identity,
     * so it must be one of the objects from the delivered list.
     */
    private VMGoodlooking.ItmeVideo selected;

    /**
     * The series id is stored under keySeriesId as an int, and initView reads it back with getIntExtra,
     * so both sides must keep the int type.
     */
    public static void start(int id, String series) {
        Intent intent = new Intent(Utils.getApp(), AVideoDetail.class);
        intent.putExtra(keySeriesId, id);
        intent.putExtra(keyTitlewhole, series);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // Hides the status bar for this screen.
        BarUtils.setStatusBarVisibility(this, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.goodlooking_avideodetail;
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
    public void initView(Bundle savedInstanceState, View contentView) {
        // Falls back to 0 when the extra is missing, and 0 is still sent to getDetail.
        int id = getIntent().getIntExtra(keySeriesId, 0);
        // Returns nothing here; the result comes back through the "Keygoodlookingvideodetalis"
        // event observed below, which VMGoodlooking posts.
        getModelDefaultOfA().getDetail(id);
        applyDebouncingClickListener(contentView.findViewById(R.id.back));
        // Assigns the field inside the call, so it is set before the next line uses it.
        applyDebouncingClickListener(titleWhole = contentView.findViewById(R.id.titleWhole));
        titleWhole.setText(getIntent().getStringExtra(keyTitlewhole));
        title = contentView.findViewById(R.id.title);
        // The adapter, selection, player and controller are all created only here. Until this
        // event fires, selected, mGSYVideoHelperSyvotix, playOR and progressSeekbar stay null,
        // which is why onBackPressed, onResume and the title tap check for null.
        EventUtil.getInstance().observe("Keygoodlookingvideodetalis", this, new Observer<Object>() {
            @Override
            public void onChanged(Object data) {
                // Raw cast; the payload must be the list of ItmeVideo that VMGoodlooking.getDetail
                // posts.
                List<VMGoodlooking.ItmeVideo> list = (List) data;
                new RecyclerViewHelper((RecyclerView) contentView.findViewById(R.id.rvVidoes), new BaseAdapter<VMGoodlooking.ItmeVideo>(R.layout.goodlooking_itemvideo,
                        list, AVideoDetail.this) {
                    @Override
                    protected void convert(ViewHolder holder, VMGoodlooking.ItmeVideo item, int position) {
                        TextView tiltle = holder.getView(R.id.tiltle);
                        tiltle.setText(item.getName());
                        // The selected row's name is white and every other row is #09398B, which
                        // getNameColor decides by identity.
                        tiltle.setTextColor(item.getNameColor(selected));
                        ImageLoaderUtil.getInstance().load(AVideoDetail.this, (ImageView) holder.getView(R.id.cover), item.getVideoThumbnail());
                        // The border is chosen by identity with selected, so a rebind after a
                        // selection change moves the highlight.
                        holder.itemView.setBackgroundResource(item == selected ? R.drawable.goodlooking_videoitemborderselected
                                : R.drawable.goodlooking_videoitemborderdef);

                        ClickUtils.applySingleDebouncing(holder.itemView, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selected = item;
                                // Rebinds every row, so the previous selection loses its white
                                // text and selected border.
                                notifyDataSetChanged();
                                title.setText(item.getName());
                                // Reuses the single player instance and switches it to this item's
                                // URL.
                                mGSYVideoHelperSyvotix.play(item.getVideo());
                            }
                        });
                    }
                });
                selected = list.get(0);
                title.setText(selected.getName());
                mGSYVideoHelperSyvotix = new GSYVideoHelperSyvotix();
                // The player is inflated into the ViewStub and reports back through this callback
                // proxy.
                mGSYVideoHelperSyvotix.initStandardVideoPlayer(AVideoDetail.this, (ViewStub) contentView.findViewById(R.id.stubvideo), true,
                        new GSYVideoHelperSyvotix.GSYSampleCallBackProxy() {
                            @Override
                            public void onAutoComlete(String url) {
                                // Resets the controller to zero progress and the paused icon once
                                // playback finishes; onPlayError reuses this reset.
                                progressSeekbar.setProgress(0);
                                progressTv.setText("00:00/00:00");
                                playOR.setImageResource(R.mipmap.goodlooking_pausing);
                            }

                            @Override
                            public void onPrepared(String url) {
                                //播放准备完成
                                mGSYVideoHelperSyvotix.showCover(selected.getVideoThumbnail(), false);

                            }

                            @Override
                            public void onPlayError(String url) {
                                onAutoComlete(url);
                            }

                            @Override
                            public void onProgress(
                                    int progress, int secProgress, int currentPosition, int duration) {
                                // At progress 0 the cover is hidden and the icon turns to playing.
                                if (progress == 0) {
                                    mGSYVideoHelperSyvotix.goneCover();
                                    playOR.setImageResource(R.mipmap.goodlooking_playing);
                                }
                                // Guards the seek bar and time text until initController has
                                // assigned them.
                                if (progressSeekbar != null) {
                                    progressSeekbar.setProgress(progress);
                                    // Shows the current position and the duration, each formatted
                                    // with the mm:ss pattern and joined by a slash.
                                    progressTv.setText(TimeUtils.millis2String(currentPosition, "mm:ss") + "/" + TimeUtils.millis2String(duration, "mm:ss"));
                                }
                                LogUtils.d("progress:" + progress + "duration" + "onProgress:" + duration + " currentPosition:" + currentPosition);


                            }
                        });
                // Runs after the player helper is assigned, because the controller's listeners
                // call it, and before play, so the controls exist when progress arrives.
                initController(contentView);
                mGSYVideoHelperSyvotix.play(selected.getVideo());
            }
        });

    }

    private void initController(View contentView) {
        controller = contentView.findViewById(R.id.stubvideocontroller);
        /*播放暂停*/
        playOR = controller.findViewById(R.id.toPlayOr);
        ClickUtils.applySingleDebouncing(playOR, v -> {
            // togglePlaying returns the new state, and the icon follows it.
            boolean playing = mGSYVideoHelperSyvotix.togglePlaying();
            if (playing) {
                playOR.setImageResource(R.mipmap.goodlooking_playing);
            } else {
                playOR.setImageResource(R.mipmap.goodlooking_pausing);
            }
        });
        /*进度条*/
        progressTv = controller.findViewById(R.id.durationAndProgress);
        progressSeekbar = controller.findViewById(R.id.progressSeekbar);
        // Uses the same 0–100 scale that onProgress writes with setProgress.
        progressSeekbar.setMax(100);
        progressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { //拖动进度条开始
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {  //拖动进度条结束
                // Seeks only when the drag ends, passing the bar's 0–100 value; releasing at 40
                // calls seek2(40).
                mGSYVideoHelperSyvotix.seek2(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mGSYVideoHelperSyvotix != null)
            mGSYVideoHelperSyvotix.beforeBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the screen, the playing icon is restored when the helper reports it was
        // playing before.
        if (playOR != null && mGSYVideoHelperSyvotix != null && mGSYVideoHelperSyvotix.wasPlaying())
            playOR.setImageResource(R.mipmap.goodlooking_playing);
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onDebouncingClick(View v) {
        int id = v.getId();
        // The title tap only opens the drawer once a video is selected, since the drawer reads the
        // series fields from that item.
        if (id == R.id.back) onBackPressed();
        else if (id == R.id.titleWhole && selected != null)
            PopHelper.getInstance().drawer(R.layout.goodlooking_drawer, 1, new Method<View>() {
                @Override
                public void invoke(View content) {
                    ViewGroup view = (ViewGroup) content;
                    TextView seriesName = view.findViewById(R.id.seriesName);
                    seriesName.setText(selected.getSeriesName());
                    TextView introduction = view.findViewById(R.id.introduction);
                    introduction.setText(selected.getSeriesIntroduction());
                }
            });
    }

    @Override
    public void loadedData() {

    }

    @Override
    public void loading(String msg) {

    }

    @Override
    public void loadedErr(String msg) {

    }

    @Override
    public void loadedNull(String msg) {

    }
}

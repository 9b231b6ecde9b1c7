/*
 * Implements the exported spoken API and holds the grid-building shared by the home screen, the
 * records screen and an embedding page. Every list ends in initRv, which binds QuestionbanklistDTO
 * items into a two-column grid with cover, title, difficulty and heat badges, plus a click that
 * opens the video. fill keeps its container, stub and grid across calls, so repeat calls with the
 * same stub only rebind data. initRvNewest and initRvHot also subscribe to refresh events and wire
 * the change buttons.
 */
package com.syvotix.spoken.pkg;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvotix.base.config.ConfigsCommon;
import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.export.ApiDub;
import com.syvotix.spoken.export.QuestionbanklistDTO;
import com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow.VideoActivity;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.syvotix.standard.interaction.rv.BaseAdapter;
import com.syvotix.standard.interaction.rv.RecyclerViewHelper;
import com.syvotix.standard.interaction.rv.ViewHolder;
import com.blankj.utilcode.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ApiDubImpl extends ApiDub {

    /**
     * container, rv and stub are set only by fill and remember the inflated section for the stub
     * it was last given.
     */
    private View container;
    private RecyclerView rv;
    private View stub;

    /**
     * Replaced on each initRv call, so it refers to the most recently bound grid.
     */
    private RecyclerViewHelper mRecyclerViewHelper;


    @Override
    public void fill(ViewStub stub, List<QuestionbanklistDTO> questionList) {

        // An empty or null list hides a section already shown and never inflates one, so the stub
        // stays untouched until data exists.
        if (null == questionList || questionList.isEmpty()) {    // 没有数据
            if (null != container) {
                container.setVisibility(View.GONE);
            }
            return;
        }

        // A different stub forces a new inflate even if an older container exists; the old one is
        // then no longer tracked.
        if (null == container || this.stub != stub) {    // 第一次创建或复用
            this.stub = stub;
            container = ViewStubUtil.initContentV(stub, "口语练习", R.layout.title_rv);

            ((TextView) container.findViewById(R.id.title)).setText("口语练习");

            ClickUtils.applySingleDebouncing(container.findViewById(R.id.cdivide), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ADubHome.start();
                }
            });
            // The title click into the records screen is wired only when ConfigsCommon reports the
            // debug switch on.
            if (ConfigsCommon.isOpenWhenDebug()) {
                ClickUtils.applySingleDebouncing(container.findViewById(R.id.title), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AMyDubbings.start();
                    }
                });
            }
            rv = container.findViewById(R.id.rv);
        }

        // Shows at most four items: subList returns a view of the first four, so six questions
        // become a two-by-two grid.
        List<QuestionbanklistDTO> questions = questionList.size() > 4 ? questionList.subList(0, 4) : questionList;

        initRv(container.findViewById(R.id.rv), questions);

        container.setVisibility(View.VISIBLE);
    }

    @Override
    public int getEnMyspokenEntrance() {
        return R.mipmap.spoken_my_ds;
    }

    @Override
    public void startMine() {
        AMyDubbings.start();
    }

    private void initRv(RecyclerView recyclerView, List<QuestionbanklistDTO> questionList) {

        // A new helper and adapter are built on each call, replacing whatever the RecyclerView
        // showed before.
        mRecyclerViewHelper = new RecyclerViewHelper(recyclerView, new BaseAdapter<QuestionbanklistDTO>(R.layout.spoken_item, questionList, recyclerView.getContext()) {
            @Override
            protected void convert(ViewHolder holder, QuestionbanklistDTO dto, int position) {

                // Relative image paths get the fixed host prefixed; values starting with http are
                // used as they are.
                ImageLoaderUtil.getInstance().load(recyclerView.getContext(), (ImageView) holder.getView(R.id.cover), dto.getVideoimg().startsWith("http") ? dto.getVideoimg() : "https://www.spoken-app.example" + dto.getVideoimg());
                holder.setText(R.id.title, dto.getVideotitle());
                int pic;
                String level;
                // A null difficulty, as from the three-argument DTO constructor, hides the badge
                // instead of binding it.
                if (dto.getDifficulty() != null) {
                    switch (dto.getDifficulty()) {
                        case 0:
                        case 1:
                        case 2:
                            pic = R.drawable.spoken_bg_diffi_prime;
                            level = "初级";
                            break;
                        case 3:
                        case 4:
                            pic = R.drawable.spoken_bg_diffi_mid;
                            level = "中级";
                            break;

                        default:
                            pic = R.drawable.spoken_bg_diffi_high;
                            level = "高级";
                    }
                    holder.setVisibility(R.id.difficulty, View.VISIBLE);
                    holder.setText(R.id.difficulty, level);
                    holder.setBackgroundRes(R.id.difficulty, pic);
                } else {
                    holder.setVisibility(R.id.difficulty, View.GONE);
                }
                // A null heat hides the participation line; the same check gates the heat report
                // on click.
                if (dto.getHeat() != null) {
                    holder.setText(R.id.manyFinished, dto.getHeat() + "人已参与");
                } else {
                    holder.setVisibility(R.id.manyFinished, View.GONE);
                }

                ClickUtils.applySingleDebouncing(holder.itemView, (v) -> {
                    VideoActivity.start(dto.getVideotitle(), dto.getVideoid());
                    if (dto.getHeat() != null) {
                        // Heat is reported only for items that carry a heat value, so records from
                        // NewHistory never report.
                        VMDubbing.upHeat(dto.getVideoid());
                    }
                });

            }
        });

        mRecyclerViewHelper.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2, RecyclerView.VERTICAL, false));
    }

    public void initRvNewest(RecyclerView recyclerView, List<DubHome.VideoListBean.DataBean> list, View changeView, LifecycleOwner owner) {
        List<QuestionbanklistDTO> questionList = new ArrayList<>();
        int i = 0;
        // Copies beans until four DTOs exist; for example, a list of seven yields four and a list
        // of two yields two.
        while (i < list.size()) {

            questionList.add(list.get(i).toQuestionbankListDTO());
            if (questionList.size() == 4) {
                break;
            }
            i++;
        }
        initRv(recyclerView, questionList);
        // Registered on the first call only: a refresh passes no owner, so it adds no observer.
        if (owner != null) EventUtil.getInstance().observe(VMDubbing.keySpokenNewReplace, owner, (List<DubHome.VideoListBean.DataBean> list2) -> {
            initRvNewest(recyclerView, list2, changeView, null);

        });
        // Pressing change restarts the button's gif and asks VMDubbing for a new newest list,
        // which comes back through keySpokenNewReplace and rebinds this grid.
        ClickUtils.applySingleDebouncing(changeView, (v) -> {
            restartGif((GifImageView) v.findViewById(R.id.gif));
            VMDubbing.getNewest();
        });
    }

    private void restartGif(GifImageView gifImageView) {
        GifDrawable drawable = (GifDrawable) gifImageView.getDrawable();
        // Expects the gif view to hold a GifDrawable; reset rewinds the animation to its first
        // frame.
        drawable.reset();
    }

    public void initRvHot(RecyclerView recyclerView, List<DubHome.VideoListBean.DataBean> list, View changeView, LifecycleOwner owner) {
        List<QuestionbanklistDTO> questionList = new ArrayList<>();
        int i = 0;
        while (i < list.size()) {

            questionList.add(list.get(i).toQuestionbankListDTO());
            if (questionList.size() == 4) {
                break;
            }
            i++;
        }
        initRv(recyclerView, questionList);
        // As with the newest grid, only the first call subscribes; the refresh on keySpokenHot
        // calls back in with a null owner.
        if (owner != null) EventUtil.getInstance().observe(VMDubbing.keySpokenHot, owner, (List<DubHome.VideoListBean.DataBean> list2) -> {

            initRvHot(recyclerView, list2, changeView, null);
        });
        // Fetches a fresh hot list through VMDubbing.getHot, which is delivered on keySpokenHot.
        ClickUtils.applySingleDebouncing(changeView, (v) -> {
            restartGif((GifImageView) v.findViewById(R.id.gif));
            VMDubbing.getHot();
        });
    }

    public void initAMyRv(RecyclerView recyclerView, List<NewHistory.GetJsonBean> list){
        List<QuestionbanklistDTO> questionList = new ArrayList<>();
        int i = 0;
        // Unlike the home grids, every record is converted, with no cap of four.
        while (i < list.size()) {

            questionList.add(list.get(i).toQuestionbankListDTO());

            i++;
        }
        initRv(recyclerView, questionList);
    }
}

/*
 * Binds a ranking list to ListView rows: rank badge, nickname, score, finish time, like icon and
 * count, avatar, and a playing or idle play icon. The adapter keeps and edits the caller's list
 * itself: row taps set isPlaying, and like results change IsLike and LikeCount. A like tap records
 * pendingLikeRow and calls VMDubbing.doZan. The reply arrives as the keySpokenZan event observed
 * in the constructor, which updates that row and redraws. Row taps are also passed to the
 * OnItemOnClickListeren set by the caller.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.syvotix.base.util.event.EventUtil;
import com.syvotix.spoken.pkg.ChartsList;
import com.syvotix.spoken.pkg.R;
import com.syvotix.spoken.pkg.VMDubbing;
import com.syvotix.spoken.pkg.dubbing.PlayRecord;
import com.syvotix.standard.image.ImageLoaderUtil;
import com.syvotix.standard.image.RoundImage2;

import java.util.ArrayList;
import java.util.List;

public class ChartsAdapter extends BaseAdapter {

	List<ChartsList> list = null;

	Context mContext;
	public PlayRecord PlayRec;
	public static double ROUNDIMAGE_PX = 0.15;
	public static double ROUNDIMAGE_PX_1 = 0.12;
	int Rank=0;
	int itemPos=-1;

	private OnItemOnClickListeren onItemOnClickListeren;
	boolean isRefurbish=true;

	/**
	 * list must be non-null here, even though getCount tolerates null. Field initializers, lists
	 * included, run before this body, so lists can already be filled; for three entries it ends as
	 * [1, 2, 3, 3].
	 */
	public ChartsAdapter(Context mContext, List<ChartsList> list) {
		super();
		this.mContext = mContext;
		this.list = list;
		Rank=0;
		if (list.size()>0){
			for(int i=0;i<list.size();i++){
				Rank=Rank+1;
				lists.add(Rank);
			}
			lists.add(list.size());
		}

		// mContext must be a LifecycleOwner or this cast throws. The event applies to row
		// pendingLikeRow, if one waits: it flips IsLike between 0 and 1 and takes LikeCount from the
		// event value.
		EventUtil.getInstance().observe(VMDubbing.keySpokenZan, (LifecycleOwner) mContext,new Observer<Integer>() {
			@Override
			public void onChanged(Integer integer) {
				if (pendingLikeRow < 0) {
					return;
				}
				list.get(pendingLikeRow).IsLike = 1 - list.get(pendingLikeRow).IsLike;
				list.get(pendingLikeRow).LikeCount = integer;
				pendingLikeRow = -1;
				notifyDataSetChanged();
			}
		});
	}
	/**
	 * Set by a row's like button just before the like request, so the later event updates that
	 * row; -1 while no row waits, so a like of the own recording leaves the rows alone.
	 */
	private int pendingLikeRow = -1;
	@Override
	public int getCount() {
		// A null list shows no rows.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
  public void  setposition (int itemPoss){
	  this. itemPos=  itemPoss;
  }
	@Override
	public boolean areAllItemsEnabled() {
		// With false, ListView asks isEnabled for each row; BaseAdapter's default still answers
		// true for every position.
		return false;

	}
	boolean isClick = true;
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;


		// Rows are inflated once and then recycled; the ViewHolder kept in the tag saves the
		// findViewById lookups, so a recycled row only rebinds.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_charts_listnew2, null);
			holder.mNetworkImageView = (RoundImage2) view.findViewById(R.id.iv_charts_logo);
			holder.mTextView = (TextView) view.findViewById(R.id.tv_detail_name_s);
			holder.mTime= (TextView) view.findViewById(R.id.charts_time_tv);
			holder.mScore= (TextView) view.findViewById(R.id.charts_score_tv);
			holder.mTvRank = (TextView) view.findViewById(R.id.tv_rank);
			holder.mIvZan = (ImageView) view.findViewById(R.id.iv_zan);
			holder.mTvZanNum = (TextView) view.findViewById(R.id.tv_zan_num);
			holder.mlltZan = (LinearLayout) view.findViewById(R.id.llt_zan);
			holder.mIvItemPlaybtn = (ImageView) view.findViewById(R.id.iv_play_item);
			holder.mIvItemGifPlaybtn = (ImageView) view.findViewById(R.id.gifView);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			// When this block is skipped, a recycled row keeps the content of the row it last
			// showed; only the click listener below is set again.
			if (isRefurbish && null != list) {

				ViewGroup.LayoutParams params = holder.mNetworkImageView
						.getLayoutParams();
				params.height = ScreenUtils.getSpaceWith(ROUNDIMAGE_PX_1, mContext);
				params.width = ScreenUtils.getSpaceWith(ROUNDIMAGE_PX_1, mContext);


				// Each branch sets both text and background, so a recycled row drops its previous
				// badge. Positions 0 to 2 get images. Positions 3 to 98 show position+1, so
				// position 3 shows 4 and position 98 shows 99. From 99 on, the badge is blank.
				if (position == 0) {
					holder.mTvRank .setBackgroundResource(R.mipmap.spoken_itemchart_noone);
					holder.mTvRank.setText("");
				} else if (position == 1) {
					holder.mTvRank .setBackgroundResource(R.mipmap.spoken_itemchart_notwo);
					holder.mTvRank.setText("");
				} else if (position == 2) {
					holder.mTvRank .setBackgroundResource(R.mipmap.spoken_itemchart_no_three);
					holder.mTvRank.setText("");
				} else if (position<99){
					holder.mTvRank.setText(""+(position+1));
					holder.mTvRank .setBackgroundResource(0);
				}else {
					holder.mTvRank.setText("");
					holder.mTvRank .setBackgroundResource(0);
				}
                ChartsList item = list.get(position);

	            if (item.IsLike == 0) {
					holder.mIvZan.setImageResource(R.mipmap.spoken_tosupport);
				} else {
					holder.mIvZan.setImageResource(R.mipmap.spoken_supported);
				}
				// The lambda keeps this bind's position and item. doZan gets true while the row is
				// not yet liked, and it gets the video id from Constants, which is 0 until
				// saveVideoId runs.
				holder.mlltZan.setOnClickListener(view1 -> {
					pendingLikeRow = position;
					VMDubbing.doZan(Constants.getVideoID(),item.IsLike == 0,""+item.UID);
				});

				holder.mTextView.setText(list.get(position).Nick);
				holder.mScore.setText(item.TotalScore+"分");
				holder.mTime.setText(list.get(position).FinishedTime+"");

				holder.mTvZanNum.setText(list.get(position).LikeCount+"");
				ImageLoaderUtil.getInstance().load(mContext, holder.mNetworkImageView, list.get(position).UserPic);

				// Exactly one of the animated and static play icons is visible.
				if (list.get(position).isPlaying == true) {
					holder.mIvItemGifPlaybtn.setVisibility(View.VISIBLE);
					holder.mIvItemPlaybtn.setVisibility(View.GONE);
				}else{
					holder.mIvItemGifPlaybtn.setVisibility(View.GONE);
					holder.mIvItemPlaybtn.setVisibility(View.VISIBLE);
				}

			}
			// This listener is set outside the isRefurbish branch, so every row stays tappable.
			// The listener hears the tap first. Then only this row is marked playing, and a full
			// redraw turns off the icon of the row that played before. Any exception is swallowed.
			view.setOnClickListener(v -> {
				try {
					if(onItemOnClickListeren!=null){
						onItemOnClickListeren.onCLickPalyBtn(position, list.get(position));
					}
					for (int i = 0; i < list.size(); i++) {
						if (position == i) {
							list.get(position).isPlaying = true;
						} else {
							list.get(i).isPlaying = false;
						}
					}
					notifyDataSetChanged();
				}catch (Exception e){

				}
			});
		} catch (Exception e) {
		}

		return view;
	}

	List lists = new ArrayList<>();

	private class ViewHolder {
          public LinearLayout mlltZan;
		  public ImageView mIvItemGifPlaybtn;
		  public ImageView mIvItemPlaybtn;
		  private ImageView mIvZan;
		  private TextView mTvZanNum;
		  private RoundImage2 mNetworkImageView;
		  private TextView mTextView;
		  public TextView mTvRank;
		  private TextView myrankor;
		  private TextView mTime;
		  private TextView mScore;
		 
	}

	/**
	 * Receives the tapped row's position and entry before isPlaying changes.
	 */
	public  interface OnItemOnClickListeren{

          void onCLickPalyBtn( int position,ChartsList modelsentence);
	}

	/**
	 * May be null; taps then only move the playing mark.
	 */
	public void setOnItemOnClickListeren(OnItemOnClickListeren  onItemOnClickListeren){
		this.onItemOnClickListeren =onItemOnClickListeren;
	}
}

/*
 * Binds a shared list of PicBookDetailBean pages to recycled page views, each with a background
 * image, language and play icons, bottom controls and a Chinese text line. The beans drive what
 * each view shows. Taps on the language icon or the background flip flags on every bean and call
 * notifyDataSetChanged, so all pages rebind together. More, play and language taps are forwarded
 * by position to the OnClickDetailListener. The list is the caller's own, so removeData and the
 * flag flips change it directly.
 */
package com.syvotix.picturebook.pkg.firstblood;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.picturebook.pkg.PicBookDetailBean;
import com.syvotix.picturebook.pkg.R;
import com.syvotix.standard.image.ImageLoaderUtil;

import java.util.List;

public class PicBookDetailAdapter extends BaseAdapter {
    private final Activity mContext;
    private final LayoutInflater inflater;
    private final List<PicBookDetailBean> mDatas;
    private final String title;
   private int type;
    private OnClickDetailListener listener;
    private int repeatCount = 1;
    private List<View> mViewList;

    public PicBookDetailAdapter(Activity context, List<PicBookDetailBean> mDatas, String contentTitle) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.title = contentTitle;
    }

    /**
     * The type given here applies to every view; a value of 1 swaps the finish icon, and the other
     * constructor leaves it at 0.
     */
    public PicBookDetailAdapter(Activity context, List<PicBookDetailBean> mDatas, String contentTitle,int type) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.title = contentTitle;
        this.type=type;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }
    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer rather than the bean, so callers read mDatas
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final PicBookDetailBean detailBean = mDatas.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_picbook_page, null);
            holder = new ViewHolder(convertView);
            // setTag with a key needs an app resource id; the string resource id serves only as
            // that key.
            convertView.setTag(R.string.app_name, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.app_name);
        }
        ImageLoaderUtil.getInstance().load(mContext, holder.ivBg,detailBean.BackgroundImg);
        if (mDatas.get(position).isEnglish){
            holder.ivLanague.setImageResource(R.mipmap.picturebook_icon_english);
        }else {
            holder.ivLanague.setImageResource(R.mipmap.picturebook_icon_en_ch);
        }
        if (detailBean.isPlaying){
            holder.iv_play_buttom.setImageResource(R.mipmap.picturebook_icon_playing);
        }else {
            holder.iv_play_buttom.setImageResource(R.mipmap.picturebook_icon_stopping);
        }
        // INVISIBLE hides the controls but keeps their space, so the page layout does not shift
        // when they toggle.
        if (mDatas.get(position).isShowButtom){
            holder.lltButtomView.setVisibility(View.VISIBLE);
            holder.id_more.setVisibility(View.VISIBLE);
            holder.iv_finish.setVisibility(View.VISIBLE);
        }else {
            holder.lltButtomView.setVisibility(View.INVISIBLE);
            holder.id_more.setVisibility(View.INVISIBLE);
            holder.iv_finish.setVisibility(View.INVISIBLE);
        }
        List<PicBookDetailBean> books = mDatas;
        // Because getCount equals the list size, position is always below size and the modulo
        // returns position itself (for example, 3 % 5 is 3), so book is the same bean as
        // detailBean.
        PicBookDetailBean book = books.get(position % books.size());
        if (book.isEnglish) {
            holder.mTvWordsChinese.setVisibility(View.GONE);
        }else {
            holder.mTvWordsChinese.setVisibility(View.VISIBLE);
        }
        // An empty Chinese string clears the text a recycled view still shows.
        if (!TextUtils.isEmpty(book.Chinese)){
            holder.mTvWordsChinese.setText(book.Chinese);
        } else {
            holder.mTvWordsChinese.setText("");
        }
        // Finishes the activity that hosts the list, not just this page.
        holder.iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext!=null){
                    mContext.finish();
                }
            }
        });
       // There is no reset branch; type is fixed per adapter, so every view gets the same icon.
       if (type==1){
           holder.iv_finish.setImageResource(R.mipmap.picturebook_back);
       }
        holder.id_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this view was last bound.
                if (listener!=null){
                    listener.clickMoore(position,v);
                }
            }
        });
      holder.iv_play_buttom.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (listener!=null){
                  listener.playBtn(position);
              }
          }
      });
      holder.ivLanague.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Each bean is flipped on its own, so beans stay in step only if they started in
              // step; for example, English flags true,false become false,true.
              for (int i=0;i<mDatas.size();i++){
                  mDatas.get(i).setEnglish(!mDatas.get(i).isEnglish);
              }
              // Rebinding happens before the listener is told, with every bean already flipped.
              notifyDataSetChanged();
              if (listener!=null){
                  listener.changelanague(position);
              }
          }
      });

      holder.ivBg.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              for (int i=0;i<mDatas.size();i++){
                  mDatas.get(i).isShowButtom = !mDatas.get(i).isShowButtom;
              }
              // Index 0 stands for the whole list, which holds only while all beans share one
              // isShowButtom value; the tapped holder is updated at once and the rest by the
              // rebind below.
              if (mDatas.get(0).isShowButtom){
                  holder.lltButtomView.setVisibility(View.VISIBLE);
                  holder.id_more.setVisibility(View.VISIBLE);
                  holder.iv_finish.setVisibility(View.VISIBLE);
              }else {
                  holder.lltButtomView.setVisibility(View.INVISIBLE);
                  holder.id_more.setVisibility(View.INVISIBLE);
                  holder.iv_finish.setVisibility(View.INVISIBLE);
              }
              notifyDataSetChanged();
          }
      });

        return convertView;
    }
    public class ViewHolder{
       public ImageView ivBg;
       public TextView mTvWords;
       public TextView mTvWordsChinese;
       public LinearLayout lltButtomView;
       public ImageView id_more;
       public ImageView iv_play_buttom;
       public ImageView ivLanague;
       public ImageView iv_finish;

        /**
         * Looks up each child once, so later binds reuse the references instead of searching the
         * view tree.
         */
        public ViewHolder(View view) {
            this.ivBg=view.findViewById(R.id.iv_bg);
            this.iv_finish=view.findViewById(R.id.iv_finish);
            this.id_more=view.findViewById(R.id.id_more);
            this.iv_play_buttom=view.findViewById(R.id.iv_play_buttom);
            this.ivLanague=view.findViewById(R.id.iv_lanague);
            this.lltButtomView=view.findViewById(R.id.tv_buutom);
            this.mTvWords=view.findViewById(R.id.tv_words);
            this.mTvWordsChinese=view.findViewById(R.id.tv_words_chinese);
        }
    }
       /**
        * Never removes the last remaining item, so a one-item list is left as it is. It does not
        * call notifyDataSetChanged, so the caller must refresh, and an index outside the list
        * throws IndexOutOfBoundsException.
        */
       public  void removeData(int currentItem) {
           if (mDatas.size()>1)
           mDatas.remove(currentItem);
        }

       public void setOnClickDetailListener(OnClickDetailListener listener) {
            this.listener=listener;
       }
       /**
        * Receives taps forwarded from getView; clickMoore also gets the tapped view, and
        * changelanague runs after every bean's language flag has been flipped.
        */
       public interface OnClickDetailListener{
                void  clickMoore(int position, View view);
               void playBtn(int position);
                void changelanague(int position);
       }
}

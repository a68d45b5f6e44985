/*
 * Binds HistoryBean records to grid cells through CommonAdapter, which inflates the given layout
 * and calls convert for each position. Each cell shows the record's saved image, the name of its
 * ZxingEnum type and its time. Tapping a cell opens ImgEditActivity with that record's id and
 * image path.
 */
package com.lin.xiahszxing.History;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lin.xiahszxing.Bean.SQL.HistoryBean;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Tool.ImgEditActivity;
import com.lin.xiahszxing.Tool.ZxingEnum;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
* 历史记录adapter
*/
public class HisAdapter extends CommonAdapter<HistoryBean> {

    /**
     * Set by the owning fragment through setOnDataChangeListener.
     */
    private OnDataChangeListener mOnDataChangeListener;

    public HisAdapter(Context context, int layoutId, List<HistoryBean> datas) {
        super(context, layoutId, datas);
    }

    public void setOnDataChangeListener(OnDataChangeListener mOnDataChangeListener){
        this.mOnDataChangeListener= mOnDataChangeListener ;
    }

    @Override
    protected void convert(ViewHolder holder, HistoryBean historyBean, int position) {
        ImageView imgView = holder.getView(R.id.id_img);
        TextView idName = holder.getView(R.id.id_name);
        TextView idDetail = holder.getView(R.id.id_detail);

        // Both caches are skipped, so a file rewritten under the same path is loaded fresh rather
        // than shown from an older cached copy.
        RequestOptions options = new RequestOptions()
                //跳过内存缓存
                .skipMemoryCache(true)
                //不使用磁盘缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(mContext)
                .load(historyBean.getImgPath())
                .apply(options)
                .into(imgView);

        // Looks up the ZxingEnum for the stored camera type and shows its display name.
        idName.setText(ZxingEnum.getCameEnum(historyBean.getCameraType()).getName());
        idDetail.setText(historyBean.getTime());
        // Views are recycled, so the click listener is set again on every bind and always uses the
        // bean of the current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgEditActivity.jump(mContext, historyBean.getHistoryID(), historyBean.getImgPath());
            }
        });

    }

    public interface OnDataChangeListener {
        void result(boolean flag);
    }
}

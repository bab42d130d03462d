/*
 * Shows a list of PoiBean places in a RecyclerView, each row giving poiname and address, and
 * reports taps by position. changeData swaps in a new list and picks one icon for every row
 * through isFirst. A value of 1, the constructor's default, shows the time icon; any other value
 * shows the location icon. Callers map the reported position back to their own list.
 */
package com.drabevia.pleasanttrip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

public class DownTrainListAdapter extends RecyclerView.Adapter<DownTrainListAdapter.ViewHolder> {

    private List<PoiBean> list = new ArrayList<>();
    private Context context;
    private setOnClickListener OnClickListener;
    /**
     * Starts at 1 in the constructor, so the first list shows time icons until changeData passes
     * another value.
     */
    private int isFirst;

    public DownTrainListAdapter(Context context, List<PoiBean> list, setOnClickListener onClickListener) {
        isFirst = 1;
        this.context = context;
        this.list = list;
        this.OnClickListener = onClickListener;
    }

    /**
     * isFirst of 1 selects the time icon, any other value the location icon; the whole list is
     * redrawn.
     */
    public void changeData(List<PoiBean> list,int isFirst) {
        this.list = list;
        this.isFirst = isFirst;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item layout's root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.downtrain_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.downtrain_poiname.setText(list.get(position).poiname);
        holder.downtrain_address.setText(list.get(position).address);
        if (isFirst == 1) {
            holder.downtrain_image.setImageResource(R.mipmap.time_icon);
        } else {
            holder.downtrain_image.setImageResource(R.mipmap.location_icon);
        }

        // The click handler captures the position it was bound at; changeData rebinds every row,
        // so positions follow the new list.
        holder.downtrain_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, a tap does nothing.
                if (OnClickListener != null) {
                    OnClickListener.detail(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing, so onBindViewHolder is never called
        // for it.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout downtrain_layout;
        private TextView downtrain_poiname;
        private TextView downtrain_address;
        private ImageView downtrain_image;

        public ViewHolder(View view) {
            super(view);
            downtrain_layout = (LinearLayout) view.findViewById(R.id.downtrain_layout);
            downtrain_poiname = (TextView) view.findViewById(R.id.downtrain_poiname);
            downtrain_address = (TextView) view.findViewById(R.id.downtrain_address);
            downtrain_image = (ImageView) view.findViewById(R.id.downtrain_image);
        }
    }

    public interface setOnClickListener {
        void detail(int position);
    }
}

/*
 * Shows PoiBean places as rows of poiname and address in a RecyclerView and passes the tapped
 * row's position to a setOnClickListener callback. changeData replaces the whole list and redraws
 * every row. Unlike DownTrainListAdapter, there is no icon switch.
 */
package com.drabevia.pleasanttrip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

public class OnTrainListAdapter extends RecyclerView.Adapter<OnTrainListAdapter.ViewHolder> {

    private List<PoiBean> list = new ArrayList<>();
    private Context context;
    private setOnClickListener OnClickListener;

    public OnTrainListAdapter(Context context, List<PoiBean> list,setOnClickListener onClickListener) {
         this.context = context;
        this.list = list;
        this.OnClickListener = onClickListener;
    }

    public void changeData(List<PoiBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item layout's root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.ontrain_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.ontrain_poiname.setText(list.get(position).poiname);
        holder.ontrain_address.setText(list.get(position).address);
        // The handler captures the bound position, and a null listener makes the tap do nothing.
        holder.ontrain_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickListener != null) {
                    OnClickListener.detail(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ontrain_layout;
        private TextView ontrain_poiname;
        private TextView ontrain_address;

        public ViewHolder(View view) {
           super(view);
           ontrain_layout = (LinearLayout) view.findViewById(R.id.ontrain_layout);
           ontrain_poiname = (TextView) view.findViewById(R.id.ontrain_poiname);
           ontrain_address = (TextView) view.findViewById(R.id.ontrain_address);
        }
    }

    /**
     * The position it receives indexes the list last passed to the constructor or changeData.
     */
    public interface setOnClickListener{
        void detail(int position);
    }
}

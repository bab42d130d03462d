/*
 * Lists order rows in a RecyclerView, with an optional footer row. The footer exists only while
 * viewFooter holds a non-zero layout id; getItemCount then adds one, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder all treat the last position as the footer. Each order
 * row shows a time, start and end text and a status label derived from order_status and type. Taps
 * report the row's position to the listener. The inflated footer view is kept so setFooterVisible
 * can show or hide it later.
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
import com.drabevia.pleasanttrip.bean.MyOrderBean;
import com.drabevia.pleasanttrip.utils.SPUtil;
import com.drabevia.pleasanttrip.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.ViewHolder> {

    private List<MyOrderBean.MyOrderEntity.OrderBean> list = new ArrayList<>();
    private Context context;
    private setOnClickListener OnClickListener;
    /**
     * Layout resource id for the footer; 0 means there is no footer row.
     */
    private int viewFooter;
    /**
     * Set only once the footer holder is created, so setFooterVisible is ignored before then.
     */
    private View footerView;
    private static final int TYPE_NORMAL = 1000;
    private static final int TYPE_FOOTER = 1002;

    public MyOrderListAdapter(Context context, List<MyOrderBean.MyOrderEntity.OrderBean> list,setOnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.OnClickListener = onClickListener;
    }

    public void changeData(List<MyOrderBean.MyOrderEntity.OrderBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addFooterView(int viewFooter){
        this.viewFooter = viewFooter;
        // Once viewFooter is set, getItemCount already counts the footer, so getItemCount() - 1 is
        // its position; with 5 orders it is inserted at 5.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setFooterVisible(int visible) {
        if (footerView != null) {
            footerView.setVisibility(visible);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {

            // The footer inflates against parent with attachToRoot false so its layout params
            // apply. Order rows below inflate without a parent.
            footerView = LayoutInflater.from(context).inflate(viewFooter, parent, false);
            return new ViewHolder(footerView);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.myorder_item, null);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Same test as isFooterView. The footer holder's row views are null, so it must skip
        // binding.
        if(viewFooter != 0 && position == getItemCount() - 1){
            // 底部视图无需绑定数据
        } else {
            // Type 2 rows show the isorder marker and make_time. Other rows hide the marker with
            // INVISIBLE, which keeps its space, and show createDate.
            if(list.get(position).type==2){
                holder.isorder.setVisibility(View.VISIBLE);
                holder.order_createtime.setText(list.get(position).make_time);
            } else {
                holder.isorder.setVisibility(View.INVISIBLE);
                holder.order_createtime.setText(list.get(position).createDate);
            }
            // Source 2 rows show fixed text in place of addresses and one phone number chosen by
            // the group_id saved in SPUtil. A group_id of "3" shows taxi_tel; anything else, empty
            // included, shows telephone.
            if(list.get(position).source == 2) {
                holder.order_start_address.setText("电话订单");
                String group_id = SPUtil.getInstance().getData("group_id");
                if (!StringUtils.isEmpty(group_id) && group_id.equals("3")) {
                    holder.order_end_address.setText("乘客电话:"+list.get(position).taxi_tel);
                } else {
                    holder.order_end_address.setText("司机电话:"+list.get(position).telephone);
                }
            } else {
                holder.order_start_address.setText(list.get(position).taxi_location);
                holder.order_end_address.setText(list.get(position).destination);
            }

            // Statuses 1, 3 and 9 all read as active. An unlisted status shows no state.
            if (list.get(position).order_status == 1 || list.get(position).order_status == 3 ||  list.get(position).order_status == 9) {
                // Among active statuses, type 2 reads as a pending booking and other types as in
                // progress.
                if(list.get(position).type==2) {
                    holder.order_status.setText("预约中");
                } else {
                    holder.order_status.setText("进行中");
                }
            } else if (list.get(position).order_status == 2) {
                holder.order_status.setText("已取消");
            } else if (list.get(position).order_status == 4) {
                // Statuses 4 and 5 show the same completed label.
                holder.order_status.setText("已完成");
            } else if (list.get(position).order_status == 5) {
                holder.order_status.setText("已完成");
            } else if (list.get(position).order_status == 6) {
                holder.order_status.setText("无人接单");
            } else {
                // Cleared explicitly because holders are recycled and would otherwise keep the
                // previous row's label.
                holder.order_status.setText("");
            }
            // Captures the bound position; a null listener makes the tap a no-op.
            holder.myorder_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnClickListener != null) {
                        OnClickListener.detail(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterView(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    private boolean isFooterView(int position) {
        return viewFooter != 0 && position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        count = list == null ? 0 : list.size();
        // With the footer on, 3 orders give 4 items: positions 0 to 2 are orders and 3 is the
        // footer.
        if(viewFooter != 0){
            count++;
        }
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout myorder_layout;
        private TextView order_createtime;
        private TextView isorder;
        private TextView order_status;
        private TextView order_start_address;
        private TextView order_end_address;

        public ViewHolder(View view) {
            super(view);
            myorder_layout = (LinearLayout) view.findViewById(R.id.myorder_layout);
            order_createtime = (TextView) view.findViewById(R.id.order_createtime);
            isorder = (TextView) view.findViewById(R.id.isorder);
            order_status = (TextView) view.findViewById(R.id.order_status);
            order_start_address = (TextView) view.findViewById(R.id.order_start_address);
            order_end_address = (TextView) view.findViewById(R.id.order_end_address);
        }
    }

    public interface setOnClickListener{
        void detail(int position);
    }
}

/*
 * Binds a list of transaction-history records to RecyclerView rows. Each row shows the type,
 * amount, date, remark and status, and the amount text is coloured green or orange by transaction
 * type. onCreateViewHolder inflates the row layout. The holder looks up the five text views once,
 * so onBindViewHolder only has to read the record at the given position and set text and colour.
 */
package com.lorrorex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrorex.R;
import com.lorrorex.bean.QueryHistoryBean;

import java.util.ArrayList;

public class RecordsAdapterListAdapter extends RecyclerView.Adapter<RecordsAdapterListAdapter.MyViewHolder> {

    private Activity mActivity;
    /**
     * The list is kept exactly as the caller passed it. getItemCount and onBindViewHolder both
     * read it directly, so it must not be null, and any change the caller makes shows only after
     * the adapter is notified.
     */
    private ArrayList<QueryHistoryBean> data;

    public RecordsAdapterListAdapter(Activity mActivity, ArrayList<QueryHistoryBean> data) {
        this.mActivity = mActivity;
        this.data = data;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while leaving RecyclerView to attach the view itself.
        return new MyViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.records_items,
                parent, false));
    }


    /**
     * Caches the row's text views so that binding a recycled row does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView records_item_type;
        TextView records_item_money_num;
        TextView records_item_date_num;
        TextView records_item_status_content_text;
        TextView records_item_content;

        private MyViewHolder(View view) {
            super(view);
            records_item_type = (TextView) view.findViewById(R.id.records_item_type);
            records_item_money_num = (TextView) view.findViewById(R.id.records_item_money_num);
            records_item_date_num = (TextView) view.findViewById(R.id.records_item_date_num);
            records_item_status_content_text = (TextView) view.findViewById(R.id.records_item_status_content_text);
            records_item_content = (TextView) view.findViewById(R.id.records_item_content);

        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Holders are recycled, so every branch, default included, sets a colour; a reused row
        // never keeps the previous row's colour. Only the four cases that choose main_green differ
        // from the default, and any unlisted type falls to orange. A null type throws
        // NullPointerException in the string switch.
        switch (data.get(position).getTransType()) {
            case "收款利息":
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_green));
                break;
            case "收款本金":
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_green));
                break;
            case "收款":
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_green));
                break;
            case "绑卡":
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_orange));
                break;
            case "充值":
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_orange));
                break;
            case "提现":
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_green));
                break;
            case "出借":
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_orange));
                break;
            case "转让(出让)":
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_orange));
                break;
            case "放款":
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_orange));
                break;
            default:
                holder.records_item_money_num.setTextColor(mActivity.getResources().getColor(R.color.main_orange));
                break;
        }
        holder.records_item_type.setText(data.get(position).getTransType());
        // AmountIn must parse as a number. If it is zero or negative, AmountOut is shown instead;
        // for example, AmountIn "0" with AmountOut "500.00" shows "500.00", while AmountIn "120"
        // shows "120". Anything Float.valueOf cannot parse throws NumberFormatException.
        String amount = Float.valueOf(data.get(position).getAmountIn()) <= 0 ?
                data.get(position).getAmountOut() : data.get(position).getAmountIn();
        holder.records_item_money_num.setText(amount);
        holder.records_item_date_num.setText(data.get(position).getInputTime());
        // Concatenation adds a leading space before the remark, and a null remark is shown as the
        // text "null".
        holder.records_item_content.setText(" " + data.get(position).getRemark());
        holder.records_item_status_content_text.setText("状态 : " + data.get(position).getStatus());
    }

}

/*
 * Shows one loan's repayment bill. Position 0 is a summary row filled from the response's own
 * fields, and each later position shows one installment from response.getData(), shifted by one
 * index. Two view types split the rows between the AllHolder and ItemHolder layouts, and
 * onBindViewHolder tells them apart by holder class. An unpaid installment, status "0", shows a
 * repay button that opens OneKeyRepaymentActivity with that installment's total and serial number.
 * A paid one, status "1", hides the button and shows the date it was paid.
 */
package com.lorrorex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrorex.OneKeyRepaymentActivity;
import com.lorrorex.R;
import com.lorrorex.bean.PaymentListBean;
import com.lorrorex.response.QueryPaymentListResponse;

import java.util.ArrayList;

public class MyBillAdapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mActivity;
    /**
     * The two view type values only need to differ from each other; getItemViewType and
     * onCreateViewHolder compare against them.
     */
    private int ITEM_TYPE_ALL=1000;
    private int ITEM_TYPE_ITEM=1001;
    /**
     * Both the summary fields and the installment list come from this one object. getData() must
     * not return null, because getItemCount and every installment bind call it.
     */
    private QueryPaymentListResponse response;

    public MyBillAdapterListAdapter(Activity activity, QueryPaymentListResponse response){
        mActivity=activity;
        this.response=response;
    }

    @Override
    public int getItemCount() {
        // One extra position is added for the summary row: three installments give four rows, and
        // an empty list still shows the summary.
        return response.getData().size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return ITEM_TYPE_ALL;
        }
        else{
            return ITEM_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type ALL gets the summary layout; every other type gets the installment layout.
        if(viewType==ITEM_TYPE_ALL){
            return new AllHolder(LayoutInflater.from(mActivity).inflate(R.layout.my_bill_all_items, parent, false));
        }
        else{
            return new ItemHolder(LayoutInflater.from(mActivity).inflate(R.layout.my_bill_items, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class matches the view type chosen in onCreateViewHolder, so checking the
        // class is enough to pick the branch.
        if(holder instanceof AllHolder){
            AllHolder allHolder=(AllHolder)holder;
            allHolder.my_bill_all_item_total.setText(response.getBusinesssum()+"元");
            allHolder.my_bill_all_item_term.setText(response.getLoanterm()+"个月");
            allHolder.my_bill_all_item_each_repayment.setText(response.getAmount()+"元");
            // The pay day is wrapped in monthly wording: a value of 15 reads 每月15日.
            allHolder.my_bill_all_item_each_date.setText("每月"+response.getDefaultpaydate()+"日");
            allHolder.my_bill_all_item_overdue_day.setText(response.getFinerate()+"%");
            allHolder.my_bill_all_item_apply_date.setText(response.getInputtime());
        }
        else if(holder instanceof ItemHolder){
            ArrayList<PaymentListBean> data=response.getData();
            // Subtract one to skip the summary row, so position 3 reads installment index 2. A
            // null status throws in the switch. A code other than 0 or 1 changes neither the
            // button nor the paid text, so a reused holder keeps what its last row set.
            switch (data.get(position-1).getStatus()){
                // Each case sets both the button and the paid text, because holders of this type
                // are reused across positions.
                case "0":
                    ((ItemHolder) holder).my_bill_item_status_img.setBackgroundResource(R.drawable.my_bill_item_status_not_yet);
                    ((ItemHolder) holder).my_bill_item_repayment.setVisibility(View.VISIBLE);
                    ((ItemHolder) holder).my_bill_item_status_txt.setVisibility(View.GONE);
                    ((ItemHolder) holder).my_bill_item_repayment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position captured at bind time is looked up in the list again
                            // when clicked, so the intent carries the installment's total and
                            // serial number as they are at click time.
                            Intent intent=new Intent(mActivity,OneKeyRepaymentActivity.class);
                            intent.putExtra("INTENT_DATA_TOTAL_KEY",response.getData().get(position-1).getSumamount());
                            intent.putExtra("INTENT_DATA_SERIAL_KEY",response.getData().get(position-1).getSerialno());
                            mActivity.startActivity(intent);
                        }
                    });
                    break;
                // Paid: the repay button is hidden. Any listener set by an earlier bind stays
                // attached but cannot be clicked while the button is gone.
                case "1":
                    ((ItemHolder) holder).my_bill_item_status_img.setBackgroundResource(R.drawable.my_bill_item_status_already);
                    ((ItemHolder) holder).my_bill_item_repayment.setVisibility(View.GONE);
                    ((ItemHolder) holder).my_bill_item_status_txt.setVisibility(View.VISIBLE);
                    break;
            }
            ((ItemHolder) holder).my_bill_item_title_date.setText(response.getData().get(position-1).getIntedate());
            ((ItemHolder) holder).my_bill_item_current_repayment.setText(response.getData().get(position-1).getPmtamount()+"元");
            ((ItemHolder) holder).my_bill_item_current_overdue_day.setText(response.getData().get(position-1).getFineday()+"天");
            ((ItemHolder) holder).my_bill_item_current_overdue_cost.setText(response.getData().get(position-1).getFineintebase()+"元");
            ((ItemHolder) holder).my_bill_item_current_repayment_total.setText(response.getData().get(position-1).getSumamount()+"元");
            ((ItemHolder) holder).my_bill_item_current_repayment_date.setText(response.getData().get(position-1).getPaydate());
            ((ItemHolder) holder).my_bill_item_status_txt.setText("您已于"+response.getData().get(position-1).getRealdate()+"还款");
        }
    }

    /**
     * Views of the single summary row, looked up once per inflation.
     */
    private class AllHolder extends RecyclerView.ViewHolder{
        TextView my_bill_all_item_total;
        TextView my_bill_all_item_term;
        TextView my_bill_all_item_each_repayment;
        TextView my_bill_all_item_each_date;
        TextView my_bill_all_item_overdue_day;
        TextView my_bill_all_item_apply_date;

        private AllHolder(View itemView) {
            super(itemView);
            my_bill_all_item_total = (TextView) itemView.findViewById(R.id.my_bill_all_item_total);
            my_bill_all_item_term = (TextView) itemView.findViewById(R.id.my_bill_all_item_term);
            my_bill_all_item_each_repayment = (TextView) itemView.findViewById(R.id.my_bill_all_item_each_repayment);
            my_bill_all_item_each_date = (TextView) itemView.findViewById(R.id.my_bill_all_item_each_date);
            my_bill_all_item_overdue_day = (TextView) itemView.findViewById(R.id.my_bill_all_item_overdue_day);
            my_bill_all_item_apply_date = (TextView) itemView.findViewById(R.id.my_bill_all_item_apply_date);
        }
    }

    /**
     * Views of one installment row. The paid-date text is filled on every bind, even when it is
     * hidden.
     */
    private class ItemHolder extends RecyclerView.ViewHolder{
        TextView my_bill_item_title_date;
        TextView my_bill_item_current_repayment;
        TextView my_bill_item_current_overdue_day;
        TextView my_bill_item_current_overdue_cost;
        TextView my_bill_item_current_repayment_total;
        TextView my_bill_item_current_repayment_date;
        TextView my_bill_item_repayment;
        TextView my_bill_item_status_txt;
        ImageView my_bill_item_status_img;

        private ItemHolder(View itemView) {
            super(itemView);

            my_bill_item_title_date = (TextView) itemView.findViewById(R.id.my_bill_item_title_date);
            my_bill_item_current_repayment = (TextView) itemView.findViewById(R.id.my_bill_item_current_repayment);
            my_bill_item_current_overdue_day = (TextView) itemView.findViewById(R.id.my_bill_item_current_overdue_day);
            my_bill_item_current_overdue_cost = (TextView) itemView.findViewById(R.id.my_bill_item_current_overdue_cost);
            my_bill_item_current_repayment_total = (TextView) itemView.findViewById(R.id.my_bill_item_current_repayment_total);
            my_bill_item_current_repayment_date = (TextView) itemView.findViewById(R.id.my_bill_item_current_repayment_date);
            my_bill_item_repayment = (TextView) itemView.findViewById(R.id.my_bill_item_repayment);
            my_bill_item_status_txt = (TextView) itemView.findViewById(R.id.my_bill_item_status_txt);
            my_bill_item_status_img = (ImageView) itemView.findViewById(R.id.my_bill_item_status_img);
        }
    }
}

/*
 * Binds a list of loan application records to RecyclerView rows, choosing the icon, title, status
 * line and visible parts from each record's two-digit status code. Rows with status "06" also run
 * a countdown that ticks once per second. The first bind of such a row creates a java.util.Timer
 * with a CountTimerTask. The task writes hours, minutes and seconds into the row and, when the
 * count reaches zero, hands the row's serial number to the host activity. Each row has its own
 * view type, so a holder stays tied to one position, and every Timer is kept in a list that is
 * cancelled when the adapter is detached.
 */
package com.lorrorex.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrorex.ApplyHistoryActivity;
import com.lorrorex.R;
import com.lorrorex.bean.QueryLoanApplicationBean;
import com.lorrorex.utils.FormatUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ApplyHistoryAdapterListAdapter extends RecyclerView.Adapter<ApplyHistoryAdapterListAdapter.ApplyHistoryHolder> {
    /**
     * Used to inflate rows, read colors and run countdown ticks on the UI thread. It is also cast
     * to ApplyHistoryActivity for the confirm click and the countdown end, so any other Activity
     * makes those two paths throw ClassCastException.
     */
    private Activity mActivity;
    /**
     * Read by position on every bind and sized by getItemCount. The list passed in is kept as is,
     * so it must not be null.
     */
    private ArrayList<QueryLoanApplicationBean> data;
    // The rows' countdowns, stopped when the list lets this adapter go.
    private ArrayList<Timer> timers = new ArrayList<>();

    public ApplyHistoryAdapterListAdapter(Activity activity, ArrayList<QueryLoanApplicationBean> data){
        mActivity=activity;
        this.data=data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated layout. timer stays null until the row is first
     * bound with status "06", and later binds check it so they do not start a second countdown.
     */
    class ApplyHistoryHolder extends RecyclerView.ViewHolder{
        TextView apply_history_item_title_status;
        TextView apply_history_item_loan_amount;
        TextView apply_history_item_approval_amount;
        TextView apply_history_item_loan_term;
        TextView apply_history_item_repayment_way;
        TextView apply_history_item_apply_date;
        TextView apply_history_item_confirm_loan;
        TextView apply_history_item_bottom_time_hour;
        TextView apply_history_item_bottom_time_minute;
        TextView apply_history_item_bottom_time_second;
        TextView apply_history_item_bottom_status;
        RelativeLayout apply_history_item_approval_amount_relative;
        View apply_history_item_approval_amount_line;
        LinearLayout apply_history_item_bottom_time_linear;
        ImageView apply_history_item_status_img;
        Timer timer;

        private ApplyHistoryHolder(View itemView) {
            super(itemView);
            apply_history_item_title_status = (TextView) itemView.findViewById(R.id.apply_history_item_title_status);
            apply_history_item_loan_amount = (TextView) itemView.findViewById(R.id.apply_history_item_loan_amount);
            apply_history_item_approval_amount = (TextView) itemView.findViewById(R.id.apply_history_item_approval_amount);
            apply_history_item_loan_term = (TextView) itemView.findViewById(R.id.apply_history_item_loan_term);
            apply_history_item_repayment_way = (TextView) itemView.findViewById(R.id.apply_history_item_repayment_way);
            apply_history_item_apply_date = (TextView) itemView.findViewById(R.id.apply_history_item_apply_date);
            apply_history_item_confirm_loan = (TextView) itemView.findViewById(R.id.apply_history_item_confirm_loan);
            apply_history_item_bottom_time_hour = (TextView) itemView.findViewById(R.id.apply_history_item_bottom_time_hour);
            apply_history_item_bottom_time_minute = (TextView) itemView.findViewById(R.id.apply_history_item_bottom_time_minute);
            apply_history_item_bottom_time_second = (TextView) itemView.findViewById(R.id.apply_history_item_bottom_time_second);
            apply_history_item_bottom_status = (TextView) itemView.findViewById(R.id.apply_history_item_bottom_status);
            apply_history_item_approval_amount_relative = (RelativeLayout) itemView.findViewById(R.id.apply_history_item_approval_amount_relative);
            apply_history_item_approval_amount_line = itemView.findViewById(R.id.apply_history_item_approval_amount_line);
            apply_history_item_bottom_time_linear = (LinearLayout) itemView.findViewById(R.id.apply_history_item_bottom_time_linear);
            apply_history_item_status_img = (ImageView) itemView.findViewById(R.id.apply_history_item_status_img);
        }

    }

    @Override
    public ApplyHistoryHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching the view to RecyclerView.
        return new ApplyHistoryHolder(LayoutInflater.from(mActivity).inflate(R.layout.apply_history_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ApplyHistoryHolder holder, final int position) {
        // Positions map straight to list indexes, since this list has no header row.
        final QueryLoanApplicationBean oneData=data.get(position);
        // A null status throws NullPointerException in the string switch. A code outside 01 to 08
        // matches no case, so the row keeps its inflated layout with no text filled in.
        switch (oneData.getStatus()){
            // Under review: the approval amount row and its divider are hidden, and the status
            // line is shown in place of the countdown and the confirm button.
            case "01":
                holder.apply_history_item_status_img.setBackgroundResource(R.drawable.apply_history_item_status_wait);
                holder.apply_history_item_approval_amount_relative.setVisibility(View.GONE);
                holder.apply_history_item_approval_amount_line.setVisibility(View.GONE);
                holder.apply_history_item_bottom_status.setVisibility(View.VISIBLE);
                holder.apply_history_item_bottom_time_linear.setVisibility(View.GONE);
                holder.apply_history_item_confirm_loan.setVisibility(View.GONE);
                holder.apply_history_item_title_status.setText("秒贷申请审核中");
                holder.apply_history_item_bottom_status.setText("您的借款申请正在审核");
                holder.apply_history_item_loan_amount.setText(oneData.getLoanamount()+"元");
                holder.apply_history_item_approval_amount.setText(oneData.getApprovalamount()+"元");
                holder.apply_history_item_loan_term.setText(oneData.getLoanterm()+"个月");
                holder.apply_history_item_repayment_way.setText(oneData.getLoantype());
                holder.apply_history_item_apply_date.setText(oneData.getInputtime());
                break;
            // Credit check in progress: fixed placeholder text replaces the approval amount.
            // Unlike 01, this case leaves the approval row's visibility as inflated.
            case "02":
                holder.apply_history_item_status_img.setBackgroundResource(R.drawable.apply_history_item_status_audit);
                holder.apply_history_item_bottom_status.setVisibility(View.VISIBLE);
                holder.apply_history_item_bottom_time_linear.setVisibility(View.GONE);
                holder.apply_history_item_confirm_loan.setVisibility(View.GONE);
                holder.apply_history_item_title_status.setText("秒贷借款信审中");
                holder.apply_history_item_bottom_status.setText("您的借款申请正在信审过程");
                holder.apply_history_item_loan_amount.setText(oneData.getLoanamount()+"元");
                holder.apply_history_item_approval_amount.setText("未审核完成");
                holder.apply_history_item_loan_term.setText(oneData.getLoanterm()+"个月");
                holder.apply_history_item_repayment_way.setText(oneData.getLoantype());
                holder.apply_history_item_apply_date.setText(oneData.getInputtime());
                break;
            // Approved and awaiting payout: same layout as 02, but it shows the real approval
            // amount.
            case "03":
                holder.apply_history_item_status_img.setBackgroundResource(R.drawable.apply_history_item_status_wait_out);
                holder.apply_history_item_bottom_status.setVisibility(View.VISIBLE);
                holder.apply_history_item_bottom_time_linear.setVisibility(View.GONE);
                holder.apply_history_item_confirm_loan.setVisibility(View.GONE);
                holder.apply_history_item_title_status.setText("秒贷申请审核通过-等待放款");
                holder.apply_history_item_bottom_status.setText("您的借款申请已确认,正在等待放款中");
                holder.apply_history_item_loan_amount.setText(oneData.getLoanamount()+"元");
                holder.apply_history_item_approval_amount.setText(oneData.getApprovalamount()+"元");
                holder.apply_history_item_loan_term.setText(oneData.getLoanterm()+"个月");
                holder.apply_history_item_repayment_way.setText(oneData.getLoantype());
                holder.apply_history_item_apply_date.setText(oneData.getInputtime());
                break;
            // Failed: the status line shows the record's own message instead of fixed text. The
            // approval row is hidden as in 01.
            case "04":
                holder.apply_history_item_status_img.setBackgroundResource(R.drawable.apply_history_item_status_failed);
                holder.apply_history_item_approval_amount_relative.setVisibility(View.GONE);
                holder.apply_history_item_approval_amount_line.setVisibility(View.GONE);
                holder.apply_history_item_bottom_status.setVisibility(View.VISIBLE);
                holder.apply_history_item_bottom_time_linear.setVisibility(View.GONE);
                holder.apply_history_item_confirm_loan.setVisibility(View.GONE);
                holder.apply_history_item_title_status.setText("秒贷申请失败");
                holder.apply_history_item_bottom_status.setText(oneData.getMsg());
                // No other branch sets the color back. This works because each holder serves one
                // view type, which equals its position, so it is never rebound to a row of another
                // status.
                holder.apply_history_item_bottom_status.setTextColor(mActivity.getResources().getColor(R.color.main_gray));
                holder.apply_history_item_loan_amount.setText(oneData.getLoanamount()+"元");
                holder.apply_history_item_approval_amount.setText(oneData.getApprovalamount()+"元");
                holder.apply_history_item_loan_term.setText(oneData.getLoanterm()+"个月");
                holder.apply_history_item_repayment_way.setText(oneData.getLoantype());
                holder.apply_history_item_apply_date.setText(oneData.getInputtime());
                break;
            // Expired: fixed message in gray, with the approval row's visibility left as inflated.
            case "05":
                holder.apply_history_item_status_img.setBackgroundResource(R.drawable.apply_history_item_status_overdue);
                holder.apply_history_item_bottom_status.setVisibility(View.VISIBLE);
                holder.apply_history_item_bottom_time_linear.setVisibility(View.GONE);
                holder.apply_history_item_confirm_loan.setVisibility(View.GONE);
                holder.apply_history_item_title_status.setText("秒贷申请已过期");
                holder.apply_history_item_bottom_status.setText("您的借款申请已过期");
                holder.apply_history_item_bottom_status.setTextColor(mActivity.getResources().getColor(R.color.main_gray));
                holder.apply_history_item_loan_amount.setText(oneData.getLoanamount()+"元");
                holder.apply_history_item_approval_amount.setText(oneData.getApprovalamount()+"元");
                holder.apply_history_item_loan_term.setText(oneData.getLoanterm()+"个月");
                holder.apply_history_item_repayment_way.setText(oneData.getLoantype());
                holder.apply_history_item_apply_date.setText(oneData.getInputtime());
                break;
            // Approved and waiting for the borrower: the approval amount and divider are shown and
            // the status line is hidden. The confirm button and countdown area keep the visibility
            // they had when inflated.
            case "06":
                holder.apply_history_item_status_img.setBackgroundResource(R.drawable.apply_history_item_status_trough);
                holder.apply_history_item_approval_amount_relative.setVisibility(View.VISIBLE);
                holder.apply_history_item_approval_amount_line.setVisibility(View.VISIBLE);
                holder.apply_history_item_bottom_status.setVisibility(View.GONE);
                holder.apply_history_item_title_status.setText("秒贷申请审核通过");
                holder.apply_history_item_loan_amount.setText(oneData.getLoanamount()+"元");
                holder.apply_history_item_approval_amount.setText(oneData.getApprovalamount()+"元");
                holder.apply_history_item_loan_term.setText(oneData.getLoanterm()+"个月");
                holder.apply_history_item_repayment_way.setText(oneData.getLoantype());
                holder.apply_history_item_apply_date.setText(oneData.getInputtime());
                // A click hands this record's serial number to the activity's querycardflag. The
                // listener is set again on every bind and replaces the earlier one.
                holder.apply_history_item_confirm_loan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ApplyHistoryActivity)mActivity).querycardflag(oneData.getSerialno());
                    }
                });
                // A holder only ever shows this row, so a rebind keeps the countdown it runs.
                if(holder.timer!=null) break;
                // getSecond() must parse as an int, else Integer.valueOf throws and the bind
                // fails. The first bind of a "06" row starts a Timer with a task of its own.
                int count=Integer.valueOf(oneData.getSecond());
                // Each Timer owns one background thread that runs the task until one of the cancel
                // calls ends it.
                Timer timer=new Timer();
                // Storing the Timer in the holder lets the check above find it on rebind. Adding
                // it to timers lets onDetachedFromRecyclerView stop it even if the countdown never
                // reaches zero.
                holder.timer=timer;
                timers.add(timer);
                // The task keeps this holder's three time fields and writes into them directly.
                CountTimerTask task=new CountTimerTask(oneData.getSerialno(),count,timer,holder.apply_history_item_bottom_time_hour,holder.apply_history_item_bottom_time_minute,holder.apply_history_item_bottom_time_second);
                // The first tick comes after one second, then one per second. With count 5 the
                // display shows 4, 3, 2, 1, 0 over five ticks. The sixth tick, about six seconds
                // after binding, stops the timer and reports the serial number.
                timer.schedule(task,1000,1000);
                break;
            // Finished: repayment period over, with the message in gray.
            case "07":
                holder.apply_history_item_status_img.setBackgroundResource(R.drawable.apply_history_item_status_finish);
                holder.apply_history_item_bottom_status.setVisibility(View.VISIBLE);
                holder.apply_history_item_bottom_time_linear.setVisibility(View.GONE);
                holder.apply_history_item_confirm_loan.setVisibility(View.GONE);
                holder.apply_history_item_title_status.setText("秒贷借款已完成");
                holder.apply_history_item_bottom_status.setText("您的借款还款周期已结束");
                holder.apply_history_item_bottom_status.setTextColor(mActivity.getResources().getColor(R.color.main_gray));
                holder.apply_history_item_loan_amount.setText(oneData.getLoanamount()+"元");
                holder.apply_history_item_approval_amount.setText(oneData.getApprovalamount()+"元");
                holder.apply_history_item_loan_term.setText(oneData.getLoanterm()+"个月");
                holder.apply_history_item_repayment_way.setText(oneData.getLoantype());
                holder.apply_history_item_apply_date.setText(oneData.getInputtime());
                break;
            // Paid out: the message keeps the layout's own text color.
            case "08":
                holder.apply_history_item_status_img.setBackgroundResource(R.drawable.apply_history_item_status_already_out);
                holder.apply_history_item_bottom_status.setVisibility(View.VISIBLE);
                holder.apply_history_item_bottom_time_linear.setVisibility(View.GONE);
                holder.apply_history_item_confirm_loan.setVisibility(View.GONE);
                holder.apply_history_item_title_status.setText("秒贷申请审核通过-已放款");
                holder.apply_history_item_bottom_status.setText("您的借款申请已确认,已放款到您的账户中");
                holder.apply_history_item_loan_amount.setText(oneData.getLoanamount()+"元");
                holder.apply_history_item_approval_amount.setText(oneData.getApprovalamount()+"元");
                holder.apply_history_item_loan_term.setText(oneData.getLoanterm()+"个月");
                holder.apply_history_item_repayment_way.setText(oneData.getLoantype());
                holder.apply_history_item_apply_date.setText(oneData.getInputtime());
                break;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // A reload sets a new adapter and a closing screen sets none; this list's countdowns end.
        for(Timer timer:timers){
            // Timers that their task has already cancelled are cancelled again here; Timer accepts
            // this with no effect.
            timer.cancel();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only gives a
        // holder back to the same position. The timer check in onBindViewHolder relies on this,
        // and so do the branches that skip resetting views changed by other statuses.
        return position;
    }

    /**
     * Counts one row's remaining seconds down by one per scheduled run. At zero it stops its Timer
     * and reports the row's serial number to the activity.
     */
    private class CountTimerTask extends TimerTask{
        /**
         * Remaining seconds. After construction it is read and changed only inside the runnable
         * posted to the UI thread, so two ticks never touch it at once.
         */
        private int count=0;
        private TextView hour;
        private TextView minute;
        private TextView second;
        private String serialno="";
        /**
         * The Timer that runs this task, cancelled when the count is done so that its thread ends.
         */
        private Timer timer;
        private CountTimerTask(String serialno,int count,Timer timer,TextView hour,TextView minute,TextView second){
            this.count=count;
            this.timer=timer;
            this.hour=hour;
            this.minute=minute;
            this.second=second;
            this.serialno=serialno;
        }

        @Override
        public void run() {
            // run() is called on the Timer's thread, where views must not be touched, so each tick
            // posts its work to the UI thread. Posted runnables run in the order they were posted.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The count is decremented before it is shown, so the displayed value is the
                    // number of seconds still left after this tick.
                    if(count!=0){
                        count--;
                        // FormatUtil.secondToHms must return at least three colon-separated parts,
                        // used as hours, minutes and seconds; fewer parts make split[2] throw.
                        String[] split=FormatUtil.secondToHms(count).split(":");
                        hour.setText(split[0]);
                        minute.setText(split[1]);
                        second.setText(split[2]);
                    }
                    else{
                        // Cancels this task and its Timer's thread. The check runs on a tick after
                        // count has reached zero, so a starting count of 0 reports on the very first
                        // tick.
                        CountTimerTask.this.cancel();
                        // Cancelling the Timer ends its thread. The task's own cancel only stops
                        // this task from being run again.
                        timer.cancel();
                        ((ApplyHistoryActivity)mActivity).setApplicationStatus(serialno);
                    }
                }
            });
        }
    }
}

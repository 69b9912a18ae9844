/*
 * Tests the loan application history. Confirming an approved loan checks, in order, for a
 * real-name account and then a bound card before paying out. The file also covers how each status
 * code renders in a row, the per-row countdown timer's lifecycle, the hh:mm:ss format, and expiry
 * when the countdown runs out. Rows come either from the server after approvedLoan, or from
 * hand-built beans given straight to ApplyHistoryAdapterListAdapter on a logged-out screen, where
 * no request replaces them.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrorex.adapter.ApplyHistoryAdapterListAdapter;
import com.lorrorex.bean.QueryLoanApplicationBean;
import com.lorrorex.utils.FormatUtil;

import com.lorrorex.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class ApplyHistoryTest extends MoneyScreens {

    @Test
    public void confirmingAnApprovedLoanAsksForTheAccountThenTheCardThenPaysOut() throws Exception {
        logIn();
        approvedLoan("3000", "3");
        ApplyHistoryActivity history = fromMyTab(R.id.user_item_history_relative, ApplyHistoryActivity.class);
        View row = row(history, R.id.apply_history_listview, 0);
        // An approved application (status 06) shows its approval amount with two decimals and 元.
        assertEquals("秒贷申请审核通过", text(row, R.id.apply_history_item_title_status));
        assertEquals("3000.00元", text(row, R.id.apply_history_item_approval_amount));

        row.findViewById(R.id.apply_history_item_confirm_loan).performClick();
        idle();
        // The first check is the real-name account: with none, the user is sent to
        // AuthenticationActivity.
        assertEquals("您尚未实名,请进入 实名认证 进行认证", toast());
        assertEquals(AuthenticationActivity.class, started(history));

        account();
        row.findViewById(R.id.apply_history_item_confirm_loan).performClick();
        idle();
        // With an account but no card, the second check sends the user to the card screen.
        assertEquals("您尚未绑卡,请进入 我的银行卡 进行绑定", toast());
        assertEquals(MyEbankActivity.class, started(history));

        card();
        // The cached POSITION is overwritten so the test can see whether confirming refreshes the
        // cached profile.
        SharedUtil.saveStringValue(history, "USER", "POSITION", "stale");   // cached at login, changed since
        row.findViewById(R.id.apply_history_item_confirm_loan).performClick();
        idle();
        assertEquals("确认成功, 3000.00元已放款至您的存管账户", toast());
        // The row is looked up again rather than reusing the old view, since the list shows the
        // paid-out status after confirming.
        assertEquals("秒贷申请审核通过-已放款", text(row(history, R.id.apply_history_listview, 0), R.id.apply_history_item_title_status));
        // the cached profile was refreshed on the way, each value under its own key
        assertEquals("2", SharedUtil.getStringValue(history, "USER", "USERAUTHFLAG"));
        // POSITION is rewritten with the server's value, an empty string here, instead of keeping
        // "stale".
        assertEquals("", SharedUtil.getStringValue(history, "USER", "POSITION"));
    }

    @Test
    public void eachStatusHasItsOwnRow() {
        // Columns are: status code, expected title, expected bottom text. Null means the bottom
        // line is hidden. Every bean carries msg 额度不足, and only status 04 shows it.
        String[][] rows = {{"01", "秒贷申请审核中", "您的借款申请正在审核"}, {"02", "秒贷借款信审中", "您的借款申请正在信审过程"},
                {"03", "秒贷申请审核通过-等待放款", "您的借款申请已确认,正在等待放款中"}, {"04", "秒贷申请失败", "额度不足"},
                {"05", "秒贷申请已过期", "您的借款申请已过期"}, {"06", "秒贷申请审核通过", null},
                {"07", "秒贷借款已完成", "您的借款还款周期已结束"}, {"08", "秒贷申请审核通过-已放款", "您的借款申请已确认,已放款到您的账户中"}};
        ArrayList<QueryLoanApplicationBean> beans = new ArrayList<>();
        for (String[] r : rows) {
            QueryLoanApplicationBean bean = new QueryLoanApplicationBean();
            bean.setStatus(r[0]);
            bean.setSerialno("LA" + r[0]);
            bean.setLoanamount("3000.00");
            bean.setApprovalamount("2000.00");
            bean.setSecond("86400");
            bean.setMsg("额度不足");
            beans.add(bean);
        }
        // Logged out, the screen loads nothing, so the adapter set below is not replaced.
        ApplyHistoryActivity history = start(ApplyHistoryActivity.class);   // logged out: nothing loads
        RecyclerView list = history.findViewById(R.id.apply_history_listview);
        list.setAdapter(new ApplyHistoryAdapterListAdapter(history, beans));
        for (int i = 0; i < rows.length; i++) {
            View row = row(history, R.id.apply_history_listview, i);
            assertEquals(rows[i][1], text(row, R.id.apply_history_item_title_status));
            View bottom = row.findViewById(R.id.apply_history_item_bottom_status);
            assertEquals(rows[i][2] == null ? View.GONE : View.VISIBLE, bottom.getVisibility());
            if (rows[i][2] != null) assertEquals(rows[i][2], text(row, R.id.apply_history_item_bottom_status));
            // Only status 06, at index 5, offers the confirm button.
            assertEquals(i == 5 ? View.VISIBLE : View.GONE, row.findViewById(R.id.apply_history_item_confirm_loan).getVisibility());
            // Status 02, at index 1, shows 未审核完成 instead of the approval amount; every other row
            // shows 2000.00元.
            assertEquals(i == 1 ? "未审核完成" : "2000.00元", text(row, R.id.apply_history_item_approval_amount));
        }
    }

    /**
     * One status-06 application whose second field gives the countdown's starting number of
     * seconds.
     */
    private static ArrayList<QueryLoanApplicationBean> approved(String second) {
        QueryLoanApplicationBean bean = new QueryLoanApplicationBean();
        bean.setStatus("06");
        bean.setSerialno("LA06");
        bean.setSecond(second);
        return new ArrayList<>(Collections.singletonList(bean));
    }

    @Test
    public void aRowRunsOneCountdownThatStopsWithTheListOrAtItsEnd() throws Exception {
        ActivityController<ApplyHistoryActivity> screen = Robolectric.buildActivity(ApplyHistoryActivity.class).setup();
        ApplyHistoryActivity history = screen.get();   // logged out: nothing loads
        RecyclerView list = history.findViewById(R.id.apply_history_listview);
        // Snapshot of the live threads, so timersLeft counts only timers started after this point.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        list.setAdapter(new ApplyHistoryAdapterListAdapter(history, approved("86400")));
        row(history, R.id.apply_history_listview, 0);
        // Binding the row starts exactly one Timer thread.
        assertEquals(1, timersLeft(before, 1));
        // Rebinding the same holder must reuse or replace its timer, not add a second one.
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(0), 0);   // scrolled back into view
        assertEquals(1, timersLeft(before, 1));
        // A new adapter replaces the old one: the old row's timer must stop, so the count stays at
        // one.
        list.setAdapter(new ApplyHistoryAdapterListAdapter(history, approved("86400")));   // loaded again
        row(history, R.id.apply_history_listview, 0);
        assertEquals(1, timersLeft(before, 1));
        // Destroying the activity stops the remaining timer.
        screen.pause().stop().destroy();
        assertEquals(0, timersLeft(before, 0));

        history = start(ApplyHistoryActivity.class);
        ((RecyclerView) history.findViewById(R.id.apply_history_listview))
                .setAdapter(new ApplyHistoryAdapterListAdapter(history, approved("0")));
        row(history, R.id.apply_history_listview, 0);
        // A count that starts at zero ends on its first tick and its thread ends.
        assertEquals("a count that ends stops its thread", 0, timersLeft(before, 0));
    }

    @Test
    public void theCountdownShowsHoursMinutesSeconds() {
        // Worked values: 3725 s = 1 h 2 min 5 s gives 01:02:05. 93601 s = 26 × 3600 + 1 gives
        // 26:00:01, because the hours do not wrap at 24.
        assertEquals("00:00:00", FormatUtil.secondToHms(0));
        assertEquals("00:30:00", FormatUtil.secondToHms(1800));
        assertEquals("01:02:05", FormatUtil.secondToHms(3725));
        assertEquals("26:00:01", FormatUtil.secondToHms(93601));
    }

    @Test
    public void aCountdownThatEndsExpiresTheApplication() throws InterruptedException {
        logIn();
        approvedLoan("3000", "3");
        // Advancing the looper clock by 30 minutes does not move the row's countdown, which runs
        // in wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));   // the confirmation window passes
        ApplyHistoryActivity history = start(ApplyHistoryActivity.class);
        // When the screen opens, the row still shows the approved status.
        assertEquals("秒贷申请审核通过", text(row(history, R.id.apply_history_listview, 0), R.id.apply_history_item_title_status));
        // the row's countdown runs on a java.util.Timer, in wall time: its first tick ends a count of 0
        for (long end = System.nanoTime() + 10_000_000_000L; System.nanoTime() < end
                && text(row(history, R.id.apply_history_listview, 0), R.id.apply_history_item_title_status).equals("秒贷申请审核通过"); ) {
            // Sleeps in real time because the Timer thread is not driven by the looper. The loop
            // ends after ten seconds or as soon as the title changes.
            Thread.sleep(50);
        }
        // After the countdown ends, the row shows the expired status.
        assertEquals("秒贷申请已过期", text(row(history, R.id.apply_history_listview, 0), R.id.apply_history_item_title_status));
    }
}

/*
 * Checks the records list's paging against recharges made on the server: pages of ten, newest
 * first, a toast when scrolling past the last page, and a no-data view when there are none.
 * scrollToTheEnd scrolls far past the bottom so that the next page is requested, then returns how
 * many rows the adapter holds.
 */
package com.lorrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

public class RecordsTest extends MoneyScreens {

    private static int scrollToTheEnd(RecordsActivity records) {
        RecyclerView list = records.findViewById(R.id.records_listview);
        list.scrollBy(0, 100_000);
        idle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void recordsComeTenAPageUntilThereAreNoMore() {
        logIn();
        account();
        card();
        // Twelve recharges of 1 to 12, so the first page holds 12 down to 3 and the second holds 2
        // and 1.
        for (int i = 1; i <= 12; i++) recharged(String.valueOf(i));
        RecordsActivity records = fromMyTab(R.id.user_top_record, RecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.records_listview);
        assertEquals(10, list.getAdapter().getItemCount());
        View newest = row(records, R.id.records_listview, 0);
        assertEquals("充值", text(newest, R.id.records_item_type));
        assertEquals("12.00", text(newest, R.id.records_item_money_num));
        assertEquals("状态 : 成功", text(newest, R.id.records_item_status_content_text));

        // Loading the second page shows no toast; the end-of-data toast is only expected once row
        // 11 is reached.
        assertEquals(12, scrollToTheEnd(records));
        assertNull(toast());
        assertEquals("1.00", text(row(records, R.id.records_listview, 11), R.id.records_item_money_num));
        assertEquals("没有更多数据了", toast());
        // Scrolling again after the last page adds nothing.
        assertEquals(12, scrollToTheEnd(records));
    }

    @Test
    public void noRecordsShowNoDataAndAFullFirstPageIsTheLast() {
        logIn();
        RecordsActivity records = start(RecordsActivity.class);
        assertEquals(View.VISIBLE, records.findViewById(R.id.records_no_data_linear).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.records_listview).getVisibility());

        account();
        card();
        for (int i = 1; i <= 10; i++) recharged(String.valueOf(i));
        records = start(RecordsActivity.class);
        assertNull(toast());
        // Exactly ten records fill the first page, yet scrolling finds no more.
        assertEquals(10, scrollToTheEnd(records));
        assertEquals("没有更多数据了", toast());
    }
}

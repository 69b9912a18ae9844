/*
 * Shows the user's history records as a paged list that reloads from the first page on every
 * resume and loads the next page when the list is scrolled to its bottom. initData sends a paged
 * query and, in its callback, merges the returned rows into the data list that the adapter also
 * holds, then advances nowPage. The scroll listener compares totalCount with the pages already
 * loaded to decide between another initData call and a one-time no-more-data toast. The
 * empty-state view and the list swap visibility after each successful load.
 */
package com.lorrorex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorrorex.adapter.RecordsAdapterListAdapter;
import com.lorrorex.bean.QueryHistoryBean;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.QueryHistoryRequest;
import com.lorrorex.response.QueryHistoryResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

import java.util.ArrayList;

public class RecordsActivity extends AppCompatActivity{
	private RelativeLayout records_top_back_bg;
	private LinearLayout records_no_data_linear;
	private RecyclerView records_listview;
	/**
	 * Next page to request: it starts at 1 and each successful load sets it to the loaded page
	 * plus one.
	 */
	private int nowPage = 1;
	/**
	 * Total record count reported by the server, used with nowPage and pageSize to tell whether
	 * more pages exist.
	 */
	private int totalCount = 0;
	private int pageSize = 10;
	/**
	 * Set once the last page is known to be loaded, so further bottom scrolls neither request nor
	 * toast again until onResume clears it.
	 */
	private boolean isNoMore = false;
	/**
	 * The adapter holds this same list, so the callback changes it in place and then calls
	 * notifyDataSetChanged instead of giving the adapter a new list.
	 */
	private ArrayList<QueryHistoryBean> data = new ArrayList<QueryHistoryBean>();
	private RecordsAdapterListAdapter adapter;
	private ChangeContentDialog loadingDialog;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        
        initView();
        initListener();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reset paging so that returning to the screen always shows a fresh first page.
		isNoMore = false;
		nowPage = 1;
		initData(nowPage);
	}
	
	private void initData(final int curPage){
		loadingDialog = DialogUtil.createLoadingDialog(RecordsActivity.this, "正在查询记录", false);
		loadingDialog.show();
		QueryHistoryRequest request = new QueryHistoryRequest();
		request.setMethod("queryhistory");
		request.setSignflag("1");
		request.setPageSize(pageSize + "");
		request.setCurPage(curPage + "");
		request.setWithBalance("false");
		HttpRequestTask task = new HttpRequestTask(request.execute(), this, new HttpCallBack() {
			
			@Override
			public void callBack(String result) {
				loadingDialog.dismiss();
				QueryHistoryResponse response = new QueryHistoryResponse();
				response.execute(result);
				// When LogonUtil.unLogon reports the session as handled, the callback stops
				// without touching the list.
				if(LogonUtil.unLogon(response.isOverdue(), loadingDialog,RecordsActivity.this, response.getToastMessage())){
					return;
				}
				if(response.isSucceed()){
					// parseInt throws NumberFormatException if the count string is not numeric.
					totalCount = Integer.parseInt(response.getTotalAcount());
					if(curPage == 1){
						data.clear();
					}
					ArrayList<QueryHistoryBean> mList = response.getData();
					// The page is skipped only when every returned item is already in the list, as
					// judged by QueryHistoryBean.equals. A partly overlapping page is appended
					// whole, and an empty page adds nothing.
					if(!data.containsAll(mList)){
						data.addAll(mList);
					}
					if(adapter != null){
						// nowPage still holds the page that was requested here, so the entry
						// animation runs only on a first-page load.
						if(nowPage == 1){
							records_listview.setLayoutAnimation(getListAnimation());
						}
						adapter.notifyDataSetChanged();
					}
					
					// Example: after page 1 loads, nowPage becomes 2, which the scroll listener
					// requests next.
					nowPage = curPage + 1;
					if(data.size() == 0){
						records_no_data_linear.setVisibility(View.VISIBLE);
						records_listview.setVisibility(View.GONE);
					}else{
						records_no_data_linear.setVisibility(View.GONE);
						records_listview.setVisibility(View.VISIBLE);
					}
					
					
				}else{
					Toast.makeText(RecordsActivity.this, response.getToastMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
		task.execute();
	}
	
	private void initView(){
		records_top_back_bg = (RelativeLayout) findViewById(R.id.records_top_back_bg);
		records_no_data_linear = (LinearLayout) findViewById(R.id.records_no_data_linear);
		records_listview = (RecyclerView) findViewById(R.id.records_listview);
		records_listview.setLayoutManager(new LinearLayoutManager(this));
		adapter = new RecordsAdapterListAdapter(RecordsActivity.this, data);
		records_listview.setAdapter(adapter);
	}
	
	private void initListener(){
		records_top_back_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RecordsActivity.this.finish();
			}
		});
		records_listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// load the next page once the list is scrolled to the bottom
				int lastVisibleItem = recyclerView.computeVerticalScrollExtent()+recyclerView.computeVerticalScrollOffset();
				int totalItemCount = recyclerView.computeVerticalScrollRange();
				if (lastVisibleItem>=totalItemCount && !isNoMore) {
					// Example with totalCount 25 and pageSize 10: after two pages nowPage is 3 and
					// 20 < 25, so page 3 loads. After three pages nowPage is 4 and 30 >= 25, so
					// the toast shows.
					if(totalCount <= (nowPage-1) * pageSize){
						Toast.makeText(RecordsActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
						isNoMore = true;
					} else {
						initData(nowPage);
					}
				}
			}
		});
	}
	
	private LayoutAnimationController getListAnimation() {
		Animation enterAnimation = AnimationUtils.loadAnimation(
				RecordsActivity.this, R.anim.list_item_left);
		LayoutAnimationController ca = new LayoutAnimationController(enterAnimation);
		// The delay is a fraction of the item animation's duration, so each row starts 0.4 of a
		// duration after the one before it.
		ca.setDelay(0.4f);
		ca.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return ca;
	}
	
}

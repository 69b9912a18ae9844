/*
 * Main screen with a bottom bar that swaps lend, find and user fragments into one container.
 * switchFragment is the single path for tab changes: the bar listener, initView for the default
 * lend tab and a broadcast that forces the user tab to reload all go through it. On start it also
 * asks the server for version info and hands a successful reply to UpdateManager. Back must be
 * pressed twice within two seconds to exit, which also clears the USER preferences.
 */
package com.lorrorex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.fragment.FindFragment;
import com.lorrorex.fragment.LendFragment;
import com.lorrorex.fragment.UserFragment;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.http.UpdateManager;
import com.lorrorex.request.QueryVersionInfoRequest;
import com.lorrorex.response.QueryVersionInfoResponse;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.utils.SharedUtil;

public class HomeActivity extends AppCompatActivity {
    /**
     * Item id of the fragment now shown. -1 matches no tab, so the next switchFragment always
     * replaces.
     */
    private int currentItemId = -1;
    /**
     * Time of the last warning back press. It starts at 0, so the first press always only warns.
     */
    private long exitTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        checkUpdate();
        initView();
        initBroadCast();

    }


    private void initView() {
        BottomNavigationView bottom_navigation = (BottomNavigationView) findViewById(R.id.home_bottom_tab);
        bottom_navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        switchFragment(R.id.home_bottom_tab_lend);
    }

    private void initBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Home_SwitchUserSetting");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(homeReceiver, intentFilter);
    }

//    bottom选择切换
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switchFragment(item.getItemId());
            return true;
        }
    };

    private void switchFragment(int itemId) {
        // A user who is not logged in is sent to LoginActivity, but the method still goes on to
        // show UserFragment behind it.
        if(itemId == R.id.home_bottom_tab_user){
            if(!LogonUtil.isLogon(HomeActivity.this)){
                startActivity(new Intent(HomeActivity.this,LoginActivity.class));
                overridePendingTransition(R.anim.b_slide_in_from_bottom,R.anim.a_dont_move);
            }
        }

        // Reselecting the shown tab does nothing, so its fragment is not rebuilt.
        if (itemId == currentItemId)
            return ;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (itemId) {
            case R.id.home_bottom_tab_lend:
                ft.replace(R.id.home_fragment_group, new LendFragment());
                break;
            case R.id.home_bottom_tab_find:
                ft.replace(R.id.home_fragment_group, new FindFragment());
                break;
            case R.id.home_bottom_tab_user:
                ft.replace(R.id.home_fragment_group, new UserFragment());
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets this run from the broadcast receiver even after the
        // activity state is saved, at the cost of losing the change if that state is restored.
        ft.commitAllowingStateLoss();
        currentItemId = itemId;
    }
    // 切换到用户页的广播
    BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checking for null first avoids a NullPointerException in the string switch below.
            if (intent.getAction() == null)
                return;
            String action = intent.getAction();
            switch (action) {
                case "Home_SwitchUserSetting":
                    // Clearing the item id forces the user fragment to be rebuilt even when it is
                    // already shown. The bottom bar selection is not changed here.
                    currentItemId = -1;
                    switchFragment(R.id.home_bottom_tab_user);
                    break;
                default:
                    break;
            }
        }
    };

    private void checkUpdate() {
        // 获取版本号
        QueryVersionInfoRequest queryVersionInfoRequest = new QueryVersionInfoRequest();
        queryVersionInfoRequest.setMethod("QueryVersionInfo");
        queryVersionInfoRequest.setDeviceType("1");
        queryVersionInfoRequest.setStoreId("2018051600000001");
        HttpRequestTask httpRequestTask = new HttpRequestTask(queryVersionInfoRequest.execute(), this, new HttpCallBack() {
            @Override
            public void callBack(String msg) {
                QueryVersionInfoResponse versionInfoResponse = new QueryVersionInfoResponse();
                versionInfoResponse.execute(msg);
                // A reply that did not succeed shows nothing. A succeeded reply with result S
                // starts the update check, and any other result toasts its message.
                if (versionInfoResponse.isSucceed()) {
                    if ("S".equals(versionInfoResponse.getResult())) {
                        UpdateManager updateManager = new UpdateManager(HomeActivity.this, versionInfoResponse);
                        updateManager.checkUpdate(false);
                    } else {
                        Toast.makeText(HomeActivity.this, versionInfoResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        httpRequestTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeReceiver);
    }
//    重写返回事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t only warns and records t. A second press before t plus
            // 2000 ms exits, and a later one warns again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Clears the whole USER preference group before finishing.
                SharedUtil.removeValueAll(this,"USER");
                finish();
            }
            // Returning true consumes the key, so the default back handling never runs for this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

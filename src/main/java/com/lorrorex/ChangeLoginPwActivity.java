/*
 * Hosts a password flow of up to three steps, each a fragment swapped into one container with its
 * own title. initData picks the starting step from login state, initView shows it, and switchStep
 * moves forward while recording the current step in index. The top back button and the device back
 * key both compare index with from. Above the start step they pop one step off the fragment back
 * stack. At the start step they close the activity.
 */
package com.lorrorex;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrorex.fragment.ChangeLoginPwResetFragment;
import com.lorrorex.fragment.ChangeLoginPwSendFragment;
import com.lorrorex.fragment.ForgetPwFragment;
import com.lorrorex.utils.LogonUtil;

public class ChangeLoginPwActivity extends AppCompatActivity {
    /**
     * Step numbers are ordered, and going back always moves from a step to the one numbered one
     * lower. Each number also serves as the name of that step's back stack entry.
     */
    public final static int FORGET_PW_STEP = 0;
    public final static int CHANGE_LOGIN_PW_STEP_CODE = 1;
    public final static int CHANGE_LOGIN_PW_STEP_CHANGE = 2;

    private RelativeLayout change_login_pw_top_back_bg;
    private TextView change_login_pw_top_title_text;
    /**
     * Current step. It is replaced by the first switchStep call in initView before any back
     * handling can read it.
     */
    private int index = 1;
    /**
     * Step the flow started on; back from this step finishes the activity instead of popping.
     * Logged-in users start at the code step and never see the forget step.
     */
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_pw);
        // Order matters: from must be set before initView shows the first step, and the title view
        // must be bound before switchStep writes to it.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        if (LogonUtil.isLogon(this)) {
            from = CHANGE_LOGIN_PW_STEP_CODE;
        } else {
            from = FORGET_PW_STEP;
        }
    }

    private void initView() {
        change_login_pw_top_back_bg = (RelativeLayout) findViewById(R.id.change_login_pw_top_back_bg);
        change_login_pw_top_title_text = (TextView) findViewById(R.id.change_login_pw_top_title_text);
        switchStep(from, null);
    }

    /**
     * 顶部返回按钮监听
     */
    private void initListener() {
        change_login_pw_top_back_bg.setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               // Example: when not logged in, from is 0. At step 2
                                                               // one press returns to step 1, another returns to
                                                               // step 0, and a third finishes the activity.
                                                               if (index != from) {
                                                                   goBackFragmentFromStack(index);
                                                               } else {
                                                                   finish();
                                                               }
                                                           }
                                                       }
        );
    }

    /**
     * 手机实体返回按钮监听
     */
    @Override
    public void onBackPressed() {
        // Same rule as the top button. Handling it here keeps the default handler from popping the
        // first step's back stack entry, which would leave the container empty instead of closing.
        if (index != from) {
            goBackFragmentFromStack(index);
        } else {
            finish();
        }
    }


    /**
     * Replaces the content fragment for step and passes bundle as its arguments; the forget step
     * takes none. It names the back stack entry after the step number so goBackFragmentFromStack
     * can pop to it. An unknown step commits an empty transaction but still becomes index.
     */
    public void switchStep(int step, Bundle bundle) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        switch (step) {
            case FORGET_PW_STEP:
                change_login_pw_top_title_text.setText(getString(R.string.forget_password_getback));
                fragmentTransaction.replace(R.id.change_login_pw_content, new ForgetPwFragment());
                fragmentTransaction.addToBackStack(FORGET_PW_STEP + "");
                break;
            case CHANGE_LOGIN_PW_STEP_CODE:
                change_login_pw_top_title_text.setText(getString(R.string.forget_password_code_send));
                Fragment sendFragment = new ChangeLoginPwSendFragment();
                sendFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.change_login_pw_content, sendFragment);
                fragmentTransaction.addToBackStack(CHANGE_LOGIN_PW_STEP_CODE + "");
                break;
            case CHANGE_LOGIN_PW_STEP_CHANGE:
                change_login_pw_top_title_text.setText(getString(R.string.change_login_pw_reset_top_title));
                Fragment resetFragment = new ChangeLoginPwResetFragment();
                resetFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.change_login_pw_content, resetFragment);
                fragmentTransaction.addToBackStack(CHANGE_LOGIN_PW_STEP_CHANGE + "");
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
        // index is updated right after commit is called, so back handling sees the new step at
        // once.
        index = step;
    }

    /**
     * Handles only steps 1 and 2. It pops back to the entry named after the previous step, updates
     * the title and lowers index by one. The pop runs immediately rather than being queued. For
     * step 0 or any other value nothing happens.
     */
    private void goBackFragmentFromStack(int index) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (index) {
            case CHANGE_LOGIN_PW_STEP_CODE:
                fragmentManager.popBackStackImmediate(FORGET_PW_STEP + "", 100);
                change_login_pw_top_title_text.setText(getString(R.string.forget_password_getback));
                this.index = FORGET_PW_STEP;
                break;
            case CHANGE_LOGIN_PW_STEP_CHANGE:
                fragmentManager.popBackStackImmediate(CHANGE_LOGIN_PW_STEP_CODE + "", 200);
                change_login_pw_top_title_text.setText(getString(R.string.change_login_pw_top_title));
                this.index = CHANGE_LOGIN_PW_STEP_CODE;
                break;
            default:
                break;
        }
    }

}

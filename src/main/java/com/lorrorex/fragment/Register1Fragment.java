/*
 * Collects the first registration step (phone number, password, its confirmation and a referral
 * code) and checks it before moving on. On each resume the device id is read, or READ_PHONE_STATE
 * is requested, and a grant reported to onRequestPermissionsResult also fills the id. Tapping next
 * runs local checks in checkInformation, then two server checks in sequence: the phone number, and
 * on its success the device id in checkDeviceId. Only when both succeed does nextStep hand the
 * values to the activity in a Bundle for the next step. One loading dialog is shared by the two
 * requests and relabelled between them.
 */
package com.lorrorex.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.R;
import com.lorrorex.RegisterActivity;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.RegisterCheckRequest;
import com.lorrorex.response.RegisterCheckResponse;
import com.lorrorex.utils.CodeCheckUtil;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

public class Register1Fragment extends Fragment {

    /**
     * Set in onAttach by a cast, so attaching to any activity other than RegisterActivity throws
     * ClassCastException. It is used for toasts, dialogs, permission calls and switching steps.
     */
    private RegisterActivity mActivity;
    /**
     * Created in checkInformation and reused by checkDeviceId, so one dialog stays on screen
     * across both requests until the second callback dismisses it.
     */
    private ChangeContentDialog loadingDialog;

    /**
     * Starts empty, so checkInformation refuses to proceed until getDeviceId or
     * onRequestPermissionsResult stores a value from TelephonyManager.
     */
    private String deviceid = "";
    // Asked once per screen: a denial is not followed by the same prompt on each resume.
    private boolean permissionRequested = false;

    private TextView register1_next;
    private TextView register1_had_account_txt;
    private TextInputLayout register1_phone_layout;
    private TextInputEditText register1_phone_edt;
    private TextInputLayout register1_password_layout;
    private TextInputEditText register1_password_edt;
    private TextInputLayout register1_password_confirm_layout;
    private TextInputEditText register1_password_confirm_edt;
    private TextInputLayout register1_referee_layout;
    private TextInputEditText register1_referee_edt;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (RegisterActivity) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen after the permission has been granted
        // elsewhere also fills the id through the direct-read branch.
        getDeviceId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register1, container, false);

        // initView must run first, because initListener registers listeners on the views that
        // initView looks up.
        initView(rootView);
        initListener();

        return rootView;
    }

    private void initView(View rootView) {
        register1_next = (TextView) rootView.findViewById(R.id.register1_next);
        register1_had_account_txt = (TextView) rootView.findViewById(R.id.register1_had_account_txt);
        register1_phone_layout = (TextInputLayout) rootView.findViewById(R.id.register1_phone_layout);
        register1_phone_edt = (TextInputEditText) rootView.findViewById(R.id.register1_phone_edt);
        register1_password_layout = (TextInputLayout) rootView.findViewById(R.id.register1_password_layout);
        register1_password_edt = (TextInputEditText) rootView.findViewById(R.id.register1_password_edt);
        register1_password_confirm_layout = (TextInputLayout) rootView.findViewById(R.id.register1_password_confirm_layout);
        register1_password_confirm_edt = (TextInputEditText) rootView.findViewById(R.id.register1_password_confirm_edt);
        register1_referee_layout = (TextInputLayout) rootView.findViewById(R.id.register1_referee_layout);
        register1_referee_edt = (TextInputEditText) rootView.findViewById(R.id.register1_referee_edt);
    }

    private void initListener() {
        register1_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInformation();
            }
        });

        // Finishing the activity ends the registration flow from this step.
        register1_had_account_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // Each of the four watchers turns off its own field's error as soon as that text changes,
        // clearing a message set by checkInformation. Typing in one field leaves the other fields'
        // errors in place.
        register1_phone_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                register1_phone_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        register1_password_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                register1_password_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        register1_password_confirm_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                register1_password_confirm_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        register1_referee_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                register1_referee_layout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * 校验信息
     */
    private void checkInformation() {

        // deviceid stays empty until the READ_PHONE_STATE permission is granted and the id is
        // read, and is null on a device that has no id. Until then no field is validated and no
        // request is sent.
        if (deviceid == null || "".equals(deviceid)) {
            Toast.makeText(mActivity, getResources().getString(R.string.register_toast_deviceid_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // Checks run in field order and stop at the first failure, so each tap flags at most one
        // field. The phone only has to be non-blank here; its validity is left to the server check
        // below.
        if ("".equals(register1_phone_edt.getText().toString().trim())) {
            register1_phone_layout.setError(getResources().getString(R.string.register_toast_phone_empty));
            return;
        }

        // Accepts 6 to 12 ASCII letters or digits, not all digits and not all letters. For example
        // abc123 passes, 123456 and abcdef fail, and abc12 fails on length.
        if (!CodeCheckUtil.isCheckdPass(register1_password_edt.getText().toString().trim(), "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$")) {
            register1_password_layout.setError(getResources().getString(R.string.register_toast_password_not_complete));
            return;
        }

        // Both values are trimmed before comparing, so a trailing space in either field does not
        // count as a mismatch.
        if (!register1_password_confirm_edt.getText().toString().trim().equals(register1_password_edt.getText().toString().trim())) {
            register1_password_confirm_layout.setError(getResources().getString(R.string.register_toast_password_not_coincident));
            return;
        }

        if (register1_referee_edt.getText().toString().trim().isEmpty()) {
            register1_referee_layout.setError(getResources().getString(R.string.register_toast_referee_empty));
            return;
        }

        // The phone number goes into both objname and objvalue under the validatemobile operation.
        RegisterCheckRequest registerCheckRequest = new RegisterCheckRequest();
        registerCheckRequest.setOperate("validatemobile");
        registerCheckRequest.setMethod("registerCheck");
        registerCheckRequest.setObjname(register1_phone_edt.getText().toString().trim());
        registerCheckRequest.setObjvalue(register1_phone_edt.getText().toString().trim());
        // The dialog is kept in the field so the device-id step can relabel it instead of opening
        // a second one.
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在验证", false);
        loadingDialog.show();

        new HttpRequestTask(registerCheckRequest.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String result) {
                RegisterCheckResponse registerCheckResponse = new RegisterCheckResponse("Validatemobile");
                registerCheckResponse.execute(result);

                // When unLogon returns true the callback stops here. The dialog is handed to it
                // rather than dismissed in this method.
                if (LogonUtil.unLogon(registerCheckResponse.isOverdue(), loadingDialog, mActivity, registerCheckResponse.getToastMessage())) {
                    return;
                }

                // On success the dialog stays open and the device-id request follows. On failure
                // the dialog is dismissed and the server's message is shown.
                if (registerCheckResponse.isSucceed()) {
                    checkDeviceId();
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(mActivity, registerCheckResponse.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * 设备码校验
     */
    private void checkDeviceId() {
        // The null check covers a call made without a prior checkInformation. changeContent
        // relabels the dialog that is already open.
        if (loadingDialog != null) {
            loadingDialog.changeContent("正在校验", -1);
        }

        RegisterCheckRequest registerCheckRequest = new RegisterCheckRequest();
        registerCheckRequest.setOperate("validatemobile_deviceid");
        registerCheckRequest.setMethod("registerCheck");
        // Same request shape as the phone check, with the device id in both objname and objvalue.
        registerCheckRequest.setObjname(deviceid);
        registerCheckRequest.setObjvalue(deviceid);

        new HttpRequestTask(registerCheckRequest.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String result) {
                RegisterCheckResponse checkResponse = new RegisterCheckResponse("validatemobile_deviceid");
                checkResponse.execute(result);
                // Dismissed before any branch, so the dialog closes whether the check succeeds,
                // fails or unLogon takes over.
                loadingDialog.dismiss();

                if (LogonUtil.unLogon(checkResponse.isOverdue(), loadingDialog, mActivity, checkResponse.getToastMessage())) {
                    return;
                }

                if (checkResponse.isSucceed()) {
                    nextStep();
                } else {
                    Toast.makeText(mActivity, checkResponse.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * 进入下一步
     */
    private void nextStep() {
        // These keys (deviceid, phone, password, referralcode) match those Register2Fragment reads
        // from its arguments, so renaming one here means renaming it there too.
        Bundle bundleData = new Bundle();
        bundleData.putString("deviceid", deviceid);
        bundleData.putString("phone", register1_phone_edt.getText().toString().trim());
        bundleData.putString("password", register1_password_edt.getText().toString().trim());
        // Unlike phone and password, the referral code is passed without trimming.
        bundleData.putString("referralcode", register1_referee_edt.getText().toString());
        mActivity.switchStep(RegisterActivity.REGISTER_STEP_PROVING, bundleData);
    }


    /**
     * 获取设备ID
     */
    public void getDeviceId() {
        // Without the permission only a request is made and deviceid keeps its previous value; the
        // outcome arrives later through onRequestPermissionsResult. With the permission the id is
        // read directly.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (permissionRequested) return;
            permissionRequested = true;
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE}, mActivity.REQUEST_PHONE_STATE);
        } else {
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            deviceid = tm.getDeviceId();
        }
    }

    /**
     * The lint suppression covers the getDeviceId call below, which runs only after the grant
     * result has been checked.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this screen's request code is handled, and the id is read only when the single
        // requested permission was granted. On denial deviceid stays empty, and the next tap on
        // next shows the device-id toast.
        if (requestCode == mActivity.REQUEST_PHONE_STATE) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                deviceid = tm.getDeviceId();
            }
        }
    }

}

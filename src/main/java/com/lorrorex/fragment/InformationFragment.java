package com.lorrorex.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrorex.AuthInformationActivity;
import com.lorrorex.R;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.QueryBaseInfoRequest;
import com.lorrorex.request.WriteBaseInfoRequest;
import com.lorrorex.response.QueryBaseInfoResponse;
import com.lorrorex.response.WriteBaseInfoResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

/**
 * @ClassName: InformationFragment.java
 * 授信认证--信息认证, 填写基本信息后进入运营商认证(白名单用户进入银行卡认证)
 */
public class InformationFragment extends Fragment {
    private Activity mActivity;
    private ChangeContentDialog loadingDialog;

    private EditText information_fragment_location_edt;
    private EditText information_fragment_income_edt;
    private EditText information_fragment_education_edt;
    private EditText information_fragment_province_edt;
    private EditText information_fragment_city_edt;
    private EditText information_fragment_address_edt;
    private EditText information_fragment_company_edt;
    private EditText information_fragment_emg_type_edt;
    private EditText information_fragment_emg_tel_edt;
    private EditText information_fragment_emg_name_edt;
    private EditText information_fragment_gen_type_edt;
    private EditText information_fragment_gen_tel_edt;
    private EditText information_fragment_gen_name_edt;
    private TextView information_fragment_bottom_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    private void initView(View view) {
        information_fragment_location_edt = (EditText) view.findViewById(R.id.information_fragment_location_edt);
        information_fragment_income_edt = (EditText) view.findViewById(R.id.information_fragment_income_edt);
        information_fragment_education_edt = (EditText) view.findViewById(R.id.information_fragment_education_edt);
        information_fragment_province_edt = (EditText) view.findViewById(R.id.information_fragment_province_edt);
        information_fragment_city_edt = (EditText) view.findViewById(R.id.information_fragment_city_edt);
        information_fragment_address_edt = (EditText) view.findViewById(R.id.information_fragment_address_edt);
        information_fragment_company_edt = (EditText) view.findViewById(R.id.information_fragment_company_edt);
        information_fragment_emg_type_edt = (EditText) view.findViewById(R.id.information_fragment_emg_type_edt);
        information_fragment_emg_tel_edt = (EditText) view.findViewById(R.id.information_fragment_emg_tel_edt);
        information_fragment_emg_name_edt = (EditText) view.findViewById(R.id.information_fragment_emg_name_edt);
        information_fragment_gen_type_edt = (EditText) view.findViewById(R.id.information_fragment_gen_type_edt);
        information_fragment_gen_tel_edt = (EditText) view.findViewById(R.id.information_fragment_gen_tel_edt);
        information_fragment_gen_name_edt = (EditText) view.findViewById(R.id.information_fragment_gen_name_edt);
        information_fragment_bottom_btn = (TextView) view.findViewById(R.id.information_fragment_bottom_btn);
    }

    private void initListener() {
        information_fragment_bottom_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeBaseInfo();
            }
        });
    }

    /**
     * 查询已填写的基本信息并回填
     */
    private void initData() {
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在获取信息", false);
        loadingDialog.show();
        QueryBaseInfoRequest request = new QueryBaseInfoRequest();
        request.setMethod("querybaseinfo");
        new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String result) {
                loadingDialog.dismiss();
                QueryBaseInfoResponse response = new QueryBaseInfoResponse();
                response.execute(result);
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, mActivity, response.getToastMessage())) {
                    mActivity.finish();
                    return;
                }
                if (response.isSucceed()) {
                    // result为false表示未填写过, 不回填
                    if (response.isResult()) {
                        information_fragment_income_edt.setText(response.getIncomePerMonth());
                        information_fragment_education_edt.setText(response.getEducation());
                        information_fragment_province_edt.setText(response.getProvince());
                        information_fragment_city_edt.setText(response.getCity());
                        information_fragment_address_edt.setText(response.getAddress());
                        information_fragment_emg_type_edt.setText(response.getEmgContactType());
                        information_fragment_emg_tel_edt.setText(response.getEmgContactTel());
                        information_fragment_emg_name_edt.setText(response.getEmgContactName());
                        information_fragment_gen_type_edt.setText(response.getGenContactType());
                        information_fragment_gen_tel_edt.setText(response.getGenContactTel());
                        information_fragment_gen_name_edt.setText(response.getGenContactName());
                    }
                } else {
                    Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * 检查并保存基本信息
     */
    private void writeBaseInfo() {
        EditText[] edits = {information_fragment_location_edt, information_fragment_income_edt,
                information_fragment_education_edt, information_fragment_province_edt,
                information_fragment_city_edt, information_fragment_address_edt,
                information_fragment_company_edt, information_fragment_emg_type_edt,
                information_fragment_emg_tel_edt, information_fragment_emg_name_edt,
                information_fragment_gen_type_edt, information_fragment_gen_tel_edt,
                information_fragment_gen_name_edt};
        for (EditText edit : edits) {
            if (edit.getText().toString().trim().isEmpty()) {
                Toast.makeText(mActivity, "请输入" + edit.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在保存信息", false);
        loadingDialog.show();
        WriteBaseInfoRequest request = new WriteBaseInfoRequest();
        request.setMethod("writebaseinfo");
        request.setLocation(information_fragment_location_edt.getText().toString().trim());
        request.setIncomePerMonth(information_fragment_income_edt.getText().toString().trim());
        request.setEducation(information_fragment_education_edt.getText().toString().trim());
        request.setProvince(information_fragment_province_edt.getText().toString().trim());
        request.setCity(information_fragment_city_edt.getText().toString().trim());
        request.setAddress(information_fragment_address_edt.getText().toString().trim());
        request.setCompany(information_fragment_company_edt.getText().toString().trim());
        request.setEmgContactType(information_fragment_emg_type_edt.getText().toString().trim());
        request.setEmgContactTel(information_fragment_emg_tel_edt.getText().toString().trim());
        request.setEmgContactName(information_fragment_emg_name_edt.getText().toString().trim());
        request.setGenContactType(information_fragment_gen_type_edt.getText().toString().trim());
        request.setGenContactTel(information_fragment_gen_tel_edt.getText().toString().trim());
        request.setGenContactName(information_fragment_gen_name_edt.getText().toString().trim());
        new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String result) {
                loadingDialog.dismiss();
                WriteBaseInfoResponse response = new WriteBaseInfoResponse();
                response.execute(result);
                if (LogonUtil.unLogon(response.isOverdue(), loadingDialog, mActivity, response.getToastMessage())) {
                    mActivity.finish();
                    return;
                }
                if (response.isSucceed() && "S".equals(response.getResult())) {
                    if (getArguments().getBoolean("KEY_WHITE_USER", false)) {
                        // 白名单用户跳过运营商认证
                        ((AuthInformationActivity) mActivity).switchStep(
                                AuthInformationActivity.AUTH_INFORMATION_STEP_BANK_CARD, getArguments());
                    } else {
                        ((AuthInformationActivity) mActivity).switchStep(
                                AuthInformationActivity.AUTH_INFORMATION_STEP_PHONE, getArguments());
                    }
                }
                Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }
}

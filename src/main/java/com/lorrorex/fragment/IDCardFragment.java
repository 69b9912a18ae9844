/*
 * Runs the identity-card step of an authentication flow. On creation it obtains an ID-card
 * scanning licence from the network on a background thread, and on resume it asks the server
 * whether the user is already certified. The user scans the front and back of the card through
 * IDCardScanActivity after a camera permission check. Once both images are held, they are
 * compressed, Base64-encoded and sent in an "ocridcard" request. Name and ID number are written
 * both to the edit texts and to the fragment's arguments Bundle, which is handed to
 * AuthInformationActivity when moving to the face step. isFinished gates that move, canInitData
 * stops the status query from rerunning after the scanner returns, and loadingDialog is shared by
 * the licence, query and OCR calls.
 */
package com.lorrorex.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.idcardlib.util.Util;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.lorrorex.AuthInformationActivity;
import com.lorrorex.R;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.OcrIdCardRequest;
import com.lorrorex.request.QueryCertRequest;
import com.lorrorex.response.OcrIdCardResponse;
import com.lorrorex.response.QueryCertResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.FaceBase64;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

import java.util.UUID;

public class IDCardFragment extends Fragment implements View.OnClickListener {

    private Activity mActivity;

    private RelativeLayout idcard_fragment_front_parent;
    private RelativeLayout idcard_fragment_back_parent;

    private ImageView idcard_fragment_front_img;
    private ImageView idcard_fragment_back_img;

    private LinearLayout authentication_finished_parent;
    private TextView authentication_finished_btn;
    private EditText idcard_fragment_name_edt;
    private EditText idcard_fragment_idcard_edt;
    private TextView idcard_fragment_bottom_btn;

    /**
     * Becomes true only when querycert reports a certified user or OCR returns "S"; the bottom
     * button refuses to advance while it is false.
     */
    private boolean isFinished = false;// 是否已认证

    /**
     * 是否需要初始化数据
     */
    private boolean canInitData = true;

    /**
     * One reference shared by initNetWork, initData and ocrIdCard; initData reuses whichever
     * dialog is already here instead of creating another.
     */
    private ChangeContentDialog loadingDialog;

    /**
     * Holds the side being scanned while the permission prompt is open, because
     * onRequestPermissionsResult receives no side of its own.
     */
    private int mSide;

    private static final int SIDE_FRONT = 0;
    private static final int SIDE_BACK = 1;
    /**
     * Matched in onActivityResult to recognise the scanner's result.
     */
    private final static int INTO_IDCARDSCAN_PAGE = 100;// 扫描
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 10;

    /**
     * Scanner bytes for the front (A) and back (B). They persist across scans, so rescanning one
     * side resends it together with the other side's earlier image.
     */
    private byte[] idcardImgAData;
    private byte[] idcardImgBData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_idcard, container, false);
        initView(view);
        initListener();
        // Runs after the views exist and creates loadingDialog; the first initData from onResume
        // therefore finds a dialog already present, shows it if needed and changes its text
        // instead of making a new one.
        initNetWork();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // canInitData is false from the moment the scanner opens until the OCR callback or a step
        // switch sets it back to true, so resuming from the scanner does not re-query the status.
        if (canInitData) {
            initData();
        }
    }

    private void initData() {
        // Creates the dialog only when none exists; otherwise reuses it, making sure it is visible
        // and replacing its text.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在获取认证信息", false);
            loadingDialog.show();
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            loadingDialog.changeContent("正在获取认证信息", -1);
        }
        QueryCertRequest queryCertRequest = new QueryCertRequest();
        queryCertRequest.setMethod("querycert");
        new HttpRequestTask(queryCertRequest.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String responseString) {
                QueryCertResponse response = new QueryCertResponse();
                response.execute(responseString);
                // An expired session closes the whole activity.
                if (LogonUtil.unLogon(response.isOverdue(), null, mActivity, response.getToastMessage())) {
                    // 账号失效
                    mActivity.finish();
                    return;
                }
                if (response.isSucceed()) {
                    // 获取数据成功
                    if (response.getStatus()) {
                        // 已认证
                        // 设置姓名及身份证号码
                        idcard_fragment_name_edt.setText(response.getUsername());
                        idcard_fragment_idcard_edt.setText(response.getCertid());
                        // The certified name and number are saved into the arguments so the face
                        // step receives them; this requires the fragment to have been given an
                        // arguments Bundle.
                        getArguments().putString("KEY_REALNAME", response.getUsername());
                        getArguments().putString("KEY_IDCARD", response.getCertid());
                        authentication_finished_parent.setVisibility(View.VISIBLE);
                        isFinished = true;
                    } else {
                        // 未认证
                        isFinished = false;
                        authentication_finished_parent.setVisibility(View.GONE);
                    }
                } else {
                    isFinished = false;
                    // 获取数据失败，不允许进入
                    Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                    // A failed status query ends the activity, so the user cannot continue past
                    // this step without a server answer.
                    mActivity.finish();
                }
                // Reached after both the certified and uncertified branches and the failure
                // branch, but not after the logged-out return above.
                loadingDialog.dismiss();
            }
        }).execute();
    }

    private void initView(View container) {
        idcard_fragment_front_parent = (RelativeLayout) container.findViewById(R.id.idcard_fragment_front_parent);
        idcard_fragment_back_parent = (RelativeLayout) container.findViewById(R.id.idcard_fragment_back_parent);
        idcard_fragment_front_img = (ImageView) container.findViewById(R.id.idcard_fragment_front_img);
        idcard_fragment_back_img = (ImageView) container.findViewById(R.id.idcard_fragment_back_img);
        idcard_fragment_name_edt = (EditText) container.findViewById(R.id.idcard_fragment_name_edt);
        idcard_fragment_idcard_edt = (EditText) container.findViewById(R.id.idcard_fragment_idcard_edt);
        idcard_fragment_bottom_btn = (TextView) container.findViewById(R.id.idcard_fragment_bottom_btn);
        authentication_finished_parent = (LinearLayout) container.findViewById(R.id.authentication_finished_parent);
        authentication_finished_btn = (TextView) container.findViewById(R.id.authentication_finished_btn);

        // Sizes the two card frames from the screen width. The width minus three paddings is
        // halved for two cards, then divided by 1.5 as the width-to-height ratio. For example, a
        // 1080 px screen with 30 px padding gives (1080 - 90) / 2 / 1.5 = 330 px.
        Point point = new Point();
        ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getSize(point);
        int idcardHeight = Math.round((point.x
                - (getResources().getDimensionPixelOffset(R.dimen.auth_information_txt_padding) * 3)) / 2f / 1.5f);
        // Zero width with weight 1 on both frames makes them split the row's width equally.
        LinearLayout.LayoutParams frontParams = new LinearLayout.LayoutParams(0,
                idcardHeight, 1);
        idcard_fragment_front_parent.setLayoutParams(frontParams);

        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(0,
                idcardHeight, 1);
        // Only the back frame gets a left margin, which forms the single padding between the two
        // cards.
        backParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.auth_information_txt_padding), 0, 0, 0);
        idcard_fragment_back_parent.setLayoutParams(backParams);
    }

    private void initListener() {
        idcard_fragment_front_parent.setOnClickListener(this);
        idcard_fragment_back_parent.setOnClickListener(this);
        idcard_fragment_bottom_btn.setOnClickListener(this);
        authentication_finished_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.idcard_fragment_front_parent:
                // 先申请相机权限
                requestCameraPerm(SIDE_FRONT);
                break;
            case R.id.idcard_fragment_back_parent:
                requestCameraPerm(SIDE_BACK);
                break;
            case R.id.idcard_fragment_bottom_btn:
                // Advances to the face step only when certified; otherwise it shows a toast and
                // stays here.
                if (isFinished) {
                    ((AuthInformationActivity) mActivity).switchStep(AuthInformationActivity.AUTH_INFORMATION_STEP_FACEID, getArguments());
                    // Re-enables the status query so that returning to this step refreshes it.
                    canInitData = true;
                } else {
                    Toast.makeText(mActivity, getResources().getString(R.string.toast_auth_information_id_card_not_finished_empty), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.authentication_finished_btn:
                ((AuthInformationActivity) mActivity).switchStep(AuthInformationActivity.AUTH_INFORMATION_STEP_FACEID, getArguments());
                canInitData = true;
                break;
        }
    }

    /**
     * Sends both card images for recognition; it is called only from onActivityResult once both
     * byte arrays are non-null.
     */
    private void ocrIdCard() {
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在验证身份信息,请稍后", false);
        loadingDialog.show();
        OcrIdCardRequest request = new OcrIdCardRequest();
        request.setMethod("ocridcard");
        // Each image is passed through FaceBase64.compress before encoding; Base64.DEFAULT output
        // includes line breaks.
        request.setImgA(Base64.encodeToString(FaceBase64.compress(idcardImgAData), Base64.DEFAULT));
        request.setImgB(Base64.encodeToString(FaceBase64.compress(idcardImgBData), Base64.DEFAULT));

        new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String responseString) {
                OcrIdCardResponse response = new OcrIdCardResponse();
                response.execute(responseString);
                loadingDialog.dismiss();
                // Set before the outcome is checked, so any OCR answer re-enables the status query
                // on the next resume.
                canInitData = true;
                if (LogonUtil.unLogon(response.isOverdue(), null, mActivity, response.getToastMessage())) {
                    // 账号失效
                    mActivity.finish();
                    return;
                }
                if (response.isSucceed()) {
                    // Only the exact result "S" counts as success; any other value, including
                    // null, leaves isFinished false while the server's message is still shown.
                    if ("S".equals(response.getResult())) {
                        // 认证成功
                        idcard_fragment_name_edt.setText(response.getName());
                        idcard_fragment_idcard_edt.setText(response.getId_card_number());
                        getArguments().putString("KEY_REALNAME", response.getName());
                        getArguments().putString("KEY_IDCARD", response.getId_card_number());
                        isFinished = true;
                    } else {
                        // 认证失败
                        isFinished = false;
                    }
                    Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // 请求错误
                    isFinished = false;
                    Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPerm(int side) {
        mSide = side;
        // Runtime permission checks apply from Android M onward; on older versions the scanner
        // opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 10 is the one onRequestPermissionsResult matches before opening the
                // scanner for mSide. Asked by the fragment, so the result comes back to it.
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                return;
            } else {
                enterNextPage(side);
            }
        } else {
            enterNextPage(side);
        }
    }

    /**
     * 进入下一个页面
     *
     * @param side
     */
    private void enterNextPage(int side) {
        // Cleared so that onResume skips the status query when the scanner activity returns here.
        canInitData = false;
        Intent idCardScanIntent = new Intent(mActivity, IDCardScanActivity.class);
        // side 为身份证：正面:SIDE_FRONT; 反面:SIDE_BACK
        idCardScanIntent.putExtra("side", side);
        // isvertical 竖屏扫描时为true，横屏扫描时为false
        idCardScanIntent.putExtra("isvertical", true);
        startActivityForResult(idCardScanIntent, INTO_IDCARDSCAN_PAGE);
    }

    /**
     * 初始化联网授权
     */
    private void initNetWork() {
        // This dialog stays up until UIAuthState dismisses it after the licence attempt.
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在联网授权", false);
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The licence manager is registered with Manager before the network request, and a
                // fresh random UUID, Base64-encoded, serves as the auth package for each attempt.
                Manager manager = new Manager(mActivity);
                IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(mActivity);
                manager.registerLicenseManager(idCardLicenseManager);
                String uuid = UUID.randomUUID().toString();

                String authPackage = Base64.encodeToString(uuid.getBytes(), Base64.DEFAULT);
                // 联网授权
                manager.takeLicenseFromNetwork(authPackage);
                Log.e("ceshi", "contextStr====" + manager.getContext(authPackage));
                Log.e("ceshi", "idCardLicenseManager.checkCachedLicense()===" + idCardLicenseManager.checkCachedLicense());
                // Any cached licence value above zero is treated as success; zero or less closes
                // the activity through UIAuthState.
                if (idCardLicenseManager.checkCachedLicense() > 0L) {
                    // 联网授权成功
                    UIAuthState(true);
                } else {
                    // 联网授权失败
                    UIAuthState(false);
                }
            }
        }).start();
    }

    private void UIAuthState(final boolean authState) {
        // The licence check runs on a worker thread, so dismissing the dialog and showing the
        // toast are posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Without a licence the scanner cannot be used, so the activity is finished.
                if (!authState) {
                    Toast.makeText(mActivity, "联网授权失败!请检查网络或找服务商", Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // If permission is denied, a toast is shown and the scanner is not opened; when it is
            // granted, the side saved in mSide is used.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Util.showToast(mActivity, "获取相机权限失败");
            } else {
                enterNextPage(mSide);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled scans and any other request codes are ignored, leaving the stored images
        // unchanged.
        if (requestCode == INTO_IDCARDSCAN_PAGE && resultCode == Activity.RESULT_OK) {
            byte[] datas = data.getByteArrayExtra("idcardImg");
            Bitmap bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
            // The side comes back from the scanner, defaulting to front if the extra is absent,
            // and decides which preview and byte array are updated.
            int side = data.getIntExtra("side", SIDE_FRONT);
            if (side == SIDE_FRONT) {
                idcard_fragment_front_img.setImageBitmap(bitmap);
                idcardImgAData = datas;
                // OCR starts as soon as both sides are held. For example, after a front scan then
                // a back scan, the second result triggers it; rescanning either side later
                // triggers it again.
                if (idcardImgAData != null && idcardImgBData != null) {
                    ocrIdCard();
                }
            } else {
                idcard_fragment_back_img.setImageBitmap(bitmap);
                idcardImgBData = datas;
                if (idcardImgAData != null && idcardImgBData != null) {
                    ocrIdCard();
                }
            }
        }
    }

}

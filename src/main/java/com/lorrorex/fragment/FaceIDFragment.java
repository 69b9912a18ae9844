/*
 * Runs the face liveness step of the authentication flow. When the view is created, it fetches a
 * liveness license on a background thread behind a loading dialog, and reports failure with a
 * toast on the UI thread. The capture button checks camera permission, then opens the liveness
 * screen. That screen returns the best image and a delta string, which are stored, shown in the
 * preview and posted to the server with the livingbodycheck method. An "S" result, like the
 * finished button, moves the host to the information step, so the host must be an
 * AuthInformationActivity. Failed captures show a toast and play a failure sound.
 */
package com.lorrorex.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.LivenessActivity;
import com.megvii.livenesslib.util.ConUtil;
import com.lorrorex.AuthInformationActivity;
import com.lorrorex.R;
import com.lorrorex.controller.HttpCallBack;
import com.lorrorex.http.HttpRequestTask;
import com.lorrorex.request.LivingBodyCheckRequest;
import com.lorrorex.response.LivingBodyCheckResponse;
import com.lorrorex.utils.DialogUtil;
import com.lorrorex.utils.FaceBase64;
import com.lorrorex.utils.LogonUtil;
import com.lorrorex.view.ChangeContentDialog;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceIDFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code for the liveness screen, matched in onActivityResult.
     */
    private static final int PAGE_INTO_LIVENESS = 100;

    private ImageView faceid_fragment_right_posture_img;
    private TextView faceid_fragment_bottom_btn;
    private LinearLayout authentication_finished_parent;
    private TextView authentication_finished_btn;

    private Activity mActivity;
    /**
     * Created on the first failure sound, then reused, and released in onDestroy.
     */
    private MediaPlayer mMediaPlayer = null;
    //活体之后需要传给后台的数据
    private byte[] bestImg;
    /**
     * Delta string from the liveness result. It starts empty and is sent together with bestImg.
     */
    private String delta = "";
    /**
     * Shared by the license fetch and the server check. Only the dialog most recently stored here
     * gets dismissed.
     */
    private ChangeContentDialog loadingDialog;
    private boolean canInitData = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faceid, container, false);
        initView(view);
        initListener();
        // Starts the license fetch each time the view is created, not once per fragment.
        netWorkWarranty();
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
    }

    private void initView(View view) {
        faceid_fragment_right_posture_img = (ImageView) view.findViewById(R.id.faceid_fragment_right_posture_img);
        faceid_fragment_bottom_btn = (TextView) view.findViewById(R.id.faceid_fragment_bottom_btn);
        authentication_finished_parent = (LinearLayout) view.findViewById(R.id.authentication_finished_parent);
        authentication_finished_btn = (TextView) view.findViewById(R.id.authentication_finished_btn);
    }

    private void initListener() {
        faceid_fragment_bottom_btn.setOnClickListener(this);
        authentication_finished_btn.setOnClickListener(this);
    }

    private void livingBodyCheck() {
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在验证活体信息,请稍后", false);
        loadingDialog.show();
        LivingBodyCheckRequest request = new LivingBodyCheckRequest();
        request.setMethod("livingbodycheck");
        // The best image is compressed by the helper, then Base64-encoded with default flags,
        // which insert a line break every 76 characters.
        request.setImg(Base64.encodeToString(FaceBase64.compress(bestImg), Base64.DEFAULT));
        request.setDelta(delta);
        new HttpRequestTask(request.execute(), mActivity, new HttpCallBack() {
            @Override
            public void callBack(String result) {
                LivingBodyCheckResponse response = new LivingBodyCheckResponse();
                response.execute(result);
                // Dismissed before the branches, so every reply closes the dialog.
                loadingDialog.dismiss();
                canInitData = true;
                // Unlike the other outcomes, an overdue session also finishes the host activity.
                if (LogonUtil.unLogon(response.isOverdue(), null, mActivity, response.getToastMessage())) {
                    mActivity.finish();
                    return;
                }
                if (response.isSucceed()) {
                    // Only "S" advances to the information step, passing this fragment's arguments
                    // on. Other results stay on this screen and show the server message.
                    if ("S".equals(response.getResult())) {
                        if (getArguments().getBoolean("KEY_WHITE_USER", false)) {
                            ((AuthInformationActivity) mActivity).switchStep(AuthInformationActivity.AUTH_INFORMATION_STEP_INFORMATION, getArguments());
                        } else {
                            ((AuthInformationActivity) mActivity).switchStep(AuthInformationActivity.AUTH_INFORMATION_STEP_INFORMATION, getArguments());
                        }
                    }
                    Toast.makeText(mActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, response.getToastMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        // Both buttons are routed here by initListener.
        switch (v.getId()) {
            case R.id.faceid_fragment_bottom_btn:
                requestCameraPerm();
                break;
            // Moves on without a new check, passing the same arguments a successful check would
            // pass.
            case R.id.authentication_finished_btn:
                ((AuthInformationActivity) mActivity).switchStep(AuthInformationActivity.AUTH_INFORMATION_STEP_INFORMATION, getArguments());
                canInitData = true;
                break;
        }
    }

    //android 6.0为了控制权限加的
    private void requestCameraPerm() {
        // Below Android 6.0, the camera permission is granted at install time, so the liveness
        // screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer comes back with CAMERA_PERMISSION_REQUEST_CODE, which
                // onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(mActivity,
                        new String[] { Manifest.permission.CAMERA },
                        CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                enterNextPage();
            }
        } else {
            enterNextPage();
        }
    }

    //进入活体检测页面
    private void enterNextPage() {
        canInitData = false;
        // The result comes back to onActivityResult under PAGE_INTO_LIVENESS.
        startActivityForResult(new Intent(mActivity, LivenessActivity.class), PAGE_INTO_LIVENESS);
    }

    //动态联网授权
    private void netWorkWarranty() {
        loadingDialog = DialogUtil.createLoadingDialog(mActivity, "正在联网授权", false);
        loadingDialog.show();
        // The license fetch does network work, so it runs on a plain thread and touches the UI
        // only through UIAuthState.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(mActivity);
                LivenessLicenseManager livenessLicenseManager = new LivenessLicenseManager(mActivity);
                manager.registerLicenseManager(livenessLicenseManager);
                // Each fetch passes a fresh random UUID, Base64-encoded, so every call sends a
                // different value.
                manager.takeLicenseFromNetwork(Base64.encodeToString(
                        UUID.randomUUID().toString().getBytes(),
                        Base64.DEFAULT));
                // A cached-license value above zero counts as licensed. Zero or less shows the
                // failure toast.
                if (livenessLicenseManager.checkCachedLicense() > 0) {
                    UIAuthState(true);
                } else {
                    UIAuthState(false);
                }
            }
        }).start();
    }

    private void UIAuthState(final boolean isSuccess) {

        // Posts to the UI thread because this method is called from the license thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Success needs no message: closing the dialog is all that happens.
                if (!isSuccess) {
                    Toast.makeText(mActivity, "联网授权失败!请检查网络或找服务商", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty results array, which Android returns when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ConUtil.showToast(mActivity, "获取相机权限失败");
            } else {
                enterNextPage();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAGE_INTO_LIVENESS && resultCode == Activity.RESULT_OK) {

            // The liveness screen returns a JSON string under "result", a serializable map of
            // images, and a delta string.
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            try {
                JSONObject jsonObject = new JSONObject(result);
                int resultcode = jsonObject.getInt("resultcode");
                // The code is compared against string resource ids, so resultcode holds one such
                // id.
                if (resultcode == R.string.verify_success) {
                    Map<String, Object> images = (Map<String, Object>) bundle.getSerializable("images");
                    // The server check runs only when a non-empty best image exists. Otherwise
                    // nothing happens and no toast is shown.
                    if (images.containsKey("image_best")) {
                        byte[] image_best = (byte[]) images.get("image_best");
                        if (image_best != null && image_best.length > 0) {
                            bestImg = image_best;
                            delta = bundle.getString("delta");
                            Bitmap bitmap = BitmapFactory.decodeByteArray(image_best, 0, image_best.length);
                            // Clears the view's background so only the captured face bitmap is
                            // drawn.
                            faceid_fragment_right_posture_img.setBackground(null);
                            faceid_fragment_right_posture_img.setImageBitmap(bitmap);
                            livingBodyCheck();
                        }
                    }
                } else if (resultcode == R.string.liveness_detection_failed_not_video) {
                    // Every failure code, listed or not, does the same thing: toast the JSON
                    // message and play the same failure sound.
                    doPlayToast(R.raw.meglive_failed, jsonObject.getString("result"));
                } else if (resultcode == R.string.liveness_detection_failed_timeout) {
                    doPlayToast(R.raw.meglive_failed, jsonObject.getString("result"));
                } else if (resultcode == R.string.liveness_detection_failed) {
                    doPlayToast(R.raw.meglive_failed, jsonObject.getString("result"));
                } else {
                    //其他失败结果
                    doPlayToast(R.raw.meglive_failed, jsonObject.getString("result"));
                }
            } catch (JSONException e) {
                // A missing key or bad JSON is only logged, and the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    //播放语音提醒
    private void doPlayToast(int srcid, String error) {
        Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        // Reset returns the reused player to its idle state, so a new data source can be set on
        // each call.
        mMediaPlayer.reset();
        try {
            AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(srcid);
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The descriptor can be closed as soon as setDataSource has returned.
            fileDescriptor.close();
            // Prepare is synchronous, so start plays at once. Any failure here is only logged.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if no failure sound ever played.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
    }

    /* android 6.0的权限请求,这个为每次请求权限的唯一标记 */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 10;
}

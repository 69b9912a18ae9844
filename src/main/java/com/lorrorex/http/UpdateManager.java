package com.lorrorex.http;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.lorrorex.response.QueryVersionInfoResponse;

/**
 * @ClassName: UpdateManager.java
 * 版本更新, 服务器版本较新时弹窗提示下载
 */
public class UpdateManager {

    private Context mContext;
    private QueryVersionInfoResponse info;

    public UpdateManager(Context context, QueryVersionInfoResponse info) {
        this.mContext = context;
        this.info = info;
    }

    /**
     * @param showLatest 已是最新版本时是否提示
     */
    public void checkUpdate(boolean showLatest) {
        if (isNewer(info.getVERSION(), getVersionName())) {
            showUpdateDialog();
        } else if (showLatest) {
            Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private void showUpdateDialog() {
        // ISUPDATE为"1"时强制更新, 不显示取消按钮
        boolean force = "1".equals(info.getISUPDATE());
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本" + info.getVERSION());
        builder.setMessage(info.getDESCRIPTION());
        builder.setCancelable(!force);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAPPURL())));
            }
        });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    private String getVersionName() {
        try {
            String versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 按"."分段逐段比较版本号, server较新返回true
     */
    private boolean isNewer(String server, String local) {
        String[] serverParts = server.split("\\.");
        String[] localParts = local.split("\\.");
        for (int i = 0; i < Math.max(serverParts.length, localParts.length); i++) {
            int s = i < serverParts.length ? toInt(serverParts[i]) : 0;
            int l = i < localParts.length ? toInt(localParts[i]) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    private int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

package com.syvotix.standard.permission;

import android.app.AlertDialog;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;

/**
 * Asks for runtime permissions through utilcode's PermissionUtils: the reason is shown before the
 * system asks, and the callback runs once every permission asked for is granted.
 */
public class PermissionHelper {

    /**
     * The reasons shown to the user before a request.
     */
    public static class Reason {
        public static final String permissionReasonPicfromalbumforAdvicefeedback = "需要存储权限，用于从相册中选择图片";
        public static final String permissionReasonPicfromcamera = "需要相机和存储权限，用于拍照并保存照片";
        public static final String permissionReasonStorageSpokenPractice = "需要存储和麦克风权限，用于录制和保存您的口语练习";
    }

    /**
     * groups are utilcode's PermissionConstants names, e.g. "CAMERA", "STORAGE", "MICROPHONE".
     */
    public static void request(String reason, Runnable onGranted, String... groups) {
        request(reason, onGranted, null, groups);
    }

    /**
     * onDenied may be null: a denial then does nothing.
     */
    public static void requestStorage(String reason, Runnable onGranted, Runnable onDenied) {
        request(reason, onGranted, onDenied, PermissionConstants.STORAGE);
    }

    private static void request(String reason, Runnable onGranted, Runnable onDenied, String... groups) {
        PermissionUtils.permission(groups)
                .explain((activity, denied, shouldRequest) -> new AlertDialog.Builder(activity)
                        .setTitle("权限申请")
                        .setMessage(reason)
                        .setCancelable(false)
                        .setPositiveButton("确定", (dialog, which) -> shouldRequest.start(true))
                        .setNegativeButton("取消", (dialog, which) -> shouldRequest.start(false))
                        .show())
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (onGranted != null) {
                            onGranted.run();
                        }
                    }

                    @Override
                    public void onDenied() {
                        if (onDenied != null) {
                            onDenied.run();
                        }
                    }
                })
                .request();
    }
}

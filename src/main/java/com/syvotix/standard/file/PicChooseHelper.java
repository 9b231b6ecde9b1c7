/*
 * Opens the gallery or the camera for a result on the given activity once PermissionHelper grants
 * access, and turns the result into a file path. fromCamera stores the path of the file it asks
 * the camera to fill. parseIntent returns that path unless the result carries a Uri, which is then
 * resolved and replaces it. The activity's result code and Intent must be passed to parseIntent on
 * the same instance.
 */
package com.syvotix.standard.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.syvotix.standard.permission.PermissionHelper;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 要加权限
 *         <uses-permission android:name="android.permission.CAMERA" />
 *         <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
 */
public class PicChooseHelper {

    private final Activity activity;
    /**
     * Holds the last camera target or resolved pick; it is kept across calls and is null until
     * first set or after a failed camera start.
     */
    private String mCurrentPhotoPath;

    public PicChooseHelper(Activity activity) {
        this.activity = activity;
    }

    public void fromAlbum(int requestCode) {
        PermissionHelper.requestStorage(PermissionHelper.Reason.permissionReasonPicfromalbumforAdvicefeedback, () -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                ToastUtils.showShort("系统图库出错哦");
                e.printStackTrace();
            }
        }, null);
    }

    public final void fromCamera(int requestCode) {
        PermissionHelper.request(PermissionHelper.Reason.permissionReasonPicfromcamera, () -> {
            // Names the file by time to the millisecond, as 17 digits followed by .jpeg.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
            String fileName = sdf.format(new Date()) + ".jpeg";

            File parentPath = activity.getExternalCacheDir();
            File file = new File(parentPath, fileName);
            // Deletes any file of the same name and creates an empty one for the camera to write.
            FileUtils.createFileByDeleteOldFile(file);

            Uri imgUri = UriUtils.file2Uri(file);//获取文件的Uri

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From API 24 this flag grants the receiving camera app read access to imgUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);//指定图片输出地址
            intent.putExtra("return-data", false);
            try {
                // Set before starting so the path is ready when the result arrives, and cleared on
                // failure so parseIntent does not return a file no camera was asked to fill.
                mCurrentPhotoPath = file.getAbsolutePath();
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                mCurrentPhotoPath=null;
                ToastUtils.showShort("打开失败,请重试");
                e.printStackTrace();
            }
        }, new String[]{"CAMERA", "STORAGE"});
    }

    /**
     * A result other than RESULT_OK returns null and leaves the stored path alone. With OK, a Uri
     * in data replaces the path; otherwise the path saved by fromCamera is returned.
     */
    public String parseIntent(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    mCurrentPhotoPath = getAbsolutePath(uri);
                }
            }
            Log.e("照片路径", String.valueOf(mCurrentPhotoPath));
            return mCurrentPhotoPath;
        }
        return null;
    }

    /**
     * 解析返回的图片
     */
    private String getAbsolutePath(Uri uri) {
        // No scheme or the file scheme gives the Uri's path, and the content scheme reads the DATA
        // column of the first row. Any other scheme, no row or no such column gives null.
        String imgSelected = null;
        if (uri == null) {
            return imgSelected;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            imgSelected = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            imgSelected = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumns = new String[]{MediaStore.MediaColumns.DATA};
            Cursor c = activity.getContentResolver().query(uri, filePathColumns, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    if (columnIndex > -1) {
                        imgSelected = c.getString(columnIndex);
                    }
                }
                c.close();
            }
        }
        return imgSelected;
    }
}

/*
 * Manages one shared progress dialog and builds ready-made AlertDialogs. Both showProgressDialog
 * variants first call dropOtherScreensDialog. They then either re-show the existing dialog or
 * build a new one tied to the given context. dismissProgressDialog closes the dialog and clears
 * the field. contextRef remembers which context built the current dialog, so that check can
 * compare by identity. The AlertDialog factories only configure and create a dialog; callers must
 * call show() on the result.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 弹出对话框
 */


@Deprecated
public class DialogUtil {
	private static final String TAG = "DialogUtil";
	/**
	 * This is a weak reference, so this static field alone does not keep a finished screen alive;
	 * it serves the identity check in dropOtherScreensDialog.
	 */
	static WeakReference<Context> contextRef;
	/**
	 * Once created, later show calls from the same context only re-show this dialog, ignoring the
	 * new arguments; another context gets a new one. Dismissing drops it.
	 */
	private static ProgressDialog dialog;

	static Set<ProgressDialog> mDialogs = new HashSet<>();


	/**
	 * 长按显示菜单(dialg形式)
	 */
	public static AlertDialog showLongMenu(Context context, String title,
										   String[] items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setItems(items, listener);
		return builder.create();
	}

	/**
	 * 显示进度条
	 */
	@Deprecated
	public static void showProgressDialog(Context context, String str) {
		// Dropping another screen's dialog must come first, so the null check below only re-shows
		// a dialog built for this context.
		try {
			dropOtherScreensDialog(context);
			if (dialog != null) {
				dialog.show();
				return;
			}

			contextRef = new WeakReference<Context>(context);
			// get() cannot be null here, because the caller still holds context.
			dialog = new ProgressDialog(contextRef.get());
			dialog.setMessage("Please wait...");
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Each dismiss has its own try, so one failing dialog does not stop the rest; the set keeps
	 * its entries.
	 */
	public static void dismissProgresses() {
		for (ProgressDialog mDialog : mDialogs) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 显示进度条
	 */
	@Deprecated
	public static void showProgressDialog(Context context, boolean cancle) {
		try {
			dropOtherScreensDialog(context);
			// A reused dialog returns here, so cancle only takes effect on the call that builds
			// the dialog; later calls keep its old key handling.
			if (dialog != null) {
				dialog.show();
				return;
			}

			contextRef = new WeakReference<>(context);
			dialog = new ProgressDialog(contextRef.get());
			dialog.setMessage("Please wait...");
		} catch (Exception e) {
			e.printStackTrace();
			// Without a dialog to show, the second block is skipped.
			return;
		}
		try {
			dialog.show();
			// Not cancelable, so only the key listener, when added, or a dismiss call can close
			// it.
			dialog.setCancelable(false);
			if (cancle)
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,
										 KeyEvent event) {
						// Closes on any key event, down or up; returning true for Back stops the
						// dialog's own Back handling.
						arg0.dismiss();
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							return true;
						} else {
							return false;
						}
					}
				});
		} catch (Exception e) {
		}

	}

	/**
	 * One shown from another screen is closed and dropped, so a new one belongs to the asking
	 * screen's window.
	 */
	private static void dropOtherScreensDialog(Context context) {
		// If the earlier context was collected, get() returns null, which differs from any given
		// context, so the old dialog is dropped too.
		if (dialog != null && contextRef.get() != context) {
			dismissProgressDialog();
			// This is needed even though dismissProgressDialog clears the field: if dismiss()
			// throws there, the clearing line is skipped.
			dialog = null;
		}
	}

	/**
	 * 隐藏进度条
	 */
	@Deprecated
	public static void dismissProgressDialog() {
		// Before the first show, dialog is null; the exception is caught and logged. The field is
		// cleared, so the dialog no longer holds on to the screen that showed it.
		try {
			Log.e(TAG, "dismissProgressDialog: ");
			dialog.dismiss();
			dialog = null;
		} catch (Exception e) {
			Log.e(TAG, "dismissProgressDialog: "+e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 显示有关电话的对话框
	 */
	public static AlertDialog showPhoneDialog(Context context, String str,
											  String message, String btnOkStr,
											  DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(str);
		builder.setMessage(message);
		builder.setPositiveButton(btnOkStr, listener);
		builder.setNegativeButton("取消",null);
		return builder.create();
	}

	public static AlertDialog showMesDialog(Context context, String str,
											String message, String btnOkStr,
											DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(str);
		builder.setMessage(message);
		builder.setPositiveButton(btnOkStr, listener);
		builder.setNegativeButton("取消",null);
		return builder.create();
	}

	/**
	 * There is only one button, placed on the negative side, and it runs the listener.
	 */
	public static AlertDialog showMesDialog(Context context, String message,
											DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setNegativeButton("确认", listener);
		return builder.create();
	}

	/**
	 * Not cancelable, so Back does nothing; only the two buttons close it.
	 */
	public static AlertDialog showSaveImageDialog(Context context, View view,String title,String okName,String cancelName, DialogInterface.OnClickListener OK, DialogInterface.OnClickListener cancel){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle( title);
		builder.setView(view);
		builder.setPositiveButton(okName, OK);
		builder.setCancelable(false);
		builder.setNegativeButton(cancelName, cancel);

		return builder.create();

	}

	/**
	 * No buttons and not cancelable, so only code calling dismiss() closes this one.
	 */
	public static AlertDialog showSaveImageDialog(Context context, View view){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle( AppUtils.getAppName());
		builder.setView(view);
		builder.setCancelable(false);

		return builder.create();

	}
	public static AlertDialog showPayDialog(Context context, String str,
											String message, String btnOkStr,
											DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(str);
		builder.setMessage(message);
        builder.setCancelable(false);
		builder.setPositiveButton(btnOkStr, listener);
		builder.setNegativeButton("取消",null);
		return builder.create();
	}
	/**
	 * The message goes into the title.
	 */
	public static AlertDialog showPayDialog(Context context, String message,
											DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(message);
        builder.setCancelable(true);
		builder.setNegativeButton("确认", listener);
		return builder.create();
	}

	public static AlertDialog showCaneclDialog(Context context, String str,
											   String message, String btnOkStr,
											   DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(str);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(btnOkStr, listener);
		builder.setNegativeButton("否",null);
		return builder.create();
	}

	/**
	 * listener1 serves the negative 取消 button, and listener2 the positive one.
	 */
	public static AlertDialog showViewMesDialog(Context context, String str,
												View view, String btnOkStr,DialogInterface.OnClickListener listener1,
												DialogInterface.OnClickListener listener2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(str);
		builder.setView(view);
		builder.setCancelable(true);
		builder.setPositiveButton(btnOkStr, listener2);
		builder.setNegativeButton("取消",listener1);
		return builder.create();
	}
	public static AlertDialog showMesDialog(Context context, String message,
											String btnOkStr,DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setNegativeButton(btnOkStr, listener);
		return builder.create();
	}
	/**
	 * There is only one positive button and the dialog is not cancelable, so that button is the
	 * only way out.
	 */
	public static AlertDialog showCaneclDialog(Context context, String message,
											   String btnOkStr,DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(btnOkStr, listener);
		return builder.create();
	}
	/**
	 * btnOkCancel labels the positive button, which runs listener; btnOkStr labels the negative
	 * one, which only closes.
	 */
	public static AlertDialog showCourseDialog(Context context, String message,
											   String btnOkStr,String btnOkCancel,DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(btnOkCancel, listener);
		builder.setNegativeButton(btnOkStr,null );
		return builder.create();
	}
	/**
	 * No buttons, but cancelable, so Back closes it.
	 */
	public static AlertDialog showCourseDialog(Context context, String str,
											   String includeStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(str);
		builder.setMessage(includeStr);
		builder.setCancelable(true);
		return builder.create();
	}

	/**
	 * The neutral button runs neutralListener; the negative one only closes.
	 */
	public static AlertDialog showMesDialog(Context context, String str,
											String message, String btnOkStr, DialogInterface.OnClickListener
											listener, DialogInterface.OnClickListener neutralListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(str);
		builder.setMessage(message);
		builder.setPositiveButton(btnOkStr, listener);
		builder.setNeutralButton("已有账号", neutralListener);
		builder.setNegativeButton("取消",null);
		return builder.create();
	}
}

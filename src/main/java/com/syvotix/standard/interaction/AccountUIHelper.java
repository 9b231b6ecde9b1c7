/*
 * Input checks and text-watcher wiring for account forms. Static predicates test phone, password
 * and verification-code strings. Two helpers attach watchers that show or hide a companion view as
 * an EditText fills or empties.
 */
package com.syvotix.standard.interaction;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class AccountUIHelper {
    /** 是否关闭第三方登录 */
    public final static boolean NO_THIRD_LOGIN = true;
    /**{4,8}就是只能输入4~8位数字的意思*/
    public static final String REGEX_CODE = "\\d{4,8}";
    /** {6,16}就是只能输入6~16位的意思*/
    public static final String REGEX_PSD = "[\\d\\w]{6,16}";
    /**
     * The two lookaheads reject input made only of non-letters or only of non-digits. An accepted
     * value of 8 to 16 characters therefore holds at least one ASCII letter and one digit:
     * "abc12345" passes, "12345678" fails.
     */
    public static final String REGEX_PSD2 = "^(?![^a-zA-Z]+$)(?!\\D+$).{8,16}$";
    /**
     * Eleven digits in all: a leading 1, a second digit from 3 to 9, then nine more.
     */
    public final static String REGEX_PHONE = "^(1[3456789])\\d{9}$";



    /**
     * Accepts any non-empty string, with no pattern check. A null argument throws
     * NullPointerException.
     */
    public static boolean isPassPhone(String inputPhone){
        if (!inputPhone.isEmpty()) {
            return true;
        }
        return false;
    }


    /**
     * TextUtils.isEmpty covers null, then the length must be 6 to 16 inclusive. The characters
     * themselves are not checked.
     */
    public static boolean isPassPwd(String inputPwd){
        if (!TextUtils.isEmpty(inputPwd)&&inputPwd.length()<=16&&inputPwd.length()>=6) {
            return true;
        }
        return false;
    }


    /**
     * String.matches needs the whole input to match, so "12345" passes while "123a" and
     * "123456789" fail. A null argument throws.
     */
    public static boolean isPassCode(String inputVerifyCode){

        if (inputVerifyCode.isEmpty()) {
            return false;
        } else {
            return inputVerifyCode.matches(REGEX_CODE);
        }
    }

    /**
     * 输入为空时隐藏提示文字，有输入时显示
     * */
    public void setInput(EditText et,TextView hintView){
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint changes only on edits, so it keeps its layout visibility until the
                // first change.
                if (TextUtils.isEmpty(s)) {
                    hintView.setVisibility(View.INVISIBLE);
                }else {
                    hintView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 可清空
     * */
    public static void initClearable( View btClear, EditText et){
        // Hidden up front because the watcher reacts only to later edits. Text already in the
        // field leaves the button hidden until it changes.
        btClear.setVisibility(View.INVISIBLE);
        // The adapter's other two callbacks still run and log each change.
        et.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {
                    btClear.setVisibility(View.INVISIBLE);
                }else {
                    btClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}

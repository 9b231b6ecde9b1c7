/*
 * Builds the password-login view once and wires three sub-helpers into it: phone input, password
 * input and a login button that reads from both inputs. A tap on "forgot password" opens APwReset.
 */
package com.syvotix.login.pkg;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.syvotix.standard.interaction.BaseVHelper;
import com.blankj.utilcode.util.ActivityUtils;

class VPwHelper extends BaseVHelper {
    private final VMLogin mVMLogin;
    private View root;

    public VPwHelper(FragmentActivity content) {
        super(content);
        // ViewModelProvider scoped to the activity returns that activity's single VMLogin, so
        // other helpers using the same activity share it.
        mVMLogin = new ViewModelProvider(content).get(VMLogin.class);
    }

    /**
     * 账号密码
     */
    private VInputPwHelper mVInputPwHelper;
    private VInputPhoneHelper mVInputPhoneHelper;
    private VLoginBtnHelper mVLoginBtnHelper;

    View getV() {
        if (root == null) {
            // Inflated once without a parent, using the top activity's inflater; later calls
            // return the cached root.
            root = LayoutInflater.from(ActivityUtils.getTopActivity()).
                    inflate(R.layout.login_pw, null);
            {
                mVInputPwHelper = new VInputPwHelper(getCarrier());
                mVInputPwHelper.initUI(root.findViewById(R.id.inputPwContainer));
            }
            {
                mVInputPhoneHelper = new VInputPhoneHelper(getCarrier());
                mVInputPhoneHelper.initUI(root.findViewById(R.id.inputPhoneContainer));
            }
            {
                // The login button helper needs both input helpers, so they must be created before
                // it.
                mVLoginBtnHelper = new VLoginBtnHelper(mVInputPhoneHelper, mVInputPwHelper);
                mVLoginBtnHelper.initUI(root.findViewById(R.id.loginbtnContainer));
            }
            // Registers the forgot-password view with applyClick; onDebouncingClick below handles
            // it by matching its id.
            applyClick(root.findViewById(R.id.forgetPw));
        }
        return root;
    }

    @Override
    protected void onDebouncingClick(View v) {
        super.onDebouncingClick(v);
        if (v.getId() == R.id.forgetPw) {
            APwReset.start();
        }
    }
}

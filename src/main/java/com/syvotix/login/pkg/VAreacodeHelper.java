/*
 * Shows the current area code on a login form and opens AAreaCode when it is tapped.
 * set2chooseAreacodeUI inflates the stub, shows the saved code ("+86" if none is saved), and
 * updates the text from the sticky KeyAreaCode event. getAreacode returns that text without its
 * "+". The VMLogin comes from the activity's ViewModelProvider, so it is shared with the
 * activity's other helpers.
 */
package com.syvotix.login.pkg;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.syvotix.base.util.event.EventUtil;
import com.syvotix.standard.interaction.BaseVHelper;
import com.syvotix.standard.interaction.ViewStubUtil;
import com.blankj.utilcode.util.SPStaticUtils;

class VAreacodeHelper extends BaseVHelper {

    static final String login_key_areacodechoosed = "login_key_areacodechoosed";
    private final VMLogin vm;
    private TextView toChooseAreacode;

    @CallSuper @Override protected void onDebouncingClick(View v) {super.onDebouncingClick(v);
        int id = v.getId();
        if (id == R.id.toChooseAreacode) {
            // The view model supplies the area code list that AAreaCode receives.
            AAreaCode.start(vm.getAreacodeData());
        }
    }

    public VAreacodeHelper(FragmentActivity a) {
        super(a);

        vm = new ViewModelProvider(a).get(VMLogin.class);
    }

    void set2chooseAreacodeUI(ViewStub vs) {
        View inflate = ViewStubUtil.getInstance().initContentV(vs, "", R.layout.login_tochooseareacode);
        toChooseAreacode = inflate.findViewById(R.id.toChooseAreacode);
        applyClick(toChooseAreacode);
        // Starts from the saved choice; a sticky KeyAreaCode event may then replace it with a
        // newer pick.
        toChooseAreacode.setText(getAeracodeChoosed());
        EventUtil.getInstance().observeSticky(AAreaCode.KeyAreaCode, getCarrier(), new Observer<Object>() {
            @Override public void onChanged(Object o) {
                String areacode = (String) o;
                // Empty codes are ignored, so the text keeps its last value.
                if (!TextUtils.isEmpty(areacode)) {
                    toChooseAreacode.setText(areacode);
                }
            }
        });
    }

    static void persistAeracodeChoosed(String areacode) {
        SPStaticUtils.put(login_key_areacodechoosed, areacode);
    }

    private static String getAeracodeChoosed() {
        // Falls back to "+86" when nothing has been saved.
        return SPStaticUtils.getString(login_key_areacodechoosed, "+86");
    }

    String getAreacode() {
        // Drops the first character, turning "+852" into "852"; the text must begin with "+".
        return toChooseAreacode.getText().toString().substring(1);
    }
}

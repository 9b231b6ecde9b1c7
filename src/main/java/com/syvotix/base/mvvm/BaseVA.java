package com.syvotix.base.mvvm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.syvotix.base.util.InstanceUtil;

import java.lang.reflect.ParameterizedType;

/**
 * An activity with the view model named by its type argument, attached to it as soon as it is
 * created.
 */
public abstract class BaseVA<VM extends BaseVM> extends AppCompatActivity {
    private VM mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VM vm = getModelDefaultOfA();
        if (vm != null && this instanceof IView) {
            vm.attach((IView) this);
        }
    }

    /**
     * @return this activity's view model, the one {@link ViewModelProvider} keeps for it; null
     * when the class names none
     */
    protected VM getModelDefaultOfA() {
        if (mViewModel == null && getClass().getGenericSuperclass() instanceof ParameterizedType) {
            Class<VM> cls = InstanceUtil.getTypeArgClass(this, 0);
            if (cls != null) {
                mViewModel = new ViewModelProvider(this).get(cls);
            }
        }
        return mViewModel;
    }
}

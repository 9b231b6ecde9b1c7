/*
 * Implements ApiMy by returning FMy's class and the nickname stored by VRvHelper.
 */
package com.syvotix.my.pkg;

import com.syvotix.my.export.ApiMy;

public class ApiMyImpl extends ApiMy {
    @Override
    public Class getFClass() {
        return FMy.class;
    }

    @Override
    public String getName() {
        return VRvHelper.getName();
    }
}

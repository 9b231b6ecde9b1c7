/*
 * Source-only string annotation that limits ItemDataFAndIndicator keys to the listed value; lint
 * checks it and nothing remains at runtime.
 */
package com.syvotix.standard.interaction;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** FragmentIndicatorHelper.ItemDataFAndIndicator 的 key 取值 */
@StringDef(TypeIndicator.keyDefault)
@Retention(RetentionPolicy.SOURCE)
public @interface TypeIndicator {
    String keyDefault = "VIPNot";
}

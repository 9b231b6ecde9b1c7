/*
 * Allowed int codes for image scaling modes; IntDef lets lint check annotated values, and SOURCE
 * retention drops the annotation after compiling.
 */
package com.syvotix.standard.image;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类型
 */
@IntDef({
        ScaleType.fitCenter,       //0
        ScaleType.centerCrop,      //1
        ScaleType.fitXY            //2
})
@Retention(RetentionPolicy.SOURCE)
public @interface ScaleType {
    int fitCenter = 0;
    int centerCrop = 1;
    int fitXY = 2;
}

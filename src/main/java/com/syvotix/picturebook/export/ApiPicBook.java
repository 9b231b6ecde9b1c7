/*
 * Exported contract for filling a caller's ViewStub with a picture-book list; AddPicBookImpl
 * implements it.
 */
package com.syvotix.picturebook.export;

import android.view.ViewStub;

import com.blankj.utilcode.util.ApiUtils;

import java.util.List;

public abstract class ApiPicBook extends ApiUtils.BaseApi {
    public abstract void addPicBookView(ViewStub stubGroup , List<ApppicturebooklistDTO> beans);
}

/*
 * Abstract course API that gives the class of the course module's entry fragment.
 */
package com.syvotix.course.export;

import com.blankj.utilcode.util.ApiUtils;

public abstract class ApiCourse extends ApiUtils.BaseApi {
    /**
     * @return 课程的第一个 {@link androidx.fragment.app.Fragment}
     */
    public abstract Class getFClass();
}

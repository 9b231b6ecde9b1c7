package com.syvotix.course.pkg;

import com.syvotix.course.export.ApiCourse;

public class ApiCourseImpl extends ApiCourse {
    /**
     * The course module opens on FImg; FCourse is not returned here.
     */
    @Override
    public Class getFClass() {
        return FImg.class;
    }
}

package com.syvotix.course.pkg;

import com.syvotix.course.export.ApiCourse;

public class ApiCourseImpl extends ApiCourse {
    /**
     * The course module opens on FCourse, the page with the main and elective courses.
     */
    @Override
    public Class getFClass() {
        return FCourse.class;
    }
}

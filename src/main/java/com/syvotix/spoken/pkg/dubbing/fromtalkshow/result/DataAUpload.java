/*
 * Package-private holder that pairs an Integer-to-Integer map with a CourseFirstPage. The
 * constructor stores both references as given, with no copy and no null check.
 */
package com.syvotix.spoken.pkg.dubbing.fromtalkshow.result;

import com.syvotix.spoken.pkg.CourseFirstPage;

import java.util.HashMap;

class DataAUpload {
    CourseFirstPage mCourseFirstPage;
    HashMap<Integer, Integer> openFrequencyMap;

    public DataAUpload(HashMap<Integer, Integer> openFrequencyMap, CourseFirstPage courseFirstPage) {
        this.openFrequencyMap = openFrequencyMap;
        this.mCourseFirstPage = courseFirstPage;
    }
}

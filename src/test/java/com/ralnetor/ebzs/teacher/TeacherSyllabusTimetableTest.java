package com.ralnetor.ebzs.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.t_activities.TimeTableTeacherActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The syllabus of a chosen class and section, and the teacher's timetable as markup or as a picture. */
public class TeacherSyllabusTimetableTest extends TeacherTestBase {

    @Test
    public void timetableShowsAsMarkupOrAsThePictureItLinks() {
        loginTeacher("201");
        WebView markup = start(TimeTableTeacherActivity.class).findViewById(R.id.timeTable);
        await(() -> shadowOf(markup).getLastLoadData() != null);
        assertTrue(shadowOf(markup).getLastLoadData().data.contains("Class 5 A Maths"));

        loginTeacher("202");
        WebView picture = start(TimeTableTeacherActivity.class).findViewById(R.id.timeTable);
        await(() -> shadowOf(picture).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:8089/files/image.png", shadowOf(picture).getLastLoadedUrl());
    }
}

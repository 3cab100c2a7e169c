package com.tornevo.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.TestSeriesFragmentListener;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.viewmodel.CourseViewModel;
import com.tornevo.core.viewmodel.TestSeriesViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The app's view models against the backend stand-in (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest extends AppHarness {
    static String ids(List<?> list) {
        return list.stream().map(o -> o instanceof CourseModel ? ((CourseModel) o).getId() : ((TestSeriesModel) o).getId()).collect(Collectors.joining(","));
    }

    @Test
    public void allCoursesAreDeliveredAndCachedOrOfflineShown() {
        Application app = RuntimeEnvironment.getApplication();
        CourseViewModel vm = new CourseViewModel(app);
        List<List<CourseModel>> got = new ArrayList<>();
        int[] offline = {0};
        CourseListListener listener = new CourseListListener() {
            public void setCourses(List<CourseModel> courses) { got.add(courses); }
            public void setLayoutForNoConnection() { offline[0]++; }
            public void setSelectedCourse(CourseModel course) {}
            public void hideDialog() {}
        };
        vm.fetchAllCourses(listener);
        await(() -> !got.isEmpty());
        assertEquals("101,102,103,104,105,106,107,108", ids(got.get(0)));
        assertEquals("Class 6 Maths Foundation", got.get(0).get(0).getTitle());
        assertEquals(ids(got.get(0)), ids(new CourseViewModel(app).getAllCourse()));
        assertEquals(0, offline[0]);

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        vm.fetchAllCourses(listener);
        assertEquals(1, offline[0]);
        assertEquals(1, got.size());
    }

    @Test
    public void allTestSeriesKeepsOnlyPricedSeries() {
        TestSeriesViewModel vm = new TestSeriesViewModel(RuntimeEnvironment.getApplication());
        List<List<TestSeriesModel>> got = new ArrayList<>();
        vm.fetchAllTestSeries(new TestSeriesFragmentListener() {
            public void setTestSeries(List<TestSeriesModel> series) { got.add(series); }
            public void setLayoutForNoConnection() { fail("offline"); }
            public void setQuizTestSeries(List<NewQuizDataItem> quizzes) {}
        });
        await(() -> !got.isEmpty());
        assertEquals("601,603", ids(got.get(0)));
        assertEquals("601,603", ids(vm.getAllTestSeries()));
    }
}

/*
 * Backs the course screens. It fetches course, category, teacher, instructor and GD course data
 * through the Retrofit Api, caches most responses as Gson JSON in the app SharedPreferences, and
 * hands results to callers through listener interfaces, public MutableLiveData fields, or both.
 * Synchronous getters later rebuild lists and selected items from those cached keys, so a fetch
 * must have stored a key before its reader returns anything but an empty list or a new empty
 * model. Payment flows chain calls: callPaymentApi first posts a purchase, then either creates an
 * order whose id is stored under RAZORPAY_ORDER_ID before the listener starts payment, or asks the
 * listener to start its other transaction. Demo, EMI, order and instructor requests follow the
 * same enqueue-then-callback shape and report through Toasts and listener callbacks.
 */
package com.tornevo.core.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tornevo.core.R;
import com.tornevo.core.activity.CourseActivity;
import com.tornevo.core.activity.ExampurStyleCourseActivity;
import com.tornevo.core.activity.SliderCourseActivity;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.fragment.CourseFragment;
import com.tornevo.core.fragment.MyCourseFragment;
import com.tornevo.core.listener.CategorizedCourseListener;
import com.tornevo.core.listener.CourseDetailListener;
import com.tornevo.core.listener.CourseListListener;
import com.tornevo.core.listener.CourseListener;
import com.tornevo.core.listener.EmiListener;
import com.tornevo.core.listener.GoogleDriveCourseDetailListener;
import com.tornevo.core.listener.GoogleDriveCourseListListener;
import com.tornevo.core.listener.GoogleDriveCourseListener;
import com.tornevo.core.listener.HomeListener;
import com.tornevo.core.listener.InstructorDetailListener;
import com.tornevo.core.listener.TeacherCourseDetailListener;
import com.tornevo.core.listener.TeacherCourseListListener;
import com.tornevo.core.model.CourseCategoriesModel;
import com.tornevo.core.model.CourseCategoryItem;
import com.tornevo.core.model.CourseModel;
import com.tornevo.core.model.CourseResponseModel;
import com.tornevo.core.model.CourseSubCategoryResponse;
import com.tornevo.core.model.DemoRequestResponseDataModel;
import com.tornevo.core.model.DemoRequestResponseModel;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.GoogleDriveCourseListResponse;
import com.tornevo.core.model.GoogleDriveCourseModel;
import com.tornevo.core.model.InstructorDataItem;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.RazorPayOrderModel;
import com.tornevo.core.model.StatusResponseModel;
import com.tornevo.core.model.StoreOrderModel;
import com.tornevo.core.model.SubmitOrderResponse;
import com.tornevo.core.model.TeacherPaidCourseModel;
import com.tornevo.core.model.TeacherPaidCourseResponseModel;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CourseViewModel extends AndroidViewModel {
    private static final String TAG = "CourseViewModel";

    /**
     * Scratch Type that each cached-JSON reader reassigns just before its own fromJson call, so no
     * reader depends on the value another one left behind.
     */
    Type type;

    /**
     * Latest full course response, posted by fetchAllCourses. getSubCategorizedList filters its
     * current value, so that method yields nothing until this has been filled.
     */
    public MutableLiveData<CourseResponseModel> allCourses = new MutableLiveData<>();
    /**
     * Latest GD course response from fetchAllGDCourses, which getGDSubCategorizedList filters in
     * the same way.
     */
    public MutableLiveData<GoogleDriveCourseListResponse> allGDCourses = new MutableLiveData<>();
    public MutableLiveData<CourseResponseModel> myCourses = new MutableLiveData<>();
    /**
     * Posted only by fetchAllCoursesByTeacherId. fetchAllCoursesByParam writes the same preference
     * key without posting here.
     */
    public MutableLiveData<TeacherPaidCourseResponseModel> allTeacherCourses = new MutableLiveData<>();
    /**
     * Posted by fetchAllGDCoursesbyTeacherId, and only after a successful response with a non-null
     * body.
     */
    public MutableLiveData<GoogleDriveCourseListResponse> allTeacherGDCourses = new MutableLiveData<>();

    /**
     * Sub-category response for the category last requested through getCategory. It is reset to
     * null before each switch, so observers can tell that a different category is being loaded.
     */
    public MutableLiveData<CourseSubCategoryResponse> subTypes = new MutableLiveData<>();
    /**
     * Filtered course list for the category last passed to getSubCategorizedList. Each call posts
     * null first, then the new list.
     */
    public MutableLiveData<List<CourseModel>> categorizedList = new MutableLiveData<>();
    /**
     * Per-category cache of sub-category responses filled by getSubCategory. It lets getCategory
     * repost a category it has already seen without a network call.
     */
    private HashMap<String, CourseSubCategoryResponse> subCatResponseList = new HashMap<>();
    /**
     * Public map from category to the list most recently filtered by getSubCategorizedList. Each
     * call replaces that category's entry.
     */
    public HashMap<String, List<CourseModel>> subCategorizedList = new HashMap<>();

    /**
     * GD counterpart of subTypes, driven by getGDCategory with the same null-first switching.
     */
    public MutableLiveData<CourseSubCategoryResponse> gdSubTypes = new MutableLiveData<>();
    public MutableLiveData<List<GoogleDriveCourseModel>> gdCategorizedList = new MutableLiveData<>();
    /**
     * Per-category cache filled by getGDSubCategory and consulted by getGDCategory.
     */
    private HashMap<String, CourseSubCategoryResponse> gdSubCatResponseList = new HashMap<>();
    /**
     * Filled by getGDSubCategorizedList, with one entry per category it has filtered.
     */
    public HashMap<String, List<GoogleDriveCourseModel>> gdSubCategorizedList = new HashMap<>();

    private Api api;
    /**
     * sharedpreferences holds every cached key used in this class. deepLinkSharePrefs is a
     * separate private file, read only for its isdeeplink flag.
     */
    private SharedPreferences sharedpreferences, deepLinkSharePrefs;
    /**
     * One editor shared by all writers. Pending puts from any method are written together by
     * whichever commit or apply runs next on it. Most writers use the blocking commit;
     * fetchCourseById uses apply.
     */
    private SharedPreferences.Editor editor;
    private LoginManager loginManager;
    /**
     * Request headers built once in the constructor. Calls that pass headers send the user id and
     * token as they were at that moment. Calls that take loginManager values as direct arguments
     * read them again on every request.
     */
    private Map<String, String> headers;

    /**
     * Wires the shared Api client, both preference files and the editor, then copies User-ID and
     * Authorization from LoginManager into headers. A later login or token change is not seen by
     * headers until a new instance is built.
     */
    public CourseViewModel(@NonNull Application application) {
        super(application);
        this.api = RetrofitClient.getInstance().getApi();
        this.sharedpreferences = AppUtil.getAppPreferences(getApplication());
        deepLinkSharePrefs = application.getSharedPreferences("IS_DEEP_LINK", Context.MODE_PRIVATE);
        this.editor = sharedpreferences.edit();
        this.loginManager = new LoginManager(getApplication());

        headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        headers.put("Authorization", loginManager.gettoken());
    }

    /**
     * Returns the course that fetchCourseById saved under CURRENT_COURSE_BY_ID. If parsing the
     * stored value yields null, a new empty CourseModel is returned instead, so callers never
     * receive null.
     */
    public CourseModel getCourseById() {
        type = new TypeToken<CourseModel>() {
        }.getType();
        Gson gson = new Gson();
        CourseModel courseModel = gson.fromJson(sharedpreferences.getString("CURRENT_COURSE_BY_ID", ""), type);
        if (courseModel == null) {
            courseModel = new CourseModel();
        }
        return courseModel;
    }

    /**
     * Refreshes the DEMO_COURSES cache that getDemoCourseList reads, sending the constructor's
     * headers plus the current user id. Only a successful response with a body writes anything.
     * Failures are silent, and an offline device gets a toast instead of a request.
     */
    public void fetchDemoCourses() {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.fetchDemoCourses(headers, loginManager.getuserid()).enqueue(new Callback<DemoRequestResponseModel>() {
                @Override
                public void onResponse(Call<DemoRequestResponseModel> call, Response<DemoRequestResponseModel> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        Timber.e("fetchDemoCourses: " + response.body().getData().toString());
                        // Stores only getData(), in the JSON form that getDemoCourseList parses
                        // back as a list of DemoRequestResponseDataModel.
                        editor.putString("DEMO_COURSES", new Gson().toJson(response.body().getData()));
                        editor.commit();
                    }
                }

                @Override
                public void onFailure(Call<DemoRequestResponseModel> call, Throwable t) {
                }
            });
        } else {
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_internet_), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one course by id and caches the first returned element under CURRENT_COURSE_BY_ID for
     * getCourseById. When the deep-link preference holds the string true, that course also becomes
     * the selected course and the CourseActivity moves to its detail fragment. A successful
     * response with empty data does nothing, not even a listener call. Only the failure and
     * offline paths reach setLayoutForNoConnection, and the listener may be null.
     */
    public void fetchCourseById(CourseListListener courseListListener, String courseId, CourseActivity activity) {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getCourseById(loginManager.gettoken(), loginManager.getuserid(), courseId).enqueue(new Callback<CourseResponseModel>() {
                @Override
                public void onResponse(Call<CourseResponseModel> call, Response<CourseResponseModel> response) {
                    // Besides the status check, this requires a body with non-empty data, which
                    // keeps the get(0) calls below in range.
                    if (response.isSuccessful() && response.code() < 300 && response.body() != null && !AppUtil.isNullOrEmpty(response.body().getData())) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                            Timber.e("IsPaid:" + response.body().getData().get(0).getIsPaid());
                        }
                        // apply queues the write asynchronously. If setSelectedCourse runs below,
                        // its commit on the same editor writes both keys at once.
                        editor.putString("CURRENT_COURSE_BY_ID", new Gson().toJson(response.body().getData().get(0))).apply();

                        // The flag is stored as text, so only the exact string true triggers
                        // navigation; a missing key defaults to false. setSelectedCourse runs
                        // first, so SELECTED_COURSE already holds this course when
                        // moveToCourseDetailFragment is called.
                        if (deepLinkSharePrefs.getString("isdeeplink", "false").equals("true")) {
                            setSelectedCourse(response.body().getData().get(0));
                            activity.moveToCourseDetailFragment();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseResponseModel> call, Throwable t) {
                    Timber.e("fetchCourseById Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                    }
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchCourseById No Network");
            if (courseListListener != null) {
                courseListListener.setLayoutForNoConnection();
            }
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as the CourseActivity overload. It differs only in the activity type whose
     * moveToCourseDetailFragment is called on a deep link.
     */
    public void fetchCourseById(CourseListListener courseListListener, String courseId, ExampurStyleCourseActivity activity) {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getCourseById(loginManager.gettoken(), loginManager.getuserid(), courseId).enqueue(new Callback<CourseResponseModel>() {
                @Override
                public void onResponse(Call<CourseResponseModel> call, Response<CourseResponseModel> response) {
                    if (response.isSuccessful() && response.code() < 300 && response.body() != null && !AppUtil.isNullOrEmpty(response.body().getData())) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                            Timber.e("IsPaid:" + response.body().getData().get(0).getIsPaid());
                        }
                        editor.putString("CURRENT_COURSE_BY_ID", new Gson().toJson(response.body().getData().get(0))).apply();

                        if (deepLinkSharePrefs.getString("isdeeplink", "false").equals("true")) {
                            setSelectedCourse(response.body().getData().get(0));
                            activity.moveToCourseDetailFragment();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseResponseModel> call, Throwable t) {
                    Timber.e("fetchCourseById Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                    }
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchCourseById No Network");
            if (courseListListener != null) {
                courseListListener.setLayoutForNoConnection();
            }
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // Fetch All Courses
    public void fetchAllCourses(CourseListListener courseListListener) {
        // Fetches every course and caches the list under ALL_COURSE_LIST. It then notifies the
        // optional listener and posts the whole response to allCourses; getAllCourses calls this
        // with a null listener. An error status that still arrives through onResponse leaves
        // everything untouched. Network failure and offline both hide the dialog and show the
        // no-connection layout.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getAllCourses(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseResponseModel>() {
                @Override
                public void onResponse(Call<CourseResponseModel> call, Response<CourseResponseModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        }
                        // Cached before the listener is notified, so anything reading
                        // ALL_COURSE_LIST from inside setCourses already sees this list.
                        // getAllCourse, getCategoryCourses and getFitAppCategoryCourses all read
                        // this key.
                        editor.putString("ALL_COURSE_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();

                        if (courseListListener != null) {
                            courseListListener.setCourses(response.body().getData());
                        }
                        // postValue hands the value to the main thread, so allCourses.getValue()
                        // may still hold the previous response right after this line.
                        allCourses.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<CourseResponseModel> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                        courseListListener.hideDialog();
                    }
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchAllCourses No Network");
            if (courseListListener != null) {
                courseListListener.hideDialog();
                courseListListener.setLayoutForNoConnection();
            }

            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //Fetch My Courses
    public void fetchMyCourses(CourseListListener courseListListener) {
        // Fetches the user's own courses, passing the user id in both user-id parameters. It
        // caches them under MY_COURSE_LIST for getMyCourse and isMyCoursePresent, gives them to
        // the optional listener, and then subscribes this device to one messaging topic per
        // course.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getMyCourses(loginManager.gettoken(), loginManager.getuserid(), loginManager.getuserid()).enqueue(new Callback<CourseResponseModel>() {
                @Override
                public void onResponse(Call<CourseResponseModel> call, Response<CourseResponseModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of My Course :" + response.body().getData().size());
                        }
                        editor.putString("MY_COURSE_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();

                        if (courseListListener != null) {
                            courseListListener.setCourses(response.body().getData());
                        }

                        if (response.body() != null && response.body().getData() != null) {
                            // Each topic name is the fixed app prefix, a hyphen and the course
                            // slug, so a course with slug s gets prefix-s. Subscriptions are only
                            // ever added here; a course that leaves the list is not unsubscribed.
                            for (CourseModel cm : response.body().getData()) {
                                FirebaseMessaging.getInstance().subscribeToTopic("com.tornevo.example_app" + "-" + cm.getCourseSlug());
                                Timber.e("com.tornevo.example_app" + "-" + cm.getCourseSlug());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseResponseModel> call, Throwable t) {
                    Timber.e("fetchMyCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                    }

                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchMyCourses No Network");
            if (courseListListener != null) {
                courseListListener.setLayoutForNoConnection();
            }

            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // Fetch All Courses By Class
    public void fetchAllCoursesByClass(int classId, CourseListListener courseListListener) {
        // Class-filtered variant of fetchAllCourses. The result goes only to the listener, with no
        // preference write and no LiveData post, so ALL_COURSE_LIST and allCourses keep the
        // unfiltered data.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getAllCoursesByClass(loginManager.gettoken(), loginManager.getuserid(), classId).enqueue(new Callback<CourseResponseModel>() {
                @Override
                public void onResponse(Call<CourseResponseModel> call, Response<CourseResponseModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        }

                        if (courseListListener != null) {
                            courseListListener.setCourses(response.body().getData());
                        }

                    }
                }

                @Override
                public void onFailure(Call<CourseResponseModel> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                        courseListListener.hideDialog();
                    }
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchAllCourses No Network");
            if (courseListListener != null) {
                courseListListener.hideDialog();
                courseListListener.setLayoutForNoConnection();
            }

            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // Fetch My COurses By Class
    public void fetchMyCoursesByClass(int classId, CourseListListener courseListListener) {
        // Class-filtered variant of fetchMyCourses. It delivers to the listener and subscribes to
        // per-course topics but leaves MY_COURSE_LIST unchanged, so isMyCoursePresent still
        // reflects the unfiltered list.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getMyCoursesByClass(loginManager.gettoken(), loginManager.getuserid(), loginManager.getuserid(), classId).enqueue(new Callback<CourseResponseModel>() {
                @Override
                public void onResponse(Call<CourseResponseModel> call, Response<CourseResponseModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of My Course :" + response.body().getData().size());
                        }

                        if (courseListListener != null) {
                            courseListListener.setCourses(response.body().getData());
                        }

                        if (response.body() != null && response.body().getData() != null) {
                            for (CourseModel cm : response.body().getData()) {
                                FirebaseMessaging.getInstance().subscribeToTopic("com.tornevo.example_app" + "-" + cm.getCourseSlug());
                                Timber.e("com.tornevo.example_app" + "-" + cm.getCourseSlug());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseResponseModel> call, Throwable t) {
                    Timber.e("fetchMyCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                    }

                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchMyCourses No Network");
            if (courseListListener != null) {
                courseListListener.setLayoutForNoConnection();
            }

            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }


    // Fetch All GDCourses
    public void fetchAllGDCourses(GoogleDriveCourseListListener courseListListener) {
        // GD course counterpart of fetchAllCourses. It caches under GOOGLE_DRIVE_COURSE_LIST,
        // which getAllGDCourse and getCategoryGoogleDriveCourses read, then notifies the listener
        // and posts to allGDCourses. Unlike the course version, failure and offline only show the
        // no-connection layout; no dialog is hidden.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getGoogleDriveCourses(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<GoogleDriveCourseListResponse>() {
                @Override
                public void onResponse(Call<GoogleDriveCourseListResponse> call, Response<GoogleDriveCourseListResponse> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        }
                        editor.putString("GOOGLE_DRIVE_COURSE_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();

                        if (courseListListener != null) {
                            courseListListener.setGoogleDriveCourses(response.body().getData());
                        }

                        allGDCourses.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<GoogleDriveCourseListResponse> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                    }
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchGDCourses No Network");
            if (courseListListener != null) {
                courseListListener.setLayoutForNoConnection();
            }

            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //Fetch All Courses by Teacher ID
    public void fetchAllCoursesByTeacherId(TeacherCourseListListener courseListListener, String teacherId) {
        // Loads a teacher's paid courses. It writes TEACHER_ALL_COURSE_LIST for
        // getAllTeacherPaidCourse, then calls setPaidCourses and posts allTeacherCourses.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getCourseByTeacherId(loginManager.gettoken(), loginManager.getuserid(), teacherId).enqueue(new Callback<TeacherPaidCourseResponseModel>() {
                @Override
                public void onResponse(Call<TeacherPaidCourseResponseModel> call, Response<TeacherPaidCourseResponseModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Teacher Course :" + response.body().getData().size());
                        }
                        editor.putString("TEACHER_ALL_COURSE_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();

                        if (courseListListener != null) {
                            courseListListener.setPaidCourses(response.body().getData());
                        }

                        allTeacherCourses.postValue(response.body());
                    }
                }

                @Override
                public void onFailure(Call<TeacherPaidCourseResponseModel> call, Throwable t) {
                    Timber.e("fetchAllTeacherCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                    }

                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchAllTeacherCourses No Network");
            if (courseListListener != null) {
                courseListListener.setLayoutForNoConnection();
            }

            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //Fetch All GD Courses by Teacher ID
    public void fetchAllGDCoursesbyTeacherId(GoogleDriveCourseListListener courseListListener, String teacherId) {
        // Teacher-scoped GD course fetch that also drives the listener's refresh indicator.
        // onFailure and every onResponse path that ends without data call stopRefreshing. The
        // success path and the offline path do not call it; offline only shows the no-connection
        // layout.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getGoogleDriveCoursesByTeacherId(loginManager.gettoken(), loginManager.getuserid(), teacherId).enqueue(new Callback<GoogleDriveCourseListResponse>() {
                @Override
                public void onResponse(Call<GoogleDriveCourseListResponse> call, Response<GoogleDriveCourseListResponse> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        } else {
                            if (courseListListener != null) {
                                courseListListener.stopRefreshing();
                            }
                            // Returning here skips the cache write and the post, so a successful
                            // response without a body leaves TEACHER_GOOGLE_DRIVE_COURSE_LIST and
                            // allTeacherGDCourses as they were.
                            return;
                        }
                        editor.putString("TEACHER_GOOGLE_DRIVE_COURSE_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();

                        if (courseListListener != null) {
                            courseListListener.setGoogleDriveCourses(response.body().getData());
                        }

                        allTeacherGDCourses.postValue(response.body());
                    } else {
                        if (courseListListener != null) {
                            courseListListener.stopRefreshing();
                        }
                    }
                }

                @Override
                public void onFailure(Call<GoogleDriveCourseListResponse> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                        courseListListener.stopRefreshing();
                    }
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchGDCourses No Network");
            if (courseListListener != null) {
                courseListListener.setLayoutForNoConnection();
            }

            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }
    // Fetch All Courses by paramName
    public void fetchAllCoursesByParam(TeacherCourseListListener courseListListener, String paramName) {
        // Fetches courses filtered by paramName and stores them under TEACHER_ALL_COURSE_LIST, the
        // same key fetchAllCoursesByTeacherId writes. getAllTeacherPaidCourse therefore returns
        // whichever of the two finished last. allTeacherCourses is not posted here.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getAllParamCourses(loginManager.gettoken(), loginManager.getuserid(), paramName).enqueue(new Callback<TeacherPaidCourseResponseModel>() {
                @Override
                public void onResponse(Call<TeacherPaidCourseResponseModel> call, Response<TeacherPaidCourseResponseModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        }

                        editor.putString("TEACHER_ALL_COURSE_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();

                        if (courseListListener != null) {
                            courseListListener.setPaidCourses(response.body().getData());
                        }
                    }
                }

                @Override
                public void onFailure(Call<TeacherPaidCourseResponseModel> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                    }

                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchAllCourses No Network");
            if (courseListListener != null) {
                courseListListener.setLayoutForNoConnection();
            }
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // Fetch All GD SUB Category
    public void getGDSubCategory(String category) {
        // Fetches the GD sub-categories of one category. It caches the body under that category in
        // gdSubCatResponseList before posting it to gdSubTypes, which lets getGDCategory serve a
        // later request from memory. Failures only toast and cache nothing, so the next
        // getGDCategory call for that category fetches again.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getGDSubCategories(loginManager.gettoken(), loginManager.getuserid(), category).enqueue(new Callback<CourseSubCategoryResponse>() {
                @Override
                public void onResponse(Call<CourseSubCategoryResponse> call, Response<CourseSubCategoryResponse> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            gdSubCatResponseList.put(category, response.body());
                            gdSubTypes.postValue(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseSubCategoryResponse> call, Throwable t) {
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //Fetch All Categories
    public void fetchCategories() {
        // Caches the category list under ALL_CATEGORIES_LIST without notifying anyone.
        // fetchCourseCategoriesById, fetchCategories(HomeListener) and fetchMultipleCategories
        // write the same key, so the stored list comes from whichever response arrived last.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getCourseCategories(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseCategoriesModel>() {
                @Override
                public void onResponse(Call<CourseCategoriesModel> call, Response<CourseCategoriesModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of fetchCategories :" + response.body().getData().size());
                        }
                        editor.putString("ALL_CATEGORIES_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();
                    }
                }

                @Override
                public void onFailure(Call<CourseCategoriesModel> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchCategories No Network");
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls the same endpoint as fetchCategorizedCourseList but stores the result under
     * ALL_CATEGORIES_LIST rather than ALL_CATEGORIZED_COURSE_LIST, and has no listener to notify.
     */
    public void fetchCourseCategoriesById() {
        Timber.e("fetchCourseCategoriesById");
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getCourseCategoriesByID(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseCategoriesModel>() {
                @Override
                public void onResponse(Call<CourseCategoriesModel> call, Response<CourseCategoriesModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        }
                        editor.putString("ALL_CATEGORIES_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();
                    }
                }

                @Override
                public void onFailure(Call<CourseCategoriesModel> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchCourseCategoriesById No Network");
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // Fetch All Categories
    public void fetchCategories(HomeListener homeListener) {
        // Listener variant of fetchCategories. It caches ALL_CATEGORIES_LIST and then passes the
        // same data to setCategories. The success path does not call hideDialog; only the failure
        // and offline paths do.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getCourseCategories(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseCategoriesModel>() {
                @Override
                public void onResponse(Call<CourseCategoriesModel> call, Response<CourseCategoriesModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Log.e(TAG, "Number of Course :" + response.body().getData().size());
                            Timber.e(response.body().toString());
                        }
                        editor.putString("ALL_CATEGORIES_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();

                        if (homeListener != null) {
                            homeListener.setCategories(response.body().getData());
                        }

                    }
                }

                @Override
                public void onFailure(Call<CourseCategoriesModel> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                    if (homeListener != null) {
                        homeListener.hideDialog();
                    }
                }
            });
        } else {
            Timber.e("fetchCategories No Network");
            if (homeListener != null) {
                homeListener.hideDialog();
            }
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // Fetch multiple categories
    public void fetchMultipleCategories(HomeListener homeListener) {
        // Uses the multiple-categories endpoint but caches and delivers exactly as
        // fetchCategories(HomeListener) does, overwriting the shared ALL_CATEGORIES_LIST key.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getCourseMultipleCategories(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseCategoriesModel>() {
                @Override
                public void onResponse(Call<CourseCategoriesModel> call, Response<CourseCategoriesModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                            Timber.e(response.body().toString());
                        }
                        editor.putString("ALL_CATEGORIES_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();

                        if (homeListener != null) {
                            homeListener.setCategories(response.body().getData());
                        }

                    }
                }

                @Override
                public void onFailure(Call<CourseCategoriesModel> call, Throwable t) {
                    Timber.e("fetchMultipleCategories Failure : " + t.toString());
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                    if (homeListener != null) {
                        homeListener.hideDialog();
                    }
                }
            });
        } else {
            Timber.e("fetchMultipleCategories No Network");
            if (homeListener != null) {
                homeListener.hideDialog();
            }
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }


    //Fetch All Categories
    public void fetchGoogleDriveCategories() {
        // Caches GD categories under GOOGLE_DRIVE_CATEGORIES_LIST. fetchGDCategories calls the
        // same endpoint but stores under ALL_GD_CATEGORIES_LIST, so code reading either key
        // depends on which of the two methods ran.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getGDCourseCategories(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseCategoriesModel>() {
                @Override
                public void onResponse(Call<CourseCategoriesModel> call, Response<CourseCategoriesModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        }
                        editor.putString("GOOGLE_DRIVE_CATEGORIES_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();
                    }
                }

                @Override
                public void onFailure(Call<CourseCategoriesModel> call, Throwable t) {
                    Timber.e("fetchGDCourses Failure : " + t.toString());
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchCategories No Network");
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //Getters of course
    public LiveData<CourseResponseModel> getAllCourses(boolean hitApiCall) {
        // Returns the shared allCourses LiveData. It starts a fetch with no listener when asked
        // to, or when nothing has been posted yet. With hitApiCall true and no value yet, both
        // checks pass and two fetches start. Because postValue is asynchronous, repeated calls
        // made before the first response arrives each start a fetch as well.
        if (hitApiCall) {
            fetchAllCourses(null);
        }

        if (allCourses.getValue() == null) {
            fetchAllCourses(null);
        }
        return allCourses;
    }

    /**
     * Same pattern as getAllCourses, applied to allGDCourses and fetchAllGDCourses.
     */
    public LiveData<GoogleDriveCourseListResponse> getAllGDCourses(boolean hitApiCall) {
        if (hitApiCall) {
            fetchAllGDCourses(null);
        }
        if (allGDCourses.getValue() == null) {
            fetchAllGDCourses(null);
        }
        return allGDCourses;
    }

    /**
     * Reads the GD course list cached by fetchAllGDCourses, returning an empty list instead of
     * null when nothing is stored, so callers can iterate without a check.
     */
    public List<GoogleDriveCourseModel> getAllGDCourse() {
        type = new TypeToken<List<GoogleDriveCourseModel>>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        List<GoogleDriveCourseModel> data = gson.fromJson(sharedpreferences.getString("GOOGLE_DRIVE_COURSE_LIST", ""), type);
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Returns the cached ALL_COURSE_LIST from fetchAllCourses or refreshCategory, or an empty
     * list. The list is parsed anew on each call, so changing it does not change what is stored.
     */
    public List<CourseModel> getAllCourse() {
        type = new TypeToken<List<CourseModel>>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        List<CourseModel> data = gson.fromJson(sharedpreferences.getString("ALL_COURSE_LIST", ""), type);
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Returns the cached MY_COURSE_LIST from fetchMyCourses, or an empty list when nothing usable
     * is stored.
     */
    public List<CourseModel> getMyCourse() {
        type = new TypeToken<List<CourseModel>>() {
        }.getType();
        Gson gson = new Gson();
        List<CourseModel> data = gson.fromJson(sharedpreferences.getString("MY_COURSE_LIST", ""), type);
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Returns the course last stored by setSelectedCourse, or a new empty CourseModel when none is
     * stored. getSelectedCourseModel reads the same key but returns null in that case.
     */
    public CourseModel getSelectedCourse() {
        type = new TypeToken<CourseModel>() {
        }.getType();
        Gson gson = new Gson();
        CourseModel data = gson.fromJson(sharedpreferences.getString("SELECTED_COURSE", ""), type);
        if (data == null) {
            data = new CourseModel();
        }
        return data;
    }

    /**
     * Returns the StoreOrderModel under SELECTED_BOOK_USER_MODEL, or a new empty one. After
     * resetBookCourseModel removes the key, this takes the empty branch until the key is written
     * again.
     */
    public StoreOrderModel getSelectedBookUserModel() {
        type = new TypeToken<StoreOrderModel>() {
        }.getType();
        Gson gson = new Gson();
        StoreOrderModel data = gson.fromJson(sharedpreferences.getString("SELECTED_BOOK_USER_MODEL", ""), type);
        if (data == null) {
            data = new StoreOrderModel();
        }
        return data;
    }

    /**
     * Course counterpart of getGDSubCategory. It caches the sub-category body per category in
     * subCatResponseList and posts it to subTypes for getCategory.
     */
    public void getSubCategory(String category) {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getSubCategories(loginManager.gettoken(), loginManager.getuserid(), category).enqueue(new Callback<CourseSubCategoryResponse>() {
                @Override
                public void onResponse(Call<CourseSubCategoryResponse> call, Response<CourseSubCategoryResponse> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            subCatResponseList.put(category, response.body());
                            subTypes.postValue(response.body());
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseSubCategoryResponse> call, Throwable t) {
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes ALL_GD_CATEGORIES_LIST only; no listener or LiveData is involved.
     */
    public void fetchGDCategories() {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getGDCourseCategories(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseCategoriesModel>() {
                @Override
                public void onResponse(Call<CourseCategoriesModel> call, Response<CourseCategoriesModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        }
                        editor.putString("ALL_GD_CATEGORIES_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();
                    }
                }

                @Override
                public void onFailure(Call<CourseCategoriesModel> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchCategories No Network");
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Caches the categorized data under ALL_CATEGORIZED_COURSE_LIST and then calls setupAdapter,
     * so the commit has finished by the time the adapter is set up. The listener is used without a
     * null check, so callers must pass one. It is not told about error statuses, failures or a
     * missing network.
     */
    public void fetchCategorizedCourseList(CategorizedCourseListener listener) {
        Timber.e("fetchCategorizedCourseList");
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getCourseCategoriesByID(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseCategoriesModel>() {
                @Override
                public void onResponse(Call<CourseCategoriesModel> call, Response<CourseCategoriesModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        }
                        editor.putString("ALL_CATEGORIZED_COURSE_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();
                        listener.setupAdapter();
                    }
                }

                @Override
                public void onFailure(Call<CourseCategoriesModel> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchCategories No Network");
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // Refresh the courses of a category
    public void refreshCategory(String category, CourseListListener courseListListener, GoogleDriveCourseListListener gdCourseListListener) {
        // Re-downloads all courses, refreshes ALL_COURSE_LIST and hands one category's slice to
        // whichever listener is present; the course listener takes precedence. The GD branch
        // filters GOOGLE_DRIVE_COURSE_LIST, which this response does not update, so it gets the
        // list last stored by fetchAllGDCourses. On failure the course listener still receives a
        // slice of the old cache; offline, nothing is delivered.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getAllCourses(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseResponseModel>() {
                @Override
                public void onResponse(Call<CourseResponseModel> call, Response<CourseResponseModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of Course :" + response.body().getData().size());
                        }

                        editor.putString("ALL_COURSE_LIST", new Gson().toJson(response.body().getData()));
                        editor.commit();

                        if (courseListListener != null) {
                            // getCategoryCourses re-reads the key committed just above, so the
                            // slice reflects this response. Its matching ignores case.
                            courseListListener.setCourses(getCategoryCourses(category));
                        } else {
                            if (gdCourseListListener != null) {
                                gdCourseListListener.setGoogleDriveCourses(getCategoryGoogleDriveCourses(category));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseResponseModel> call, Throwable t) {
                    Timber.e("fetchAllCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setCourses(getCategoryCourses(category));
                    }
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("refresh sub category courses No Network");
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches subTypes to one category using the in-memory cache. With no value yet, it only
     * fetches. With a value present but the category not cached, it posts null so observers drop
     * the old category, then fetches. With the category cached, it posts null and then reposts the
     * cached response from an io thread. Example: after Maths was fetched, asking for Maths again
     * posts null then the Maths response with no request, while asking for Art posts null and
     * fetches. Both are postValue calls, so observers may see only the later one.
     */
    public LiveData<CourseSubCategoryResponse> getCategory(String category) {
        if (subTypes.getValue() == null) {
            getSubCategory(category);
        } else if (subTypes.getValue() != null && !subCatResponseList.containsKey(category)) {
            subTypes.postValue(null);
            getSubCategory(category);
        } else {
            subTypes.postValue(null);
            // The repost runs on an io thread via Single; the lambda's return value is discarded.
            Single.fromCallable(() -> {
                subTypes.postValue(subCatResponseList.get(category));
                return "";
            }).subscribeOn(Schedulers.io()).subscribe();
        }
        return subTypes;
    }

    /**
     * GD counterpart of getCategory over gdSubTypes, gdSubCatResponseList and getGDSubCategory,
     * with the same three cases.
     */
    public LiveData<CourseSubCategoryResponse> getGDCategory(String category) {
        if (gdSubTypes.getValue() == null) {
            getGDSubCategory(category);
        } else if (gdSubTypes.getValue() != null && !gdSubCatResponseList.containsKey(category)) {
            gdSubTypes.postValue(null);
            getGDSubCategory(category);
        } else {
            gdSubTypes.postValue(null);
            Single.fromCallable(() -> {
                gdSubTypes.postValue(gdSubCatResponseList.get(category));
                return "";
            }).subscribeOn(Schedulers.io()).subscribe();
        }
        return gdSubTypes;
    }

    /**
     * On an io thread, filters the current allCourses value and keeps courses whose exam category
     * equals the argument exactly. This is case-sensitive, unlike getCategoryCourses. The result
     * is stored in subCategorizedList and posted to categorizedList. Null is posted first; if
     * allCourses has no value yet, that null is the only post and the map is untouched. allCourses
     * should be loaded first, for example through getAllCourses.
     */
    public LiveData<List<CourseModel>> getSubCategorizedList(String category) {
        Single.fromCallable(() -> {
            List<CourseModel> list = new ArrayList<>();
            categorizedList.postValue(null);
            if (allCourses.getValue() != null) {
                // getData is iterated directly, so the response held by allCourses must carry a
                // non-null data list.
                for (CourseModel item : allCourses.getValue().getData()) {
                    if (item.getExamCategory().equals(category)) {
                        list.add(item);
                    }
                }
                subCategorizedList.put(category, list);
                categorizedList.postValue(subCategorizedList.get(category));
            }
            return list;
        }).subscribeOn(Schedulers.io()).subscribe();
        return categorizedList;
    }

    /**
     * GD counterpart over allGDCourses, gdSubCategorizedList and gdCategorizedList, with the same
     * exact-match rule and the same null-first posting.
     */
    public LiveData<List<GoogleDriveCourseModel>> getGDSubCategorizedList(String category) {
        Single.fromCallable(() -> {
            List<GoogleDriveCourseModel> list = new ArrayList<>();
            gdCategorizedList.postValue(null);
            if (allGDCourses.getValue() != null) {
                for (GoogleDriveCourseModel item : allGDCourses.getValue().getData()) {
                    if (item.getExamCategory().equals(category)) {
                        list.add(item);
                    }
                }
                gdSubCategorizedList.put(category, list);
                gdCategorizedList.postValue(gdSubCategorizedList.get(category));
            }
            return list;
        }).subscribeOn(Schedulers.io()).subscribe();
        return gdCategorizedList;
    }


    // Get all courses whose exam category matches
    public List<CourseModel> getCategoryCourses(String category) {
        // Filters the ALL_COURSE_LIST cache rather than allCourses, so it works without the
        // LiveData being loaded and reflects the last committed fetch. Matching ignores case: a
        // course with exam category MATHS is returned for maths.
        type = new TypeToken<List<CourseModel>>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        List<CourseModel> allCoursesList = gson.fromJson(sharedpreferences.getString("ALL_COURSE_LIST", ""), type);
        if (allCoursesList == null) {
            allCoursesList = new ArrayList<>();
        }
        List<CourseModel> list = new ArrayList<>();
        for (int i = 0; i < allCoursesList.size(); i++) {
            if (allCoursesList.get(i).getExamCategory().equalsIgnoreCase(category))
                list.add(allCoursesList.get(i));
        }
        return list;
    }

    /**
     * Selects cached courses for a category item. A course with a non-empty categories list
     * matches when that list contains the item's id, or when its exam category equals the item's
     * exam category ignoring case. A course with an empty list matches on exam category alone.
     * Example: a course listing the item's id matches even if its exam category differs, while a
     * course with no categories needs an equal exam category.
     */
    public List<CourseModel> getFitAppCategoryCourses(CourseCategoryItem category) {
        type = new TypeToken<List<CourseModel>>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        List<CourseModel> allCoursesList = gson.fromJson(sharedpreferences.getString("ALL_COURSE_LIST", ""), type);
        if (allCoursesList == null) {
            allCoursesList = new ArrayList<>();
        }
        List<CourseModel> list = new ArrayList<>();
        for (CourseModel model : allCoursesList) {
            if (!model.getCategories().isEmpty()) {
                if (model.getCategories().contains(category.getId()) || model.getExamCategory().equalsIgnoreCase(category.getExamCategory()))
                    list.add(model);
            } else {
                if (model.getExamCategory().equalsIgnoreCase(category.getExamCategory())) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    // Get all Google Drive courses whose exam category matches
    public List<GoogleDriveCourseModel> getCategoryGoogleDriveCourses(String category) {
        // GD counterpart of getCategoryCourses over GOOGLE_DRIVE_COURSE_LIST, also matching
        // without regard to case.
        type = new TypeToken<List<GoogleDriveCourseModel>>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        List<GoogleDriveCourseModel> allCoursesList = gson.fromJson(sharedpreferences.getString("GOOGLE_DRIVE_COURSE_LIST", ""), type);
        if (allCoursesList == null) {
            allCoursesList = new ArrayList<>();
        }
        List<GoogleDriveCourseModel> list = new ArrayList<>();
        for (int i = 0; i < allCoursesList.size(); i++) {
            if (allCoursesList.get(i).getExamCategory().equalsIgnoreCase(category))
                list.add(allCoursesList.get(i));
        }
        return list;
    }

    /**
     * True when the cached MY_COURSE_LIST holds at least one course. It reads only the cache, so
     * it stays false until fetchMyCourses has stored a non-empty list; the class-filtered fetch
     * never changes it.
     */
    public boolean isMyCoursePresent() {
        type = new TypeToken<List<CourseModel>>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        List<CourseModel> data = gson.fromJson(sharedpreferences.getString("MY_COURSE_LIST", ""), type);
        if (data == null) {
            data = new ArrayList<>();
        }
        return data.size() > 0;
    }

    /**
     * Stores the course as JSON under SELECTED_COURSE, which getSelectedCourse, its listener
     * overload and getSelectedCourseModel read back. commit writes before returning, so a screen
     * opened next reads the new value.
     */
    public void setSelectedCourse(CourseModel courseModel) {
        editor.putString("SELECTED_COURSE", new Gson().toJson(courseModel));
        editor.commit();
    }

    /**
     * Written for getSelectedTeacherCourse to read back.
     */
    public void setSelectedTeacherCourse(TeacherPaidCourseModel courseModel) {
        editor.putString("SELECTED_TEACHER_COURSE", new Gson().toJson(courseModel));
        editor.commit();
    }

    /**
     * Written for getSelectedGDCourse to read back.
     */
    public void setSelectedGDCourse(GoogleDriveCourseModel courseModel) {
        editor.putString("SELECTED_GOOGLE_DRIVE_COURSE", new Gson().toJson(courseModel));
        editor.commit();
    }

    /**
     * Pushes the selected course to the listener's setView instead of returning it, substituting a
     * new empty CourseModel when none is stored. The listener must be non-null.
     */
    public void getSelectedCourse(CourseDetailListener courseDetailListener) {
        type = new TypeToken<CourseModel>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        CourseModel data = gson.fromJson(sharedpreferences.getString("SELECTED_COURSE", ""), type);
        if (data == null) {
            data = new CourseModel();
        }
        courseDetailListener.setView(data);
    }

    /**
     * Returns the cached TEACHER_ALL_COURSE_LIST, written by whichever of
     * fetchAllCoursesByTeacherId and fetchAllCoursesByParam finished last, or an empty list.
     */
    public List<TeacherPaidCourseModel> getAllTeacherPaidCourse() {
        type = new TypeToken<List<TeacherPaidCourseModel>>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        List<TeacherPaidCourseModel> data = gson.fromJson(sharedpreferences.getString("TEACHER_ALL_COURSE_LIST", ""), type);
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Returns the cached TEACHER_GOOGLE_DRIVE_COURSE_LIST from fetchAllGDCoursesbyTeacherId, or an
     * empty list.
     */
    public List<GoogleDriveCourseModel> getAllTeacherGDCourse() {
        type = new TypeToken<List<GoogleDriveCourseModel>>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        List<GoogleDriveCourseModel> data = gson.fromJson(sharedpreferences.getString("TEACHER_GOOGLE_DRIVE_COURSE_LIST", ""), type);
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }


    /**
     * Listener-driven reader for SELECTED_TEACHER_COURSE, defaulting to a new empty
     * TeacherPaidCourseModel.
     */
    public void getSelectedTeacherCourse(TeacherCourseDetailListener teacherCourseDetailListener) {
        type = new TypeToken<TeacherPaidCourseModel>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        TeacherPaidCourseModel data = gson.fromJson(sharedpreferences.getString("SELECTED_TEACHER_COURSE", ""), type);
        if (data == null) {
            data = new TeacherPaidCourseModel();
        }
        teacherCourseDetailListener.setView(data);
    }

    /**
     * Listener-driven reader for SELECTED_GOOGLE_DRIVE_COURSE, defaulting to a new empty
     * GoogleDriveCourseModel.
     */
    public void getSelectedGDCourse(GoogleDriveCourseDetailListener courseDetailListener) {
        type = new TypeToken<GoogleDriveCourseModel>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        GoogleDriveCourseModel data = gson.fromJson(sharedpreferences.getString("SELECTED_GOOGLE_DRIVE_COURSE", ""), type);
        if (data == null) {
            data = new GoogleDriveCourseModel();
        }
        courseDetailListener.setView(data);
    }

    /**
     * Creates a payment order for a course with item type 1. On success it stores the order id
     * under RAZORPAY_ORDER_ID before calling startPayment, so the id is in place when payment
     * starts. The key is cleared and committed first, so after a failed request it no longer holds
     * an earlier order's id. The coupon code comes from the stored discount and is empty when no
     * discount is stored.
     */
    public void createRazorPayOrder(CourseDetailListener courseDetailListener, String courseId) {
        editor.putString("RAZORPAY_ORDER_ID", "");
        editor.commit();

        // Integer.parseInt throws NumberFormatException for a non-numeric course id, before any
        // request is made.
        api.createRazorPayOrderV2(headers, loginManager.getuserid(), Integer.parseInt(courseId), 1, getDiscount() != null ? getDiscount().getCouponCode() : "").enqueue(new Callback<RazorPayOrderModel>() {
            @Override
            public void onResponse(Call<RazorPayOrderModel> call, Response<RazorPayOrderModel> response) {
                Timber.e("createRazorPayOrder onResponse " + response.code());
                if (response.isSuccessful()) {
                    Timber.e("Body : " + response.body().toString());
                    editor.putString("RAZORPAY_ORDER_ID", response.body().getOrderId());
                    editor.commit();

                    courseDetailListener.startPayment();

                }
            }

            @Override
            public void onFailure(Call<RazorPayOrderModel> call, Throwable t) {
                Timber.e("createRazorPayOrder onFailure " + t.getMessage());
                // Only onFailure tells the user. A non-successful response leaves the key cleared
                // and does not start payment.
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the stored DISCOUNT_MODEL, or null when the key is absent, because getString then
     * returns its null default. Null serves as the no-discount case for getTransactionPrice, for
     * the coupon code sent with each order, and for the price choice in the teacher
     * callPaymentApi.
     */
    public DiscountModel getDiscount() {
        type = new TypeToken<DiscountModel>() {
        }.getType();
        Gson gson = new Gson();
        DiscountModel discountModel = gson.fromJson(sharedpreferences.getString("DISCOUNT_MODEL", null), type);
        return discountModel;
    }

    /**
     * Applies the stored discount's percentOff to a price string. percentOff must parse as an int
     * and the price as a double, otherwise a NumberFormatException is thrown. With a discount, 500
     * at 10 percent gives 500 - 5000/100 = 450.0 and returns the string 450.0. Without a discount,
     * the input string comes back unchanged, for example 500.
     */
    public String getTransactionPrice(String originalPrice) {
        DiscountModel discountModel = getDiscount();
        if (discountModel != null) {
            int discountPercentage = Integer.parseInt(discountModel.getPercentOff());
            Double price = Double.parseDouble(originalPrice);
            originalPrice = String.valueOf((price - (price * discountPercentage) / 100));
        }
        return originalPrice;
    }

    /**
     * Creates a payment order for any item type. On success it stores the order id and calls
     * startPayment with all of the original arguments passed through. The reset of the order-id
     * key is put on the shared editor but not committed here; the commit in onResponse, or any
     * other commit on this editor, writes it.
     */
    public void createRazorPayApi(CourseListener courseListener, int itemId, int itemType,
                                  String name, String amount, Activity activity) {
        Timber.e("createRazorPayOrder Amount : " + amount);
        editor.putString("RAZORPAY_ORDER_ID", "");
        Timber.e("V2: %s, %s, %s, %s", loginManager.getuserid(), itemId, itemType, getDiscount() == null ? "" : getDiscount().getCouponCode());
        api.createRazorPayOrderV2(headers, loginManager.getuserid(), itemId, itemType, getDiscount() != null ? getDiscount().getCouponCode() : "").enqueue(new Callback<RazorPayOrderModel>() {
            @Override
            public void onResponse(Call<RazorPayOrderModel> call, Response<RazorPayOrderModel> response) {
                Timber.e("createRazorPayOrder onResponse " + response.code());
                if (response.isSuccessful()) {
                    Timber.e("Body : " + response.body().toString());
                    editor.putString("RAZORPAY_ORDER_ID", response.body().getOrderId());
                    editor.commit();

                    courseListener.startPayment(itemId, itemType, name, amount, activity);

                }
            }

            @Override
            public void onFailure(Call<RazorPayOrderModel> call, Throwable t) {
                Timber.e("createRazorPayOrder onFailure " + t.getMessage());
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * GoogleDriveCourseListener counterpart of the method above, with the same uncommitted reset
     * and the same pass-through of arguments to startPayment.
     */
    public void createRazorPayApi(GoogleDriveCourseListener courseListener, int itemId, int itemType,
                                  String name, String amount, Activity activity) {
        Timber.e("createRazorPayOrder Amount : " + amount);
        editor.putString("RAZORPAY_ORDER_ID", "");
        api.createRazorPayOrderV2(headers, loginManager.getuserid(), itemId, itemType, getDiscount() != null ? getDiscount().getCouponCode() : "").enqueue(new Callback<RazorPayOrderModel>() {
            @Override
            public void onResponse(Call<RazorPayOrderModel> call, Response<RazorPayOrderModel> response) {
                Timber.e("createRazorPayOrder onResponse " + response.code());
                if (response.isSuccessful()) {
                    Timber.e("Body : " + response.body().toString());
                    editor.putString("RAZORPAY_ORDER_ID", response.body().getOrderId());
                    editor.commit();

                    courseListener.startPayment(itemId, itemType, name, amount, activity);

                }
            }

            @Override
            public void onFailure(Call<RazorPayOrderModel> call, Throwable t) {
                Timber.e("createRazorPayOrder onFailure " + t.getMessage());
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Order creation for a GD course detail screen with item type fixed at 6. The amount argument
     * is only logged, because the order call takes no amount.
     */
    public void createRazorPayOrder(GoogleDriveCourseDetailListener courseDetailListener, int amount, int courseId) {
        Timber.e("createRazorPayOrder Amount : " + amount);
        editor.putString("RAZORPAY_ORDER_ID", "");
        api.createRazorPayOrderV2(headers, loginManager.getuserid(), courseId, 6, getDiscount() != null ? getDiscount().getCouponCode() : "").enqueue(new Callback<RazorPayOrderModel>() {
            @Override
            public void onResponse(Call<RazorPayOrderModel> call, Response<RazorPayOrderModel> response) {
                Timber.e("createRazorPayOrder onResponse " + response.code());
                if (response.isSuccessful()) {
                    Timber.e("ItemType: 6");
                    Timber.e("Body : " + response.body().toString());
                    editor.putString("RAZORPAY_ORDER_ID", response.body().getOrderId());
                    editor.commit();

                    courseDetailListener.startPayment();

                }
            }

            @Override
            public void onFailure(Call<RazorPayOrderModel> call, Throwable t) {
                Timber.e("createRazorPayOrder onFailure " + t.getMessage());
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Teacher course detail counterpart with item type fixed at 1; here too, amount is only
     * logged.
     */
    public void createRazorPayOrder(TeacherCourseDetailListener courseDetailListener, int amount, int courseId) {
        Timber.e("createRazorPayOrder Amount : " + amount);
        editor.putString("RAZORPAY_ORDER_ID", "");
        api.createRazorPayOrderV2(headers, loginManager.getuserid(), courseId, 1, getDiscount() != null ? getDiscount().getCouponCode() : "").enqueue(new Callback<RazorPayOrderModel>() {
            @Override
            public void onResponse(Call<RazorPayOrderModel> call, Response<RazorPayOrderModel> response) {
                Timber.e("createRazorPayOrder onResponse " + response.code());
                if (response.isSuccessful()) {
                    Timber.e("Body : " + response.body().toString());
                    Timber.e("Item Type:1 ");
                    editor.putString("RAZORPAY_ORDER_ID", response.body().getOrderId());
                    editor.commit();

                    courseDetailListener.startPayment();

                }
            }

            @Override
            public void onFailure(Call<RazorPayOrderModel> call, Throwable t) {
                Timber.e("createRazorPayOrder onFailure " + t.getMessage());
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts a course purchase in two steps. postPurchase first records the transaction with item
     * type 1 and the discounted price times 100 as an integer string; only a successful response
     * moves on. Mode 0 then creates a payment order, mode 1 calls startPayTMTransaction, and any
     * other mode stops there. Example: price 500 with 10 percent off posts 45000; with no discount
     * it posts 50000. Offline, the method does nothing at all.
     */
    public void callPaymentApi(CourseDetailListener courseDetailListener, CourseModel currentCourse, int mode) {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            Timber.e("Amount : " + String.valueOf((int) ((Double.parseDouble(getTransactionPrice(currentCourse.getPrice()))) * 100)));
            // Both Integer.parseInt calls need numeric user and course ids. The cast to int
            // truncates after multiplying by 100, so 12.345 becomes 1234.
            api.postPurchase(headers, Integer.parseInt(loginManager.getuserid()), Integer.parseInt(currentCourse.getId()),
                    "0", 1, String.valueOf((int) ((Double.parseDouble(getTransactionPrice(currentCourse.getPrice()))) * 100))).enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (response.isSuccessful()) {
                        Toast.makeText(getApplication(), "Transaction Initiated", Toast.LENGTH_LONG).show();
                        if (mode == 0) {
                            createRazorPayOrder(courseDetailListener, currentCourse.getId());
                        } else if (mode == 1) {
                            courseDetailListener.startPayTMTransaction();
                        }
                    }
                }


                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    Toast.makeText(getApplication(), "Transaction Initiation Failed", Toast.LENGTH_LONG).show();
                    Timber.e("onFailure : callPaymentApi");
                }
            });
        }
    }

    /**
     * Teacher course purchase that posts item type 1 and, on success, branches on mode like the
     * course overload. Offline it does nothing, and an unsuccessful response shows nothing.
     */
    public void callPaymentApi(TeacherCourseDetailListener courseDetailListener, TeacherPaidCourseModel currentCourse, int mode) {
        Timber.e("Detail Fragment ItemType: 1");
        if (AppUtil.isNetworkAvailable(getApplication())) {
            Timber.e("Amount : " + String.valueOf((int) ((Double.parseDouble(getTransactionPrice(currentCourse.getPrice()))) * 100)));
            // With a stored discount the percentage is taken off getMrp(); without one, getPrice()
            // is used as is. Example: MRP 1000, price 800 and 20 percent off give 1000 - 200 =
            // 800.0 and post 80000; with no discount, 800 also posts 80000.
            String price = getDiscount() == null ? currentCourse.getPrice() : currentCourse.getMrp();
            api.postPurchase(headers, Integer.parseInt(loginManager.getuserid()), Integer.parseInt(currentCourse.getId()),
                    "0", 1, String.valueOf((int) ((Double.parseDouble(getTransactionPrice(price))) * 100))).enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (response.isSuccessful()) {
                        Toast.makeText(getApplication(), "Transaction Initiated", Toast.LENGTH_LONG).show();
                        if (mode == 0) {
                            // The same discounted amount times 100 is passed on, but the order
                            // call only logs it.
                            createRazorPayOrder(courseDetailListener, (int) ((Double.parseDouble(getTransactionPrice(price))) * 100), Integer.parseInt(currentCourse.getId()));
                        } else if (mode == 1) {
                            courseDetailListener.startPayTMTransaction();
                        }
                    }
                }


                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    Toast.makeText(getApplication(), "Transaction Initiation Failed", Toast.LENGTH_LONG).show();
                    Timber.e("onFailure : callPaymentApi");
                }
            });
        }
    }


    /**
     * Item purchase where the caller supplies the amount string ready-made; it is posted
     * unchanged. postPurchase gets the fixed item type 1, while itemType is forwarded only to
     * createRazorPayApi. Unlike the course overloads, an unsuccessful response shows a failure
     * toast. Mode 1 calls startPayTMTransaction with the item id, the amount and a fixed 0.
     */
    public void callPaymentApi(CourseListener courseDetailListener, int itemId, int itemType,
                               String name, String amount, Activity activity, int mode) {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.postPurchase(headers, Integer.parseInt(loginManager.getuserid()), itemId,
                    "0", 1, amount).enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (response.isSuccessful()) {
                        Toast.makeText(getApplication(), "Transaction Initiated", Toast.LENGTH_LONG).show();
                        if (mode == 0) {
                            createRazorPayApi(courseDetailListener, itemId, itemType, name, amount, activity);
                        } else if (mode == 1) {
                            courseDetailListener.startPayTMTransaction(itemId, amount, 0);
                        }
                    } else {
                        Toast.makeText(getApplication(), "Transaction Initiation Failed", Toast.LENGTH_LONG).show();
                    }
                }


                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    Toast.makeText(getApplication(), "Transaction Initiation Failed", Toast.LENGTH_LONG).show();
                    Timber.e("onFailure : callPaymentApi");
                }
            });
        }
    }

    /**
     * Same as the CourseListener overload, except that postPurchase receives item type 6 and both
     * follow-ups go to a GoogleDriveCourseListener.
     */
    public void callPaymentApi(GoogleDriveCourseListener courseDetailListener, int itemId, int itemType,
                               String name, String amount, Activity activity, int mode) {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.postPurchase(headers, Integer.parseInt(loginManager.getuserid()), itemId,
                    "0", 6, amount).enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (response.isSuccessful()) {
                        Timber.e("Item Type: %s", itemType);
                        Toast.makeText(getApplication(), "Transaction Initiated", Toast.LENGTH_LONG).show();
                        if (mode == 0) {
                            createRazorPayApi(courseDetailListener, itemId, itemType, name, amount, activity);
                        } else if (mode == 1) {
                            courseDetailListener.startPayTMTransaction(itemId, amount, 0);
                        }
                    } else {
                        Toast.makeText(getApplication(), "Transaction Initiation Failed", Toast.LENGTH_LONG).show();
                    }
                }


                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    Toast.makeText(getApplication(), "Transaction Initiation Failed", Toast.LENGTH_LONG).show();
                    Timber.e("onFailure : callPaymentApi");
                }
            });
        }
    }

    //Google Drive course payment
    public void callPaymentApi(GoogleDriveCourseDetailListener courseDetailListener, GoogleDriveCourseModel currentCourse, int mode) {
        // GD course detail purchase posting item type 6, with the stored discount applied to
        // getPrice() and the result multiplied by 100. On success, mode 0 creates the type-6 order
        // and mode 1 starts the other transaction. An unsuccessful response is silent, and offline
        // nothing happens.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            Timber.e("Amount : " + String.valueOf((int) ((Double.parseDouble(getTransactionPrice(currentCourse.getPrice()))) * 100)));
            Timber.e("Detail Fragment ItemType: 6");
            String amount = getDiscount() == null ? currentCourse.getPrice() : currentCourse.getPrice();
            api.postPurchase(headers, Integer.parseInt(loginManager.getuserid()), Integer.parseInt(currentCourse.getId()),
                    "0", 6, String.valueOf((int) ((Double.parseDouble(getTransactionPrice(amount))) * 100))).enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                    if (response.isSuccessful()) {
                        Toast.makeText(getApplication(), "Transaction Initiated", Toast.LENGTH_LONG).show();
                        if (mode == 0) {
                            createRazorPayOrder(courseDetailListener, (int) ((Double.parseDouble(getTransactionPrice(amount))) * 100), Integer.parseInt(currentCourse.getId()));
                        } else if (mode == 1) {
                            courseDetailListener.startPayTMTransaction();
                        }
                    }
                }


                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    Toast.makeText(getApplication(), "Transaction Initiation Failed", Toast.LENGTH_LONG).show();
                    Timber.e("onFailure : callPaymentApi");
                }
            });
        }
    }

    //Save Purchase Model
    public void savePurchaseModel(PurchaseModel purchaseModel) {
        // Stores the purchase as JSON under LAST_PURCHASE_MODEL; resetPurchaseModel removes it.
        editor.putString("LAST_PURCHASE_MODEL", new Gson().toJson(purchaseModel));
        editor.commit();
    }

    //Reset Purchase Model
    public void resetPurchaseModel() {
        // In SharedPreferences, putting null is the same as removing the key, so a later getString
        // on it returns the caller's default.
        editor.putString("LAST_PURCHASE_MODEL", null);
        editor.commit();
    }

    // Add a page per exam category to the course pager
    public void setCategories(Response<CourseResponseModel> response) {
        // Adds one page to the static CourseFragment.mAdapter for each course whose exam category
        // is not the for_all string, compared without regard to case, and notifies after each add.
        // It then adds a my_courses page when the MY_COURSE_LIST cache is empty. addPage is called
        // once per course, so a category shared by three courses reaches it three times. The
        // response body and mAdapter must both be non-null, since neither is checked.
        for (int i = 0; i < response.body().getData().size(); i++) {
            String examCategory = response.body().getData().get(i).getExamCategory();
            if (!examCategory.equalsIgnoreCase(getApplication().getResources().getString(R.string.for_all))) {
                CourseFragment.mAdapter.addPage(examCategory);
                CourseFragment.mAdapter.notifyDataSetChanged();
                Log.d(TAG, examCategory);
            }
        }
        if (!isMyCoursePresent()) {
            CourseFragment.mAdapter.addPage(getApplication().getResources().getString(R.string.my_courses));
            CourseFragment.mAdapter.notifyDataSetChanged();
        }
    }

    //Active Demo Request
    public void requestDemo(GoogleDriveCourseDetailListener courseDetailListener, String userId, String courseId) {
        // Asks for a demo of a GD course with item type 6. Any message in the body is toasted
        // whatever the status. openOTPDialog is called only for status 200; failures toast the
        // exception message.
        Timber.e(loginManager.getuserid() + " " + userId + " " + "1" + " " + courseId);
        api.requestDemo(headers, loginManager.getuserid(), userId, "6", courseId).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                Timber.e("requestDemo onResponse " + response.code());

                if (response.body() != null && response.body().getMessage() != null) {
                    Toast.makeText(getApplication(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                if (response.isSuccessful() && response.code() < 300) {
                    if (response.code() == 200) {
                        courseDetailListener.openOTPDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("requestDemo onFailure " + t.getMessage());
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //Active Demo Request
    public void requestDemo(TeacherCourseDetailListener courseDetailListener, String userId, String courseId) {
        // Teacher course variant with item type 1, using the same toast-then-200 handling.
        Timber.e(loginManager.getuserid() + " " + userId + " " + "1" + " " + courseId);
        api.requestDemo(headers, loginManager.getuserid(), userId, "1", courseId).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                Timber.e("requestDemo onResponse " + response.code());

                if (response.body() != null && response.body().getMessage() != null) {
                    Toast.makeText(getApplication(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
                if (response.isSuccessful() && response.code() < 300) {
                    if (response.code() == 200) {
                        courseDetailListener.openOTPDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("requestDemo onFailure " + t.getMessage());
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //Verify Demo Request
    public void requestDemoVerification(CourseDetailListener courseDetailListener, String userId, String courseId) {
        // Verifies a demo request with item type 1. A body message is toasted; a response without
        // one shows invalid_code. hideOTPDialog runs only for status 200, so an error status
        // leaves the dialog open.
        Timber.e(loginManager.getuserid() + " " + userId + " " + "1" + " " + courseId);
        api.requestDemoVerification(headers, loginManager.getuserid(), userId, "1", courseId).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                Timber.e("requestDemoVerification onResponse " + response.code());
                if (response.body() != null && response.body().getMessage() != null) {
                    Toast.makeText(getApplication(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
                }
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        courseDetailListener.hideOTPDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("requestDemoVerification onFailure " + t.getMessage());
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //Verify Demo Request
    public void requestDemoVerification(GoogleDriveCourseDetailListener courseDetailListener, String userId, String courseId) {
        // GD variant of the verification with item type 6; otherwise identical.
        Timber.e(loginManager.getuserid() + " " + userId + " " + "1" + " " + courseId);
        api.requestDemoVerification(headers, loginManager.getuserid(), userId, "6", courseId).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                Timber.e("requestDemoVerification onResponse " + response.code());
                if (response.body() != null && response.body().getMessage() != null) {
                    Toast.makeText(getApplication(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
                }
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        courseDetailListener.hideOTPDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("requestDemoVerification onFailure " + t.getMessage());
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    //Verify Demo Request
    public void requestDemoVerification(TeacherCourseDetailListener courseDetailListener, String userId, String courseId) {
        // Teacher variant with item type 1, identical to the CourseDetailListener version that
        // takes no activity.
        Timber.e(loginManager.getuserid() + " " + userId + " " + "1" + " " + courseId);
        api.requestDemoVerification(headers, loginManager.getuserid(), userId, "1", courseId).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                Timber.e("requestDemoVerification onResponse " + response.code());
                if (response.body() != null && response.body().getMessage() != null) {
                    Toast.makeText(getApplication(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
                }
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        courseDetailListener.hideOTPDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("requestDemoVerification onFailure " + t.getMessage());
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //Active Demo Request
    public void requestDemo(CourseDetailListener courseDetailListener, String userId, String courseId) {
        // Course demo request with item type 1. Unlike the other overloads, the message is toasted
        // only for status 200, which also opens the OTP dialog. A 400 shows
        // demo_course_already_activated, and any other error code is silent.
        Timber.e(loginManager.getuserid() + " " + userId + " " + "1" + " " + courseId);
        api.requestDemo(headers, loginManager.getuserid(), userId, "1", courseId).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                Timber.e("requestDemo onResponse " + response.code());
                if (response.isSuccessful() && response.code() < 300) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().getMessage() != null) {
                                Toast.makeText(getApplication(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        courseDetailListener.openOTPDialog();

                    }
                } else {
                    if (response.code() == 400) {
                        Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.demo_course_already_activated), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("requestDemo onFailure " + t.getMessage());

                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //Verify Demo Request
    public void requestDemoVerification(CourseDetailListener courseDetailListener, String userId, String courseId, Activity activity) {
        // Verification that also navigates. When the body carries a message, it toasts it,
        // refreshes DEMO_COURSES through fetchDemoCourses and swaps in a MyCourseFragment suited
        // to the host activity type. This depends only on a message being present, not on the
        // status checked below; an activity of any other type just gets the toast and the refresh.
        Timber.e(loginManager.getuserid() + " " + userId + " " + "1" + " " + courseId);
        api.requestDemoVerification(headers, loginManager.getuserid(), userId, "1", courseId).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                Timber.e("requestDemoVerification onResponse " + response.code());
                if (response.body() != null && response.body().getMessage() != null) {

                    Toast.makeText(getApplication(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    // fetchDemoCourses is asynchronous, so DEMO_COURSES may still hold the old
                    // list when MyCourseFragment appears.
                    fetchDemoCourses();
                    if (activity instanceof CourseActivity) {
                        ((CourseActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.layout, new MyCourseFragment(), "MyCourseFragment").commit();
                    } else if (activity instanceof SliderCourseActivity) {
                        // SliderCourseActivity places the fragment in fragmentLayout, so
                        // mainLayout is hidden and fragmentLayout shown before the replace.
                        activity.findViewById(R.id.mainLayout).setVisibility(View.GONE);
                        activity.findViewById(R.id.fragmentLayout).setVisibility(View.VISIBLE);
                        ((SliderCourseActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.fragmentLayout, new MyCourseFragment(), "MyCourseFragment").commit();
                    } else if (activity instanceof ExampurStyleCourseActivity) {
                        ((ExampurStyleCourseActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.layout, new MyCourseFragment(), "MyCourseFragment").commit();
                    }
                } else {
                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.invalid_code), Toast.LENGTH_SHORT).show();
                }
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        courseDetailListener.hideOTPDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("requestDemoVerification onFailure " + t.getMessage());

                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //Request Emi
    public void requestEmi(EmiListener emiListener, String courseId, String name, String email, String phone) {
        // Submits an EMI request for a course with item type 1 and the contact details given. The
        // success dialog needs status 200 and a body message. The failure dialog appears only for
        // 400, so other error statuses give no feedback, while a network failure is toasted.
        Timber.e(loginManager.getuserid() + " " + courseId + " " + "1" + " " + email);
        api.requestEmi(headers, loginManager.getuserid(), courseId, "1", name, email, phone).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                Timber.e("requestEMI onResponse " + response.code());
                if (response.isSuccessful() && response.code() < 300) {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            if (response.body().getMessage() != null) {
                                emiListener.showEMISuccessDialog();
                            }
                        }
                    }
                } else {
                    if (response.code() == 400) {
                        emiListener.showEMIFailureDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("requestEMI onFailure " + t.getMessage());

                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    //Get Demo Courses
    public void getDemoCourseList() {
        // Parses DEMO_COURSES and splits each entry's comma-separated course id string into single
        // ids; for example, an entry holding 12,15 contributes 12 and 15. StringTokenizer skips
        // empty tokens between repeated commas. If nothing is stored, fromJson gets null and the
        // list stays empty. The collected ids are only logged, and the method returns nothing.
        type = new TypeToken<List<DemoRequestResponseDataModel>>() {
        }.getType();
        List<String> demoCourseList = new ArrayList<>();
        List<DemoRequestResponseDataModel> demoCourses = new Gson().fromJson(sharedpreferences.getString("DEMO_COURSES", null), type);
        Timber.e("DEMO COURSE: " + demoCourses);

        if (demoCourses != null && !demoCourses.isEmpty()) {
            for (DemoRequestResponseDataModel demoCourseModel : demoCourses) {
                StringTokenizer st = new StringTokenizer(demoCourseModel.getCourseId(), ",");
                while (st.hasMoreTokens()) {
                    demoCourseList.add(st.nextToken());
                }
            }
        }
        Timber.e("demoCourseIds : " + demoCourseList);
    }

    //Post Order
    public void submitOrder(StoreOrderModel storeOrderModel) {
        // Posts every field of the order model as a separate parameter, with no headers argument.
        // A successful response with a body removes SELECTED_BOOK_USER_MODEL through
        // resetBookCourseModel. Failures are only logged, and the stored model is kept.
        if (AppUtil.isNetworkAvailable(getApplication())) {
            Timber.e("submitOrder: " + storeOrderModel.toString());
            api.postOrder(storeOrderModel.getPurchaseId(), storeOrderModel.getUserId(), storeOrderModel.getProductId(),
                    storeOrderModel.getEmail(), storeOrderModel.getPhone(),
                    storeOrderModel.getCity(), storeOrderModel.getLandmark(),
                    storeOrderModel.getState(), storeOrderModel.getAddress(), storeOrderModel.getPinCode(),
                    storeOrderModel.getColor(), storeOrderModel.getSize(),
                    storeOrderModel.getQuantity(), storeOrderModel.getPhone2(), storeOrderModel.getCareOf(), storeOrderModel.getPost()).enqueue(new Callback<SubmitOrderResponse>() {
                @Override
                public void onResponse(final Call<SubmitOrderResponse> call, final Response<SubmitOrderResponse> response) {
                    Timber.e("onResponse: Code - " + response.code());
                    if (response.isSuccessful() && response.body() != null) {
                        Timber.e("onResponse: submitOrder");
                        resetBookCourseModel();
                    }
                }

                @Override
                public void onFailure(final Call<SubmitOrderResponse> call, final Throwable t) {
                    Timber.e("onFailure: " + t);
                }
            });
        } else {
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //Reset Book Course Model
    public void resetBookCourseModel() {
        // Storing null removes the key, so getSelectedBookUserModel falls back to a new empty
        // model.
        editor.putString("SELECTED_BOOK_USER_MODEL", null);
        editor.commit();
    }

    /**
     * Stores the instructor as JSON for getSelectedInstructor to read back.
     */
    public void setSelectedInstructor(InstructorDataItem instructor) {
        editor.putString("SELECTED_INSTRUCTOR", new Gson().toJson(instructor));
        editor.commit();
    }

    /**
     * Listener-driven reader for SELECTED_INSTRUCTOR, defaulting to a new empty
     * InstructorDataItem.
     */
    public void getSelectedInstructor(InstructorDetailListener instructorDetailListener) {
        type = new TypeToken<InstructorDataItem>() {
        }.getType();
        // get data from globalPrefs
        Gson gson = new Gson();
        InstructorDataItem data = gson.fromJson(sharedpreferences.getString("SELECTED_INSTRUCTOR", ""), type);
        if (data == null) {
            data = new InstructorDataItem();
        }
        instructorDetailListener.setView(data);
    }

    /**
     * Loads an instructor's courses straight to the listener, with no network check, no caching
     * and no LiveData post. Failures are only logged, and the listener must be non-null.
     */
    public void getInstructorCourses(CourseListListener listener, String instructorId) {
        api.getInstructorCourses(headers, instructorId).enqueue(new Callback<CourseResponseModel>() {
            @Override
            public void onResponse(Call<CourseResponseModel> call, Response<CourseResponseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Timber.e("onResponse: " + response.body().getData());
                    listener.setCourses(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<CourseResponseModel> call, Throwable t) {
                Timber.e("onFailure: " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Unlike getSelectedCourse, this returns null when no course is stored, because getString
     * returns its null default and Gson returns null for a null string.
     */
    public CourseModel getSelectedCourseModel() {
        type = new TypeToken<CourseModel>() {
        }.getType();
        return new Gson().fromJson(sharedpreferences.getString("SELECTED_COURSE", null), type);
    }

    /**
     * Fetches free courses to the listener and subscribes to one topic per course slug, as
     * fetchMyCourses does, but writes no preference key.
     */
    public void fetchFreeCourseList(CourseListListener courseListListener) {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.freeCourseList(loginManager.gettoken(), loginManager.getuserid()).enqueue(new Callback<CourseResponseModel>() {
                @Override
                public void onResponse(Call<CourseResponseModel> call, Response<CourseResponseModel> response) {
                    if (response.isSuccessful() && response.code() < 300) {
                        if (response.body() != null) {
                            Timber.e("Number of My Course :" + response.body().getData().size());
                        }

                        if (courseListListener != null) {
                            courseListListener.setCourses(response.body().getData());
                        }

                        if (response.body() != null && response.body().getData() != null) {
                            for (CourseModel cm : response.body().getData()) {
                                FirebaseMessaging.getInstance().subscribeToTopic("com.tornevo.example_app" + "-" + cm.getCourseSlug());
                                Timber.e("com.tornevo.example_app" + "-" + cm.getCourseSlug());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<CourseResponseModel> call, Throwable t) {
                    Timber.e("fetchMyCourses Failure : " + t.toString());
                    if (courseListListener != null) {
                        courseListListener.setLayoutForNoConnection();
                    }

                    Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Timber.e("fetchMyCourses No Network");
            if (courseListListener != null) {
                courseListListener.setLayoutForNoConnection();
            }

            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
    }
}

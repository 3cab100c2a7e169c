/*
 * Fetches test series, test titles, quizzes and test attempts from a Retrofit API, caches most
 * results as Gson JSON strings in the app's SharedPreferences, and hands them to fragment
 * listeners. Each fetch first checks for a network; on a usable reply it commits the data under a
 * fixed key and then calls the listener, and on failure or no network it usually switches the
 * listener to a no-connection layout and shows a toast. The synchronous getters read the same keys
 * back and return an empty list or a new model when nothing is stored, so a fetch must commit
 * before its getter sees fresh data. Selection setters store the user's current choices in the
 * same preferences. Purchases run callPaymentApi first, which for mode 0 chains into
 * createRazorPayApi; that method stores an order id and only then asks the listener to start the
 * payment.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.tornevo.core.R;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.listener.TestSeriesFragmentListener;
import com.tornevo.core.listener.TestSeriesListener;
import com.tornevo.core.listener.TestTitleFragmentListener;
import com.tornevo.core.model.AttemptTestModel;
import com.tornevo.core.model.DiscountModel;
import com.tornevo.core.model.NewQuizDataItem;
import com.tornevo.core.model.NewQuizResponseModel;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.RazorPayOrderModel;
import com.tornevo.core.model.ReattemptTestModel;
import com.tornevo.core.model.StatusResponseModel;
import com.tornevo.core.model.TestAttemptServerResponseModel;
import com.tornevo.core.model.TestPaperModel;
import com.tornevo.core.model.TestSeriesByIdResponseModel;
import com.tornevo.core.model.TestSeriesModel;
import com.tornevo.core.model.TestSeriesResponseModel;
import com.tornevo.core.model.TestSubjectiveModel;
import com.tornevo.core.model.TestTitleModel;
import com.tornevo.core.model.TestTitleResponseModel;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class TestSeriesViewModel extends AndroidViewModel {

  final private static String TAG = "TestSeriesViewModel";

  /**
   * Shared Retrofit interface from the RetrofitClient singleton. Every network method enqueues on
   * it, so results arrive later through callbacks that Retrofit on Android delivers on the main
   * thread, which is what lets the callbacks show toasts and touch listeners directly.
   */
  private Api api;
  /**
   * The app-wide preferences from AppUtil, which hold every cached list, selection and flag that
   * this class reads or writes.
   */
  private SharedPreferences sharedpreferences;
  /**
   * One editor is reused by every writer. Each write is followed by commit(), which saves
   * synchronously, so a getter called right afterwards already sees the new value.
   */
  private SharedPreferences.Editor editor;
  /**
   * Scratch field that each getter overwrites with its own Gson target type just before fromJson.
   * It carries no meaning between calls.
   */
  Type type;
  private LoginManager loginManager;
  /**
   * User-ID and Authorization values are captured once in the constructor and used only by the
   * payment calls. The other requests read the token and user id from loginManager on every call,
   * so only these headers keep the values that were current at construction.
   */
  private Map<String, String> headers;
  /**
   * A separate preferences file named "IS_DEEP_LINK". It is read only through its "isdeeplink"
   * string, which decides whether fetchTestSeriesById jumps straight to the title screen.
   */
  private SharedPreferences deepLinkSharedPrefs;

  /**
   * Runs once per view model instance. The editor, the login manager and the header values are all
   * fixed here for the life of the instance.
   */
  public TestSeriesViewModel(@NonNull @NotNull Application application) {
    super(application);
    this.api = RetrofitClient.getInstance().getApi();
    this.headers = new HashMap<>();
    this.sharedpreferences = AppUtil.getAppPreferences(getApplication());
    this.editor = sharedpreferences.edit();
    this.loginManager = new LoginManager(getApplication());
    headers.put("User-ID", this.loginManager.getuserid());
    headers.put("Authorization", this.loginManager.gettoken());
    this.deepLinkSharedPrefs = application.getSharedPreferences("IS_DEEP_LINK", Context.MODE_PRIVATE);
  }

  /**
   * Loads a single series by id. If a title listener is present, the series goes to its setView.
   * When the deep-link flag is stored as the text "true" in any letter case, the series is also
   * saved as the selected one and the series listener is told to move on. In that branch
   * testSeriesListener is called without a null check, so callers must pass a listener whenever
   * the flag can be true.
   */
  public void fetchTestSeriesById(TestTitleFragmentListener testTitleFragmentListener, final int testSeriesId, final TestSeriesListener testSeriesListener) {
    if (AppUtil.isNetworkAvailable(getApplication())) {

      api.getTestSeriesById(this.loginManager.gettoken(),  this.loginManager.getuserid(), testSeriesId).enqueue(new Callback<TestSeriesByIdResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<TestSeriesByIdResponseModel> call, @NotNull Response<TestSeriesByIdResponseModel> response) {

          // A non-2xx reply falls through silently here: no layout change and no toast. Only
          // onFailure and the no-network branch change the UI.
          if (response.isSuccessful() && response.code() < 300) {
            if (testTitleFragmentListener != null)
              testTitleFragmentListener.setView(response.body().getTestSeriesModel());

              // check if the user came from deeplink then take the user directly to test series title fragment
            if (String.valueOf(true).equalsIgnoreCase(deepLinkSharedPrefs.getString("isdeeplink", String.valueOf(false)))) {
              // The series is saved before navigating, so the title screen, reading
              // SELECTED_TEST_SERIES through getSelectedTestSeries, finds this series and not an
              // older selection.
              setSelectedTestSeries(response.body().getTestSeriesModel());
              testSeriesListener.moveToTestTitleFragment();
            }
          }
        }

        @Override
        public void onFailure(@NotNull Call<TestSeriesByIdResponseModel> call, @NotNull Throwable t) {
          // A transport failure, such as a timeout or unreachable host, lands here. An HTTP error
          // status does not; it goes to onResponse instead.
          Timber.e("fetchTestSeriesById Failure : " + t.toString());
          if (testTitleFragmentListener != null)
            testTitleFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      // With no network the request is never sent, and the user gets a no-connection toast instead
      // of the server-error toast.
      Timber.e("fetchTestSeriesById No Network");
      if (testTitleFragmentListener != null)
        testTitleFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Requests the paid series list, passing -1 as the last argument, and keeps only the entries
   * whose price parses to a positive integer. It caches that filtered list under TEST_SERIES_LIST
   * for getAllTestSeries and passes it to the listener.
   */
  public void fetchAllTestSeries(TestSeriesFragmentListener testSeriesFragmentListener) {
    if (AppUtil.isNetworkAvailable(getApplication())) {

      api.getTestSeriesPaid(this.loginManager.gettoken(), this.loginManager.getuserid(), -1).enqueue(new Callback<TestSeriesResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<TestSeriesResponseModel> call, @NotNull Response<TestSeriesResponseModel> response) {

          // A null body or an error status leaves the UI unchanged here. Only the failure and
          // no-network paths show the no-connection layout.
          if (response.isSuccessful() && response.code() < 300 && response.body() != null) {
            Timber.e("Number of Test Series :" + response.body().getData().size());
            Timber.e("Number of Test Series :" + response.body().getData().toString());
            ArrayList<TestSeriesModel> filteredTestSeries= new ArrayList<>();
            // Example: prices "0", "499" and "250" keep only the last two. A price that is not a
            // plain integer, such as "49.5" or null, makes parseInt throw inside the callback
            // before anything is cached.
            for (TestSeriesModel testSeriesModel : response.body().getData()) { if (Integer.parseInt(testSeriesModel.getPrice())>0) { filteredTestSeries.add(testSeriesModel); } }
            // The cache stores the filtered list, so getAllTestSeries never returns zero-price
            // series from this fetch.
            editor.putString("TEST_SERIES_LIST", new Gson().toJson(filteredTestSeries));
            editor.commit();
            if (testSeriesFragmentListener != null) {
              Timber.e("setTestSeries 4");
              testSeriesFragmentListener.setTestSeries(filteredTestSeries);
            }
          }
        }

        @Override
        public void onFailure(@NotNull Call<TestSeriesResponseModel> call, @NotNull Throwable t) {
          Timber.e("fetchTestSeries Failure : " + t.toString());
          if (testSeriesFragmentListener != null)
            testSeriesFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Timber.e("fetchTestSeries No Network");
      if (testSeriesFragmentListener != null)
        testSeriesFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Requests the free series list and caches it unfiltered under PREVIOUS_YEAR_TEST_LIST, which is
   * the key getFreeTestSeries reads. Error replies and a null body leave both the cache and the UI
   * unchanged.
   */
  public void fetchFreeTestSeries(TestSeriesFragmentListener testSeriesFragmentListener) {
    if (AppUtil.isNetworkAvailable(getApplication())) {

      api.getTestSeriesFree(this.loginManager.gettoken(), this.loginManager.getuserid(), -1).enqueue(new Callback<TestSeriesResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<TestSeriesResponseModel> call, @NotNull Response<TestSeriesResponseModel> response) {

          if (response.isSuccessful() && response.code() < 300) {
            if (response.body() != null) {
              Timber.e("Number of Free Test Series :" + response.body().getData().size());
              Timber.e("Free Test Series :" + response.body().getData().toString());
              editor.putString("PREVIOUS_YEAR_TEST_LIST", new Gson().toJson(response.body().getData()));
              editor.commit();
              if (testSeriesFragmentListener != null) {
                Timber.e("setTestSeries 4");
                testSeriesFragmentListener.setTestSeries(response.body().getData());
              }
            }
          }
        }

        @Override
        public void onFailure(@NotNull Call<TestSeriesResponseModel> call, @NotNull Throwable t) {
          Timber.e("fetchTestSeries Failure : " + t.toString());
          if (testSeriesFragmentListener != null)
            testSeriesFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Timber.e("fetchTestSeries No Network");
      if (testSeriesFragmentListener != null)
        testSeriesFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Reads TEST_SERIES_LIST. When the key is absent, the null default makes Gson return null, which
   * is replaced by an empty list, so callers never get null.
   */
  public List<TestSeriesModel> getAllTestSeries() {
    type = new TypeToken<List<TestSeriesModel>>() {}.getType();
    List<TestSeriesModel> testSeries;
    testSeries = new Gson().fromJson(sharedpreferences.getString("TEST_SERIES_LIST", null), type);
    if (testSeries == null) {
      testSeries = new ArrayList<>();
    }
    return testSeries;
  }

  /**
   * Same pattern over PREVIOUS_YEAR_TEST_LIST, which fetchFreeTestSeries fills.
   */
  public List<TestSeriesModel> getFreeTestSeries() {
    type = new TypeToken<List<TestSeriesModel>>() {}.getType();
    List<TestSeriesModel> testSeries;
    testSeries = new Gson().fromJson(sharedpreferences.getString("PREVIOUS_YEAR_TEST_LIST", null), type);
    if (testSeries == null) {
      testSeries = new ArrayList<>();
    }
    return testSeries;
  }

  /**
   * Same pattern over MY_TEST_SERIES_LIST, which fetchMyTestSeries fills. It returns an empty list
   * until that fetch has succeeded once.
   */
  public List<TestSeriesModel> getMyTestSeries() {
    type = new TypeToken<List<TestSeriesModel>>() {}.getType();
    List<TestSeriesModel> testSeries;
    testSeries = new Gson().fromJson(sharedpreferences.getString("MY_TEST_SERIES_LIST", null), type);
    if (testSeries == null) {
      testSeries = new ArrayList<>();
    }
    return testSeries;
  }

  /**
   * Stores the whole model as JSON, so later reads see a snapshot taken now and not later changes
   * to the object.
   */
  public void setSelectedTestSeries(TestSeriesModel selectedTestSeries) {
    editor.putString("SELECTED_TEST_SERIES", new Gson().toJson(selectedTestSeries));
    editor.commit();
  }

  public void setSelectedTestTitle(TestTitleModel testTitleModel) {
    editor.putString("SELECTED_TEST_TITLE", new Gson().toJson(testTitleModel));
    editor.commit();
  }

  /**
   * Stores the mode as an int under SHOW_RESULT, replacing any earlier value.
   */
  public void setTestMode(int testMode) {
    editor.putInt("SHOW_RESULT", testMode);
    editor.commit();
  }

  /**
   * Restores the series saved by setSelectedTestSeries and pushes it to the listener. When nothing
   * was saved, the listener gets a fresh TestSeriesModel instead of null. The listener must be
   * non-null.
   */
  public void getSelectedTestSeries(TestTitleFragmentListener testTitleFragmentListener) {
    type = new TypeToken<TestSeriesModel>() {}.getType();
    TestSeriesModel testSeriesModel;
    testSeriesModel = new Gson().fromJson(sharedpreferences.getString("SELECTED_TEST_SERIES", ""), type);
    if (testSeriesModel == null) {
      testSeriesModel = new TestSeriesModel();
    }
    testTitleFragmentListener.setView(testSeriesModel);
  }

  /**
   * Loads the titles of one series. It sends the series id and the user id both parsed to int; a
   * non-numeric id throws before any request is made. The listener is required on every path that
   * has a network. loadingData(true) is raised first and lowered only on full success.
   */
  public void fetchTestTitle(final TestTitleFragmentListener testTitleFragmentListener, TestSeriesModel testSeriesModel) {
    if (AppUtil.isNetworkAvailable(getApplication())) {
      testTitleFragmentListener.loadingData(true);
      api.getTestTitle(this.loginManager.gettoken(), this.loginManager.getuserid(), -1, Integer.parseInt(testSeriesModel.getId()),Integer.parseInt(loginManager.getuserid())).enqueue(new Callback<TestTitleResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<TestTitleResponseModel> call, @NotNull Response<TestTitleResponseModel> response) {

          if (response.isSuccessful() && response.code() < 300) {
            if (response.body() != null) {
              Timber.e("Number of Test Title :" + response.body().getTestTitleModelList().size());
              for (TestTitleModel t : response.body().getTestTitleModelList()) {
                Timber.e(t.toString());
              }
              // All three title fetches write TEST_TITLE_LIST, so whichever reply arrives last
              // decides what is cached.
              editor.putString("TEST_TITLE_LIST", new Gson().toJson(response.body().getTestTitleModelList()));
              editor.commit();
              // Empty PDF and subjective lists are turned into null. For example, a reply with
              // titles and an empty PDF list calls setTestTitle(titles, null, subjectiveOrNull),
              // so the listener tests for null and not for emptiness.
              testTitleFragmentListener.setTestTitle(response.body().getTestTitleModelList(), AppUtil.isNullOrEmpty(response.body().getTestPdfModelList()) ? null : response.body().getTestPdfModelList(),!AppUtil.isNullOrEmpty(response.body().getTestSubjectiveList()) ? response.body().getTestSubjectiveList() : null);
              // loadingData(false) is reached only after a successful response with a body.
              // Error replies, an empty body and failures switch to the no-connection layout instead.
              testTitleFragmentListener.loadingData(false);
              return;
            }
          }
          // Non-2xx replies and replies with no body come here. They switch the layout but, unlike
          // onFailure, show no toast.
          testTitleFragmentListener.setLayoutForNoConnection();
        }

        @Override
        public void onFailure(@NotNull Call<TestTitleResponseModel> call, @NotNull Throwable t) {
          Timber.e("fetchTestTitle Failure : " + t.toString());
          testTitleFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Timber.e("fetchTestTitle No Network");
      if (testTitleFragmentListener != null)
        testTitleFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Same endpoint as fetchTestTitle, but the series id comes in as a String and is parsed here.
   * There is no loading indicator, and the listener may be null. Error replies and a null body
   * leave the UI unchanged.
   */
  public void fetchTestTitleByTestSeriesId(final TestTitleFragmentListener testTitleFragmentListener, String testSeriesId) {
    if (AppUtil.isNetworkAvailable(getApplication())) {

      api.getTestTitle(this.loginManager.gettoken(), this.loginManager.getuserid(), -1, Integer.parseInt(testSeriesId),Integer.parseInt(loginManager.getuserid())).enqueue(new Callback<TestTitleResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<TestTitleResponseModel> call, @NotNull Response<TestTitleResponseModel> response) {

          if (response.isSuccessful() && response.code() < 300) {
            if (response.body() != null) {
              Timber.e("Number of Test Title :" + response.body().getTestTitleModelList().size());
              // Logs the PDF count as 0 when the list is null, so this log line itself cannot
              // throw on a missing list.
              Timber.e("Checking Now :" + (response.body().getTestPdfModelList() == null ? 0 : response.body().getTestPdfModelList().size()));
              for (TestTitleModel t : response.body().getTestTitleModelList()) {
                Timber.e(t.toString());
              }
              editor.putString("TEST_TITLE_LIST", new Gson().toJson(response.body().getTestTitleModelList()));
              editor.commit();
              if (testTitleFragmentListener != null)
                testTitleFragmentListener.setTestTitle(response.body().getTestTitleModelList(), AppUtil.isNullOrEmpty(response.body().getTestPdfModelList()) ? null : response.body().getTestPdfModelList(),!AppUtil.isNullOrEmpty(response.body().getTestSubjectiveList()) ? response.body().getTestSubjectiveList() : null);
            }
          }
        }

        @Override
        public void onFailure(@NotNull Call<TestTitleResponseModel> call, @NotNull Throwable t) {
          Timber.e("fetchTestTitle Failure : " + t.toString());
          if (testTitleFragmentListener != null)
            testTitleFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Timber.e("fetchTestTitle No Network");
      if (testTitleFragmentListener != null)
        testTitleFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Same flow as fetchTestTitleByTestSeriesId, but it calls the getmultipletesttitle endpoint with
   * an int id that needs no parsing. Its result also replaces TEST_TITLE_LIST.
   */
  public void fetchTestTitleNew(final TestTitleFragmentListener testTitleFragmentListener, int testSeriesId) {
    Timber.e("fetchTestTitleNew : " + testSeriesId);
    if (AppUtil.isNetworkAvailable(getApplication())) {

      api.getmultipletesttitle(this.loginManager.gettoken(), this.loginManager.getuserid(), -1, testSeriesId,Integer.parseInt(loginManager.getuserid())).enqueue(new Callback<TestTitleResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<TestTitleResponseModel> call, @NotNull Response<TestTitleResponseModel> response) {

          if (response.isSuccessful() && response.code() < 300) {
            if (response.body() != null) {
              Timber.e("Number of Test Title :" + response.body().getTestTitleModelList().size());
              Timber.e("Checking Now :" + (response.body().getTestPdfModelList() == null ? 0 : response.body().getTestPdfModelList().size()));
              for (TestTitleModel t : response.body().getTestTitleModelList()) {
                Timber.e(t.toString());
              }
              editor.putString("TEST_TITLE_LIST", new Gson().toJson(response.body().getTestTitleModelList()));
              editor.commit();
              if (testTitleFragmentListener != null)
                testTitleFragmentListener.setTestTitle(response.body().getTestTitleModelList(), AppUtil.isNullOrEmpty(response.body().getTestPdfModelList()) ? null : response.body().getTestPdfModelList(),!AppUtil.isNullOrEmpty(response.body().getTestSubjectiveList()) ? response.body().getTestSubjectiveList() : null);
            }
          }
        }

        @Override
        public void onFailure(@NotNull Call<TestTitleResponseModel> call, @NotNull Throwable t) {
          Timber.e("fetchTestTitle Failure : " + t.toString());
          if (testTitleFragmentListener != null)
            testTitleFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Timber.e("fetchTestTitle No Network");
      if (testTitleFragmentListener != null)
        testTitleFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Tells the server that the test is being retaken, then puts the title screen into mode 1 and
   * selects the title. Without a network nothing happens and no toast is shown. A transport
   * failure is only logged.
   */
  public void reattemptTest(TestTitleModel testTitleModel, TestTitleFragmentListener testTitleFragmentListener) {
    ReattemptTestModel reattemptTestModel = new ReattemptTestModel(testTitleModel.getId(), this.loginManager.getuserid());
    if (AppUtil.isNetworkAvailable(getApplication())) {
      // call Reattempt APi
      api.reattemptTest(this.loginManager.gettoken(), this.loginManager.getuserid(), reattemptTestModel).enqueue(new Callback<StatusResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<StatusResponseModel> call, @NotNull Response<StatusResponseModel> response) {
          // Any HTTP reply, even an error status, counts as success here, because the response is
          // never checked before the screen moves on.
          Timber.e("Reattempt Test Submitted");
          // The mode is set before the title is selected. getTestAttempt uses the same order with
          // mode 3.
          testTitleFragmentListener.setTestMode(1);
          testTitleFragmentListener.selectTestTitle(testTitleModel);
        }

        @Override
        public void onFailure(@NotNull Call<StatusResponseModel> call, @NotNull Throwable t) {
          Timber.e("Reattempt Test Failed : " + t.toString());
        }
      });
    }
  }

  /**
   * True only when the cached MY_TEST_SERIES_LIST holds at least one entry. A fetch that returned
   * an empty list stores "[]", which still gives false.
   */
  public boolean isMyTestSeriesPresent() {
    type = new TypeToken<List<TestSeriesModel>>() {}.getType();
    List<TestSeriesModel> testSeries;
    testSeries = new Gson().fromJson(sharedpreferences.getString("MY_TEST_SERIES_LIST", null), type);
    if (testSeries == null) {testSeries = new ArrayList<>();}
    return testSeries.size() > 0;
  }

  /**
   * The value is committed before being read back for the log, so the log shows what is actually
   * stored.
   */
  public void setMyTestSeries(boolean myTestSeries) {
    editor.putBoolean("IS_MY_TEST_SERIES", myTestSeries);
    editor.commit();
    Timber.e("isMyTestSeries : " + sharedpreferences.getBoolean("IS_MY_TEST_SERIES", false));
  }

  /**
   * Defaults to false when setMyTestSeries has never been called.
   */
  public boolean isMyTestSeries() {
    Timber.e("isMyTestSeries : " + sharedpreferences.getBoolean("IS_MY_TEST_SERIES", false));
    return sharedpreferences.getBoolean("IS_MY_TEST_SERIES", false);
  }

  /**
   * Loads the user's own series. The user id is parsed to int for the query argument and also sent
   * as a string. The result is cached under MY_TEST_SERIES_LIST and given to the listener, and
   * then the device is subscribed to one messaging topic per series.
   */
  public void fetchMyTestSeries(TestSeriesFragmentListener testSeriesFragmentListener) {
    if (AppUtil.isNetworkAvailable(getApplication())) {

      int userID = Integer.parseInt(loginManager.getuserid());
      api.getMyTestSeries(this.loginManager.gettoken(), this.loginManager.getuserid(), userID).enqueue(new Callback<TestSeriesResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<TestSeriesResponseModel> call, @NotNull Response<TestSeriesResponseModel> response) {

          if (response.isSuccessful() && response.code() < 300) {
            if (response.body() != null) {
              Timber.e("Number of My Test Series :" + response.body().getData().size());
              editor.putString("MY_TEST_SERIES_LIST", new Gson().toJson(response.body().getData()));
              editor.commit();
              if (testSeriesFragmentListener != null) {
                Timber.e("setTestSeries 3");
                testSeriesFragmentListener.setTestSeries(response.body().getData());
              }
              for (TestSeriesModel testSeriesModel : response.body().getData()) {
                // The topic is the fixed prefix plus the series slug, so a slug "abc" gives
                // "com.tornevo.example_tutor-abc". Subscribing again to the same topic on a later
                // fetch repeats the request, and series that have disappeared from the list are
                // never unsubscribed here.
                FirebaseMessaging.getInstance().subscribeToTopic("com.tornevo.example_tutor-" + testSeriesModel.getTestSeriesSlug());
                Timber.e("com.tornevo.example_tutor-" + testSeriesModel.getTestSeriesSlug());
              }
            }
          }
        }

        @Override
        public void onFailure(@NotNull Call<TestSeriesResponseModel> call, @NotNull Throwable t) {
          Timber.e("fetchMyTestSeries Failure : " + t.toString());
          if (testSeriesFragmentListener != null)
            testSeriesFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Timber.e("fetchMyTestSeries No Network");
      if (testSeriesFragmentListener != null)
        testSeriesFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * An overload without the deep-link step. It only forwards the series to setView when the reply
   * is 2xx.
   */
  public void fetchTestSeriesById(final TestTitleFragmentListener testTitleFragmentListener, final int testSeriesId) {
    if (AppUtil.isNetworkAvailable(getApplication())) {

      api.getTestSeriesById(this.loginManager.gettoken(),  this.loginManager.getuserid(), testSeriesId).enqueue(new Callback<TestSeriesByIdResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<TestSeriesByIdResponseModel> call, @NotNull Response<TestSeriesByIdResponseModel> response) {

          if (response.isSuccessful() && response.code() < 300) {
            if (testTitleFragmentListener != null)
              testTitleFragmentListener.setView(response.body().getTestSeriesModel());
          }
        }

        @Override
        public void onFailure(@NotNull Call<TestSeriesByIdResponseModel> call, @NotNull Throwable t) {
          Timber.e("fetchTestSeriesById Failure : " + t.toString());
          if (testTitleFragmentListener != null)
            testTitleFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Timber.e("fetchTestSeriesById No Network");
      if (testTitleFragmentListener != null)
        testTitleFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Returns null when DISCOUNT_MODEL has never been stored, so callers must handle null, as
   * createRazorPayApi does.
   */
  public DiscountModel getDiscount() {
    type = new TypeToken<DiscountModel>() {}.getType();
    return new Gson().fromJson(sharedpreferences.getString("DISCOUNT_MODEL", null), type);
  }

  /**
   * Asks the server for a payment order for one item, sending the saved discount's coupon code or
   * "" when there is none. It runs without a network check and is reached from callPaymentApi when
   * the mode is 0.
   */
  public void createRazorPayApi(final TestSeriesListener testSeriesListener, int itemId, final int itemType, final String desc, final String amount) {
    // The old order id is cleared before the request, so if the order fails or returns an error
    // status, RAZORPAY_ORDER_ID is empty and does not hold the previous purchase's id.
    this.editor.putString("RAZORPAY_ORDER_ID","");
    this.editor.commit();
    // getDiscount is evaluated twice here, and each time the stored JSON is parsed again.
    this.api.createRazorPayOrderV2(headers, this.loginManager.getuserid(), itemId, itemType,(getDiscount() != null) ? getDiscount().getCouponCode() : "").enqueue(new Callback<RazorPayOrderModel>() {
      @Override
      public void onResponse(@NotNull Call<RazorPayOrderModel> call, @NotNull Response<RazorPayOrderModel> response) {
        Timber.e("createRazorPayOrder onResponse " + response.code());

        if (response.isSuccessful()) {
          Timber.e("Body : " + response.body().toString());
          // The order id is committed before startPayment, so the payment flow that the listener
          // starts can already read it from preferences.
          editor.putString("RAZORPAY_ORDER_ID",response.body().getOrderId());
          editor.commit();
          testSeriesListener.startPayment(itemId, itemType, desc, amount);
        }
      }

      @Override
      public void onFailure(@NotNull Call<RazorPayOrderModel> call, @NotNull Throwable t) {
        Timber.e("createRazorPayOrder onFailure " + t.getMessage());
        // Shows the raw throwable message in a long toast instead of the generic server-error
        // string.
        Toast.makeText(getApplication(),t.getMessage(),Toast.LENGTH_LONG).show();
      }
    });
  }

  /**
   * Records the purchase on the server first, passing the user id as an int, "0" and the item
   * details. Only a 2xx reply goes on to a payment flow. Without a network nothing happens at all.
   */
  public void callPaymentApi(final TestSeriesListener testSeriesListener, final int itemId, final int itemType, final String desc, final String amount, final int mode) {
    if (AppUtil.isNetworkAvailable(getApplication())) {
      this.api.postPurchase(headers, Integer.parseInt(this.loginManager.getuserid()), itemId, "0", itemType, amount).enqueue(new Callback<PaymentResponse>() {
        @Override
        public void onResponse(@NotNull Call<PaymentResponse> call, @NotNull Response<PaymentResponse> response) {

          if (response.isSuccessful()) {
            // The toast appears for every 2xx reply, so any mode other than 0 or 1 shows it and
            // then starts nothing.
            Toast.makeText(getApplication(),getApplication().getResources().getString(R.string.transaction_initiated),Toast.LENGTH_LONG).show();
            // mode 0 pays through Razorpay, mode 1 through Paytm
            if (mode == 0) {
              createRazorPayApi(testSeriesListener, itemId, itemType, desc, amount);
            } else if (mode == 1) {
              testSeriesListener.startPayTMTransaction(itemId, amount);
            }
          }
        }

        @Override
        public void onFailure(@NotNull Call<PaymentResponse> call, @NotNull Throwable t) {
          // A transport failure shows a failure toast, and no payment flow is started.
          Toast.makeText(getApplication(),getApplication().getResources().getString(R.string.transaction_initiation_failed),Toast.LENGTH_LONG).show();
          Timber.e("onFailure : callPaymentApi");
        }
      });
    }
  }

  /**
   * Stores the purchase as JSON under LAST_PURCHASE_MODEL, replacing any earlier one.
   */
  public void savePurchaseModel(PurchaseModel lastPurchaseModel) {
    editor.putString("LAST_PURCHASE_MODEL", new Gson().toJson(lastPurchaseModel));
    editor.commit();
  }

  public void resetPurchaseModel() {
    // Writing null through the editor removes the key, so later reads fall back to their defaults.
    editor.putString("LAST_PURCHASE_MODEL", null);
    editor.commit();
  }

  /**
   * Reads LIVE_TEST_SERIES_LIST, which fetchLiveTestSeries fills, and returns an empty list when
   * it is absent.
   */
  public List<TestSeriesModel> getLiveTestSeries() {
    type = new TypeToken<List<TestSeriesModel>>() {}.getType();
    List<TestSeriesModel> testSeries;
    testSeries = new Gson().fromJson(sharedpreferences.getString("LIVE_TEST_SERIES_LIST", null), type);
    if (testSeries == null) {
      testSeries = new ArrayList<>();
    }
    return testSeries;
  }

  /**
   * True only when the cached live list has at least one entry.
   */
  public boolean isLiveTestSeriesPresent() {
    type = new TypeToken<List<TestSeriesModel>>() {}.getType();
    List<TestSeriesModel> testSeries;
    testSeries = new Gson().fromJson(sharedpreferences.getString("LIVE_TEST_SERIES_LIST", null), type);
    if (testSeries == null) {
      testSeries = new ArrayList<>();
    }
    return testSeries.size() > 0;
  }

  /**
   * Loads live series, passing 0 where the other list calls pass -1. Unlike the other list
   * fetches, a null body or an error status also switches the listener to the no-connection
   * layout, so every outcome changes the UI.
   */
  public void fetchLiveTestSeries(TestSeriesFragmentListener testSeriesFragmentListener) {
    if (AppUtil.isNetworkAvailable(getApplication())) {

      api.getLiveTestSeries(this.loginManager.gettoken(), this.loginManager.getuserid(), 0).enqueue(new Callback<TestSeriesResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<TestSeriesResponseModel> call, @NotNull Response<TestSeriesResponseModel> response) {
          // The status code is logged before any check, so error replies also appear in the log.
          Timber.e("fetchLiveTestSeries : " + response.code());
          if (response.isSuccessful() && response.code() < 300) {
            if (response.body() != null) {
              Timber.e("fetchLiveTestSeries Number of Live Test Series :" + response.body().getData().size());
              editor.putString("LIVE_TEST_SERIES_LIST", new Gson().toJson(response.body().getData()));
              editor.commit();
              if (testSeriesFragmentListener != null) {
                Timber.e("fetchLiveTestSeries " );
                testSeriesFragmentListener.setTestSeries(response.body().getData());
              }
            } else {
              if (testSeriesFragmentListener != null)
                testSeriesFragmentListener.setLayoutForNoConnection();
            }
          } else {
            if (testSeriesFragmentListener != null)
              testSeriesFragmentListener.setLayoutForNoConnection();
          }
        }

        @Override
        public void onFailure(@NotNull Call<TestSeriesResponseModel> call, @NotNull Throwable t) {
          Timber.e("fetchLiveTestSeries Failure : " + t.toString());
          if (testSeriesFragmentListener != null)
            testSeriesFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      // The log text names fetchMyTestSeries, but this branch belongs to fetchLiveTestSeries.
      Timber.e("fetchMyTestSeries No Network");
      if (testSeriesFragmentListener != null)
        testSeriesFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Stored under HIDE_TEST_SOLUTION and read back by getHideSolution, which defaults to false.
   */
  public void setHideSolution(boolean hideSolution) {
    editor.putBoolean("HIDE_TEST_SOLUTION", hideSolution);
    editor.commit();
  }

  public boolean getHideSolution() {
    return sharedpreferences.getBoolean("HIDE_TEST_SOLUTION", false);
  }

  /**
   * Loads quizzes and hands them straight to setQuizTestSeries without caching them. The success
   * path calls the listener without a null check, so a listener must be passed whenever a reply
   * can arrive.
   */
  public void fetchQuizTestSeries(TestSeriesFragmentListener testSeriesFragmentListener) {
    if (AppUtil.isNetworkAvailable(getApplication())) {

      api.getNewQuiz(this.loginManager.gettoken(), this.loginManager.getuserid(), -1).enqueue(new Callback<NewQuizResponseModel>() {
        @Override
        public void onResponse(@NotNull Call<NewQuizResponseModel> call, @NotNull Response<NewQuizResponseModel> response) {

          if (response.isSuccessful() && response.code() < 300) {
            if (response.body() != null) {
              Timber.e("Number of Quiz Test Series :" + response.body().getData().size());
              Timber.e("Quiz Test Series :" + response.body().getData().toString());
              testSeriesFragmentListener.setQuizTestSeries(response.body().getData());
            }
          }
        }

        @Override
        public void onFailure(@NotNull Call<NewQuizResponseModel> call, @NotNull Throwable t) {
          Timber.e("fetchTestSeries Failure : " + t.toString());
          if (testSeriesFragmentListener != null)
            testSeriesFragmentListener.setLayoutForNoConnection();
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    } else {
      Timber.e("fetchQuizTestSeries No Network");
      if (testSeriesFragmentListener != null)
        testSeriesFragmentListener.setLayoutForNoConnection();
      Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Saves the chosen quiz for getSelectedQuizTestSeries, replacing the previous choice.
   */
  public void setSelectedQuizTestSeries(NewQuizDataItem newQuizDataItem) {
    editor.putString("SELECTED_QUIZ_TEST_SERIES", new Gson().toJson(newQuizDataItem));
    editor.commit();
  }

  /**
   * When no quiz was saved, the listener gets a fresh NewQuizDataItem instead of null.
   */
  public void getSelectedQuizTestSeries(TestTitleFragmentListener testTitleFragmentListener) {
    type = new TypeToken<NewQuizDataItem>() {}.getType();
    NewQuizDataItem testSeriesModel;
    testSeriesModel = new Gson().fromJson(sharedpreferences.getString("SELECTED_QUIZ_TEST_SERIES", ""), type);
    if (testSeriesModel == null) {
      testSeriesModel = new NewQuizDataItem();
    }
    testTitleFragmentListener.setView(testSeriesModel);
  }

  /**
   * Checks with the server whether the user may start this test. A 2xx reply with a body counts as
   * allowed. Any other reply either shows the attempt-limit toast, for a reattempt, or reports
   * failure to the listener, for a first attempt. Without a network nothing happens.
   */
  public void getTestAttemptsCount(TestTitleFragmentListener testTitleFragmentListener, TestTitleModel testTitleModel, boolean isReattemp) {
    if (AppUtil.isNetworkAvailable(getApplication())) {
      // The title id is parsed to int here, so a non-numeric id throws before the request is sent.
      api.getTestAttemptsCount(this.loginManager.gettoken(), Integer.parseInt(testTitleModel.getId()), this.loginManager.getuserid()).enqueue(new Callback<AttemptTestModel>() {
        @Override
        public void onResponse(@NotNull Call<AttemptTestModel> call, @NotNull Response<AttemptTestModel> response) {
          Timber.e("OnResponse : " + response.code());

          if (response.isSuccessful() && response.body() != null) {
            testTitleFragmentListener.testAttemptCountSuccess(testTitleModel, isReattemp);
          } else {
            if (isReattemp) {
              Toast.makeText(getApplication(),getApplication().getResources().getString(R.string.test_series_count_limit),Toast.LENGTH_SHORT).show();
            } else {
              testTitleFragmentListener.testAttemptCountFailure(testTitleModel);
            }
          }
        }

        @Override
        public void onFailure(@NotNull Call<AttemptTestModel> call, @NotNull Throwable t) {
          Timber.e("getTestAttemptsCount Failure : " + t.toString());
          Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

  /**
   * Reads the completed papers that saveTestPaper keeps under TEST_PAPER_LIST. It returns a new
   * empty list when none are stored, so callers may change the result freely.
   */
  public ArrayList<TestPaperModel> getTestPaperList() {
    type = new TypeToken<ArrayList<TestPaperModel>>() {}.getType();
    ArrayList<TestPaperModel> testPaperModels;
    testPaperModels = new Gson().fromJson(sharedpreferences.getString("TEST_PAPER_LIST", null), type);
    if (testPaperModels == null) {
      testPaperModels = new ArrayList<>();
    }
    return testPaperModels;
  }

  /**
   * A linear scan that compares ids with String equals, so "12" matches "12" but not "012". The
   * list is decoded from preferences again on every call.
   */
  public boolean isTestAttemptPresent(TestTitleModel testTitleModel) {
    List<TestPaperModel> completedList = getTestPaperList();
    boolean isPresent = false;
    for (TestPaperModel m : completedList) {
      if (testTitleModel.getId().equals(m.getId())) {
        isPresent = true;
        break;
      }
    }
    return isPresent;
  }

  /**
   * Same scan as isTestAttemptPresent, but it returns the first paper with a matching id, or null
   * when there is none.
   */
  public TestPaperModel getTestAttemptPresent(TestTitleModel testTitleModel) {
    List<TestPaperModel> completedList = getTestPaperList();
    TestPaperModel presentPaper = null;
    for (TestPaperModel m : completedList) {
      if (testTitleModel.getId().equals(m.getId())) {
        presentPaper = m;
        break;
      }
    }
    return presentPaper;
  }

  /**
   * Stores the subjective model as JSON under TEST_SUBJECTIVE_MODEL, replacing any earlier one.
   */
  public void setSelectedTestSubjective(TestSubjectiveModel testSubjectiveModel) {
    editor.putString("TEST_SUBJECTIVE_MODEL", new Gson().toJson(testSubjectiveModel));
    editor.commit();
  }

  /**
   * Downloads the user's earlier answers for a title, saves them as a completed paper and opens
   * the title in mode 3. The wait dialog is closed first in both callbacks, so it never stays open
   * after a reply or a failure. There is no network check here.
   */
  public void getTestAttempt(TestTitleFragmentListener testTitleFragmentListener,
                             TestTitleModel testTitleModel) {
    testTitleFragmentListener.showPleaseWaitDialog();
    api.getTestAttempt(this.loginManager.gettoken(), this.loginManager.getuserid(),Integer.parseInt(testTitleModel.getId()),Integer.parseInt(loginManager.getuserid())).enqueue(new Callback<TestAttemptServerResponseModel>() {
      @Override
      public void onResponse(@NotNull Call<TestAttemptServerResponseModel> call, @NotNull Response<TestAttemptServerResponseModel> response) {
        testTitleFragmentListener.dismissPleaseWaitDialog();
        Timber.e("getTestAttempt : %s", response.code());

        // A non-2xx reply only closes the dialog: nothing is saved, no mode is set and no toast is
        // shown.
        if (response.isSuccessful() && response.code() < 300) {
          Timber.e("getTestAttempt : %s", response.body());
          type = new TypeToken<TestPaperModel>() {}.getType();
          TestPaperModel testPaperModel = null;
          if (response.body() != null && response.body().getTestResultResponseModel()!=null && response.body().getTestResultResponseModel().getTestAttempt()!=null && response.body().getTestResultResponseModel().getTestAttempt().getAnswer()!=null) {
            // The answer arrives as a JSON string nested inside the attempt, and each level is
            // null-checked before Gson parses it into a TestPaperModel.
            testPaperModel = new Gson().fromJson(response.body().getTestResultResponseModel().getTestAttempt().getAnswer(), type);
          }
          // A missing answer still yields a saved paper, an empty TestPaperModel under the title's
          // id. As a result, every successful response switches the title to mode 3.
          if (testPaperModel == null) {
            testPaperModel = new TestPaperModel();
            testPaperModel.setId(testTitleModel.getId());
          }
          // Saving before switching the mode means isTestAttemptPresent and getTestAttemptPresent
          // already find this paper when the listener reacts.
          saveTestPaper(testPaperModel);
          testTitleFragmentListener.setTestMode(3);
          testTitleFragmentListener.selectTestTitle(testTitleModel);
        }
      }

      @Override
      public void onFailure(@NotNull Call<TestAttemptServerResponseModel> call, @NotNull Throwable t) {
        testTitleFragmentListener.dismissPleaseWaitDialog();
        Timber.e("getTestAttempt Failure : %s", t.toString());
        Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Marks the given model completed, which changes the caller's object, then replaces any stored
   * paper with the same id and commits the list.
   */
  public void saveTestPaper(TestPaperModel testPaperModel) {
    testPaperModel.setCompleted(true);
    List<TestPaperModel> testPaperModels = getTestPaperList();
    TestPaperModel presentPaper = null;
    // The loop has no break, so presentPaper ends up as the last match. If duplicates with the
    // same id were ever stored, only that last one is removed.
    for (TestPaperModel m : testPaperModels) {
      if (testPaperModel.getId().equals(m.getId())) {
        presentPaper = m;
      }
    }
    // presentPaper is the very object taken from the list, so remove(Object) finds it whether or not
    // TestPaperModel overrides equals.
    if (presentPaper != null) testPaperModels.remove(presentPaper);
    // The new paper is always appended, so a replaced paper moves to the end. Example: [A(1),
    // B(2)] saved with a new B(2) becomes [A(1), B'(2)], while a new C(3) just gives [A(1), B(2),
    // C(3)].
    testPaperModels.add(testPaperModel);
    editor.putString("TEST_PAPER_LIST", new Gson().toJson(testPaperModels));
    editor.commit();
  }
}

/*
 * Serves as the dashboard's data layer. It sends Retrofit calls for payments, configuration,
 * instructors, categories, sliders, QR codes and OTP sign-in, and caches their results as Gson
 * JSON in the app's SharedPreferences. Getter methods later read that JSON back from the same
 * keys. Two Firebase Realtime Database listeners run alongside: one watches the versions node for
 * maintenance and update prompts, and one watches userLogins/<userId> to end the session when
 * another device claims the account. Both listeners stay attached until their remove methods are
 * called, and the user listener is attached only after setFirebaseUser has written this device's
 * ID.
 */
package com.tornevo.core.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.tornevo.core.R;
import com.tornevo.core.activity.QRScannerActivity;
import com.tornevo.core.communication.OTPSignInResponse;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.communication.SliderResponse;
import com.tornevo.core.listener.CommonListener;
import com.tornevo.core.listener.OTPListener;
import com.tornevo.core.listener.PreferenceCategoryListener;
import com.tornevo.core.listener.QRListener;
import com.tornevo.core.listener.TeacherListener;
import com.tornevo.core.model.ApiQuotaModel;
import com.tornevo.core.model.AppCategoryDataModel;
import com.tornevo.core.model.AppCategoryPostResponseModel;
import com.tornevo.core.model.AppCategoryResponseModel;
import com.tornevo.core.model.ConfigurationResponseModel;
import com.tornevo.core.model.FirebaseVersionModel;
import com.tornevo.core.model.InstructorDataItem;
import com.tornevo.core.model.InstructorResponseModel;
import com.tornevo.core.model.OTPRequestResponse;
import com.tornevo.core.model.PurchaseModel;
import com.tornevo.core.model.SliderModel;
import com.tornevo.core.model.StatusResponseModel;
import com.tornevo.core.model.YoutubeApiModel;
import com.tornevo.core.retrofit.Api;
import com.tornevo.core.retrofit.RetrofitClient;
import com.tornevo.core.utils.AppUtil;
import com.tornevo.core.utils.LoginManager;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class DashboardViewModel extends CustomViewModel {

    private static final String TAG = "DashboardViewModel";
    private final Api api;
    /**
     * Filled once in the constructor with the user ID and token from LoginManager. A later login
     * or token change does not reach calls that use this map until a new instance is built.
     */
    private final Map<String, String> headers;
    private final LoginManager loginManager;
    /**
     * Shared scratch field that callPaymentApi, getSliderData and getSavedAppCategoryModel each
     * reassign right before their Gson parse, so it only ever holds the last type set.
     */
    Type type;
    private final SharedPreferences sharedpreferences;
    /**
     * One Editor is reused by every writer except getInstructors. A put staged by one method is
     * saved by whichever commit or apply on this editor runs next.
     */
    private final SharedPreferences.Editor editor;
    public MutableLiveData<Boolean> canGoAhead;
    private FirebaseDatabase firebaseDatabase;
    /**
     * userLogins maps each user ID to the device ID written last by setFirebaseUser. versions
     * holds the single record that versionCheck reads.
     */
    private DatabaseReference databaseReferenceUserLogins, databaseReferenceVersions;
    /**
     * Each field keeps only the listener from the most recent attach call, so that the matching
     * remove method can detach it.
     */
    private ValueEventListener versionListener, userLoginListener;

    public DashboardViewModel(Application application) {
        super(application);
        api = RetrofitClient.getInstance().getApi();
        sharedpreferences = AppUtil.getAppPreferences(getApplication());
        editor = sharedpreferences.edit();
        loginManager = new LoginManager(getApplication());
        headers = new HashMap<>();
        headers.put("User-ID", loginManager.getuserid());
        canGoAhead = new MutableLiveData<>(false);
        headers.put("Authorization", loginManager.gettoken());
        firebaseDatabase = FirebaseDatabase.getInstance("https://sample-db.example/");
        databaseReferenceUserLogins = firebaseDatabase.getReference().child("userLogins");
        databaseReferenceVersions = firebaseDatabase.getReference().child("versions");
    }

    /**
     * Resends a purchase stored under LAST_PURCHASE_MODEL. It does nothing when offline or when no
     * purchase is stored.
     */
    public void callPaymentApi() {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            type = new TypeToken<PurchaseModel>() {
            }.getType();
            // The default is null, and Gson returns null for null input, so a missing key leaves
            // purchaseModel null and no request is sent.
            PurchaseModel purchaseModel = new Gson().fromJson(sharedpreferences.getString("LAST_PURCHASE_MODEL", null), type);
            if (purchaseModel != null) {
                Timber.e("Purchase API Called");
                api.postPurchase(headers, purchaseModel.getUserId(), purchaseModel.getItemId(), purchaseModel.getTransactionId(), purchaseModel.getItemType(), purchaseModel.getAmount()
                ).enqueue(new Callback<PaymentResponse>() {
                    @Override
                    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                        Timber.e("onResponse : callPaymentApi");
                        // Any HTTP response, error codes included, counts as delivered: putting
                        // null removes the key so it is not sent again. onFailure leaves the key,
                        // so the next call retries it.
                        editor.putString("LAST_PURCHASE_MODEL", null);
                        editor.commit();
                    }

                    @Override
                    public void onFailure(Call<PaymentResponse> call, Throwable t) {
                        Timber.e("onFailure : callPaymentApi");
                    }
                });
            }

        }
    }

    /**
     * Downloads the configuration and stores it as JSON under CONFIGURATION_MODEL. Failed or empty
     * responses keep whatever was stored before.
     */
    public void configuration() {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.configuration(headers).enqueue(new Callback<ConfigurationResponseModel>() {
                @Override
                public void onResponse(Call<ConfigurationResponseModel> call, Response<ConfigurationResponseModel> response) {
                    Timber.e("onResponse : configuration");
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Timber.e("onResponse: " + response.body().getConfigurationModel().toString());
                            // COMMENT_LIST is dropped every time a new configuration is saved, and
                            // both changes go out in the same commit.
                            editor.putString("COMMENT_LIST", null);
                            editor.putString("CONFIGURATION_MODEL", new Gson().toJson(response.body().getConfigurationModel()));
                            editor.commit();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ConfigurationResponseModel> call, Throwable t) {
                    Timber.e("onFailure : configuration");
                }
            });
        }
    }

    /**
     * Returns false until setFirstTimeLaunch has stored true, and also after clearData wipes the
     * file.
     */
    public boolean isFirstTimeLaunch() {
        return sharedpreferences.getBoolean("IS_FIRST_TIME_LAUNCH", false);
    }

    public void setFirstTimeLaunch() {
        editor.putBoolean("IS_FIRST_TIME_LAUNCH", true);
        editor.commit();
    }

    public void setFirebaseUser(CommonListener listener) {
        Timber.e("UserID - %s, DeviceID - %s", loginManager.getuserid(), AppUtil.getDeviceId(getApplication()));
        // A user ID of "-1" skips the write, and with it the userCheck listener.
        if (!loginManager.getuserid().equals("-1")) {
            databaseReferenceUserLogins.child(loginManager.getuserid()).setValue(AppUtil.getDeviceId(getApplication())).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // The listener is attached only after the write succeeds, so its first
                    // snapshot holds this device's own ID and does not log out. If the write
                    // fails, no listener is added.
                    userCheck(listener);
                }
            });
        }
    }

    /**
     * Reports the versions record to commonListener through checkResult, using code 0 for
     * maintenance and 1 for a required update. Nothing is reported when the record is null or
     * neither case holds.
     */
    public void versionCheck(final CommonListener commonListener) {
        versionListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    FirebaseVersionModel data = dataSnapshot.getValue(FirebaseVersionModel.class);
                    Timber.e(data.toString());

                    // A maintenance value of 1 wins: the update check is skipped entirely, even if
                    // appversion is higher.
                    if (1L == data.getMaintainence()) {
                        commonListener.checkResult("Maintenance Break", getApplication().getResources().getString(R.string.app_is_under_maintenance_try_again), 0);
                    } else {
                        // The stored appversion is compared with the fixed value 20. For example,
                        // 21 triggers the update prompt, while 20 or below produces no callback.
                        if (20L < data.getAppversion()) {
                            commonListener.checkResult(getApplication().getResources().getString(R.string.update_required), getApplication().getResources().getString(R.string.update_to_latest_version), 1);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Timber.e(databaseError.toString());
            }
        };
        // Fires once with the current value and then on every change until removeVersionListener.
        // Calling this method twice leaves the first listener attached but unreachable through the
        // field.
        databaseReferenceVersions.addValueEventListener(versionListener);
    }

    public void removeVersionListener() {
        if (versionListener != null) {
            databaseReferenceVersions.removeEventListener(versionListener);
        }
    }

    /**
     * Stays attached until removeUserListeners and fires on every change to userLogins/<userId>.
     * When another device writes its own ID there, commonListener.logout() runs, which clears
     * this session's login data.
     */
    public void userCheck(final CommonListener commonListener) {
        userLoginListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    Timber.e(dataSnapshot.getValue().toString());
                    // The stored value is compared with this device's ID using equals. A deleted
                    // node gives a null value and is ignored, so only a different ID triggers
                    // logout.
                    if (!dataSnapshot.getValue().equals(AppUtil.getDeviceId(getApplication()))) {
                        Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.id_has_been_logged_into_another_device), Toast.LENGTH_SHORT).show();
                        commonListener.logout();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Timber.e(databaseError.toString());
            }
        };
        // The path comes from the user ID at attach time.
        databaseReferenceUserLogins.child(loginManager.getuserid()).addValueEventListener(userLoginListener);
    }

    public void removeUserListeners() {
        if (userLoginListener != null) {
            // The path is rebuilt from the current user ID, so this must run before the user ID
            // changes, or it targets a different node and the old listener stays attached.
            databaseReferenceUserLogins.child(loginManager.getuserid()).removeEventListener(userLoginListener);
        }
    }

    /**
     * Returns the installed app's version code as a string, or "" if the package cannot be found.
     */
    public static String getVersion(Context context) {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is used, and below that the int versionCode. For
            // example, versionCode 57 returns "57" either way.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? String.valueOf(pinfo.getLongVersionCode()) : String.valueOf(pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Stores the getData() list as JSON under YOUTUBE_API_LIST. A failed or non-2xx call keeps the
     * previous list.
     */
    public void getYoutubeApis() {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getAllYoutubeApi(headers, "-1").enqueue(new Callback<YoutubeApiModel>() {
                @Override
                public void onResponse(Call<YoutubeApiModel> call, Response<YoutubeApiModel> response) {
                    Timber.e("onResponse : ytApi : " + response.code());
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Timber.e("onResponse: " + response.body().toString());
                            editor.putString("YOUTUBE_API_LIST", new Gson().toJson(response.body().getData()));
                            editor.commit();
                        }
                    }
                }

                @Override
                public void onFailure(Call<YoutubeApiModel> call, Throwable t) {
                    Timber.e("onFailure : configuration");
                }
            });
        }
    }

    public void postYoutubeQuota(String ytId, String ytKey) {
        // This call has no network check and sends no headers. Its result is only logged, and
        // failures are ignored.
        api.postYoutubeQuota(ytId, ytKey).enqueue(new Callback<ApiQuotaModel>() {
            @Override
            public void onResponse(Call<ApiQuotaModel> call, Response<ApiQuotaModel> response) {
                if (response.isSuccessful()) {
                    Timber.e("onResponse: Quota Posted");
                }
            }

            @Override
            public void onFailure(Call<ApiQuotaModel> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the scanned code with the user ID. On success the listener is told to redirect, and
     * otherwise it receives a message.
     */
    public void validateQrCode(String qrCode, QRListener listener, QRScannerActivity activity) {
        Timber.e("code : " + qrCode);
        api.qrCodeValidation(loginManager.getuserid(), qrCode).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                if (response != null) {

                    Timber.e("Code : " + response.code());

                    // Only exactly 200 counts as validated. A 201, for example, is still a
                    // successful response but takes the message branch, and only when both
                    // listener and body are present.
                    if (response.code() == 200) {
                        Timber.e("onResponse: QR Code %s validated successfully", qrCode);
                        if (listener != null) {
                            listener.redirectToMyCourses();
                        }
                    } else if (listener != null && response.body() != null) {
                        listener.showFailedMessage(response.body().getMessage());
                    }
                } else {
                    // The activity is used only to load this error string.
                    listener.showFailedMessage(activity.getResources().getString(R.string.error_qr_null_response));
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                Timber.e("onResponse: QR Code validation failed %s", t.getLocalizedMessage());
                // On a network or parse failure, the exception's message is shown as-is.
                listener.showFailedMessage(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches instructors, caches them under INSTRUCTOR_LIST, and hands the list to the listener.
     * Failures are only logged.
     */
    public void getInstructors(TeacherListener listener) {
        api.getInstructorList(headers).enqueue(new Callback<InstructorResponseModel>() {
            @Override
            public void onResponse(Call<InstructorResponseModel> call, Response<InstructorResponseModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Timber.e("onResponse: " + response.body().toString());
                    // A separate editor with apply saves this asynchronously, so it does not touch
                    // the shared editor's staged changes.
                    sharedpreferences.edit().putString("INSTRUCTOR_LIST", new Gson().toJson(response.body().getData())).apply();
                    if (listener != null) {
                        listener.setInstructors(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<InstructorResponseModel> call, Throwable t) {
                Timber.e("onFailure: " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Returns null, not an empty list, when nothing is cached, because Gson returns null for "".
     */
    public List<InstructorDataItem> getAllInstructors() {
        final Type listType = new TypeToken<List<InstructorDataItem>>() {
        }.getType();
        String data = sharedpreferences.getString("INSTRUCTOR_LIST", "");
        return new Gson().fromJson(data, listType);
    }


    /**
     * Loads the user's app categories. When offline it shows a toast and never calls the listener.
     */
    public void getAppCategories(PreferenceCategoryListener listener) {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.getAppCategories(headers, -1, loginManager.getuserid()).enqueue(new Callback<AppCategoryResponseModel>() {
                @Override
                public void onResponse(Call<AppCategoryResponseModel> call, Response<AppCategoryResponseModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Timber.e("getAppCategories: " + response.body().getData());
                            // The listener receives the list even when it is empty. A non-2xx
                            // response reaches neither the listener nor the cache.
                            listener.setUserAppCategories(response.body().getData());
                            // Only a non-empty list replaces the cached APP_CATEGORY_MODEL, so an
                            // empty reply keeps the previous categories.
                            if (!AppUtil.isNullOrEmpty(response.body().getData())) {
                                saveAppCategoryModel(response.body().getData());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppCategoryResponseModel> call, Throwable t) {
                    // A transport failure is reported to the listener as null.
                    listener.setUserAppCategories(null);
                }
            });
        } else {
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_internet_), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the chosen category. The local copy and the listener are updated only after a 2xx
     * response with a body, and failures are silent.
     */
    public void postUserCategory(PreferenceCategoryListener listener, String categoryId) {
        if (AppUtil.isNetworkAvailable(getApplication())) {
            api.updateUserAppCategory(headers, loginManager.getuserid(), categoryId).enqueue(new Callback<AppCategoryPostResponseModel>() {
                @Override
                public void onResponse(Call<AppCategoryPostResponseModel> call, Response<AppCategoryPostResponseModel> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            Timber.e("postUserCategory: " + response.body().toString());
                            loginManager.setAppCategory(categoryId);
                            listener.userCategoryUpdated();
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppCategoryPostResponseModel> call, Throwable t) {
                }
            });
        } else {
            Toast.makeText(getApplication(), getApplication().getResources().getString(R.string.no_internet_), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Overwrites the cached category list and saves it synchronously with commit.
     */
    public void saveAppCategoryModel(List<AppCategoryDataModel> appCategoryDataModelList) {
        editor.putString("APP_CATEGORY_MODEL", new Gson().toJson(appCategoryDataModelList));
        editor.commit();
    }

    /**
     * Caches slider items under SLIDER_LIST. isByActivity controls whether HTTP and empty-result
     * errors reach handleError.
     */
    public void fetchSliderData(CommonListener commonListener, boolean isByActivity) {
        Timber.e("getSliderData");
        if (!AppUtil.isNetworkAvailable(getApplication())) {
            // Being offline is always reported as 1001, whatever isByActivity is.
            handleError(commonListener, 1001);
            return;
        }
        // The user ID must parse as an int; otherwise parseInt throws NumberFormatException before
        // any request goes out.
        getApi().getSliderData("-1", Integer.parseInt(loginManager.getuserid())).enqueue(new Callback<SliderResponse>() {
            @Override
            public void onResponse(Call<SliderResponse> call, Response<SliderResponse> response) {
                Timber.e("getSliderData Code :%s", response.code());

                if (!response.isSuccessful() || response.code() >= 300) {
                    if (isByActivity)
                        handleError(commonListener, response.code());
                    return;
                }
                if (response.body() == null)
                    return;
                Timber.e("getSliderData Response :%s", response.body());
                // The list is cached even when empty, and then the empty case is reported. For
                // example, data [] stores "[]" and, with isByActivity true, calls
                // handleError(404).
                editor.putString("SLIDER_LIST", new Gson().toJson(response.body().getData()));
                editor.apply();
                if (response.body().getData().size() == 0) {
                    if (isByActivity) {
                        handleError(commonListener, 404);
                    }
                }
            }

            @Override
            public void onFailure(Call<SliderResponse> call, Throwable t) {
                if (isByActivity)
                    handleError(commonListener, 500);
            }
        });
    }

    /**
     * Requests an OTP for the number. Offline, non-2xx and failed calls go to handleError with
     * 1001, the HTTP code, and 500.
     */
    public void getOTP(String mobileNumber, OTPListener commonListener) {
        if (!AppUtil.isNetworkAvailable(getApplication())) {
            handleError(commonListener, 1001);
            return;
        }
        getApi().requestOTP(getHeaders(), mobileNumber).enqueue(new Callback<OTPRequestResponse>() {
            @Override
            public void onResponse(Call<OTPRequestResponse> call, Response<OTPRequestResponse> response) {
                Timber.e("getOTP Code :%s", response.code());
                if (!response.isSuccessful() || response.code() >= 300) {
                    handleError(commonListener, response.code());
                    return;
                }
                if (response.body() == null)
                    return;
                Timber.e("getOTP Response :%s", response.body());
                // message() is the HTTP reason phrase, not a body field. Because this runs before
                // the status check, a body status of 404 produces both OTPSentSuccessfully and
                // handleError(404).
                commonListener.OTPSentSuccessfully(response.message());
                if (response.body().getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                    handleError(commonListener, 404);
                    return;
                }
            }

            @Override
            public void onFailure(Call<OTPRequestResponse> call, Throwable t) {
                handleError(commonListener, 500);
            }
        });
    }

    /**
     * Checks the OTP. Every failure path calls inCorrectOTP, and network, HTTP and transport
     * errors also call handleError.
     */
    public void verifyOTP(String mobileNumber, String otp, OTPListener commonListener) {
        if (!AppUtil.isNetworkAvailable(getApplication())) {
            handleError(commonListener, 1001);
            return;
        }
        getApi().verifyOTP(getHeaders(), mobileNumber, otp).enqueue(new Callback<OTPSignInResponse>() {
            @Override
            public void onResponse(Call<OTPSignInResponse> call, Response<OTPSignInResponse> response) {
                Timber.e("verifyOTP Code :%s", response.code());
                if (!response.isSuccessful() || response.code() >= 300) {
                    commonListener.inCorrectOTP();
                    handleError(commonListener, response.code());
                    return;
                }
                // A 2xx response whose body has null data counts as a wrong OTP, with no
                // handleError call.
                if (response.body().getData() == null) {
                    commonListener.inCorrectOTP();
                    return;
                }
                Timber.e("verifyOTP Response :%s", response.body());
                // As in getOTP, success is reported before the status check, so a body status of
                // 404 produces both callbacks.
                commonListener.verifiedSuccessfully(response.body());
                if (response.body().getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                    handleError(commonListener, 404);
                    return;
                }
            }

            @Override
            public void onFailure(Call<OTPSignInResponse> call, Throwable t) {
                commonListener.inCorrectOTP();
                handleError(commonListener, 500);
            }
        });
    }

    /**
     * Sends profile details for the number. The body's message is reported through profileUpdated,
     * and errors follow the same codes as getOTP.
     */
    public void updateProfileThroughOTP(String mobileNumber, String studentName, String email, String city, OTPListener commonListener) {
        if (!AppUtil.isNetworkAvailable(getApplication())) {
            handleError(commonListener, 1001);
            return;
        }
        // The arguments go in the order mobileNumber, email, studentName, city, which differs from
        // this method's parameter order.
        getApi().updateProfileThroughOTP(getHeaders(), mobileNumber, email, studentName, city).enqueue(new Callback<StatusResponseModel>() {
            @Override
            public void onResponse(Call<StatusResponseModel> call, Response<StatusResponseModel> response) {
                Timber.e("updateProfileThroughOTP Code :%s", response.code());
                if (!response.isSuccessful() || response.code() >= 300) {
                    handleError(commonListener, response.code());
                    return;
                }
                if (response.body() == null)
                    return;
                Timber.e("updateProfileThroughOTP Response :%s", response.body());
                // A body status of 404 still reaches profileUpdated first and then
                // handleError(404).
                commonListener.profileUpdated(response.body().getMessage());
                if (response.body().getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                    handleError(commonListener, 404);
                    return;
                }
            }

            @Override
            public void onFailure(Call<StatusResponseModel> call, Throwable t) {
                handleError(commonListener, 500);
            }
        });
    }

    /**
     * Never returns null: a missing or empty SLIDER_LIST yields a new empty list.
     */
    public List<SliderModel> getSliderData() {
        type = new TypeToken<List<SliderModel>>() {
        }.getType();
        String json = sharedpreferences.getString("SLIDER_LIST", "");
        List<SliderModel> sliderModels = new Gson().fromJson(json, type);
        if (sliderModels == null) {
            return new ArrayList<>();
        } else {
            return sliderModels;
        }
    }

    /**
     * Like getSliderData, this returns an empty list when APP_CATEGORY_MODEL is missing.
     */
    public List<AppCategoryDataModel> getSavedAppCategoryModel() {
        type = new TypeToken<List<AppCategoryDataModel>>() {
        }.getType();
        String json = sharedpreferences.getString("APP_CATEGORY_MODEL", "");
        List<AppCategoryDataModel> appCategoryDataModels = new Gson().fromJson(json, type);
        if (appCategoryDataModels == null) {
            return new ArrayList<>();
        } else {
            return appCategoryDataModels;
        }
    }

    /**
     * Wipes every key in this preferences file, including the first-launch flag, cached lists and
     * any pending purchase. SharedPreferences applies clear before any puts staged on the shared
     * editor in the same commit.
     */
    public void clearData() {
        editor.clear();
        editor.commit();
    }
}

/*
 * Retrofit service describing the backend's HTTP endpoints. Each method returns a Call that sends
 * nothing until it is executed or enqueued. Authentication comes in two forms: some methods take
 * the token and user id as separate Authorization and User-ID headers through TOKEN and USER,
 * while others take a whole header map from the caller. getSliderData, postOrder,
 * postYoutubeQuota, qrCodeValidation and verifySignUp send no headers. No relative path starts
 * with a slash, so each resolves under any path already in the base URL.
 */
package com.tornevo.core.retrofit;

import com.tornevo.core.communication.OTPSignInResponse;
import com.tornevo.core.communication.PaymentResponse;
import com.tornevo.core.communication.SignUpResponse;
import com.tornevo.core.communication.SliderResponse;
import com.tornevo.core.model.*;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Api {
    String TOKEN = "Authorization";
    String USER = "User-ID";

    /**
     * The caller supplies every header through the map, and Retrofit throws instead of sending if
     * the map, a key or a value is null.
     */
    @GET("configuration")
    Call<ConfigurationResponseModel> configuration(@HeaderMap Map<String, String> headers);

    @FormUrlEncoded
    @POST("razorpay/orders")
    Call<RazorPayOrderModel> createRazorPayOrderV2(@HeaderMap Map<String, String> headers, @Field("user_id") String userId, @Field("item_id") int itemId, @Field("item_type") int itemType, @Field("coupon_code") String couponCode);

    /**
     * A null userId drops the user_id query parameter entirely rather than sending it empty.
     */
    @GET("demo-requests")
    Call<DemoRequestResponseModel> fetchDemoCourses(@HeaderMap Map<String, String> headers, @Query("user_id") String userId);

    @GET("courses/free")
    Call<CourseResponseModel> freeCourseList(@Header(TOKEN) String token, @Header(USER) String userId);

    @GET("courses")
    Call<CourseResponseModel> getAllCourses(@Header(TOKEN) String token, @Header(USER) String userId);

    /**
     * Same path as getAllCourses, with an added class query; because classId is an int, it is
     * always present.
     */
    @GET("courses")
    Call<CourseResponseModel> getAllCoursesByClass(@Header(TOKEN) String token, @Header(USER) String userId, @Query("class") int classId);

    /**
     * Shares the teacher-courses path with getCourseByTeacherId; this one filters by a param
     * query, that one by a teacher query.
     */
    @GET("teacher-courses")
    Call<TeacherPaidCourseResponseModel> getAllParamCourses(@Header(TOKEN) String token, @Header(USER) String userId, @Query("param") String paramName);

    @GET("youtube-apis")
    Call<YoutubeApiModel> getAllYoutubeApi(@HeaderMap Map<String, String> headers, @Query("id") String id);

    /**
     * The int id is always sent, while user_id is dropped when userId is null.
     */
    @GET("app-categories")
    Call<AppCategoryResponseModel> getAppCategories(@HeaderMap Map<String, String> headers, @Query("id") int id, @Query("user_id") String userId);

    /**
     * courseId fills a path segment that Retrofit URL-encodes, and a null courseId throws before
     * any request is made. The result is still a course list.
     */
    @GET("courses/{id}")
    Call<CourseResponseModel> getCourseById(@Header(TOKEN) String token, @Header(USER) String userId, @Path("id") String courseId);

    @GET("teacher-courses")
    Call<TeacherPaidCourseResponseModel> getCourseByTeacherId(@Header(TOKEN) String token, @Header(USER) String userId, @Query("teacher") String teacherId);

    @GET("course-categories")
    Call<CourseCategoriesModel> getCourseCategories(@Header(TOKEN) String token, @Header(USER) String userId);

    /**
     * Sends nothing but the two headers, just as getCourseCategories and
     * getCourseMultipleCategories do; the paths alone tell these requests apart.
     */
    @GET("course-categories/by-id")
    Call<CourseCategoriesModel> getCourseCategoriesByID(@Header(TOKEN) String token, @Header(USER) String userId);

    @GET("course-categories/multiple")
    Call<CourseCategoriesModel> getCourseMultipleCategories(@Header(TOKEN) String token, @Header(USER) String userId);

    @GET("drive-course-categories")
    Call<CourseCategoriesModel> getGDCourseCategories(@Header(TOKEN) String token, @Header(USER) String userId);

    /**
     * category is encoded into the path like courseId, so a null value fails before sending.
     */
    @GET("drive-course-categories/{category}")
    Call<CourseSubCategoryResponse> getGDSubCategories(@Header(TOKEN) String token, @Header(USER) String userId, @Path("category") String category);

    @GET("drive-courses")
    Call<GoogleDriveCourseListResponse> getGoogleDriveCourses(@Header(TOKEN) String token, @Header(USER) String userId);

    /**
     * Same path as getGoogleDriveCourses, narrowed by a teacher query.
     */
    @GET("drive-courses")
    Call<GoogleDriveCourseListResponse> getGoogleDriveCoursesByTeacherId(@Header(TOKEN) String token, @Header(USER) String userId, @Query("teacher") String teacherId);

    /**
     * Reuses the courses path with a teacher query, but takes a header map instead of the separate
     * token and user headers.
     */
    @GET("courses")
    Call<CourseResponseModel> getInstructorCourses(@HeaderMap Map<String, String> headers, @Query("teacher") String instructorId);

    @GET("instructors")
    Call<InstructorResponseModel> getInstructorList(@HeaderMap Map<String, String> headers);

    /**
     * Paged by an int offset that is always present in the URL.
     */
    @GET("test-series/live")
    Call<TestSeriesResponseModel> getLiveTestSeries(@Header(TOKEN) String token, @Header(USER) String userId, @Query("offset") int offset);

    /**
     * The user id travels twice here, once in the User-ID header and once as the user_id query,
     * and the two are passed separately.
     */
    @GET("my-courses")
    Call<CourseResponseModel> getMyCourses(@Header(TOKEN) String token, @Header(USER) String userId, @Query("user_id") String user);

    @GET("my-courses")
    Call<CourseResponseModel> getMyCoursesByClass(@Header(TOKEN) String token, @Header(USER) String userId, @Query("user_id") String user, @Query("class") int classId);

    /**
     * user_id is an int here while the User-ID header is a String, so the caller has to supply the
     * same id in both forms.
     */
    @GET("my-test-series")
    Call<TestSeriesResponseModel> getMyTestSeries(@Header(TOKEN) String token, @Header(USER) String userId, @Query("user_id") int user);

    @GET("quizzes")
    Call<NewQuizResponseModel> getNewQuiz(@Header(TOKEN) String token, @Header(USER) String userId, @Query("id") int id);

    @GET("live-videos/{id}/qualities")
    Call<QualityResponseModel> getQualitiesForLiveVideo(@HeaderMap Map<String, String> headers, @Path("id") String videoId);

    /**
     * Sends no headers; userId is an int query and therefore always present.
     */
    @GET("sliders")
    Call<SliderResponse> getSliderData(@Query("id") String id, @Query("user_id") int userId);

    @GET("course-categories/{category}")
    Call<CourseSubCategoryResponse> getSubCategories(@Header(TOKEN) String token, @Header(USER) String userId, @Path("category") String category);

    /**
     * The test title id in the path and user_id in the query are ints, while the header user id is
     * a String.
     */
    @GET("test-titles/{id}/attempt")
    Call<TestAttemptServerResponseModel> getTestAttempt(@Header(TOKEN) String token, @Header(USER) String userId, @Path("id") int testTitleId, @Query("user_id") int user);

    /**
     * Sends only the Authorization header, with no User-ID header, and passes the user id as a
     * String query.
     */
    @GET("test-titles/{id}/attempts")
    Call<AttemptTestModel> getTestAttemptsCount(@Header(TOKEN) String token, @Path("id") int testTitleId, @Query("user_id") String userId);

    @GET("test-series/{id}")
    Call<TestSeriesByIdResponseModel> getTestSeriesById(@Header(TOKEN) String token, @Header(USER) String userId, @Path("id") int testSeriesId);

    @GET("test-series/free")
    Call<TestSeriesResponseModel> getTestSeriesFree(@Header(TOKEN) String token, @Header(USER) String userId, @Query("id") int id);

    @GET("test-series/paid")
    Call<TestSeriesResponseModel> getTestSeriesPaid(@Header(TOKEN) String token, @Header(USER) String userId, @Query("id") int id);

    /**
     * The {series} segment takes testSeriesId and {id} takes id, although the arguments come in
     * the order id then testSeriesId. For example, id 5 and testSeriesId 2 give
     * test-series/2/titles/5.
     */
    @GET("test-series/{series}/titles/{id}")
    Call<TestTitleResponseModel> getTestTitle(@Header(TOKEN) String token, @Header(USER) String userId, @Path("id") int id, @Path("series") int testSeriesId, @Query("user_id") int user);

    /**
     * Declares the same path, parameters and return type as getTestTitle, so both methods send
     * identical requests.
     */
    @GET("test-series/{series}/titles/{id}")
    Call<TestTitleResponseModel> getmultipletesttitle(@Header(TOKEN) String token, @Header(USER) String userId, @Path("id") int id, @Path("series") int testSeriesId, @Query("user_id") int user);

    /**
     * itemId and itemType are always sent; reason is left out when null.
     */
    @FormUrlEncoded
    @POST("leads")
    Call<PaymentResponse> insertLeads(@HeaderMap Map<String, String> headers, @Field("user_id") String userId, @Field("item_id") int itemId, @Field("item_type") int itemType, @Field("reason") String reason);

    /**
     * Takes StoreOrderModel's sixteen values in field order and sends no headers. Null strings
     * drop out of the form, while purchaseId, an int, is always sent.
     */
    @FormUrlEncoded
    @POST("orders")
    Call<SubmitOrderResponse> postOrder(@Field("purchase_id") int purchaseId, @Field("user_id") String userId, @Field("product_id") String productId, @Field("email") String email, @Field("phone") String phone, @Field("city") String city, @Field("landmark") String landmark, @Field("state") String state, @Field("address") String address, @Field("pincode") String pinCode, @Field("color") String color, @Field("size") String size, @Field("quantity") String quantity, @Field("phone2") String phone2, @Field("care_of") String careOf, @Field("post") String post);

    /**
     * Parameters after the header map follow PurchaseModel's constructor order and types.
     */
    @FormUrlEncoded
    @POST("purchases")
    Call<PaymentResponse> postPurchase(@HeaderMap Map<String, String> headers, @Field("user_id") int userId, @Field("item_id") int itemId, @Field("transaction_id") String transactionId, @Field("item_type") int itemType, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("youtube-quota")
    Call<ApiQuotaModel> postYoutubeQuota(@Field("yt_id") String ytId, @Field("yt_key") String ytKey);

    @FormUrlEncoded
    @POST("qr-codes/validate")
    Call<StatusResponseModel> qrCodeValidation(@Field("user_id") String userId, @Field("qr_code") String qrCode);

    /**
     * Not form-encoded: Retrofit's configured converter writes the ReattemptTestModel as the
     * request body, and Retrofit rejects a null body.
     */
    @POST("reattempts")
    Call<StatusResponseModel> reattemptTest(@Header(TOKEN) String token, @Header(USER) String userId, @Body ReattemptTestModel reattemptTestModel);

    @FormUrlEncoded
    @POST("demo-requests")
    Call<StatusResponseModel> requestDemo(@HeaderMap Map<String, String> headers, @Field("uid") String uid, @Field("user_id") String userId, @Field("item_type") String itemType, @Field("course_id") String courseId);

    /**
     * Sends uid with a code and the same item_type and course_id fields that requestDemo sends,
     * but no user_id.
     */
    @FormUrlEncoded
    @POST("demo-requests/verify")
    Call<StatusResponseModel> requestDemoVerification(@HeaderMap Map<String, String> headers, @Field("uid") String uid, @Field("code") String code, @Field("item_type") String itemType, @Field("course_id") String courseId);

    /**
     * Every form value is a String, so any null among them is left out of the body.
     */
    @FormUrlEncoded
    @POST("emi-requests")
    Call<StatusResponseModel> requestEmi(@HeaderMap Map<String, String> headers, @Field("user_id") String userId, @Field("course_id") String courseId, @Field("item_type") String itemType, @Field("name") String name, @Field("email") String email, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("otp")
    Call<OTPRequestResponse> requestOTP(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile);

    /**
     * studentName goes out under the form field name.
     */
    @FormUrlEncoded
    @POST("profile")
    Call<StatusResponseModel> updateProfileThroughOTP(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile, @Field("email") String email, @Field("name") String studentName, @Field("city") String city);

    @FormUrlEncoded
    @POST("user-category")
    Call<AppCategoryPostResponseModel> updateUserAppCategory(@HeaderMap Map<String, String> headers, @Field("user_id") String userId, @Field("category_id") String categoryId);

    /**
     * Repeats the mobile form field that requestOTP uses, this time alongside the otp.
     */
    @FormUrlEncoded
    @POST("otp/verify")
    Call<OTPSignInResponse> verifyOTP(@HeaderMap Map<String, String> headers, @Field("mobile") String mobile, @Field("otp") String otp);

    /**
     * Sends no headers, only the email and otp form fields.
     */
    @FormUrlEncoded
    @POST("signup/verify")
    Call<SignUpResponse> verifySignUp(@Field("email") String email, @Field("otp") String otp);

    // used by the view models added around the first commit
    @FormUrlEncoded
    @POST("sessions")
    Call<StatusResponseModel> postUserSession(@HeaderMap Map<String, String> headers, @Field("user_id") String userId, @Field("seconds") long seconds);

    /**
     * Posted as a converted body rather than a form; the DiscountModel it returns keeps percentOff
     * as a String.
     */
    @POST("coupons/check")
    Call<DiscountModel> checkCoupon(@HeaderMap Map<String, String> headers, @Body DiscountRequestModel discountRequestModel);

    /**
     * The body is read straight into a list, with no data wrapper as in the other list responses,
     * even though the path names a single id.
     */
    @GET("products/{id}")
    Call<List<ProductDataItem>> getProductById(@HeaderMap Map<String, String> headers, @Path("id") String productId);

    /**
     * Like getProductById, reads a bare list rather than a data-wrapped one, paged by an int
     * offset that is always sent.
     */
    @GET("live-classes")
    Call<List<NavigationLiveClassDataModel>> getLiveClasses(@HeaderMap Map<String, String> headers, @Query("offset") int offset);
}

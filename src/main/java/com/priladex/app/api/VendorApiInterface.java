/*
 * Declares the calls only; ApiClientFactory turns it into a working client, and each returned Call
 * is single-use, running once when enqueued or executed. The generic type on each Response tells
 * Gson how to read the envelope's object. A raw Response leaves that object without a model type,
 * so callers of those methods work from the success flag and message. Retrofit leaves a @Field out
 * of the form when its argument is null, and the @POST string, not the Java method name, is the
 * path the server sees.
 */
package com.priladex.app.api;

import com.priladex.app.model.AppConfig;
import com.priladex.app.model.Category;
import com.priladex.app.model.ChoiceItem;
import com.priladex.app.model.Comment;
import com.priladex.app.model.DescriptionModel;
import com.priladex.app.model.FavoriteResponse;
import com.priladex.app.model.Feedback;
import com.priladex.app.model.HomeData;
import com.priladex.app.model.LiveSession;
import com.priladex.app.model.LiveStats;
import com.priladex.app.model.MediaSection;
import com.priladex.app.model.PaymentPlan;
import com.priladex.app.model.PaytmWallet;
import com.priladex.app.model.ScheduleDay;
import com.priladex.app.model.ShareInfo;
import com.priladex.app.model.StatusResponse;
import com.priladex.app.model.TransactionDay;
import com.priladex.app.model.UserInfo;
import com.priladex.app.model.UserProfile2;
import com.priladex.app.model.UserSummary;
import com.priladex.app.model.Video;
import com.priladex.app.model.VideoDetail;
import com.priladex.app.model.VideoItem;
import com.priladex.app.model.VideoMeta;
import com.priladex.app.model.VideoSummary;
import com.priladex.app.utils.Response;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The app's server API. Every reply is the envelope {@link Response}
 * ({"success": bool, "message": String, "object": T}).
 *
 * Convention:
 * - homeDetail, categoryMoreist, videoDetail and deepLinkDetail take a URL built by the app: GET on it.
 * - sendUserData is a multipart POST to "sendUserData" (parts key, user_id, f_name, l_name, password,
 *   phone, bio_desc, the image part "userimage", old_password).
 * - Every other method is a form POST to a path equal to the method name. The first field is "key";
 *   the other field names are snake_case names of what the value is.
 */
public interface VendorApiInterface {

    /**
     * Takes only the key; the text comes back as a list of DescriptionModel, the same shape as
     * privacyTerms and termService.
     */
    @FormUrlEncoded
    @POST("aboutUs")
    Call<Response<List<DescriptionModel>>> aboutUs(@Field("key") String key);

    /**
     * Replies with a list of Feedback, the same reply type as likeDislike.
     */
    @FormUrlEncoded
    @POST("addFavorite")
    Call<Response<List<Feedback>>> addFavorite(@Field("key") String key, @Field("user_id") String userId,
                                               @Field("video_id") String videoId);

    /**
     * The boolean is form-encoded as its text, "true" or "false"; mobile is sent next to it
     * whatever the flag's value.
     */
    @FormUrlEncoded
    @POST("addPaytmNumber")
    Call<Response> addPaytmNumber(@Field("key") String key, @Field("user_id") String userId,
                                  @Field("same_as_mobile") boolean sameAsMobile, @Field("mobile") String mobile);

    /**
     * Here video_id comes before user_id, the reverse of addFavorite, so positional arguments must
     * follow this order.
     */
    @FormUrlEncoded
    @POST("addRecentVideos")
    Call<Response> addRecentVideos(@Field("key") String key, @Field("video_id") String videoId,
                                   @Field("user_id") String userId);

    /**
     * The AppConfig object is what MainActivity caches in tabs_name.json and turns into tabs.
     */
    @FormUrlEncoded
    @POST("appConfig")
    Call<Response<AppConfig>> appConfig(@Field("key") String key);

    /**
     * Takes only the key and replies with the full list of Category.
     */
    @FormUrlEncoded
    @POST("categoryList")
    Call<Response<List<Category>>> categoryList(@Field("key") String key);

    @GET
    Call<Response<HomeData>> categoryMoreist(@Url String url);

    /**
     * Raw envelope, so a caller learns the outcome from success and message alone.
     */
    @FormUrlEncoded
    @POST("checkInviteCode")
    Call<Response> checkInviteCode(@Field("key") String key, @Field("code") String code);

    /**
     * The Java parameter subscriberId is sent under the field name user_id.
     */
    @FormUrlEncoded
    @POST("checkfollower")
    Call<Response> checkfollower(@Field("key") String key, @Field("host_id") String hostId,
                                 @Field("user_id") String subscriberId);

    /**
     * Needs all three ids; subscriber_id here is a field of its own, unlike in checkfollower.
     */
    @FormUrlEncoded
    @POST("closeConnection")
    Call<Response> closeConnection(@Field("key") String key, @Field("connection_id") String connectionId,
                                   @Field("session_id") String sessionId,
                                   @Field("subscriber_id") String subscriberId);

    @GET
    Call<Response<VideoSummary>> deepLinkDetail(@Url String url);

    /**
     * The coin amount is sent as text; the reply object is a PaytmWallet, like minimumWithdrwal
     * and otpVerification.
     */
    @FormUrlEncoded
    @POST("depositAmount")
    Call<Response<PaytmWallet>> depositAmount(@Field("key") String key, @Field("user_id") String userId,
                                              @Field("coins") String coins);

    /**
     * Unlike signInDetail, this sign-in replies with a list of UserInfo, the same type as
     * signUpDetail.
     */
    @FormUrlEncoded
    @POST("fSignInDetail")
    Call<Response<List<UserInfo>>> fSignInDetail(@Field("key") String key, @Field("f_name") String firstName,
                                                 @Field("l_name") String lastName, @Field("email") String email,
                                                 @Field("picture") String picture, @Field("fb_id") String fbId,
                                                 @Field("referrer_code") String referrerCode);

    /**
     * The page number is passed as a String and sent as given.
     */
    @FormUrlEncoded
    @POST("favouriteVideoList")
    Call<Response<FavoriteResponse>> favouriteVideoList(@Field("key") String key, @Field("user_id") String userId,
                                                        @Field("page") String page);

    /**
     * Returns the same ScheduleDay list type as preferEvents, paged by the page field.
     */
    @FormUrlEncoded
    @POST("followerNotiReport")
    Call<Response<List<ScheduleDay>>> followerNotiReport(@Field("key") String key,
                                                         @Field("user_id") String userId,
                                                         @Field("page") String page);

    /**
     * Takes only the e-mail; the raw envelope carries no object model.
     */
    @FormUrlEncoded
    @POST("fotgotDetail")
    Call<Response> fotgotDetail(@Field("key") String key, @Field("email") String email);

    /**
     * Sends the same four fields as getFollowing; only the path differs.
     */
    @FormUrlEncoded
    @POST("getFollower")
    Call<Response<List<UserSummary>>> getFollower(@Field("key") String key, @Field("user_id") String userId,
                                                  @Field("search_flag") String searchFlag,
                                                  @Field("follow_user_id") String followUserId);

    @FormUrlEncoded
    @POST("getFollowing")
    Call<Response<List<UserSummary>>> getFollowing(@Field("key") String key, @Field("user_id") String userId,
                                                   @Field("search_flag") String searchFlag,
                                                   @Field("follow_user_id") String followUserId);

    @GET
    Call<Response<List<MediaSection>>> homeDetail(@Url String url);

    /**
     * type is sent as whatever string the caller passes; the reply is the same Feedback list as
     * addFavorite.
     */
    @FormUrlEncoded
    @POST("likeDislike")
    Call<Response<List<Feedback>>> likeDislike(@Field("key") String key, @Field("video_id") String videoId,
                                               @Field("type") String type, @Field("user_id") String userId);

    /**
     * flag and status are free strings chosen by the caller; the reply object is a LiveStats.
     */
    @FormUrlEncoded
    @POST("liveData")
    Call<Response<LiveStats>> liveData(@Field("key") String key, @Field("session_id") String sessionId,
                                       @Field("flag") String flag, @Field("status") String status);

    /**
     * Keyed by user_id; replies with a list of LiveSession.
     */
    @FormUrlEncoded
    @POST("livePublishersList")
    Call<Response<List<LiveSession>>> livePublishersList(@Field("key") String key,
                                                         @Field("user_id") String userId);

    /**
     * Sends only key and user_id; replies with a PaytmWallet.
     */
    @FormUrlEncoded
    @POST("minimumWithdrwal")
    Call<Response<PaytmWallet>> minimumWithdrwal(@Field("key") String key, @Field("user_id") String userId);

    /**
     * The OTP goes in "code"; resendOTP takes the same user_id without it.
     */
    @FormUrlEncoded
    @POST("otpVerification")
    Call<Response<PaytmWallet>> otpVerification(@Field("key") String key, @Field("user_id") String userId,
                                                @Field("code") String code);

    /**
     * Sends four fields after key; subscriberId goes out as user_id, as in checkfollower.
     */
    @FormUrlEncoded
    @POST("preferEvents")
    Call<Response<List<ScheduleDay>>> preferEvents(@Field("key") String key, @Field("sch_id") String schId,
                                                   @Field("user_id") String subscriberId,
                                                   @Field("host_id") String hostId,
                                                   @Field("status") String status);

    /**
     * Same reply shape as aboutUs.
     */
    @FormUrlEncoded
    @POST("privacyTerms")
    Call<Response<List<DescriptionModel>>> privacyTerms(@Field("key") String key);

    /**
     * Has no page field, unlike favouriteVideoList; replies with a list of Video.
     */
    @FormUrlEncoded
    @POST("recentVideos")
    Call<Response<List<Video>>> recentVideos(@Field("key") String key, @Field("user_id") String userId);

    /**
     * Replies with a list of TransactionDay for the user.
     */
    @FormUrlEncoded
    @POST("redeemHistory")
    Call<Response<List<TransactionDay>>> redeemHistory(@Field("key") String key, @Field("user_id") String userId);

    /**
     * Replies with one ShareInfo object, not a list.
     */
    @FormUrlEncoded
    @POST("referAndEarn")
    Call<Response<ShareInfo>> referAndEarn(@Field("key") String key, @Field("user_id") String userId);

    /**
     * status is a caller-chosen string; the reply object is a StatusResponse.
     */
    @FormUrlEncoded
    @POST("reminderNotifications")
    Call<Response<StatusResponse>> reminderNotifications(@Field("key") String key, @Field("user_id") String userId,
                                                         @Field("status") String status);

    /**
     * Replies with a list of VideoItem, a different model from the Video list that recentVideos
     * returns.
     */
    @FormUrlEncoded
    @POST("removeFavouriteVideoList")
    Call<Response<List<VideoItem>>> removeFavouriteVideoList(@Field("key") String key,
                                                             @Field("user_id") String userId,
                                                             @Field("video_id") String videoId);

    /**
     * Raw envelope; pairs with otpVerification.
     */
    @FormUrlEncoded
    @POST("resendOTP")
    Call<Response> resendOTP(@Field("key") String key, @Field("user_id") String userId);

    /**
     * Sends five form fields; page and category_id are strings too.
     */
    @FormUrlEncoded
    @POST("searchData")
    Call<Response<List<VideoMeta>>> searchData(@Field("key") String key, @Field("query") String query,
                                               @Field("type") String type, @Field("page") String page,
                                               @Field("category_id") String categoryId);

    /**
     * Replies with a list of Comment.
     */
    @FormUrlEncoded
    @POST("sendComments")
    Call<Response<List<Comment>>> sendComments(@Field("key") String key, @Field("video_id") String videoId,
                                               @Field("comment") String comment, @Field("user_id") String userId);

    /**
     * The fullName parameter is sent as "name"; the reply object is a list of String.
     */
    @FormUrlEncoded
    @POST("sendContactData")
    Call<Response<List<String>>> sendContactData(@Field("key") String key, @Field("name") String fullName,
                                                 @Field("email") String email, @Field("subject") String subject,
                                                 @Field("message") String message);

    /**
     * AppDataLoader sends "no" in flag; the raw envelope carries success and message.
     */
    @FormUrlEncoded
    @POST("sendEmailVerificationLink")
    Call<Response> sendEmailVerificationLink(@Field("key") String key, @Field("user_id") String userId,
                                             @Field("flag") String flag);

    /**
     * Sends five device and install values, each as a string field.
     */
    @FormUrlEncoded
    @POST("sendEventConversion")
    Call<Response> sendEventConversion(@Field("key") String key, @Field("device_id") String deviceId,
                                       @Field("app_id") String appId, @Field("version_name") String versionName,
                                       @Field("android_id") String androidId, @Field("referrer") String referrer);

    /**
     * Takes a notification id as noti_id and replies with a raw envelope.
     */
    @FormUrlEncoded
    @POST("sendNotificationStatus")
    Call<Response> sendNotificationStatus(@Field("key") String key, @Field("noti_id") String notiId);

    /**
     * The caller must wrap every text value in a RequestBody. The unnamed image part takes its
     * form name from the MultipartBody.Part itself, and old_password comes after it.
     */
    @Multipart
    @POST("sendUserData")
    Call<Response<List<UserInfo>>> sendUserData(@Part("key") RequestBody key, @Part("user_id") RequestBody userId,
                                                @Part("f_name") RequestBody firstName,
                                                @Part("l_name") RequestBody lastName,
                                                @Part("password") RequestBody password,
                                                @Part("phone") RequestBody phone,
                                                @Part("bio_desc") RequestBody bioDesc,
                                                @Part MultipartBody.Part userImage,
                                                @Part("old_password") RequestBody oldPassword);

    /**
     * The only sign-in that sends a "token" field, and the only one that replies with a single
     * UserInfo rather than a list.
     */
    @FormUrlEncoded
    @POST("signInDetail")
    Call<Response<UserInfo>> signInDetail(@Field("key") String key, @Field("email") String email,
                                          @Field("password") String password, @Field("token") String token);

    /**
     * Same reply type as fSignInDetail; phone and referrer_code are plain strings.
     */
    @FormUrlEncoded
    @POST("signUpDetail")
    Call<Response<List<UserInfo>>> signUpDetail(@Field("key") String key, @Field("f_name") String firstName,
                                                @Field("l_name") String lastName, @Field("email") String email,
                                                @Field("password") String password, @Field("phone") String phone,
                                                @Field("referrer_code") String referrerCode);

    /**
     * Takes only the key; replies with a list of PaymentPlan.
     */
    @FormUrlEncoded
    @POST("subscriptionPlans")
    Call<Response<List<PaymentPlan>>> subscriptionPlans(@Field("key") String key);

    /**
     * Takes only the key, yet the reply object is a PaytmWallet.
     */
    @FormUrlEncoded
    @POST("termConditionReferral")
    Call<Response<PaytmWallet>> termConditionReferral(@Field("key") String key);

    /**
     * Same reply shape as aboutUs and privacyTerms.
     */
    @FormUrlEncoded
    @POST("termService")
    Call<Response<List<DescriptionModel>>> termService(@Field("key") String key);

    /**
     * Sends three ids after key, with subscriber_id as its own field name.
     */
    @FormUrlEncoded
    @POST("updateSubscriberStartTime")
    Call<Response> updateSubscriberStartTime(@Field("key") String key, @Field("host_id") String hostId,
                                             @Field("event_id") String eventId,
                                             @Field("subscriber_id") String subscriberId);

    /**
     * Sends query, user_id, type and page; replies with a list of UserSummary, the same type
     * getFollower returns.
     */
    @FormUrlEncoded
    @POST("userData")
    Call<Response<List<UserSummary>>> userData(@Field("key") String key, @Field("query") String query,
                                               @Field("user_id") String userId, @Field("type") String type,
                                               @Field("page") String page);

    /**
     * Sends the same two ids as userFollowStatus but in the opposite order; both reply with a
     * UserProfile2.
     */
    @FormUrlEncoded
    @POST("userDetailPost")
    Call<Response<UserProfile2>> userDetailPost(@Field("key") String key, @Field("post_user_id") String postUserId,
                                                @Field("user_id") String userId);

    /**
     * Here user_id comes first, so positional arguments must match this order.
     */
    @FormUrlEncoded
    @POST("userFollowStatus")
    Call<Response<UserProfile2>> userFollowStatus(@Field("key") String key, @Field("user_id") String userId,
                                                  @Field("post_user_id") String postUserId);

    @GET
    Call<Response<VideoDetail>> videoDetail(@Url String url);

    /**
     * The date is a string formatted by the caller; the reply object is a ChoiceItem.
     */
    @FormUrlEncoded
    @POST("walletHistory")
    Call<Response<ChoiceItem>> walletHistory(@Field("key") String key, @Field("user_id") String userId,
                                             @Field("date") String date);
}

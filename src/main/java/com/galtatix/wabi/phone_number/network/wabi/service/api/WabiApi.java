package com.galtatix.wabi.phone_number.network.wabi.service.api;

import android.support.annotation.Nullable;

import com.galtatix.wabi.phone_number.network.wabi.model.pojo.FolderEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WACodeMethodEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.pojo.WAProductEnum;
import com.galtatix.wabi.phone_number.network.wabi.model.request.DeleteContactRequestRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.UpdateContactRequestRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.UserUpdateRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.VirtualPhoneGetRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.WAActivityRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.request.WaRegCompatTestResultRequest;
import com.galtatix.wabi.phone_number.network.wabi.model.response.ContactRequestsResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.UserResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.VirtualPhoneDeleteResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.VirtualPhoneGetResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.VirtualPhoneSearchResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.WBBaseResponse;
import com.galtatix.wabi.phone_number.network.wabi.model.response.WaRegCompatParamsResponse;
import com.galtatix.wabi.phone_number.util.StringUtils;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WabiApi {
    /**
     *
     * Delete contact requests
     *
     * @param authorization     Valid bearer token (optional)
     * @param deleteContactRequestRequest  Contact requests to delete
     * @return Single<WBBaseResponse>
     */
    @PUT("contact_requests")
    Single<WBBaseResponse> contactRequestsDelete(
        @Header("Authorization") @Nullable String authorization,
        @Body DeleteContactRequestRequest deleteContactRequestRequest
    );



    /**
     *
     * Fetch user contact requests
     *
     * @param authorization     Valid bearer token (optional)
     * @param folder    The folder name of requests to fetch
     * @param lastItemId    Id of the last element of your chunk. (optional)
     * @param lastItemDate    Date of the last element of your chunk. (optional)
     * @return Single<ContactRequestsResponse>
     */
    @GET("contact_requests")
    Single<ContactRequestsResponse> contactRequestsGet(
        @Header("Authorization") @Nullable String authorization,
        @Query("folder") FolderEnum folder,
        @Query("last_item_id") @Nullable String lastItemId,
        @Query("last_item_date") @Nullable ZonedDateTime lastItemDate
    );



    /**
     *
     * Update contact requests
     *
     * @param authorization     Valid bearer token (optional)
     * @param updateContactRequestRequest  Contact requests to update
     * @return Single<WBBaseResponse>
     */
    @PUT("contact_requests")
    Single<WBBaseResponse> contactRequestsPut(
        @Header("Authorization") @Nullable String authorization,
        @Body UpdateContactRequestRequest updateContactRequestRequest
    );



    /**
     *
     * Get user data
     *
     * @param authorization     Valid bearer token
     * @param gaid     Google advertising id
     * @return Single<UserResponse>
     */
    @Headers({
        "Content-Type:application/json"
    })
    @GET("user")
    Single<UserResponse> userGet(
        @Header("Authorization") String authorization,
        @Query("gaid") String gaid
    );



    /**
     *
     * Post user data
     *
     * @param authorization     Valid bearer token
     * @param body     User data to save
     * @return Single<UserResponse>
     */
    @POST("user")
    Single<UserResponse> userPost(
        @Header("Authorization") String authorization,
        @Body UserUpdateRequest body
    );



    /**
     *
     * Delete virtual phone
     *
     * @param authorization     Valid bearer token
     * @param phoneNumber     Full virtual phone number to delete
     * @return Single<VirtualPhoneDeleteResponse>
     */
    @DELETE("virtualphones/{phoneNumber}")
    Single<VirtualPhoneDeleteResponse> virtualphonesPhoneNumberDelete(
        @Header("Authorization") String authorization,
        @Path("phoneNumber") String phoneNumber
    );



    /**
     *
     * Request virtual phone
     *
     * @param authorization     Valid bearer token
     * @param phoneNumber     Full virtual phone number
     * @param virtualPhoneGetRequest     Request body
     * @return Single<VirtualPhoneGetResponse>
     */
    @POST("virtualphones/{phoneNumber}")
    Single<VirtualPhoneGetResponse> virtualphonesPhoneNumberPost(
        @Header("Authorization") String authorization,
        @Path("phoneNumber") String phoneNumber,
        @Body VirtualPhoneGetRequest virtualPhoneGetRequest
    );



    /**
     *
     * Search for available virtual phones
     *
     * @param authorization     Valid bearer token (optional)
     * @param countryCode    Country code
     * @param areaCode    Area code
     * @return Single<VirtualPhoneSearchResponse>
     */
    @GET("virtualphones/search")
    Single<VirtualPhoneSearchResponse> virtualphonesSearchGet(
        @Header("Authorization") @Nullable String authorization,
        @Query("countryCode") String countryCode,
        @Query("areaCode") String areaCode
    );



    /**
     *
     * Post WhatsApp activity
     *
     * @param authorization     Valid bearer token
     * @param body     Activity data
     * @return Single<WBBaseResponse>
     */
    @POST("services/whatsapp/activity")
    Single<WBBaseResponse> whatsappActivity(
        @Header("Authorization") String authorization,
        @Body WAActivityRequest body
    );



    /**
     *
     * Fetch WhatsApp registration compatibility parameters
     *
     * @param authorization     Valid bearer token
     * @return Single<WaRegCompatParamsResponse>
     */
    @GET("services/whatsapp/compat_reg_params")
    Single<WaRegCompatParamsResponse> whatsappCompatRegParams(
        @Header("Authorization") String authorization,
        @Query("product") WAProductEnum product,
        @Query("countryCode") String countryCode,
        @Query("phoneNumber") String phoneNumber,
        @Query("mcc") String mcc,
        @Query("mnc") String mnc,
        @Query("simMcc") String simMcc,
        @Query("simMnc") String simMnc,
        @Query("lg") String lg,
        @Query("lc") String lc,
        @Query("osn") String osn,
        @Query("osv") String osv,
        @Query("dm") String dm,
        @Query("dn") String dn,
        @Query("method") WACodeMethodEnum method
    );



    /**
     *
     * Post WhatsApp registration compatibility testing results
     *
     * @param authorization     Valid bearer token
     * @param body     Testing results
     * @return Single<WBBaseResponse>
     */
    @POST("services/whatsapp/compat_reg_result")
    Single<WBBaseResponse> whatsappCompatRegResult(
        @Header("Authorization") String authorization,
        @Body WaRegCompatTestResultRequest body
    );

    /**
     * Turns a raw access token into the value passed to the Authorization parameters above.
     */
    class Util {
        @Nullable
        public static String toBearer(String accessToken) {
            // A null or empty token gives null, so the header is left out. Otherwise the token is
            // prefixed, for example "abc123" becomes "Bearer abc123".
            return StringUtils.isEmpty(accessToken) ? null : String.format("Bearer %s", accessToken);
        }
    }
}

/*
 * Declares the server calls as a Retrofit interface that ApiClient turns into an implementation.
 * Each call returns void and reports its result through its Callback.
 */
package com.galdara.android.network.api;

import com.galdara.android.network.model.ContactSubmitResponse;
import com.galdara.android.network.model.ScreenConfig;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface ApiService {
    @GET(UrlConstants.PATH_CONFIG)
    void getScreenConfig(Callback<ScreenConfig> callback);

    /**
     * Sends the four values as a form-encoded POST body with the field names email, mobile, name
     * and category.
     */
    @FormUrlEncoded
    @POST(UrlConstants.PATH_CONTACT_US)
    void submitContactForm(@Field("email") String email,
                           @Field("mobile") String mobile,
                           @Field("name") String name,
                           @Field("category") String category,
                           Callback<ContactSubmitResponse> callback);
}

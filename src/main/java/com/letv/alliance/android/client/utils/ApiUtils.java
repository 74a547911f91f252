/*
 * Unwraps a Retrofit response into its body, or throws ApiException when there is no usable body.
 */
package com.letv.alliance.android.client.utils;

import com.letv.alliance.android.client.data.base.ApiException;

import java.io.IOException;

import retrofit2.Response;

public class ApiUtils {

    public static <T> T unwrapResponse(Response<T> response) throws ApiException {
        if (response.isSuccessful()) {
            T body = response.body();
            // A successful response with no body still counts as a failure, with an empty message.
            if (body == null) throw new ApiException("");
            return body;
        } else {
            try {
                // The server's error body text becomes the message, or an empty message if reading
                // it fails.
                String error = response.errorBody().string();
                throw new ApiException(error);
            } catch (IOException e) {
                throw new ApiException("");
            }
        }
    }
}

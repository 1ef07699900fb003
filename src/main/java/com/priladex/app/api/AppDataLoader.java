/*
 * Reads the stored user id and enqueues one sendEmailVerificationLink call per invocation. The
 * callback gets a single message string, taken from the envelope when one was parsed and otherwise
 * from the HTTP status or the exception.
 */
package com.priladex.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.priladex.app.utils.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Asks the server whether the signed-in user's e-mail is verified: sendEmailVerificationLink with
 * the flag "no" only checks (the "yes" flag, used by the resend action, sends the link again).
 * A successful envelope calls onSuccess; an unsuccessful one, an HTTP error or a network failure
 * calls onFailure. Both run on the main thread.
 */
public class AppDataLoader {

    public interface VerificationCallback {
        void onSuccess(String message);

        void onFailure(String message);
    }

    public void sendVerificationEmail(Context context, final VerificationCallback callback) {
        // A missing user id is sent as an empty string rather than left out.
        SharedPreferences prefs = context.getSharedPreferences("IKTPref", Context.MODE_PRIVATE);
        VendorApiInterface api = ApiClientFactory.createApi();
        api.sendEmailVerificationLink("YOUR_API_KEY", prefs.getString("user_id", ""), "no")
                .enqueue(new Callback<Response>() {
                    @Override
                    public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                        // body() is the envelope; the HTTP wrapper is written out as
                        // retrofit2.Response because both classes are named Response.
                        Response body = response.body();
                        // The envelope's success flag alone is not enough, since HTTP must also be
                        // 2xx; the server's message is passed on either way.
                        if (response.isSuccessful() && body != null && body.isSuccess()) {
                            callback.onSuccess(body.getMessage());
                        } else if (body != null) {
                            callback.onFailure(body.getMessage());
                        } else {
                            // Retrofit leaves the body null for non-2xx replies, so this reports
                            // the HTTP reason phrase instead.
                            callback.onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<Response> call, Throwable t) {
                        // The throwable's message may be null and is passed on as it is.
                        callback.onFailure(t.getMessage());
                    }
                });
    }
}

package com.priladex.app.invite;

import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.utils.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Checks an invite code with the server and reports the server's message to the listener, or an
 * error without a message when the server can't be asked.
 */
public class InviteCodeChecker {
    InviteCodeListener listener;

    VendorApiInterface api= ApiClientFactory.createApi();

    public InviteCodeChecker(InviteCodeListener listener) {
        this.listener = listener;
    }

    public void checkInvite(String code) {
        api.checkInviteCode("YOUR_API_KEY",code).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()){
                        listener.onSuccess(response.body().getMessage());
                    }
                    else{
                        listener.onError(response.body().getMessage());
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // No server message: the code counts as unchecked until a later check answers.
                listener.onError(null);
            }
        });
    }
}

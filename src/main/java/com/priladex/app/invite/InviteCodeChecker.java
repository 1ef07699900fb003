package com.priladex.app.invite;

import com.priladex.app.api.ApiClientFactory;
import com.priladex.app.api.VendorApiInterface;
import com.priladex.app.utils.Response;

import e.b_2;
import e.d_2;
import e.l;

/**
 * Checks an invite code with the server and reports the server's message to the listener.
 */
public class InviteCodeChecker {
    InviteCodeListener listener;

    VendorApiInterface api= ApiClientFactory.createApi();

    public InviteCodeChecker(InviteCodeListener listener) {
        this.listener = listener;
    }

    public void checkInvite(String code) {
        api.checkInviteCode("YOUR_API_KEY",code).a(new d_2<Response>() {
            @Override
            public void a(b_2<Response> call, l<Response> response) {
                if (response.a()) {
                    if (response.b().isSuccess()){
                        listener.onSuccess2(response.b().getMessage());
                    }
                    else{
                        listener.onError2(response.b().getMessage());
                    }
                }
            }

            @Override
            public void a(b_2<Response> call, Throwable t) {

            }
        });
    }
}

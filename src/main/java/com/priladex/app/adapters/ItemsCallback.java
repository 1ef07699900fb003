/*
 * Retrofit callback that loads schedule days into a SubscriberNotificationAdapter. A successful
 * body replaces the adapter's rows and resets the activity's static paging state. A failure flag
 * shows the server message in a snackbar. HTTP errors fall through to onFailure, which only closes
 * the progress dialog.
 */
package com.priladex.app.adapters;

import com.priladex.app.model.ScheduleDay;
import com.priladex.app.streaming.SubscriberNotificationActivity;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import java.util.List;

class ItemsCallback implements retrofit2.Callback<Response<List<ScheduleDay>>> {

    /**
     * Must be set before the call completes; if it is null, the NullPointerException is caught
     * below and the list stays as it was.
     */
    SubscriberNotificationAdapter adapter;

    @Override
    public void onResponse(retrofit2.Call<Response<List<ScheduleDay>>> call, retrofit2.Response<Response<List<ScheduleDay>>> response) {
        if(response.isSuccessful()){
            try {
                UiUtils.dismissProgressDialog();
                if(response.body().isSuccess()){
                    SubscriberNotificationActivity.isLoadingMore = false;
                    SubscriberNotificationActivity.page = 1;
                    List<ScheduleDay> list = response.body().getObject();
                    if(list!=null){
                        adapter.setItems(list);
                    }
                }else{
                    String message = response.body().getMessage();
                    UiUtils.showSnackbar(adapter.coordinatorLayout, message);
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        } else {
            onFailure(call, null);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<Response<List<ScheduleDay>>> call, Throwable t) {
        UiUtils.dismissProgressDialog();
    }
}

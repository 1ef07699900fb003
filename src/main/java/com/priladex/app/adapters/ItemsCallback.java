package com.priladex.app.adapters;

import com.priladex.app.model.ScheduleDay;
import com.priladex.app.streaming.SubscriberNotificationActivity;
import com.priladex.app.utils.Response;
import com.priladex.app.utils.UiUtils;

import java.util.List;

/**
 * The adapter field must be set before the call completes; a null adapter ends in the
 * NullPointerException catch.
 */
class ItemsCallback implements e.d_2<Response<List<ScheduleDay>>> {

    SubscriberNotificationAdapter adapter;

    @Override
    public void a(e.b_2<Response<List<ScheduleDay>>> call, e.l<Response<List<ScheduleDay>>> response) {
        if(response.a()){
            try {
                UiUtils.dismissProgressDialog();
                if(response.b().isSuccess()){
                    // Paging state resets before the list is replaced. A null list leaves the
                    // adapter unchanged.
                    SubscriberNotificationActivity.isLoadingMore = false;
                    SubscriberNotificationActivity.page = 1;
                    List<ScheduleDay> list = response.b().getObject();
                    if(list!=null){
                        adapter.setItems(list);
                    }
                }else{
                    String message = response.b().getMessage();
                    UiUtils.showSnackbar(adapter.coordinatorLayout, message);
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void a(e.b_2<Response<List<ScheduleDay>>> call, Throwable t) {
        UiUtils.dismissProgressDialog();
    }
}

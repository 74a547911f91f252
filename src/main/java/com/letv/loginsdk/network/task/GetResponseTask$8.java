/*
 * Wraps a caller's handler for the area update. Each network response is logged with its state,
 * then passed unchanged to the delegate given at construction, as request, result, hull and state.
 */
package com.letv.loginsdk.network.task;

import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.UpdateUserInfoBean;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LogInfo;

class GetResponseTask$8 extends SimpleResponse<UpdateUserInfoBean> {
   final GetResponseTask task;
   private final SimpleResponse delegate;

   GetResponseTask$8(GetResponseTask task, SimpleResponse response) {
      this.task = task;
      this.delegate = response;
   }

   @Override
   public void onNetworkResponse(VolleyRequest<UpdateUserInfoBean> request, UpdateUserInfoBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
      LogInfo.log("ZSM", "updateAreaInfo onNetworkResponse == " + state);
      // No checks are made here, so every state is forwarded.
      this.delegate.onNetworkResponse(request, result, hull, state);
   }
}

/*
 * Wraps a caller's handler for the mobile-number check. Each network response is logged with its
 * state and then passed unchanged to the delegate, which must check the state itself.
 */
package com.letv.loginsdk.network.task;

import com.letv.loginsdk.bean.ChechMobBean;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LogInfo;

class GetResponseTask$5 extends SimpleResponse<ChechMobBean> {
   final GetResponseTask task;
   private final SimpleResponse delegate;

   GetResponseTask$5(GetResponseTask task, SimpleResponse response) {
      this.task = task;
      this.delegate = response;
   }

   @Override
   public void onNetworkResponse(VolleyRequest<ChechMobBean> request, ChechMobBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
      LogInfo.log("ZSM", "getCheckMobileIsExit onNetworkResponse == " + state);
      // Passes the ChechMobBean, possibly null, along with its state.
      this.delegate.onNetworkResponse(request, result, hull, state);
   }
}

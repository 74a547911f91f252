/*
 * Wraps a caller's handler for the send-code reply. It logs the state and the hull's token, then
 * forwards request, result, hull and state to the delegate without changes.
 */
package com.letv.loginsdk.network.task;

import com.letv.loginsdk.bean.ClientSendCodeBean;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LogInfo;

class GetResponseTask$4 extends SimpleResponse<ClientSendCodeBean> {
   final GetResponseTask task;
   private final SimpleResponse delegate;

   GetResponseTask$4(GetResponseTask task, SimpleResponse response) {
      this.task = task;
      this.delegate = response;
   }

   @Override
   public void onNetworkResponse(VolleyRequest<ClientSendCodeBean> request, ClientSendCodeBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
      LogInfo.log("ZSM", "getClientSendCodeTask onNetworkResponse == " + state);
      LogInfo.log("ZSM", "getClientSendCodeTask hull == " + hull.token);
      // Results are not inspected here, so a failed state or a null result reaches the delegate as
      // is.
      this.delegate.onNetworkResponse(request, result, hull, state);
   }
}

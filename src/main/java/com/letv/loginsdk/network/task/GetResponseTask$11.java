/*
 * Wraps a caller's handler for a login reply that carries a UserBean. It logs the state and the
 * hull's token, then forwards all four arguments unchanged to the delegate.
 */
package com.letv.loginsdk.network.task;

import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LogInfo;

class GetResponseTask$11 extends SimpleResponse<UserBean> {
   final GetResponseTask task;
   private final SimpleResponse delegate;

   GetResponseTask$11(GetResponseTask task, SimpleResponse response) {
      this.task = task;
      this.delegate = response;
   }

   @Override
   public void onNetworkResponse(VolleyRequest<UserBean> request, UserBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
      LogInfo.log("ZSM", "thirdPartLoginTask NetworkResponseState == " + state);
      LogInfo.log("ZSM", "thirdPartLoginTask hull == " + hull.token);
      // Forwarding comes after both logs, so the delegate sees exactly the arguments that arrived.
      this.delegate.onNetworkResponse(request, result, hull, state);
   }
}

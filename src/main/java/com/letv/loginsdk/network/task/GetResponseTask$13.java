/*
 * Wraps a caller's handler for the login-check reply. It logs the state and the hull's token under
 * the YDD tag, then forwards request, result, hull and state unchanged to the delegate.
 */
package com.letv.loginsdk.network.task;

import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.JudgeLoginBean;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LogInfo;

class GetResponseTask$13 extends SimpleResponse<JudgeLoginBean> {
   final GetResponseTask task;
   private final SimpleResponse delegate;

   GetResponseTask$13(GetResponseTask task, SimpleResponse response) {
      this.task = task;
      this.delegate = response;
   }

   @Override
   public void onNetworkResponse(VolleyRequest<JudgeLoginBean> request, JudgeLoginBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
      LogInfo.log("YDD", "getjudgeLoginTask NetworkResponseState == " + state);
      LogInfo.log("YDD", "judgeLoginTask hull == " + hull.token);
      // No filtering happens, so failures reach the delegate too.
      this.delegate.onNetworkResponse(request, result, hull, state);
   }
}

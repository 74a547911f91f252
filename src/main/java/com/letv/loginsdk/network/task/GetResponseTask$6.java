/*
 * Wraps a caller's handler for the user-info lookup. Both network and cache responses are logged
 * with their state and then forwarded unchanged to the same delegate, so one call can reach the
 * delegate twice.
 */
package com.letv.loginsdk.network.task;

import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.PersonalInfoBean;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LogInfo;

class GetResponseTask$6 extends SimpleResponse<PersonalInfoBean> {
   final GetResponseTask task;
   private final SimpleResponse delegate;

   GetResponseTask$6(GetResponseTask task, SimpleResponse response) {
      this.task = task;
      this.delegate = response;
   }

   @Override
   public void onNetworkResponse(VolleyRequest<PersonalInfoBean> request, PersonalInfoBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
      LogInfo.log("ZSM", "getUserInfoByUid onNetworkResponse == " + state);
      // Network results are forwarded through onNetworkResponse.
      this.delegate.onNetworkResponse(request, result, hull, state);
   }

   @Override
   public void onCacheResponse(VolleyRequest<PersonalInfoBean> request, PersonalInfoBean result, DataHull hull, VolleyResponse.CacheResponseState state) {
      LogInfo.log("ZSM", "getUserInfoByUid onCacheResponse == " + state);
      // Cached results go through the separate onCacheResponse, with a CacheResponseState, so the
      // delegate can tell the two sources apart.
      this.delegate.onCacheResponse(request, result, hull, state);
   }
}

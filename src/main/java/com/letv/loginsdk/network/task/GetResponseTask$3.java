/*
 * Wraps a caller's handler for the country/area list. Each network response is logged with its
 * state, then passed unchanged, as request, result, hull and state, to the delegate given at
 * construction.
 */
package com.letv.loginsdk.network.task;

import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LogInfo;

class GetResponseTask$3 extends SimpleResponse<CountryAreaBeanList> {
   final GetResponseTask task;
   private final SimpleResponse delegate;

   GetResponseTask$3(GetResponseTask task, SimpleResponse response) {
      this.task = task;
      this.delegate = response;
   }

   @Override
   public void onNetworkResponse(VolleyRequest<CountryAreaBeanList> request, CountryAreaBeanList result, DataHull hull, VolleyResponse.NetworkResponseState state) {
      LogInfo.log("ZSM", "getCountryAreaTask onNetworkResponse == " + state);
      // Failures are forwarded as well; the delegate must check state.
      this.delegate.onNetworkResponse(request, result, hull, state);
   }
}

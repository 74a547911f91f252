/*
 * Handles the reply to the server-time request. Only on SUCCESS with a non-null result, it stores
 * the server-minus-local offset in seconds, both in preferences and in HurlStack's static field,
 * then records the local sync moment in milliseconds.
 */
package com.letv.loginsdk.network.task;

import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.GetServiceDataBean;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.network.volley.HurlStack;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;

class GetResponseTask$1 extends SimpleResponse<GetServiceDataBean> {
   final GetResponseTask task;

   GetResponseTask$1(GetResponseTask task) {
      this.task = task;
   }

   @Override
   public void onNetworkResponse(VolleyRequest<GetServiceDataBean> request, GetServiceDataBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
      if(state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
         PreferencesManager.getInstance().setServerTimeOffset(result.getStime() - System.currentTimeMillis() / 1000L);
         // The clock is read a second time here, so this copy can differ from the stored one by a
         // second. For example, stime 1000 against a local 990 s gives 10.
         HurlStack.serverTimeOffset = result.getStime() - System.currentTimeMillis() / 1000L;
         PreferencesManager.getInstance().setLastSyncTime(System.currentTimeMillis());
      }

   }
}

/*
 * Handles the reply to the captcha request. On SUCCESS with a result, it logs the returned URL
 * and, if LetvUtils.isValidUrl accepts it, starts an image download on the owning task. Any other
 * outcome is dropped.
 */
package com.letv.loginsdk.network.task;

import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.bean.GetverificationBean;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.LetvUtils;
import com.letv.loginsdk.utils.LogInfo;

class GetResponseTask$2 extends SimpleResponse<GetverificationBean> {
   final GetResponseTask task;

   GetResponseTask$2(GetResponseTask task) {
      this.task = task;
   }

   @Override
   public void onNetworkResponse(VolleyRequest<GetverificationBean> request, GetverificationBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
      if(state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
         LogInfo.log("ZSM == 获取图片验证码 url ==" + result.getUrl());
         if(LetvUtils.isValidUrl(result.getUrl())) {
            // The qualified new needs the outer task, because the download class is inner and
            // reports to that task's callback.
            this.task.new RequestGetverification().execute(new String[]{result.getUrl()});
         }
      }

   }
}

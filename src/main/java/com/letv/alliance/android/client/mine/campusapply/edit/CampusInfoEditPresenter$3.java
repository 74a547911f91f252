package com.letv.alliance.android.client.mine.campusapply.edit;

import com.google.gson.Gson;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.mine.data.Province;
import com.letv.alliance.android.client.mine.data.ProvinceBaseBean;

import java.util.List;

class CampusInfoEditPresenter$3 extends ApiListener {
    final CampusInfoEditPresenter this$0;

    CampusInfoEditPresenter$3(CampusInfoEditPresenter presenter, BaseView view) {
        super(view);
        this.this$0 = presenter;
    }

    public void onNext(Object o) {
        this.handleProvinceData((ProvinceBaseBean)o);
    }

    public void handleProvinceData(ProvinceBaseBean baseBean) {
        if(baseBean != null) {
            List<Province> data = baseBean.result;
            Gson gson = new Gson();
            // The order of the renames matters. "city_id" first becomes "cities_id" and then
            // "areaId", and "district_id" becomes "counties_id" and then "areaId". Swapping these
            // steps leaves keys unrenamed.
            String str = gson.toJson(data);
            // Rewrite the JSON keys into the areaId/areaName/cities/counties form the view expects
            String json = str.replace("province_id", "areaId").replace("province_name", "areaName").replace("city", "cities").replace("cities_id", "areaId").replace("cities_name", "areaName").replace("district", "counties").replace("counties_id", "areaId").replace("counties_name", "areaName");
            this.this$0.view.onAddressSourceLoaded(json);
        }

    }
}

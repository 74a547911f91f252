/*
 * Parses a JSON list of provinces off the UI thread, then opens an AddressPicker on the UI thread
 * and reports the user's choice to a ProvinceView. doInBackground copies up to three preset names
 * from the execute arguments into fields that onPostExecute later passes to the picker. Those
 * fields are therefore written on the worker thread and read on the UI thread after it finishes.
 * The second constructor leaves the JSON and view null, so parsing yields an empty list and only
 * the failure toast appears.
 */
package com.letv.alliance.android.client.mine.campusapply.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.qqtheme.framework.picker.AddressPicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.letv.lemall.lecube.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台解析省市区JSON数据，完成后弹出地址选择器。
 * execute的参数依次为默认选中的省、市、区
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {
	Activity activity;
	ProvinceView mCampusView;
	/**
	 * Raw JSON array of provinces; null when built by the boolean constructor.
	 */
	String provinceInfo;
	private ProgressDialog dialog;
	/**
	 * Preset names taken from the execute arguments; each stays an empty string when not supplied.
	 */
	private String selectedProvince = "";
	private String selectedCity = "";
	private String selectedCounty = "";
	/**
	 * Set only by the second constructor; the first leaves it false.
	 */
	private boolean hideCounty = false;

	public AddressInitTask(Activity activity, ProvinceView campusView, String provinceInfo) {
		this.activity = activity;
		mCampusView = campusView;
		this.provinceInfo = provinceInfo;
	}

	/**
	 * Leaves mCampusView and provinceInfo null.
	 */
	public AddressInitTask(Activity activity, boolean hideCounties) {
		this.activity = activity;
		this.hideCounty = hideCounties;
	}
	@Override
	protected ArrayList<AddressPicker.Province> doInBackground(String... params) {
		// A null array, or one with more than three entries, matches no case and leaves all
		// presets empty; for example execute("A","B") sets only the province and city.
		switch (params == null ? -1 : params.length) {
			case 1:
				selectedProvince = params[0];
				break;
			case 2:
				selectedProvince = params[0];
				selectedCity = params[1];
				break;
			case 3:
				selectedProvince = params[0];
				selectedCity = params[1];
				selectedCounty = params[2];
				break;
		}
		ArrayList<AddressPicker.Province> data = new ArrayList<>();

		try {
			// Any parse failure, including null JSON, is caught here and leaves data empty rather
			// than failing the task.
			data.addAll( new Gson().<ArrayList<AddressPicker.Province>>fromJson(provinceInfo,new TypeToken<List<AddressPicker.Province>>(){}.getType()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/*
	 * 这个是在doInBackground方法执行完毕后，由系统自动调用的，doInBackground
	 * 方法是在子线程中执行，但onPostExecute则是在UI线程中执行
	 * 所以我们可以在这个方法中进行UI的操作，我们刚才在doInBackground
	 * 方法中获取到的addrs这时可以作为参数进行使用
	 */
	@Override
	protected void onPostExecute(ArrayList<AddressPicker.Province> addrs) {
		// An empty list, from missing or bad JSON, shows the failure toast instead of the picker.
		if (addrs.size()>0) {
			AddressPicker picker = new AddressPicker(activity, addrs);
			picker.b(hideCounty);
			picker.a(selectedProvince, selectedCity, selectedCounty);
			picker.q(Color.parseColor("#999999"));
			picker.c(activity.getString(R.string.province_select));
			picker.c(14);
			picker.f(2);
			picker.c(0xffff0000, 0xffcccccc);
			picker.e(Color.parseColor("#e4e4e4"));
			picker.p(Color.parseColor("#F05353"));
			picker.b(activity.getString(com.letv.loginsdk.R.string.ensure));
			picker.o(Color.parseColor("#999999"));
			picker.a(activity.getString(R.string.cancel));
			picker.a(new AddressPicker.OnAddressPickListener() {
				@Override
				public void onAddressPicked(String province, String city, String county) {
					// A null county only shows province and city in a toast; the view is not
					// updated.
					if (county == null) {
						Toast.makeText(activity, province+city, Toast.LENGTH_LONG).show();
					} else {
						mCampusView.updateProvinceAndCity(province+city+county);
					}
				}
				@Override
				public void onAddressModelPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {
					// Sends the area ids of the chosen models to the view, separately from the
					// joined names passed in onAddressPicked.
					mCampusView.updeteSeletId(province.getAreaId(),city.getAreaId(),county.getAreaId());

				}
			});
			picker.i();
		} else {
			//加载失败
			Toast.makeText(activity,activity.getString(R.string.initfail),Toast.LENGTH_SHORT).show();

		}
	}
}

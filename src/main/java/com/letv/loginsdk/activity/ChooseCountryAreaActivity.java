/*
 * Shows the country and area list that GetResponseTask fetches, one row per bean, as its name and
 * dialling code. A tap returns that row's bean to the caller. The countries field and the
 * adapter's names are filled together in one loop, so a list position indexes both.
 */
package com.letv.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.bean.DataHull;
import com.letv.loginsdk.network.task.GetResponseTask;
import com.letv.loginsdk.network.volley.VolleyRequest;
import com.letv.loginsdk.network.volley.VolleyResponse;
import com.letv.loginsdk.network.volley.toolbox.SimpleResponse;
import com.letv.loginsdk.utils.UITools;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries and areas; the one picked goes back as result 8192 with its flag
 * (IMAGEDATA) and dialling code (COUNTRYCODE).
 */
public class ChooseCountryAreaActivity extends Activity {

	/**
	 * The caller gets this code, not RESULT_OK, so it must check for 8192 to find a pick.
	 */
	private static final int COUNTRY_RESULT_CODE = 8192;

	private final List<CountryAreaBeanList.CountryAreaBean> countries = new ArrayList<CountryAreaBeanList.CountryAreaBean>();

	public static void start(Activity activity, String flagUrl) {
		Intent intent = new Intent(activity, ChooseCountryAreaActivity.class);
		// The caller's current flag URL goes in under the same IMAGEDATA key that the result uses.
		intent.putExtra("IMAGEDATA", flagUrl);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView listView = new ListView(this);
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is valid only because countries was filled in the same order as the
				// names shown.
				CountryAreaBeanList.CountryAreaBean country = countries.get(position);
				Intent data = new Intent();
				data.putExtra("IMAGEDATA", country.getCountryAreaImage());
				data.putExtra("COUNTRYCODE", country.getCountryAreaId());
				setResult(COUNTRY_RESULT_CODE, data);
				finish();
			}
		});
		GetResponseTask.getInstance().requestCountryAreas(new SimpleResponse<CountryAreaBeanList>() {
			@Override
			public void onNetworkResponse(VolleyRequest<CountryAreaBeanList> request, CountryAreaBeanList result,
					DataHull hull, VolleyResponse.NetworkResponseState state) {
				// On any state other than SUCCESS the toast is shown and the list stays empty, so
				// there is nothing to pick.
				if (state != VolleyResponse.NetworkResponseState.SUCCESS) {
					UITools.showToast(ChooseCountryAreaActivity.this, R.string.net_no);
					return;
				}
				List<String> names = new ArrayList<String>();
				for (CountryAreaBeanList.CountryAreaBean country : result.getCountryAreaBeanList()) {
					countries.add(country);
					// For example, name "X" with id "44" shows as "X  +44".
					names.add(country.getCountryAreaName() + "  +" + country.getCountryAreaId());
				}
				// The adapter is set only after both lists are complete, so no row appears before
				// its bean exists.
				listView.setAdapter(new ArrayAdapter<String>(ChooseCountryAreaActivity.this,
						android.R.layout.simple_list_item_1, names));
			}
		});
	}
}

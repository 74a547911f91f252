/*
 * Shows a popup at the bottom of the screen with two wheels, used to pick a province and a city
 * from an AreaBean and return both names through PopWindowCallback.onPopResult. The constructor
 * sets up the window, then initData binds the views and takes the bean's province array and its
 * province-to-cities map. setupWheels fills both wheels, starting at the first province. Whenever
 * the province wheel stops, the city wheel is rebuilt from that province's list; the confirm
 * button reads both indices, reports the names and dismisses.
 */
package com.letv.loginsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.AreaBean;
import com.letv.loginsdk.datepicker.wheelview.OnWheelScrollListener;
import com.letv.loginsdk.datepicker.wheelview.WheelView;
import com.letv.loginsdk.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.letv.loginsdk.network.task.PopWindowCallback;
import com.letv.loginsdk.utils.LogInfo;

import java.util.HashMap;

public class AddressAreaPopwindow extends PopupWindow implements
		OnClickListener {
	private Button confirmButton;
	/**
	 * Lookups use the province string as the key, so every entry of provinces needs a matching key
	 * here.
	 */
	HashMap<String, String[]> citiesByProvince = new HashMap<String, String[]>();
	private String selectedProvince;
	private String selectedCity;
	String[] provinces;
	WheelView provinceView;
	WheelView cityView;
	private View contentView;
	private PopWindowCallback callback;
	Context context;

	public AddressAreaPopwindow(AreaBean bean, Activity context,
			PopWindowCallback popWindowCallback) {
		super();
		this.callback = popWindowCallback;
		this.context = context;
		// 获取 LayoutInflater 对象
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取自定义布局文件的视图
		contentView = layoutInflater.inflate(
				R.layout.address_area_popwindow, null);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable and outside-touchable together let a tap outside the popup dismiss it.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0x0));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popwindow_anim_style);
		initData(bean);
	}

	private void initData(AreaBean bean) {
		confirmButton = (Button) contentView
				.findViewById(R.id.getnder_selected_btn);
		provinceView = (WheelView) contentView
				.findViewById(R.id.province_view);
		cityView = (WheelView) contentView
				.findViewById(R.id.city_view);
		confirmButton.setOnClickListener(this);

		// Both structures come straight from the bean and replace the field defaults.
		provinces = bean.getProvince();
		citiesByProvince = bean.getAreaMap();

		setupWheels();

	}

	private void setupWheels() {
		LogInfo.log("ZSM getDataPick == " + provinceView);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(
				context, provinces);
		provinceView.setViewAdapter(adapter);
		provinceView.setCyclic(false);
		provinceView.addScrollingListener(provinceListener);

		ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(
				context, citiesByProvince.get(provinces[0]));
		cityView.setViewAdapter(cityAdapter);
		cityView.setCyclic(false);
		cityView.addScrollingListener(cityListener);

		provinceView.setVisibleItems(7);
		cityView.setVisibleItems(7);

		provinceView.setCurrentItem(0);
		cityView.setCurrentItem(0);
	}

	OnWheelScrollListener provinceListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
			// Resets the city wheel as soon as the province starts moving. Otherwise a city index
			// of 12 could outlive a switch to a province with 5 cities.
			cityView.setCurrentItem(0);
		}

		public void onScrollingFinished(WheelView wheel) {
			// The city adapter is rebuilt only once the province wheel comes to rest, using its
			// final index.
			ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(
					context, citiesByProvince
							.get(provinces[provinceView.getCurrentItem()]));
			cityView.setViewAdapter(cityAdapter);
		}
	};
	/**
	 * City scrolling needs no action; the chosen city is read only on confirm.
	 */
	OnWheelScrollListener cityListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		public void onScrollingFinished(WheelView wheel) {
		}
	};

	/**
	 * If hidden, shows the popup at the bottom of the parent's window; if already showing, closes
	 * it.
	 */
	public void togglePopup(View parent) {
		if (!this.isShowing()) {
			// 在底部显示popupwindow
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// Province wheel at 2 and city wheel at 3 yields provinces[2] and
			// citiesByProvince.get(provinces[2])[3].
			selectedProvince = provinces[provinceView.getCurrentItem()];
			selectedCity = citiesByProvince.get(selectedProvince)[cityView
					.getCurrentItem()];
			callback.onPopResult(selectedProvince, selectedCity);
			this.dismiss();
		}
	}

}

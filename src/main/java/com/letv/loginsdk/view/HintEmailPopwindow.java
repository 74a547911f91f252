/*
 * A drop-down list that offers email completions. Everything up to and including the "@" typed so
 * far is joined to each entry of the arrEmailNames string array. The constructor sizes the window
 * to the anchor's width and calls setupList, which builds one row per entry into mData for a
 * SimpleAdapter. Tapping a row sends that full address through onPopMessage and dismisses the
 * list. togglePopup shows the list below its parent and reports onPopToggled(true).
 */
package com.letv.loginsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.letv.loginsdk.R;
import com.letv.loginsdk.network.task.PopWindowCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HintEmailPopwindow extends PopupWindow {

	private Context context;
	private View contentView;
	private ListView emailListView;
	private String emailStr;
	/**
	 * Holds one map per row, whose "emailname" value is bound to textView_item_emailhint.
	 */
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	String[] data = null;
	PopWindowCallback callback;

	/**
	 * The anchor must already be laid out, since its getWidth() sets the popup width and is 0
	 * before layout.
	 */
	public HintEmailPopwindow(View anchor, String emailStr, Activity activity,
			PopWindowCallback popWindowCallback) {
		super();
		this.context = activity;
		this.emailStr = emailStr;
		this.callback = popWindowCallback;
		// 获取 LayoutInflater 对象
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取自定义布局文件的视图
		contentView = layoutInflater.inflate(
				R.layout.login_emailhint_listview, null);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(anchor.getWidth());
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color.letv_color_F1F1F1)));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popwindow_animationPreview);

		emailListView = (ListView) contentView
				.findViewById(R.id.listView_email_hint);
		setupList();
	}

	private void setupList() {
		// Each entry is overwritten in place with the full address, so the click handler can read
		// data[position] directly.
		data = context.getResources().getStringArray(R.array.arrEmailNames);
		// "abc@x" keeps "abc@". Without an "@", indexOf returns -1, so substring(0, 0) is empty
		// and the rows show the bare entries.
		String nameStr = emailStr.substring(0, emailStr.indexOf("@") + 1);
		for (int i = 0; i < data.length; i++) {
			data[i] = nameStr + data[i];
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("emailname", data[i]);
			mData.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(context, mData,
				R.layout.item_loginemailhint_listview, new String[] { "emailname" },
				new int[] { R.id.textView_item_emailhint });
		emailListView.setAdapter(adapter);
		emailListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mData was filled in array order, so position indexes data directly.
				callback.onPopMessage(data[position]);
				dismiss();
			}
		});
	}

	public void togglePopup(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 9);
			// Reported only when the list opens; the dismiss path makes no callback.
			callback.onPopToggled(true);

		} else {
			this.dismiss();
		}
	}

}

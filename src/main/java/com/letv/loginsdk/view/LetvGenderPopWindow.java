/*
 * Shows a popup at the bottom of the screen for choosing between two gender rows, and returns the
 * choice as a localized string through onPopMessage. The field gender always holds the text of
 * either personalinfo_men or personalinfo_women. selectMen and selectWomen set that field and show
 * the matching check image while hiding the other one. initViews preselects a row from the string
 * given to the constructor, and confirm sends gender and then dismisses.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.letv.loginsdk.R;
import com.letv.loginsdk.network.task.PopWindowCallback;

public class LetvGenderPopWindow extends PopupWindow implements OnClickListener {

	private ImageView womenImage;
	private ImageView menImage;
	private RelativeLayout womenLayout;
	private RelativeLayout menLayout;
	private Button confirmButton;
	private PopWindowCallback callback;
	/**
	 * Compared with and set to resource strings, so the caller must pass the same localized text.
	 */
	private String gender;
	private Context context;
	private View contentView;

	public LetvGenderPopWindow(String sex, Activity context, PopWindowCallback popWindowCallback) {
		super();
		this.callback = popWindowCallback;
		this.context = context;
		this.gender = sex;
		// 获取 LayoutInflater 对象
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取自定义布局文件的视图
		contentView = layoutInflater
				.inflate(R.layout.gender_popwindow, null);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0x0));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popwindow_anim_style);

		initViews();
	}

	private void initViews() {
		this.confirmButton = (Button) this.contentView.findViewById(R.id.getnder_selected_btn);
		this.womenLayout = (RelativeLayout) this.contentView.findViewById(R.id.gender_women_layout);
		this.menLayout = (RelativeLayout) this.contentView.findViewById(R.id.gender_men_layout);
		this.womenImage = (ImageView) this.contentView.findViewById(R.id.gender_women_imageview);
		this.menImage = (ImageView) this.contentView.findViewById(R.id.gender_men_imageview);
		// Anything other than the exact men string, including null or empty, preselects women, and
		// confirming at once sends that.
		if (context.getString(R.string.personalinfo_men).equals(this.gender)) {
			selectMen();
		} else {
			selectWomen();
		}
		this.womenLayout.setOnClickListener(this);
		this.menLayout.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
	}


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
		// Tapping a row only changes the selection; nothing is sent until confirm.
		if (v == this.womenLayout) {
			selectWomen();
		} else if (v == this.menLayout) {
			selectMen();
		} else if (v == this.confirmButton) {
			this.callback.onPopMessage(this.gender);
			this.dismiss();
		}
	}

	private void selectWomen() {
		this.gender = context.getString(R.string.personalinfo_women);
		// INVISIBLE, unlike GONE, keeps the hidden image's space in the layout.
		womenImage.setVisibility(View.VISIBLE);
		menImage.setVisibility(View.INVISIBLE);
	}

	private void selectMen() {
		this.gender = context.getString(R.string.personalinfo_men);
		womenImage.setVisibility(View.INVISIBLE);
		menImage.setVisibility(View.VISIBLE);
	}
}

/*
 * Binds a list of Act objects into RecyclerView rows showing title, description, a date range, a
 * picture and three buttons. The receive button's label and enabled state come from the act's
 * daily limit, whether it has ended, and its negative countdown field. Each click is reported to
 * an analytics helper with the row's 1-based position and then passed on. The row opens the detail
 * screen for a result, share goes to the ShareListener, and receive and commission-rate go to the
 * presenter. The caller's list is kept by reference, so edits made through getActs show up here
 * after a row notify.
 */
package com.letv.alliance.android.client.lecode;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.lecode.detail.LecodeDetailActivity;
import com.letv.alliance.android.client.share.ShareListener;
import com.letv.alliance.android.client.utils.AgnesUtil;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.lemall.lecube.R;

import java.util.ArrayList;

/**
 * Description: 乐码领取（优惠券）
 */
public class LecodeActAdapter extends RecyclerView.Adapter<LecodeActAdapter.ViewHolder> {

	Activity activity;
	ArrayList<Act> acts;
	ShareListener<Act> shareListener;
	LecodeActContract.Presenter presenter;
	AgnesUtil agnesUtil;

	public LecodeActAdapter(Activity activity, ArrayList<Act> data, ShareListener<Act> shareListener,
			LecodeActContract.Presenter presenter) {
		this.activity = activity;
		acts = data;
		this.shareListener = shareListener;
		this.presenter = presenter;
		agnesUtil = AgnesUtil.getInstance(activity);
	}

	/**
	 * Returns the live list the adapter binds from; the activity edits these acts and saves this
	 * list.
	 */
	public ArrayList<Act> getActs() {
		return acts;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lecode_act, parent, false);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		Act act = acts.get(position);
		holder.tvTitle.setText(act.getTitle());
		holder.tvDescription.setText(act.getDescription());

		String startTime = act.getCreateTime();
		String endTime = act.getEndTime();
		// Dates longer than ten characters keep only their first ten, so a 19-character value is
		// cut to 10; null or shorter values pass through unchanged.
		if (startTime != null && startTime.length() > 10) {
			startTime = startTime.substring(0, 10);
		}
		if (endTime != null && endTime.length() > 10) {
			endTime = endTime.substring(0, 10);
		}
		String time = String.format(activity.getString(R.string.time_hyphen), startTime, endTime);
		holder.tvTime.setText(time);

		// Quota left for today; for example, a limit of 5 with 2 taken today gives 3. The button
		// is active only with quota left, the act not ended and no countdown running.
		int willTake = act.getLimitNumber() - act.getTodayGetNum();
		if (willTake > 0 && !UnionUtils.isActEnded(act)) {
			int syTime = act.getSyTime();
			// A negative syTime is shown as a countdown of its absolute value, and the button
			// stays disabled until the timer brings it to zero.
			if (syTime < 0) {
				String pattern = activity.getString(R.string.pattern_receive_count_down);
				String formatSyTime = UnionUtils.formatMinutesSeconds(-syTime, pattern);
				holder.btnReceive.setText(formatSyTime);
				disableButton(holder.btnReceive);
			} else {
				String receiveNum = String.format(holder.itemView.getContext().getString(R.string.request_receive_num), willTake);
				holder.btnReceive.setText(receiveNum);
				// Enabled state and background are both reset here because a recycled holder may
				// come from a disabled row.
				holder.btnReceive.setEnabled(true);
				holder.btnReceive.setBackgroundResource(R.drawable.rectangle_round_corner_red_r5dp);
			}
		} else {
			// With no quota left or an ended act, the plain receive label is shown on a disabled
			// button.
			String receive = holder.itemView.getContext().getString(R.string.request_receive);
			holder.btnReceive.setText(receive);
			disableButton(holder.btnReceive);
		}

		Glide.with(holder.iv.getContext()).load(act.getPictureMobile()).dontAnimate().placeholder(R.drawable.placeholder_act_item).into(holder.iv);

		// Listeners read getAdapterPosition at click time rather than the bound position, so they
		// follow the row if items move.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Analytics ids end in the 1-based row, so the third row reports 3.
				agnesUtil.reportWidgetClick(String.format("A5-9-5_%d", holder.getAdapterPosition() + 1));
				Act act = acts.get(holder.getAdapterPosition());
				// Started with REQUEST_CODE_DETAIL so the activity's onActivityResult merges the
				// act that comes back.
				LecodeDetailActivity.start(activity, act, LecodeActActivity.REQUEST_CODE_DETAIL, false);
			}
		});

		holder.btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agnesUtil.reportWidgetClick(String.format("A5-9-4_%d", holder.getAdapterPosition() + 1));
				Act act = acts.get(holder.getAdapterPosition());
				shareListener.onResult(act);
			}
		});

		holder.btnReceive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agnesUtil.reportWidgetClick(String.format("A5-9-2_%d", holder.getAdapterPosition() + 1));
				Act act = acts.get(holder.getAdapterPosition());
				// Only the id and batch are sent; the row's counts change when the presenter
				// reports success to the activity.
				presenter.receiveAct(act.getId(), act.getLecodeBatch());
			}
		});

		holder.btnCommissionRate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				agnesUtil.reportWidgetClick(String.format("A5-9-3_%d", holder.getAdapterPosition() + 1));
				presenter.loadCommissionRule();
			}
		});
	}

	/**
	 * A gray background marks the disabled state for both the countdown case and the no-quota
	 * case.
	 */
	private void disableButton(TextView button) {
		button.setEnabled(false);
		button.setBackgroundResource(R.drawable.rectangle_round_corner_gray_r5dp);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return acts == null ? 0 : acts.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		public ViewHolder(View itemView) {
			super(itemView);
			// Binds the row's views into the fields below as soon as the holder is created.
			ButterKnife.bind(this, itemView);
		}

		@BindView(R.id.iv_item_lecode_act)
		ImageView iv;
		@BindView(R.id.tv_item_lecode_act_title)
		TextView tvTitle;
		@BindView(R.id.tv_item_lecode_act_description)
		TextView tvDescription;
		@BindView(R.id.tv_item_lecode_act_time)
		TextView tvTime;
		@BindView(R.id.btn_item_lecode_act_receive)
		TextView btnReceive;
		@BindView(R.id.btn_item_lecode_act_share)
		View btnShare;
		@BindView(R.id.btn_item_lecode_act_commission_rate)
		View btnCommissionRate;
	}

}

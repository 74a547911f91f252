/*
 * List adapter with one row per map in the account list, each showing the map's "KEY_LOGIN_NAME"
 * value in the row's text view. The list is held by reference, so changes to it appear on the next
 * redraw.
 */
package com.letv.loginsdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.loginsdk.R;

import java.util.List;
import java.util.Map;

/**
 * The rows of the accounts signed in on this device, each showing its login name.
 */
public class ShowAccountNumberAdapter extends BaseAdapter {

	private List<Map<String, String>> accountList;
	private final Context context;

	public ShowAccountNumberAdapter(List<Map<String, String>> accountList, Context context) {
		this.accountList = accountList;
		this.context = context;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void setAccountList(List<Map<String, String>> accountList) {
		this.accountList = accountList;
	}

	@Override
	public int getCount() {
		// The list must be non-null from construction on, since every method reads it directly.
		return accountList.size();
	}

	@Override
	public Object getItem(int position) {
		return accountList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; a new one is inflated with the parent for its layout params
		// but not attached, as an adapter must not attach it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_show_account_number, parent, false);
		}
		((TextView) convertView.findViewById(R.id.textView_item_account)).setText(accountList.get(position).get("KEY_LOGIN_NAME"));
		return convertView;
	}
}

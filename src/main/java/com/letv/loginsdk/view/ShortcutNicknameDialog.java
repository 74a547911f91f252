/*
 * Shows a rounded-corner nickname dialog with either a confirm and cancel pair or a single confirm
 * button, chosen by twoButtons at construction. onCreate applies the choice by toggling the
 * visibility of the four views, and one click handler serves all three buttons. Either confirm
 * button runs the callback and then dismisses, while cancel only dismisses.
 */
package com.letv.loginsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.letv.loginsdk.R;

public class ShortcutNicknameDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView ensureTx;
	private TextView cancleTx;
	private TextView onlyEnsureTx;
	private TextView middleLine;
	/**
	 * True shows ensureTx, cancleTx and middleLine. False shows only onlyEnsureTx.
	 */
	private boolean twoButtons;
	private ShortcutNicknameDialogCallback callback;
	public ShortcutNicknameDialog(Context context,boolean twoButtons, ShortcutNicknameDialogCallback callback) {
		super(context, R.style.prompt_dialog_with_corner);
		this.context = context;
		this.twoButtons = twoButtons;
		this.callback = callback;
	}
	public interface ShortcutNicknameDialogCallback{
		public void onConfirm();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.shortcut_nickname_dialog_layout);
    	initViews();
    }
    private void initViews(){
    	ensureTx = (TextView) findViewById(R.id.shortcut_nickname_ensure_tx);
    	cancleTx = (TextView) findViewById(R.id.shortcut_nickname_cancle_tx);
    	onlyEnsureTx = (TextView) findViewById(R.id.shortcut_nickname_onlyensure_tx);
    	middleLine = (TextView)findViewById(R.id.button_middle_line);
    	
    	if(twoButtons){
    	    ensureTx.setVisibility(View.VISIBLE);
    	    cancleTx.setVisibility(View.VISIBLE);
    	    middleLine.setVisibility(View.VISIBLE);
    	    onlyEnsureTx.setVisibility(View.GONE);
    	}else{
    	    ensureTx.setVisibility(View.GONE);
            cancleTx.setVisibility(View.GONE);
            middleLine.setVisibility(View.GONE);
            onlyEnsureTx.setVisibility(View.VISIBLE);
    	}
    	// All three buttons get the listener, but views set to GONE take no taps, so only the
    	// visible ones can fire.
    	ensureTx.setOnClickListener(this);
    	cancleTx.setOnClickListener(this);
    	onlyEnsureTx.setOnClickListener(this);
    }
     
    @Override
    public void onClick(View view){
    	// Both confirm views share this path, so the callback behaves the same in either layout.
    	if(view == ensureTx || view == onlyEnsureTx){
    		if(callback != null){
    			callback.onConfirm();
    		}
    		this.dismiss();
    	}if(view == cancleTx){
    		this.dismiss();
    	}
    }
}

/*
 * Builds a rounded-corner prompt whose title, body and confirm label come from a string map, and
 * reports which button was tapped through two optional callbacks. The constructor only stores its
 * arguments. The views are looked up and filled in onCreate, so the map and the highlight flag
 * must be set before the dialog is first shown. Each button runs its callback first and then
 * dismisses the dialog.
 */
package com.letv.loginsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.letv.loginsdk.R;

import java.util.Map;

public class PromptDialog extends Dialog{
    private Context context;
    /**
     * Read only by the keys "title", "content" and "YES". The no button's text is never taken from
     * here, so it keeps the layout's text.
     */
    private Map<String, String> params;
    PromptDialogCallback callback;
    PromptDialogCancelCallback cancelCallback;

    private TextView titleTx;
    private TextView contentTx;
    private TextView yesTx;
    private TextView noTx;
    /**
     * Has an effect only when params is non-null, because the styling step sits inside the params
     * check.
     */
    private boolean highlightTitle = false;
	public PromptDialog(Context context,boolean highlightTitle, Map<String, String> params, PromptDialogCallback callback,PromptDialogCancelCallback cancelCallback) {
        super(context, R.style.prompt_dialog_with_corner);
        this.context = context;
        this.highlightTitle = highlightTitle;
        this.params = params;
        this.callback = callback;
        this.cancelCallback = cancelCallback;
	}
	
    public interface PromptDialogCallback {
        public void onConfirm();
    }
    public interface PromptDialogCancelCallback {
        public void onCancel();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prompt_dialog_layout);
        initViews();
    }
    private void initViews(){
        titleTx = (TextView) findViewById(R.id.dialog_title_tx);
        contentTx = (TextView) findViewById(R.id.dialog_content_tx);
        yesTx = (TextView) findViewById(R.id.dialog_yes_tx);
        noTx = (TextView) findViewById(R.id.dialog_no_tx);
        
        // With null params the layout's own texts stay and the title styling is skipped.
        if(params != null){
            if(highlightTitle){
            	// Dark title color and a one-argument setTextSize, which Android reads as 20
            	// scaled pixels, so the title follows the user's font size setting.
            	titleTx.setTextColor(context.getResources().getColor(R.color.letv_color_333333));
        	    titleTx.setTextSize(20);
            }
    	    titleTx.setText(params.get("title"));
    	    contentTx.setText(params.get("content"));
    	    yesTx.setText(params.get("YES"));
    	}
        
    	yesTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it still sees the dialog showing. A null
                // callback just closes the dialog.
                if(callback != null){
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        noTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelCallback != null){
                    cancelCallback.onCancel();
                }
                dismiss();
            }
        });
    }

}

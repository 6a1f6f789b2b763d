/*
 * A horizontal bar with paste and cancel buttons inflated from bottom_toolbar_paste; listeners are
 * attached in one call, and the bar can be hidden.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.MKfilemanager20150120.R;

public class BottomToolbarPaste extends LinearLayout {

	private View pasteButton;
	private View cancelButton;
	

	public BottomToolbarPaste(Context context) {
		this(context, null);
	}

	public BottomToolbarPaste(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bottom_toolbar_paste,
				this, true);
		setOrientation(LinearLayout.HORIZONTAL);
		pasteButton = findViewById(R.id.btn_paste);
		cancelButton = findViewById(R.id.btn_cancel);
	}
	
	public void setOnClickListeners(OnClickListener pasteListener ,OnClickListener cancelListener) {
		pasteButton.setOnClickListener(pasteListener);
		cancelButton.setOnClickListener(cancelListener);
	}

	/**
	 * Only the paste button's enabled state changes; the cancel button is untouched.
	 */
	public void setEnableBtnCancel(boolean enable){
		pasteButton.setEnabled(enable);
	}

	/**
	 * Only false acts: cancel is disabled and GONE frees the bar's space in the layout; a true
	 * argument leaves the bar as it is.
	 */
	public void setVisibleToolbarPaste(boolean isVisible){
		if(!isVisible) {
			cancelButton.setEnabled(false);
			setVisibility(View.GONE);
		}
	}
}

/*
 * A horizontal bar with uncompress and cancel buttons inflated from bottom_toolbar_uncompress;
 * listeners are attached in one call, and the bar can be hidden.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.MKfilemanager20150120.R;

public class BottomToolbarUncompress extends LinearLayout {

	private View uncompressButton;
	private View cancelButton;

	public BottomToolbarUncompress(Context context) {
		this(context, null);
	}

	public BottomToolbarUncompress(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bottom_toolbar_uncompress,
				this, true);
		setOrientation(LinearLayout.HORIZONTAL);
		uncompressButton = findViewById(R.id.btn_uncompress);
		cancelButton = findViewById(R.id.btn_cancel);
	}
	
	public void setOnClickListeners(OnClickListener uncompressListener ,OnClickListener cancelListener) {
		uncompressButton.setOnClickListener(uncompressListener);
		cancelButton.setOnClickListener(cancelListener);
	}

	/**
	 * Only the uncompress button's enabled state changes; the cancel button is untouched.
	 */
	public void setEnableBtnCancel(boolean enable){
		uncompressButton.setEnabled(enable);
	}

	/**
	 * Only false acts: cancel is disabled and GONE frees the bar's space in the layout; a true
	 * argument leaves the bar's state as it is.
	 */
	public void setVisibleToolbarUncompress(boolean isVisible){
		if(!isVisible) {
			cancelButton.setEnabled(false);
			setVisibility(View.GONE);
		}
	}
}

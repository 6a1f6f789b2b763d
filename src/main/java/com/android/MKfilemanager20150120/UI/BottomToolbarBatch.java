/*
 * A horizontal bar of five batch-action buttons inflated from bottom_toolbar_select; callers
 * attach one listener per button in a single call and enable or disable four of them together.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.MKfilemanager20150120.R;

public class BottomToolbarBatch extends LinearLayout {

	private View copyButton;
	/**
	 * Public, so outside code can reach the share button directly; the other four are reached only
	 * through the methods here.
	 */
	public View shareButton;
	private View moreButton;
	private View cutButton;
	private View deleteButton;

	public BottomToolbarBatch(Context context) {
		this(context, null);
	}

	public BottomToolbarBatch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with attachToRoot true adds the layout's views as children of this bar, so
		// findViewById below finds them; an id missing from that layout leaves its field null and
		// later calls throw.
		LayoutInflater.from(context).inflate(R.layout.bottom_toolbar_select,
				this, true);
		setOrientation(LinearLayout.HORIZONTAL);
		deleteButton = findViewById(R.id.btn_delete);
		copyButton = findViewById(R.id.btn_copy);
		cutButton = findViewById(R.id.btn_cut);
		shareButton = findViewById(R.id.btn_send);
		moreButton = findViewById(R.id.btn_more);
	}
	
	public void setOnClickListeners(OnClickListener deleteListener ,OnClickListener copyListener,
	    OnClickListener cutListener ,OnClickListener sendListener ,OnClickListener moreListener) {
		deleteButton.setOnClickListener(deleteListener);
		copyButton.setOnClickListener(copyListener);
		cutButton.setOnClickListener(cutListener);
		shareButton.setOnClickListener(sendListener);
		moreButton.setOnClickListener(moreListener);
	}

	/**
	 * The more button is left out, so it stays usable while the others are off.
	 */
	public void setBatchOperateEnable(boolean enable){
		deleteButton.setEnabled(enable);
		copyButton.setEnabled(enable);
		cutButton.setEnabled(enable);
		shareButton.setEnabled(enable);
	}
	
}

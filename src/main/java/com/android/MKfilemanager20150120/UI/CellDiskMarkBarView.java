/*
 * Draws a storage usage bar: a background drawable spans the view's width, then seven segments,
 * one per entry of lengths, are laid side by side, each sized by its share of the total storage
 * size read once for /mnt/sdcard. The view measures itself to a fixed size, 11/12 of the screen
 * width by 35 pixels. The drawables and the context are static, so every instance shares them and
 * each constructor loads them again.
 */
package com.android.MKfilemanager20150120.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;

/**
 * 记录内存分布信息，自定义View
 * 
 */
public class CellDiskMarkBarView extends ImageView {

	/**
	 * Index 0 is the background; indices 1 to 7 are the segment drawables, matched to lengths[0]
	 * to lengths[6].
	 */
	private static final Drawable[] drawables = new Drawable[8];
	
	private static Context context;
	
	private final int fixedHeight = 35;
	
	/**
	 * The 440 default is replaced in initDrawables by 11/12 of the screen width.
	 */
	private int fixedWidth = 440;
	
	private int intrinsicWidth;
	
	private int intrinsicHeight;
	
	private final int startX = 0;
	
	private final int startY = 0;
	
	public static int currentIndex = 0;

	private final String TAG = "CellDiskMarkBarView";
	
	/**
	 * Seven sizes in the same unit as totalLength, one per category, in the order of drawables 1
	 * to 7.
	 */
	private long lengths[] = new long[7];
	
	/**
	 * 用于计算各段长度的比例基数
	 */
	private static long totalLength = FileOperator.getStorageInfo("/mnt/sdcard").getTotal();

	int marginLeft = 0;
	int marginTop = 0;

	private void initDrawables() {
		drawables[0] = context.getResources().getDrawable(R.drawable.yl_indicator_bg);
		drawables[1] = context.getResources().getDrawable(R.drawable.mkfilemanager_music);
		drawables[2] = context.getResources().getDrawable(R.drawable.mkfilemanager_video);
		drawables[3] = context.getResources().getDrawable(R.drawable.mkfilemanager_apk);
		drawables[4] = context.getResources().getDrawable(R.drawable.mkfilemanager_document);
		drawables[5] = context.getResources().getDrawable(R.drawable.mkfilemanager_zip);
		drawables[6] = context.getResources().getDrawable(R.drawable.mkfilemanager_picture);
		drawables[7] = context.getResources().getDrawable(R.drawable.mkfilemanager_other);

		intrinsicWidth = drawables[0].getIntrinsicWidth();
		intrinsicHeight = drawables[0].getIntrinsicHeight();
		int screenWidth = MainFragmentActivity.screenWidth;
		// Needs MainFragmentActivity.screenWidth set first; e.g. a 720-pixel screen gives
		// 720*11/12 = 660. While screenWidth is still 0 the bar gets zero width.
		fixedWidth = screenWidth*11/12;

	}
	public CellDiskMarkBarView(Context context) {
		super(context);
		CellDiskMarkBarView.context = context;
		initDrawables();
	}

	public CellDiskMarkBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		CellDiskMarkBarView.context = context;
		initDrawables();
	}

	public CellDiskMarkBarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		CellDiskMarkBarView.context = context;
		initDrawables();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both specs are EXACTLY with fixed sizes, so whatever the parent asked for is replaced;
		// on a 720-pixel screen the view is always 660 by 35.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(fixedHeight,
				MeasureSpec.EXACTLY);
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	    //先绘制底部的背景框
		int left = startX;
		int top = startY;
		int right = left + fixedWidth;
		// The background's height is the drawable's own height, not fixedHeight.
		int bottom = top + intrinsicHeight;
		drawables[0].setBounds(left, top, right, bottom);
		drawables[0].draw(canvas);

		// With a zero total the ratio below would not be a finite number, so only the background
		// is drawn.
		if (totalLength == 0) {
		    return;
		}
		int previousLeft = 0;
		for(int i = 0 ;i <= 6 ;i++){
			// Each width is the segment's share of the total scaled to fixedWidth and truncated;
			// e.g. 2 GB of 8 GB on a 660-pixel bar gives 165 pixels. Truncation can leave a few
			// pixels of background at the right end.
			int length = (int)((float)lengths[i]/totalLength * fixedWidth);
			int startX2 = left + previousLeft;
			int stopX2 = startX2 + length;
			// Each segment starts where the previous one ended; bottom + 1 makes it one pixel
			// taller than the background.
			drawables[i + 1].setBounds(startX2 , startY, stopX2, bottom + 1);
			drawables[i + 1].draw(canvas);
			previousLeft += length;
		}
	}

	/**
	 * The array must hold at least seven entries, since onDraw reads indices 0 to 6; it is stored
	 * as given, not copied.
	 */
	public void setMultiLength(long[] lengthArray){
	    Canvas mCanvas = new Canvas();
	    lengths = lengthArray;
        onDraw(mCanvas);
	}
	
}

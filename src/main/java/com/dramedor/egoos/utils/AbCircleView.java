/*
 * Draws the image clipped by a mask bitmap that subclasses supply. onDraw stretches the drawable
 * over the whole view inside an offscreen layer, then draws the mask over it with DST_IN
 * compositing, so image pixels survive only where the mask has alpha. The paint is built once on
 * the first draw, and the mask is cached and rebuilt only when it is null or recycled.
 */
package com.dramedor.egoos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class AbCircleView extends ImageView{
	private Bitmap mask;
	private Paint paint;
	/**
	 * DST_IN keeps the destination (the drawable already in the layer) scaled by the source alpha,
	 * so a fully transparent mask pixel erases the image at that spot.
	 */
	private static final Xfermode MASK_XFERMODE;
	public abstract Bitmap createMask();
	static {
	    PorterDuff.Mode localMode = PorterDuff.Mode.DST_IN;
	    MASK_XFERMODE = new PorterDuffXfermode(localMode);
	}
	public AbCircleView(Context context) {
		super(context);
	}
	public AbCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AbCircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	 /**
     * 描述：重写绘制函数，用遮罩裁剪图片.
     *
     * @param canvas 画布
     */
	@Override  
    protected void onDraw(Canvas canvas){
		  Drawable drawable = getDrawable();
		  if(drawable!=null){
			  try {
				   if(this.paint == null){
					   Paint paint = new Paint();
					   this.paint = paint;
					   this.paint.setFilterBitmap(true);
					   this.paint.setFilterBitmap(true);
					   this.paint.setAntiAlias(true);
					   this.paint.setDither(true);
					   this.paint.setXfermode(MASK_XFERMODE);
				   }

		            float viewWidth = getWidth();
		            float viewHeight = getHeight();
		            
		            // The layer isolates the drawable so that DST_IN only cuts into it;
		            // restoreToCount(j) then composites the masked result onto the canvas.
		            int j = canvas.saveLayer(0.0F, 0.0F, viewWidth, viewHeight, null, Canvas.MATRIX_SAVE_FLAG|Canvas.CLIP_SAVE_FLAG|Canvas.HAS_ALPHA_LAYER_SAVE_FLAG|Canvas.FULL_COLOR_LAYER_SAVE_FLAG|Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		            
		            //绘制SRC
		            drawable.setBounds(0, 0, (int)viewWidth, (int)viewHeight);
		            drawable.draw(canvas);
		           
		            //绘制DST
		            if (this.mask == null || this.mask.isRecycled()) {
		               this.mask = createMask();
		            }
		            
		            canvas.drawBitmap(mask, 0.0F,0.0F, paint);
		            canvas.restoreToCount(j);

			  } catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
    }
}

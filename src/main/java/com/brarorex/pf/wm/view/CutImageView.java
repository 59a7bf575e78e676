/*
 * Shows an image that the user can pan with one finger, pinch-zoom and rotate in 90 degree steps,
 * all by editing one shared Matrix, under a dimmed overlay with a clear crop window in the centre.
 * onDraw fits the image once, then recomputes the window size from the view size and type on every
 * draw. cutPictrue reads that size, so its bounds are right only after at least one draw. The crop
 * is taken from the view's drawing cache, so it captures the image exactly as it is shown.
 */
package com.brarorex.pf.wm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 	重写ImageView的onDraw方法，实现缩放、平移、裁剪图片功能

 */
public class CutImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	/**
	 * Crop window kinds read by onDraw: a square sized by powers of two, or a card-shaped
	 * rectangle.
	 */
	public static final int TYPE_HEAD_IMAGE = 0;

	public static final int TYPE_IDENTIFIER_CARD = 1;

	/**
	 * Crop window size in pixels, rewritten on every onDraw and read by cutPictrue.
	 */
	private int rectWidth;

	private int rectHeight;

	/**
	 * Single transform used for fitting, panning, zooming and rotating; every change is pushed
	 * with setImageMatrix.
	 */
	private Matrix drawableMatrix;

	private Matrix tempMatrix;

	private Context context;

	private ScaleGestureDetector scaleGestureDetector;

	private Paint paint;

	private PointF downPoint;

	/**
	 * Last position of the panning finger; each move translates by the gap from it.
	 */
	private PointF lastPoint;

	/**
	 * Id of the finger that started the gesture; only that finger pans.
	 */
	private int primaryPointerId;

	private boolean isFirstDraw;

	private int type;

	public CutImageView(Context context) {
		this(context, null);
	}

	public CutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		drawableMatrix = new Matrix();
		scaleGestureDetector = new ScaleGestureDetector(context, this);

		paint = new Paint();
		isFirstDraw = true;
		type = TYPE_HEAD_IMAGE;
		// Needed so cutPictrue can read the view's pixels through getDrawingCache.
		setDrawingCacheEnabled(true);
	}

	/**
	 * 获取裁剪区域图片
	 */
	public Bitmap cutPictrue() {

		Bitmap bitmap = null;

		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Dropping the old cache makes getDrawingCache rebuild it from the current position and
		// scale.
		destroyDrawingCache();
		try {
			// Shift binds looser than minus, so the origin is half of (view size minus window
			// size) plus one, and the size shrinks by two, keeping the one-pixel white outline
			// out; a 1080 wide view with a 1024 window gives x 29 and width 1022. Any exception,
			// such as a region outside the cache, is printed and null is returned.
			bitmap = Bitmap
					.createBitmap(
							getDrawingCache(),
							(viewWidth - rectWidth >> 1) + 1, 
							(viewHeight - rectHeight >> 1) + 1, 
							rectWidth - 2,
							rectHeight - 2);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public int getType() {
		return type;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// isFirstDraw is never set back, so later draws keep whatever pan, zoom and rotation the
		// matrix holds, even if a new drawable is set.
		if (isFirstDraw && getDrawable() != null) {
			isFirstDraw = false;
			RectF drawableRect = new RectF(getDrawable().getBounds());
			RectF viewRect = new RectF();
			Rect rect = new Rect();
			getDrawingRect(rect);
			viewRect = new RectF(rect);

			drawableMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
			System.out.println(drawableRect);
			System.out.println(viewRect);
			System.out.println(drawableMatrix);
			setImageMatrix(drawableMatrix);
			// The image matrix is used for drawing only in the MATRIX scale type.
			setScaleType(ScaleType.MATRIX);
		}

		int viewWidth = getWidth();
		int viewHeight = getHeight();

		if (type == TYPE_HEAD_IMAGE) {
			// Doubles while the next size stays strictly below both sides, giving the largest
			// power of two under the smaller side: a 1080 x 1500 view gives 1024, and a smaller
			// side of exactly 1024 gives 512.
			rectWidth = rectHeight = 1;
			while ((rectWidth << 1) < viewWidth && (rectHeight << 1) < viewHeight) {
				rectWidth <<= 1;
				rectHeight <<= 1;
			}
		} else if (type == TYPE_IDENTIFIER_CARD) {
			// Card window is 100 px narrower than the view, with height in the 85.6 : 54 ratio:
			// width 1080 gives 980 by 618.
			rectWidth = viewWidth - 100;
			rectHeight = (int) ((float) rectWidth / 85.6 * 54);
		}

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		// Alpha comes after setColor because setColor replaces the whole colour, alpha included.
		paint.setAlpha(100);
		// Four translucent bands, top, bottom, left and right, dim everything outside the crop
		// window; each edge is a halved difference or sum of view and window sizes.
		canvas.drawRect(0, 0, viewWidth, viewHeight - rectHeight >> 1, paint);
		canvas.drawRect(0, (rectHeight + viewHeight) >> 1, viewWidth, viewHeight, paint);
		canvas.drawRect(0, viewHeight - rectHeight >> 1, viewWidth - rectWidth >> 1,
				(rectHeight + viewHeight) >> 1, paint);
		canvas.drawRect((rectWidth + viewWidth) >> 1, viewHeight - rectHeight >> 1, viewWidth,
				(rectHeight + viewHeight) >> 1, paint);

		// setColor makes the paint opaque again, so the outline is solid white.
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(viewWidth - rectWidth >> 1, viewHeight - rectHeight >> 1,
				(rectWidth + viewWidth) >> 1, (rectHeight + viewHeight) >> 1, paint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the scale detector first, so pinches are tracked even though the
		// switch below ignores them.
		scaleGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint = new PointF(event.getX(), event.getY());
			lastPoint = new PointF(event.getX(), event.getY());
			primaryPointerId = event.getPointerId(event.getActionIndex());
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only with exactly one finger whose id is the one from ACTION_DOWN; during a
			// pinch, or when another finger remains after the first lifts, the image stays put.
			if (event.getPointerCount() == 1
					&& event.getPointerId(event.getActionIndex()) == primaryPointerId) {
				float tx = event.getX() - lastPoint.x;
				float ty = event.getY() - lastPoint.y;
				lastPoint.x = event.getX();
				lastPoint.y = event.getY();
				drawableMatrix.postTranslate(tx, ty);
				setImageMatrix(drawableMatrix);
			}
			break;
		case MotionEvent.ACTION_UP:

			break;
		default:
			break;
		}

		// Returning true keeps the move and up events of this gesture coming.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		// The factor is relative to the previous scale event, so posting it each time accumulates
		// the total zoom around the fingers' focus point.
		drawableMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
				detector.getFocusY());
		setImageMatrix(drawableMatrix);

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on calling onScale.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	public void rotate() {
		//width,height为原始位图宽高的一半
		Rect r = getDrawable().getBounds();
		int width = r.width() >> 1;
		int height = r.height() >> 1;

		// The centre is mapped through the affine part of the matrix (scale and skew in values 0,
		// 1, 3, 4, translation in 2 and 5): scale 2, translation (10, 20) and bounds 400 x 300
		// place it at (410, 320).
		float[] values = new float[9];
		drawableMatrix.getValues(values);

		//这里计算变换后的对应图片的中心
		int newX = (int) (values[0] * width + values[1] * height + values[2]);
		int newY = (int) (values[3] * width + values[4] * height + values[5]);

		// Turns 90 degrees clockwise on screen about that centre, so the image spins in place
		// rather than around the view origin.
		drawableMatrix.postRotate(90, newX, newY);
		setImageMatrix(drawableMatrix);
	}

	/**
	 * 设置裁剪样式
	 * 
	 * @param type
	 *            裁剪样式
	 */
	public void setType(int type) {
		// The new window shape appears on the next onDraw; nothing here asks for a redraw.
		this.type = type;
	}

}

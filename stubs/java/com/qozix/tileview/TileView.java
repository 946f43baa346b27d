package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qozix.tileview.markers.MarkerEventListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stands in for the TileView view of the com.qozix.tileview library, which no package registry
 * serves; written from what the app's map screens call. A map of setSize pixels at scale 1 is
 * drawn from the detail level nearest the current scale: its tiles (TILE_SIZE square in that
 * level's pixels, named by the level's pattern with %col% and %row%; asset paths, or absolute
 * file paths) over the level's placeholder image stretched across the whole map. Markers sit at
 * x * scale, y * scale, shifted by the anchor points times their size; a tap on one is reported
 * to the marker listeners. Drag pans, pinch zooms within the scale limits, centerOn frames a
 * map point.
 */
public class TileView extends FrameLayout {
	public static final int TILE_SIZE = 512;

	private int baseWidth, baseHeight;
	private double scale = 1, minScale = 0, maxScale = Double.MAX_VALUE;
	private float anchorX, anchorY;
	private double[] pendingCenter;
	private final List<Level> levels = new ArrayList<Level>();
	private final List<MarkerEventListener> markerListeners = new ArrayList<MarkerEventListener>();
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final Rect dst = new Rect();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	private static class Level {
		final float scale;
		final String pattern, placeholder;

		Level(float scale, String pattern, String placeholder) {
			this.scale = scale;
			this.pattern = pattern;
			this.placeholder = placeholder;
		}
	}

	private static class MarkerParams extends FrameLayout.LayoutParams {
		final double x, y;

		MarkerParams(double x, double y) {
			super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.x = x;
			this.y = y;
		}
	}

	public TileView(Context context) {
		super(context);
		setWillNotDraw(false);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				scaleAround(scale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				scrollClamped(getScrollX() + dx, getScrollY() + dy);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return performClick();
			}
		});
	}

	public void setSize(int w, int h) {
		baseWidth = w;
		baseHeight = h;
		requestLayout();
	}

	public int getBaseWidth() {
		return baseWidth;
	}

	public int getBaseHeight() {
		return baseHeight;
	}

	public void addDetailLevel(float scale, String pattern, String placeholder) {
		levels.add(new Level(scale, pattern, placeholder));
		invalidate();
	}

	public void setScaleLimits(double min, double max) {
		minScale = min;
		maxScale = max;
	}

	public void setScale(double scale) {
		scaleAround(scale, getWidth() / 2f, getHeight() / 2f);
	}

	public void setMarkerAnchorPoints(float x, float y) {
		anchorX = x;
		anchorY = y;
		requestLayout();
	}

	public View addMarker(final View view, final double x, final double y) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				for (MarkerEventListener l : markerListeners) {
					l.onMarkerTap(v, (int) (x * scale) - getScrollX(), (int) (y * scale) - getScrollY());
				}
			}
		});
		addView(view, new MarkerParams(x, y));
		return view;
	}

	public void addMarkerEventListener(MarkerEventListener l) {
		markerListeners.add(l);
	}

	/** Scrolls so that map point x, y (pixels at scale 1) is in the middle of the view. */
	public void centerOn(double x, double y) {
		if (getWidth() == 0) {
			pendingCenter = new double[] { x, y };
			return;
		}
		scrollClamped(x * scale - getWidth() / 2.0, y * scale - getHeight() / 2.0);
	}

	private void scaleAround(double s, float focusX, float focusY) {
		s = Math.max(minScale, Math.min(maxScale, s));
		double mapX = (getScrollX() + focusX) / scale, mapY = (getScrollY() + focusY) / scale;
		scale = s;
		scrollClamped(mapX * s - focusX, mapY * s - focusY);
		requestLayout();
		invalidate();
	}

	private void scrollClamped(double x, double y) {
		int maxX = Math.max(0, (int) (baseWidth * scale) - getWidth());
		int maxY = Math.max(0, (int) (baseHeight * scale) - getHeight());
		scrollTo((int) Math.max(0, Math.min(maxX, x)), (int) Math.max(0, Math.min(maxY, y)));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarkerParams p = (MarkerParams) child.getLayoutParams();
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int left = (int) Math.round(p.x * scale + anchorX * w), top = (int) Math.round(p.y * scale + anchorY * h);
			child.layout(left, top, left + w, top + h);
		}
		if (pendingCenter != null && getWidth() > 0) {
			double[] c = pendingCenter;
			pendingCenter = null;
			centerOn(c[0], c[1]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Level level = null;
		for (Level l : levels) {
			if (level == null || Math.abs(l.scale - scale) < Math.abs(level.scale - scale)) {
				level = l;
			}
		}
		if (level == null) {
			return;
		}
		Bitmap placeholder = bitmap(level.placeholder);
		if (placeholder != null) {
			dst.set(0, 0, (int) (baseWidth * scale), (int) (baseHeight * scale));
			canvas.drawBitmap(placeholder, null, dst, null);
		}
		// f: view pixels per pixel of this level.
		double f = scale / level.scale;
		int levelWidth = (int) Math.ceil(baseWidth * level.scale), levelHeight = (int) Math.ceil(baseHeight * level.scale);
		int lastCol = Math.min((int) ((getScrollX() + getWidth()) / f / TILE_SIZE), (levelWidth - 1) / TILE_SIZE);
		int lastRow = Math.min((int) ((getScrollY() + getHeight()) / f / TILE_SIZE), (levelHeight - 1) / TILE_SIZE);
		for (int row = (int) (getScrollY() / f / TILE_SIZE); row <= lastRow; row++) {
			for (int col = (int) (getScrollX() / f / TILE_SIZE); col <= lastCol; col++) {
				Bitmap tile = bitmap(level.pattern.replace("%col%", String.valueOf(col)).replace("%row%", String.valueOf(row)));
				if (tile != null) {
					dst.set((int) (col * TILE_SIZE * f), (int) (row * TILE_SIZE * f),
							(int) (Math.min((col + 1) * TILE_SIZE, levelWidth) * f), (int) (Math.min((row + 1) * TILE_SIZE, levelHeight) * f));
					canvas.drawBitmap(tile, null, dst, null);
				}
			}
		}
	}

	/** Decodes an absolute file path or an asset path once; null when it is missing. */
	private Bitmap bitmap(String path) {
		if (!bitmaps.containsKey(path)) {
			Bitmap b = null;
			try {
				InputStream in = path.startsWith("/") ? new FileInputStream(path) : getContext().getAssets().open(path);
				b = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
			}
			bitmaps.put(path, b);
		}
		return bitmaps.get(path);
	}
}

/*
 * A container layer that can be switched between clickable and not, draws an optional background
 * image behind its children and reports view events to the host. parseView reads the shared
 * attributes, a view-listener code and a background colour or image, then parses the child layers.
 * Touch dispatch first checks the area of the view named "jump": touches inside it are not passed
 * on. Detaching clears the visibility listener and the children.
 */
package app.ui.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.ui.engine.core.LayerContext;
import app.ui.engine.bitmap.BitmapSource;

public class ClickableLayer extends LayerBase {
	
	public boolean clickable;// 是否可点击
	public Rect hitRect;

	public BitmapSource bitmapSource;//背景图
	
	public ClickableLayer(LayerContext context) {
		super(context);
		hitRect = null;
		clickable = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		boolean ret;

		if (!clickable) {
			return false;
		}

		// A touch inside the "jump" area returns false without reaching super, so neither this
		// layer nor its children handle it.
		ret = isHit(me);
		if (ret) {
			return false;
		}

		ret = super.dispatchTouchEvent(me);
		return ret;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (bitmapSource!= null && bitmapSource.getBitmap() != null) {
			// The background is drawn at 0,0 before super.draw, so the children paint over it.
			canvas.drawBitmap(bitmapSource.getBitmap(), 0, 0, null);
		}
		super.draw(canvas);
	}

	// 设置是否可点击
	@Override
	public void setClickable(String value) {
		// Any other value leaves the state unchanged; "toggle" flips it on each call.
		if (value.equals("true")) {
			clickable = true;
		} else if (value.equals("false")) {
			clickable = false;
		} else if (value.equals("toggle")) {
			// 切换状态
			clickable = !clickable;
		}
	}

	// 是否可点击
	@Override
	public boolean isClickable() {
		return clickable;
	}

	// 获取指定图层或裁剪视图的区域
	public final Rect rectOf(View target) {
		Rect rect = null;

		// A null target fails both instanceof checks and yields null.
		if (target instanceof LayerBase) {
			LayerBase layer = (LayerBase) target;
			rect = context.getLayerRect(layer);
		} else if (target instanceof ClipView) {
			ClipView clipView = (ClipView) target;
			rect = context.getClipRect(clipView);
		}

		return rect;
	}

	// 按下时记录 "jump" 视图的区域，落在其中的触摸不由本图层处理
	public final boolean isHit(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			// The rect is computed only on ACTION_DOWN and reused for the following move and up
			// events, so the whole gesture is judged against one area.
			hitRect = rectOf(context.findViewByName("jump"));
		}
				
		if (hitRect != null) {
			return hitRect.contains((int) me.getX(), (int) me.getY());
		}
		
		return false;
	}

	public boolean parseView(XmlPullParser xpp, String publicPath) {
		// 解析共用属性
		try {
			parseAttributes(xpp);

			// 获取view中的监听事件
			String viewListener = xpp.getAttributeValue(null, "viewlistener");
			setViewListener(viewListener);

			String bg = xpp.getAttributeValue(null, "bg");
			if (bg!= null) {
				// An empty bg throws in charAt, and a malformed colour throws in parseColor; the
				// catch below turns both into false.
				if (bg.charAt(0) == '#') {
					setBackgroundColor(Color.parseColor(bg));
				} else {
					// 加载背景图
					bitmapSource=context.loadBitmap(bg, this, 3);
				}
			}
			// 解析子图层
			if (!parseChildren(xpp, publicPath)) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		visibilityListener = null;
		// clear
		try {
			if (getChildCount() > 0) {
				// Errors during removal are swallowed so detaching always completes.
				removeAllViews();
			}
		} catch (Throwable e) {
		}
	}

	public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	/**
	 * 设置监听view事件
	 *            "1"  绘制完成 onGlobalLayout
	 */
	public final void setViewListener(String viewListener) {

		try {
			if (!TextUtils.isEmpty(viewListener)) {
				if ("1".equals(viewListener)) {
					// Only the code "1" registers a listener; it fires once, sends the name (when
					// present) and type to the host, then unregisters itself and clears the field.
					layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							try {
								if (context != null && context.host != null) {
									Map data = new HashMap<>();
									if (!TextUtils.isEmpty(name)) {
										data.put("name", name);
									}
									data.put("type", "onGlobalLayout");
									context.host.onViewEvent(ClickableLayer.this, data);
									getViewTreeObserver().removeOnGlobalLayoutListener(
											layoutListener);
									layoutListener = null;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public VisibilityListener visibilityListener;

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// This layer's own visibility is sent, not the argument, because changedView may be an
		// ancestor.
		int tempVisibility = getVisibility();
		if (visibilityListener != null) {
			visibilityListener.onVisibilityChanged2(changedView, tempVisibility);
		}

	}

	
	public interface VisibilityListener {
		void onVisibilityChanged2(View changedView, int visibility);

	}

}

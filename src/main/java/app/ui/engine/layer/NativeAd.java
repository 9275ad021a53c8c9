/*
 * Draws a bitmap layer whose image comes from a resolved source, a decoded file, or an override
 * bitmap, and can also compose child layers with a blend mode, show a mask layer, or record a
 * finger-drawn path. parseAttributes reads the XML attributes, resolves the source (directly,
 * through a "srcid" helper, or through a "srcExp" expression), then parses a nested Mask or Paint
 * element. draw picks one output per frame: a file decoded by loadBitmap wins, then the drawer
 * while a path is being drawn, otherwise drawContent. decodedBitmap and decodeOptions are shared
 * between the UI thread and the decode thread, and every access is made while holding the instance
 * lock.
 */
package app.ui.engine.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.ui.engine.core.LayerContext;
import app.ui.engine.core.touch.TouchTarget;
import app.ui.engine.expression.SourceExpression;
import app.ui.engine.expression.StorageHelper;
import app.ui.engine.graphics.XfermodeFactory;
import app.ui.engine.source.BitmapSource;

/**
 * hitTest accepts every point but consumesTouch returns false, so touches reach this layer without
 * being consumed by it.
 */
public class NativeAd extends LayerBase implements SourceExpression.Listener, TouchTarget {
    /**
     * Raw "src" attribute, with any leading '@' already resolved to a name; resolvedSrc is what is
     * actually passed to createSource.
     */
    public String srcPath;
    public BitmapSource source;
    public BitmapLayer mask;
    public String resolvedSrc;
    public PathDrawer drawer;
    public Handler bitmapHandler;
    public HandlerThread decodeThread;
    /**
     * Written by the decode thread under the lock; once it is non-null, draw shows only this
     * bitmap.
     */
    public Bitmap decodedBitmap;
    public String xfermodeName;
    public Bitmap cachedBitmap;
    public BitmapFactory.Options decodeOptions;
    public Paint paint = null;
    public boolean destroyed;
    public Path drawPath;
    public float offsetX;
    public float offsetY;
    public float lastX;
    public float lastY;
    /**
     * The last non-null bitmap drawn, kept so a frame with no bitmap still shows the previous one.
     */
    public Bitmap lastBitmap = null;
    public Bitmap overrideBitmap;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Passed to createSource; defaults to 3 unless a "forceLoad" attribute parses as an integer.
     */
    public int forceLoad = 3;

    public NativeAd(LayerContext layerContext) {
        super(layerContext);
    }

    public String getXfermodeName() {
        return xfermodeName;
    }

    /**
     * Sizes the layer from the file header when needed, allocates one reusable ARGB_8888 buffer on
     * the first call, then queues the actual decode on a background thread; exceptions are
     * swallowed and calls after destroyed is set do nothing.
     */
    public void loadBitmap(String path) {
        try {
        synchronized (this) {
            if (destroyed) return;
            // A zero scale on either value means the size comes from the file: a 100x50 image at
            // density 1.5 gives 150x75, since 100*1.5+0.5 truncates to 150 and 50*1.5+0.5 to 75.
            if (loader.getScale() == 0 || config.getScale() == 0) {
                BitmapFactory.Options optBounds =  new BitmapFactory.Options();
                optBounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(applicationCreated.sdkInitialized + path, optBounds);
                setSize((int)(optBounds.outWidth * applicationCreated.density + 0.5f), (int)(optBounds.outHeight * applicationCreated.density + 0.5f));
                requestLayout();
                if (cachedBitmap == null) {
                    cachedBitmap = Bitmap.createBitmap(optBounds.outWidth, optBounds.outHeight, Bitmap.Config.ARGB_8888);
                    decodeOptions = new BitmapFactory.Options();
                    // With inDensity 0 and inScaled false, decoding keeps the pixel size of the
                    // file so the result can fit the reused cachedBitmap.
                    decodeOptions.inDensity = 0;
                    decodeOptions.inScaled = false;
                    decodeOptions.inMutable = true;
                    decodeOptions.inSampleSize = 1;
                    decodeOptions.inBitmap = cachedBitmap;
                }
            } else if (cachedBitmap == null) {
                BitmapFactory.Options optBounds =  new BitmapFactory.Options();
                optBounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(applicationCreated.sdkInitialized + path, optBounds);
                // The buffer is allocated only when the header decoded to positive dimensions.
                if (optBounds.outWidth > 0 && optBounds.outHeight > 0) {
                    cachedBitmap = Bitmap.createBitmap(optBounds.outWidth, optBounds.outHeight, Bitmap.Config.ARGB_8888);
                    decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inMutable = true;
                    decodeOptions.inSampleSize = 1;
                    decodeOptions.inBitmap = cachedBitmap;
                }
            }
            // Frames are decoded on a background thread, reusing the cached bitmap's memory.
            if (decodeThread == null) {
                // The thread and its handler are created once and reused by every later call.
                decodeThread = new HandlerThread("");
                decodeThread.start();
                bitmapHandler = new Handler(decodeThread.getLooper()) {
                    public void handleMessage(Message msgz) {
                        try {
                            // Holding the lock keeps draw from reading decodedBitmap while the
                            // decode is writing it; postInvalidate is used because this runs off
                            // the UI thread.
                            synchronized (NativeAd.this) {
                                decodedBitmap = BitmapFactory.decodeFile(applicationCreated.sdkInitialized + msgz.obj, decodeOptions);
                            }
                            postInvalidate();
                        } catch (Throwable tt) {
                        }
                    }
                };
            }
            // Each call queues one message carrying the path, so successive paths are decoded in
            // call order.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = path;
            bitmapHandler.sendMessage(msg);
        }
        } catch (Throwable tt) {
        }
    }

    /**
     * Copies srcPath into resolvedSrc and builds the source; the parser argument is not read.
     */
    public final boolean parseSource(XmlPullParser parser) {
        resolvedSrc = srcPath;
        if (!resolveSource()) return false;
        return true;
    }

    /**
     * Returns false on any failure; on success it invalidates, and when either scale is zero it
     * also sizes the layer to the source's dimensions.
     */
    public boolean resolveSource() {
        try {
            source = applicationCreated.createSource(resolvedSrc, this, forceLoad);
            if (loader.getScale() == 0 || config.getScale() == 0)
                setSize(source.getWidth(), source.getHeight());
            invalidate();
        } catch (Exception fex) {
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * An override bitmap set through setOverride takes priority over the source's current bitmap.
     */
    public Bitmap getBitmap() {
        if (overrideBitmap != null) return overrideBitmap;
        return source.getBitmap();
    }

    @Override
    public boolean hitTest(float x, float y) {
        return true;
    }

    @Override
    public boolean consumesTouch() {
        return false;
    }

    @Override
    public void setParameter(String name, float value) {
        if (name == null) return;
        // Inserts "_" plus the value, truncated to int, before the last dot: "img.png" with 2.7
        // becomes "img_2.png".
        if (name.equals("srcid")) {
            int pos = srcPath.lastIndexOf('.');
            resolvedSrc = srcPath.substring(0, pos) + "_" + (int)value + srcPath.substring(pos);
            resolveSource();
        } else
            super.setParameter(name, value);
    }

    /**
     * Returns destRect shifted by the position scales; the parent uses it to place child bitmaps
     * during blend composition.
     */
    public final Rect getBounds() {
        Rect bnds = new Rect(destRect);
        float x = positionX.getScale();
        float y = positionY.getScale();
        bnds.left += x;
        bnds.top += y;
        bnds.right += x;
        bnds.bottom += y;

        return bnds;
    }

    @Override
    public void setTranslationX(float value) {
        // While blend composition is active, the view itself is never translated; a mask in mode 1
        // also needs a redraw on every translation change.
        super.setTranslationX(hasMask() ? 0 : value);
        if (mask != null && mask.getMode() == 1)
            invalidate();
    }

    @Override
    public void setTranslationY(float value) {
        super.setTranslationY(hasMask() ? 0 : value);
        if (mask != null && mask.getMode() == 1)
            invalidate();
    }

    @Override
    public void onTouchStart(float x,  float y) {

    }

    @Override
    public void onTouchEnd(float x, float y) {
        // Lifting the finger marks the drawing as finished; draw then releases the drawer and
        // hides the layer.
        if (drawer == null || getVisibility() != VISIBLE) return;
        drawer.finish();
    }

    @Override
    public void onTouchMove(float x, float y) {
        if (drawer == null || getVisibility() != VISIBLE) return;
        // A move under 4 px on both axes adds no segment: from (10,10) to (12,11) is skipped,
        // while (14,10) gives dx=4 and adds a line; the last point updates either way.
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);

        if (dx > 3 || dy > 3) {
            drawPath.lineTo(x - offsetX, y - offsetY);
        }

        lastX = x;
        lastY = y;
        invalidate();
    }

    @Override
    public boolean onSetAlpha(int alpha) {
        // On KitKat and earlier, returning false leaves alpha to the view; otherwise the clamped
        // alpha goes into the paint used by drawBitmap and saveLayer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) return false;
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        if (alpha < 0) alpha = 0;
        if (alpha > 255) alpha = 255;
        paint.setAlpha(alpha);
        return true;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onTouchDown(float x, float y) {
        // Starts a new subpath, shifting the touch point by the position captured in attachDrawer
        // into drawer coordinates.
        if (drawer == null || getVisibility() != VISIBLE) return;
        lastX = x;
        lastY = y;
        drawPath.moveTo(x - offsetX, y - offsetY);
    }

    /**
     * Builds a PathDrawer from the Paint element and attaches it only if parsing succeeds.
     */
    public final boolean parsePaint(XmlPullParser parser) {
        PathDrawer drawer = new PathDrawer(applicationCreated);
        if (drawer.parse(parser)) {
            drawer.bindTo(this);
            drawer.finishSetup();
            attachDrawer(drawer);
            return true;
        } else
            return false;
    }

    @Override
    public void setSourcePath(String path) {
        this.resolvedSrc = path;
        resolveSource();
    }

    /**
     * Captures the layer position as the touch offset and registers this layer in the context's
     * layer list.
     */
    public void attachDrawer(PathDrawer drawer) {
        this.drawer = drawer;
        drawPath = new Path();
        offsetX = positionX.getScale();
        offsetY = positionY.getScale();
        applicationCreated.layers.add(this);
    }

    @Override
    public boolean hasMask() {
        // Blend composition needs both a child container and a non-empty xfermode name.
        return children != null && !TextUtils.isEmpty(xfermodeName);
    }

    /**
     * Returns false if the source, the common attributes, or a nested Mask or Paint element fails
     * to parse, or if an exception is thrown.
     */
    public boolean parseAttributes(XmlPullParser parser, String zipPath) {
        readBaseAttributes(parser);

        try {
            srcPath = parser.getAttributeValue(null, "src");
            setLayoutListener(parser.getAttributeValue(null, "viewlistener"));

            xfermodeName = parser.getAttributeValue(null, "xfermode");
            if (!TextUtils.isEmpty(xfermodeName)) {
                paint = new Paint();
                paint.setAntiAlias(true);
            }


            if (srcPath != null) {
                // A leading '@' marks a name that is looked up before use.
                if (srcPath.charAt(0) == '@') {
                    srcPath = applicationCreated.pendingActivity.resolveName(srcPath.substring(1));
                }

                // With "srcid" present, no source is built here, so only the direct branch can
                // make parsing fail.
                String srcIDList = parser.getAttributeValue(null, "srcid");
                if (srcIDList != null) {
                    new StorageHelper(applicationCreated, "srcid", srcIDList, 0, this, false);
                } else {
                    if (!parseSource(parser)) return false;
                }
            } else {
                String srcExp = parser.getAttributeValue(null, "srcExp");
                if (srcExp != null) {
                    new SourceExpression(applicationCreated, srcExp, this);
                }
            }

            // forceLoad is read after the direct source is already created, so the value only
            // affects later resolveSource calls.
            String val = parser.getAttributeValue(null, "forceLoad");
            if (!TextUtils.isEmpty(val)) {
                try {
                    forceLoad = Integer.parseInt(val);
                } catch (Throwable ex) {
                    ;
                }
            }

            if (!parseCommon(parser, zipPath)) return false;

            // After parseCommon, the parser's current element name decides whether a mask or a
            // paint drawer is attached.
            if (parser.getName().equals("Mask")) {
                mask = new BitmapLayer(applicationCreated, this);
                if (!mask.parse(parser, "Mask")) return false;
            } else if (parser.getName().equals("Paint")) {
                if (!parsePaint(parser)) return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            synchronized (this) {
                // A decoded file short-circuits every other drawing path.
                if (decodedBitmap != null) {
                    canvas.drawBitmap(decodedBitmap, null, destRect, paint);
                    return;
                }
            }

            if (source == null && overrideBitmap == null) return;
            // While the drawer is active, the path is stroked onto its canvas and its result drawn
            // at the origin; once done, the drawer is released and the layer is hidden.
            if (source != null && drawer != null) {
                if (!drawer.isDone()) {
                    drawer.getCanvas().drawPath(drawPath, drawer.getPaint());
                    canvas.drawBitmap(drawer.getResultBitmap(), 0, 0, null);
                } else {
                    drawer.release();
                    drawer = null;
                    setVisibility(GONE);
                }

                return;
            }

            drawContent(canvas);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Order: mask output, then blend composition, then the current bitmap, then the last bitmap if
     * it has not been recycled.
     */
    public final void drawContent(Canvas canvas) {
        if (mask != null) {
            mask.update();
            canvas.drawBitmap(mask.getOutput(), null, destRect, null);
            return;
        }

        Bitmap maskDraw = getBitmap();
        if (hasMask()) {
            drawWithXfermode(canvas, maskDraw);
        } else if (maskDraw != null) {
            canvas.drawBitmap(maskDraw, null, destRect, paint);
            lastBitmap = maskDraw;
        } else if (lastBitmap != null && !lastBitmap.isRecycled()) {
            canvas.drawBitmap(lastBitmap, null, destRect, paint);
        }
    }

    /**
     * Children are drawn into an offscreen layer the size of the whole context, then this layer's
     * bitmap is blended over them; the xfermode is cleared afterwards so later plain draws with
     * the same paint are unaffected.
     */
    public final void drawWithXfermode(Canvas canvas, Bitmap maskDraw) {
        if (maskDraw != null) {
            // Passing paint here applies its alpha to the whole composed group when the layer is
            // restored.
            int saveLayer = canvas.saveLayer(0, 0, LayerContext.layerWidth, LayerContext.layerHeight, paint, Canvas.ALL_SAVE_FLAG);
            ChildContainer childContainer = children;
            if (childContainer != null && childContainer.getChildren().size() > 0) {
                for (NativeAd layer : childContainer.getChildren()) {
                    Bitmap childBitmap = layer.getBitmap();
                    Rect rect = layer.getBounds();
                    if (childBitmap != null) {
                        canvas.drawBitmap(childBitmap, null, rect, null);
                    }
                }
            }

            if (!TextUtils.isEmpty(xfermodeName)) {
                paint.setXfermode(XfermodeFactory.create(xfermodeName));
            }

            if (maskDraw != null) {
                canvas.drawBitmap(maskDraw, null, getBounds(), paint);
            }

            paint.setXfermode(null);
            canvas.restoreToCount(saveLayer);
        }
    }

    /**
     * Records the path and shows the given bitmap in place of the source until it is replaced.
     */
    public void setOverride(final String path, final Bitmap bitmap) {
        this.srcPath = path;
        overrideBitmap = bitmap;
        invalidate();
    }

    /**
     * Only the value "1" installs a listener; it reports one "onGlobalLayout" event with the layer
     * name, if any, then removes itself.
     */
    public final void setLayoutListener(String val) {
        try {
            if (!TextUtils.isEmpty(val)) {
                if ("1".equals(val)) {
                    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                if (applicationCreated == null || applicationCreated.reporter == null) return;

                                Map<String, String> params = new HashMap<>();
                                if (!TextUtils.isEmpty(name))
                                    params.put("name", name);

                                params.put("type", "onGlobalLayout");
                                applicationCreated.reporter.report(NativeAd.this, params);

                                getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                                layoutListener = null;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    };
                    this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

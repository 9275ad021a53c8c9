/*
 * Composites a source image onto a copy of its container layer's bitmap. parseLayer reads src,
 * xfermode and align, loads the source and allocates an ARGB_8888 target sized to the container.
 * paint() clears that target, copies the container's bitmap in, then draws the moved and rotated
 * source with the xfermode paint so it blends against the container's pixels. parseLayer must
 * succeed before paint() is called, since paint() uses layerSource, srcSource and paint.
 */
package app.ui.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.ui.engine.graphics.XfermodeFactory;
import app.ui.engine.core.LayerContext;
import app.ui.engine.bitmap.BitmapSource;

// Bitmap图层
public class BitmapLayer extends LayerBase {

    public Paint paint;				// 画笔
    
    public BitmapSource layerSource;	// 图层源
    public String srcPath;				// 源图片地址
    public BitmapSource srcSource;		// 源图片

    public Bitmap bitmap;
    public Canvas canvas;

    public int alignMode;				// 对齐方式（0 相对定位，1 绝对定位）
    public LayerView layerView;		// 容器图层

    public BitmapLayer(LayerContext context, LayerView layer) {
        super(context);
        layerView = layer;
    }

    @Override
    public void setParameter(String name, float value) {
    	super.setParameter(name, value);

    	// 绝对定位或宽高变化时，需要重绘容器图层
    	if (alignMode == 1 || name.equals("width") || name.equals("height")) {
    		layerView.invalidate();
    	}
    }

    public void paint() {
        Bitmap b = layerSource.getBitmap();				// 图层源
        if (b == null) {
            return;
        }
        // The Canvas is rebuilt only when the source returns a different Bitmap instance, so one
        // target is reused across frames.
        if (b != bitmap) {
        	bitmap = b;
            canvas = new Canvas(bitmap);
        }

        // 清空Bitmap
        bitmap.eraseColor(0);

        // 绘制容器图层已有的Bitmap
        Bitmap bodyBitmap = layerView.getBitmap();
        if (bodyBitmap != null) {
            // A null source rect scales the whole container bitmap into layerView.bounds, forming
            // the backdrop the xfermode blends with.
            canvas.drawBitmap(bodyBitmap, null, layerView.bounds, null);
        }

        canvas.save();
        
        // 0 相对定位，1 绝对定位（抵消容器的平移）
        if (alignMode == 1){
        	// With a container translationX of 40 and an x value of 100, the image lands at 60
        	// inside the container, which is 100 on screen.
        	canvas.translate(sdkInitialized.getValue() - layerView.getTranslationX(), translateY.getValue() - layerView.getTranslationY());
        } else{
        	canvas.translate(sdkInitialized.getValue(), translateY.getValue());
        }
        canvas.rotate(rotation.getValue(), pivotX.getValue(), pivotY.getValue());
        
        // 绘制当前源Bitmap
        Bitmap srcBitmap = srcSource.getBitmap();
        if (srcBitmap != null) {
        	canvas.drawBitmap(srcBitmap, null, bounds, paint);
        }
        // The canvas is kept between calls, so without save/restore the translate and rotate would
        // pile up each frame.
        canvas.restore();
    }

    public boolean parseLayer(XmlPullParser xmlPullParser, String publicPath) {
        // 解析共用属性
        parseAttributes(xmlPullParser);

        srcPath = xmlPullParser.getAttributeValue(null, "src");

       	// 混合模式
       	String xfermode = xmlPullParser.getAttributeValue(null, "xfermode");
       	
       	// 绝对定位、相对定位
       	String mode = xmlPullParser.getAttributeValue(null, "align");
       	if ((mode != null) && (mode.equals("absolute"))) {
       		alignMode = 1;
       	} else {
       		alignMode = 0;
       	}

       	// 加载源图片，失败则解析失败
       	if (!loadSource()) {
       		// Returning here leaves paint and layerSource unset.
       		return false;
       	}

       	paint = new Paint();
       	paint.setAntiAlias(true);
       	paint.setXfermode(XfermodeFactory.create(xfermode));
       	
       	layerSource = context.host.createBitmap((int) layerView.layerWidth.getValue(), (int) layerView.layerHeight.getValue(), Bitmap.Config.ARGB_8888);
        
        return true;
    }

    public int getAlignMode() {
        return alignMode;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    // 加载源图片，未设置宽高时使用源图片尺寸
    public final boolean loadSource() {
    	boolean result = true;

    	try {	
	    	srcSource = context.loadBitmap(srcPath, layerView, 3);
    	
	    	// If either dimension is zero, both are taken from the source image.
	    	if ((layerWidth.getValue() == 0.f) || (layerHeight.getValue() == 0.f)) {
	    		setSize(srcSource.getWidth(), srcSource.getHeight());
	    	}
    	} catch (Exception e) {
    		// Any exception, including a failed load, becomes false so parseLayer fails.
    		result = false;
    	}
    	
    	return result;
    }
}

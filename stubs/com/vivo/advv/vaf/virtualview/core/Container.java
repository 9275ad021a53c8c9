// Stand-in for the VirtualView template engine that the vivo ad SDK bundles under com.vivo.advv
// (served by no registry under this package): the Android view that shows a template. It holds
// the native views of the template's views, and a tap on a clickable one goes to the context's
// event manager as a click event with the touch point.
package com.vivo.advv.vaf.virtualview.core;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.EventManager;

public class Container extends FrameLayout implements IContainer {
    private final VafContext vafContext;
    private ViewBase virtualView;

    public Container(VafContext vafContext) {
        super(vafContext.forViewConstruction());
        this.vafContext = vafContext;
    }

    @Override
    public ViewBase getVirtualView() {
        return virtualView;
    }

    public void setVirtualView(ViewBase view) {
        removeAllViews();
        virtualView = view;
        if (view != null) {
            attach(view);
        }
    }

    private void attach(ViewBase view) {
        View nativeView = view.getNativeView();
        if (nativeView != null) {
            addView(nativeView);
            if (view.isClickable()) {
                nativeView.setOnTouchListener(new ClickDispatcher(view));
            }
        }
        if (view instanceof Layout) {
            for (ViewBase sub : ((Layout) view).getSubViews()) {
                attach(sub);
            }
        }
    }

    private class ClickDispatcher implements OnTouchListener {
        private final ViewBase view;

        ClickDispatcher(ViewBase view) {
            this.view = view;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                vafContext.getEventManager().emitEvent(EventManager.TYPE_Click, new EventData(view, v,
                        Container.this, (int) event.getRawX(), (int) event.getRawY(),
                        (int) event.getX(), (int) event.getY()));
            }
            return true;
        }
    }
}

/*
 * A WebView that, on every touch, asks its parent views not to intercept the gesture and then
 * handles it normally. This lets a terms page scroll inside a scrolling layout instead of the
 * parent taking the drag.
 */
package ai.velsavia.reverse.terms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class AppTermsWebView extends WebView {

    public AppTermsWebView(Context context) {
        super(context);
    }

    public AppTermsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTermsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Matches the deprecated platform constructor that takes a private-browsing flag.
     */
    @Deprecated
    public AppTermsWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowser) {
        super(context, attrs, defStyleAttr, privateBrowser);
    }

    public AppTermsWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asked on every event because a parent resets the request when a new gesture starts.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

}

package tanks.client.android.ui.components

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout

/**
 * Lets a page's video go full screen: the view the WebView hands over is laid over the whole
 * activity until the page leaves full screen, and the activity's former orientation and system
 * bars come back then.
 */
class FullScreenChromeClient(private val activity: Activity) : WebChromeClient() {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    private var originalOrientation = 0
    private var originalSystemUiVisibility = 0

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // A second request while one view is shown is refused, as the WebView expects.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        val decorView = activity.window.decorView as ViewGroup
        customView = view
        customViewCallback = callback
        originalOrientation = activity.requestedOrientation
        originalSystemUiVisibility = decorView.systemUiVisibility
        view.setBackgroundColor(Color.BLACK)
        decorView.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    override fun onHideCustomView() {
        val view = customView ?: return
        val decorView = activity.window.decorView as ViewGroup
        decorView.removeView(view)
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = originalSystemUiVisibility
        activity.requestedOrientation = originalOrientation
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}

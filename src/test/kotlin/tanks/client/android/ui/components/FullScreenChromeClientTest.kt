/*
 * Drives FullScreenChromeClient on a bare Robolectric activity. A shown custom view is added to
 * the decor view, and a second request is turned down through its own callback. Hiding then
 * removes the first view and calls its callback.
 */
package tanks.client.android.ui.components

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullScreenChromeClientTest {

    @Test
    fun aPageVideoCoversTheActivityUntilThePageLeavesFullScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val decorView = activity.window.decorView as ViewGroup
        val client = FullScreenChromeClient(activity)
        val video = View(activity)
        var hiddenCalls = 0
        // The two callbacks count in steps of 1 and 10, so the total shows which callback was
        // called and how often.
        val callback = WebChromeClient.CustomViewCallback { hiddenCalls++ }

        client.onShowCustomView(video, callback)
        assertSame(decorView, video.parent)

        // A second request while the first video is shown is turned down at once.
        val secondCallback = WebChromeClient.CustomViewCallback { hiddenCalls += 10 }
        client.onShowCustomView(View(activity), secondCallback)
        // Only the second callback has run, adding 10, and the first video stays in place.
        assertEquals(10, hiddenCalls)

        client.onHideCustomView()
        assertNull(video.parent)
        // 11 is the refused request's 10 plus 1 from the first callback when the video is hidden.
        assertEquals(11, hiddenCalls)
    }
}

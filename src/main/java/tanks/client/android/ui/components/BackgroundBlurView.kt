package tanks.client.android.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes

/**
 * A panel whose background is a blurred copy of the part of a full-screen background image that
 * lies behind it, as if the panel were frosted glass over the screen's background.
 *
 * The image is scaled to cover the root view (centre crop, as a full-screen background is drawn),
 * the panel's rectangle is cut out of it, and the cut is blurred by shrinking it [BLUR_FACTOR]
 * times and stretching it back with filtering.
 */
class BackgroundBlurView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @DrawableRes
    private var backgroundImageRes: Int = 0

    /**
     * The full-screen image to blur; drawn at the next [updateBackground].
     */
    fun setBackgroundImage(@DrawableRes imageRes: Int) {
        backgroundImageRes = imageRes
    }

    /**
     * Cuts and blurs the part of the background image behind this view and makes it the view's
     * background. Does nothing before the view is measured or when no image is set.
     */
    fun updateBackground() {
        if (backgroundImageRes == 0 || measuredWidth <= 0 || measuredHeight <= 0) return
        val image = BitmapFactory.decodeResource(resources, backgroundImageRes) ?: return
        val root = rootView
        val screenWidth = if (root.width > 0) root.width else measuredWidth
        val screenHeight = if (root.height > 0) root.height else measuredHeight

        // Centre crop: the image covers the root view, its overflow cut evenly on both sides.
        val scale = maxOf(screenWidth.toFloat() / image.width, screenHeight.toFloat() / image.height)
        val offsetX = (image.width * scale - screenWidth) / 2
        val offsetY = (image.height * scale - screenHeight) / 2

        val viewLocation = IntArray(2)
        val rootLocation = IntArray(2)
        getLocationInWindow(viewLocation)
        root.getLocationInWindow(rootLocation)
        val left = ((viewLocation[0] - rootLocation[0] + offsetX) / scale).toInt().coerceIn(0, image.width - 1)
        val top = ((viewLocation[1] - rootLocation[1] + offsetY) / scale).toInt().coerceIn(0, image.height - 1)
        val width = (measuredWidth / scale).toInt().coerceIn(1, image.width - left)
        val height = (measuredHeight / scale).toInt().coerceIn(1, image.height - top)

        val cut = Bitmap.createBitmap(image, left, top, width, height)
        val small = Bitmap.createScaledBitmap(cut, maxOf(1, width / BLUR_FACTOR), maxOf(1, height / BLUR_FACTOR), true)
        val blurred = Bitmap.createScaledBitmap(small, measuredWidth, measuredHeight, true)
        background = BitmapDrawable(resources, blurred)
    }

    private companion object {
        const val BLUR_FACTOR = 8
    }
}

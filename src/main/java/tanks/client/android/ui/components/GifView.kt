/*
 * Decodes a raw GIF resource into a Movie and draws it stretched to the view's measured size,
 * looping by elapsed time. Setting src, from the layout attribute or from code, replaces the
 * decoded movie. onMeasure derives the scale factors, and onDraw picks the frame and then
 * invalidates so drawing repeats.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Movie
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

import tanks.client.ui.components.R

class GifView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var src: Int = 0
        set(value) {
            field = value
            movie = null
            // Zero clears the movie, so nothing is drawn.
            if (field != 0) {
                movie = context.resources.openRawResource(field).use { Movie.decodeStream(it) }
            }
        }
    private var movie: Movie? = null
    private var movieScaleWidth = 1.0f
    private var movieScaleHeight = 1.0f
    private var movieStart = 0L

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.GifView)
            src = a.getResourceId(R.styleable.GifView_src, 0)
            a.recycle()
        }

        // Movie is drawn on a software layer
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        movie?.also {
            // A 200 pixel wide view and a 100 pixel wide movie give a horizontal scale of 2.0; the
            // factors are refreshed only here.
            movieScaleWidth = MeasureSpec.getSize(widthMeasureSpec)/it.width().toFloat()
            movieScaleHeight = MeasureSpec.getSize(heightMeasureSpec)/it.height().toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)
        super.onDraw(canvas)

        movie?.also {
            val time = SystemClock.uptimeMillis()
            if (movieStart == 0L) {   // first time
                movieStart = time
            }

            val duration = it.duration()
            // Elapsed time wraps around the duration: 2350 ms elapsed on a 1000 ms movie shows
            // time 350, and a zero duration stays at time 0.
            val relTime = if (duration > 0) (time - movieStart)%duration else 0L
            it.setTime(relTime.toInt())
            canvas.save()
            canvas.scale(movieScaleWidth, movieScaleHeight)
            it.draw(canvas, 0.0f, 0.0f)
            canvas.restore()

            invalidate()    // to force redrawing
        }
    }
}

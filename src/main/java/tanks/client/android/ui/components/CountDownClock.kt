/*
 * Inflates a fixed layout into this ConstraintLayout and exposes a text property that writes
 * through to the timer TextView found inside it. Every constructor runs initializeViews, so
 * textElement is bound before any caller can set text; the attrs and style arguments are accepted
 * but not read.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.ui.components.R

class CountDownClock : ConstraintLayout {

    constructor(context: Context) : super(context) { initializeViews(context) }
    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) { initializeViews(context, attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) { initializeViews(context, attrs, defStyleAttr) }

    private fun initializeViews(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.clock_count_down_old, this)
        textElement = findViewById(R.id.timer_text)
    }

    /**
     * Bound in initializeViews; reading it earlier throws because it is lateinit.
     */
    private lateinit var textElement: TextView

    var text: CharSequence = ""
        set(value) {
            field = value
            textElement.text = value
        }
}

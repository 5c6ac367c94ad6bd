/*
 * A ConstraintLayout that inflates the rounded_button layout into itself. It shows the
 * android:text attribute in that layout's TextView with id text, reading it once at construction.
 */
package tanks.client.android.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.ui.components.R

class RoundedButton : ConstraintLayout {

    constructor(context: Context) : super(context) { initializeViews(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initializeViews(context, attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initializeViews(context, attrs, defStyleAttr) }

    private fun initializeViews(context: Context,
                               attrs: AttributeSet? = null,
                               defStyleAttr: Int = 0,
                               defStyleRes: Int = 0)
    {
        // Only android.R.attr.text is requested, so index 0 is that text; without attrs the text
        // comes back null.
        val typedArr = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text), defStyleAttr, defStyleRes)

        // With this as root, the layout is attached as children and this is returned, so
        // findViewById searches the inflated views.
        val textView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.rounded_button, this)
            .findViewById<TextView>(R.id.text)
        textView.text = typedArr.getText(0)

        typedArr.recycle()
    }
}

/*
 * A custom ConstraintLayout that draws one beginner quest step: it inflates its own child layout,
 * reads optional XML attributes, and redraws all child views from its public properties. Each
 * property is backed by an observable delegate that calls update() on every assignment, so any
 * change reaches the views at once. update() picks the icon source, tints the icon ring, text
 * background and triangle with the chosen or default colour, and toggles the check mark, hint and
 * cursor. Pressing fades the hint in, and any other touch event fades it out.
 */
package tanks.client.html5.mobile.lobby.components.quests.beginner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

class BeginnerStepButton : ConstraintLayout {

    /**
     * Any assignment runs update(), even when the new value equals the old one.
     */
    var text: String by viewUpdater("")
    var iconRes : Int by viewUpdater(0)
    var iconBitmap : Bitmap? by viewUpdater(null)
    var chosen : Boolean by viewUpdater(false)
    var hint : String? by viewUpdater(null)
    var cursorIsVisible : Boolean by viewUpdater(true)

    /**
     * These lookups are lazy, so they must not run before initializeViews has inflated the layout.
     */
    private val iconView : ImageView by lazy { findViewById<ImageView>(R.id.icon) }
    private val iconBgView : ImageView by lazy { findViewById<ImageView>(R.id.icon_bg) }
    private val checkView : ImageView by lazy { findViewById<ImageView>(R.id.check) }
    private val triangleView : ImageView by lazy { findViewById<ImageView>(R.id.triangle) }
    private val textView : TextView by lazy { findViewById<TextView>(R.id.text) }
    private val hintView : TextView by lazy { findViewById<TextView>(R.id.hint) }

    private val chosenColor : Int by lazy { ContextCompat.getColor(context, R.color.beginner_quest_yellow) }
    private val defaultColor : Int by lazy { ContextCompat.getColor(context, android.R.color.white) }

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    /**
     * The old and new values are ignored. The default updater redraws the whole button after any
     * property changes.
     */
    private fun <T> viewUpdater(value : T, updater : () -> Unit = this::update) : ReadWriteProperty<Any?, T> {
        return Delegates.observable(value) { _, _, _ ->
            updater()
        }
    }

    private fun initializeViews(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0, defStyleRes : Int = 0) {
        // Child views must exist before the attribute setters trigger update()
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as root attaches the inflated children directly to this layout.
        inflater.inflate(R.layout.beginner_step_button, this)

        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.BeginnerStepButton, defStyleAttr, defStyleRes)

            attributes.getText(R.styleable.BeginnerStepButton_text)?.let {
                text = it.toString()
            }

            // A missing icon attribute gives 0, which update() treats as no resource, so the
            // current image stays.
            iconRes = attributes.getResourceId(R.styleable.BeginnerStepButton_icon, 0)
            chosen = attributes.getBoolean(R.styleable.BeginnerStepButton_chosen, false)
            attributes.recycle()
        }

        // Returning true consumes every event, so this view keeps getting the whole gesture.
        // ACTION_DOWN shows the hint, and later events such as ACTION_MOVE or ACTION_UP hide it.
        setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_DOWN) {
                hideHint()
            } else {
                showHint()
            }

            return@setOnTouchListener true
        }
    }

    internal fun update() {
        textView.text = text

        if (hint == null) {
            hintView.nonDisplay()
        } else {
            hintView.text = hint
            hintView.show()
        }

        // A bitmap wins over iconRes. When there is neither, the previous image is kept.
        if (iconBitmap != null) {
            iconView.setImageBitmap(iconBitmap)
        } else if (iconRes != 0) {
            iconView.setImageResource(iconRes)
        }

        // Example: when chosen is true, the yellow colour goes to the dp2-wide ring stroke, the
        // text background and the triangle, and the check mark is shown.
        val color = if (chosen) { chosenColor } else { defaultColor }
        (iconBgView.drawable as GradientDrawable).setStroke(resources.getDimensionPixelSize(R.dimen.dp2), color)
        checkView.visible(chosen)

        // Multiplying by the white default leaves the background's own colours unchanged.
        textView.background?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        triangleView.setColorFilter(color)
        triangleView.visible(cursorIsVisible)
    }

    private fun showHint() {
        // Only alpha changes here. update() decides from hint whether the hint view is shown at
        // all.
        hintView.animate().alpha(1.0f)
    }

    private fun hideHint() {
        hintView.animate().alpha(0.0f)
    }


}

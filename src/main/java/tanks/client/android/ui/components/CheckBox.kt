/*
 * A labelled checkbox built from an inflated layout, where a check image is shown or hidden to
 * match the checked property. Tapping the inner checkbox_button toggles checked. The checked
 * setter then notifies the listener given to setOnValueChangeListener and refreshes the image, so
 * assignments made in code notify that listener too. The label comes from the standard
 * android:text attribute. Listeners set on the whole view through setOnClickListener also play the
 * click sound.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.ui.components.R

class CheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    var checked: Boolean = false
        set(value) {
            field = value
            // The listener fires on every assignment, even when the value does not change, and it
            // runs before the image is refreshed.
            onClickListener(value)
            updateCheckBoxImage()
        }

    /**
     * Defaults to a no-op, so the checked setter can call it before any listener is registered.
     */
    private var onClickListener: (checked: Boolean) -> Unit = {}

    init {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttrs: Int = 0,
        defStyleRes: Int = 0

    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.checkbox, this)

        // Runs once after inflation, so the image starts invisible because checked starts as
        // false.
        updateCheckBoxImage()

        findViewById<ConstraintLayout>(R.id.checkbox_button).setOnClickListener {
            checked = !checked
        }

        // Only android:text is requested, so index 0 of the returned array is that attribute. If
        // the attribute is absent, getString returns null and the label stays empty.
        val set = context.obtainStyledAttributes(
            attrs,
            intArrayOf(android.R.attr.text),
            defStyleAttrs,
            defStyleRes
        )

        findViewById<TextView>(R.id.text).text = set.getString(0)

        set.recycle()
    }

    private fun updateCheckBoxImage() {
        // The ?. skips the update when the layout has no checkbox_image view.
        findViewById<ImageView>(R.id.checkbox_image)?.visibility = if (checked) VISIBLE else INVISIBLE
    }

    fun setOnValueChangeListener(listener: (checked: Boolean) -> Unit) {
        this.onClickListener = listener
    }

    // Wraps the listener so that every click also plays the click sound.
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            l?.onClick(this)
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
    }
}

/*
 * A frame-layout button with two labelled children, one for the enabled state and one for the
 * disabled state, that shows one of them according to the disabled flag. The text and the flag are
 * kept in backing fields, so values set before the children exist are not lost. The setters write
 * them to the children at once, and onFinishInflate writes them again after the children appear.
 * An XML text attribute is read in the constructor path before the layout is inflated.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

class ContainerOpenButton : FrameLayout {
    /**
     * These are looked up again on every access rather than cached, so they are null before
     * inflation, and the label and state updates then change nothing on screen.
     */
    private val normalButtonView get() = findViewById<View>(R.id.open_container_button_normal) as? TextView
    private val disableButtonView get() = findViewById<View>(R.id.open_container_button_disabled) as? TextView
    private val buttonLayout get() = findViewById<View>(R.id.button_layout) as? FrameLayout

    var disabled: Boolean = false
        set(value) {
            field = value
            setDisabled()
        }

    var text: String = ""
        set(value) {
            field = value
            setButtonLabel()
        }

    constructor(context: Context?) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
            context: Context?,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0
    ) {
        // The styled text is read before inflation, so assigning text here only stores it, because
        // the labels do not exist yet; onFinishInflate applies it again.
        if (attrs != null) {
            val typedArray = context?.obtainStyledAttributes(attrs, tanks.client.ui.components.R.styleable.ContainerOpenButton, defStyleAttr, defStyleRes)
            val value = typedArray?.getText(tanks.client.ui.components.R.styleable.ContainerOpenButton_text)
            if (value != null)
                text = value.toString()
            // The typed array is released once its one attribute has been read.
            typedArray?.recycle()
        }
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        inflater.inflate(R.layout.container_open_button, this)
        width
    }

    /**
     * Re-applies the stored label and disabled state now that the children exist, covering values
     * set before inflation.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setButtonLabel()
        setDisabled()
    }

    private fun setButtonLabel() {
        normalButtonView?.text = text
        disableButtonView?.text = text
    }

    private fun setDisabled() {
        // The normal label is visible only when not disabled and the disabled label only when
        // disabled, so at most one shows at a time.
        normalButtonView?.let { it.visible(disabled.not()) }
        disableButtonView?.let { it.visible(disabled) }
    }
}

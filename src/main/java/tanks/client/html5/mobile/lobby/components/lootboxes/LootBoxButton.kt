/*
 * A loot box button with three stacked text views, one each for OPEN, BUY and DISABLED. Setting
 * text writes the label to all three, and setting state shows only the matching one and turns
 * clicking off when disabled. XML attributes are saved in init and applied in onFinishInflate,
 * after the children are inflated. The click listener is wrapped so that a click sound plays after
 * the caller's handler.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

class LootBoxButton(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    private val soundResources: UiSoundResources by ServiceDelegate()

    var text: String = ""
        set(value) {
            // All three views get the same label, so switching state never shows a stale one.
            field = value
            openButton.text = value
            buyButton.text = value
            disabledButton.text = value
        }

    var state: State =
        State.BUY
        set(value) {
            field = value
            openButton.visible(value == State.OPEN)
            buyButton.visible(value == State.BUY)
            disabledButton.visible(value == State.DISABLED)
            // DISABLED is the only state that turns clicking off.
            isClickable = value != State.DISABLED
        }

    /**
     * Used when no state attribute is given, so an item inflated from XML starts in OPEN even
     * though state itself defaults to BUY.
     */
    private var stateAttr: State = State.OPEN
    private var textAttr: String = ""

    private val openButton by lazyView<TextView>(R.id.openButton)
    private val buyButton by lazyView<TextView>(R.id.buyButton)
    private val disabledButton by lazyView<TextView>(R.id.disabledButton)

    init {
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.LootBoxButton, defStyleAttr, defStyleRes).apply {
                getString(R.styleable.LootBoxButton_text)?.let { textAttr = it }
                getString(R.styleable.LootBoxButton_state)?.let {
                    // valueOf is case-sensitive and throws IllegalArgumentException for any string
                    // other than OPEN, BUY or DISABLED.
                    stateAttr = State.valueOf(it)
                }
                recycle()
            }
        }
        inflate(context, R.layout.loot_box_button, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // These setters reach the child views, so they can only run after inflation.
        text = textAttr
        state = stateAttr
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(OnClickListener {
            // The caller's listener gets this button as its view, not the inner text view.
            l?.onClick(this)
            soundResources.getOrCreate(R.raw.mouse_click).play()
        })
        // super.setOnClickListener makes the view clickable again, so the disabled state is
        // applied once more here.
        isClickable = state != State.DISABLED
    }

    enum class State {
        OPEN, BUY, DISABLED
    }
}

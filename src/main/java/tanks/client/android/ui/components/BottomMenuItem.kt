/*
 * A bottom-menu entry built from an inflated layout with a text label, a marker shown while the
 * entry is chosen, and a notification badge. The label text comes from the itemName styled
 * attribute at construction or from setItemName, and an empty name hides the label. Being chosen
 * and being disabled both restyle the label through TextViewCompat text appearances. While the
 * item is disabled, changes to chosen leave the marker and the label style as they are. Clicks run
 * the supplied listener and then play the click sound.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.ui.components.R

class BottomMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    private val itemText: TextView by lazyView(R.id.bottom_menu_item)

    private val itemChosenMarker: View by lazyView(R.id.bottom_menu_chosen)

    private val notificationView: TextView by lazyView(R.id.notification)

    private var itemName: String = ""

    private var disabled: Boolean = false

    private var notificationText: String = ""


    init {
        // The setItemName call just below touches the label view, so the layout has to be inflated
        // before the attributes are read.
        inflate(context, R.layout.bottom_menu_item, this)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.BottomMenuItem, defStyleAttr, defStyleRes)
            // A missing itemName attribute gives an empty name, which hides the label.
            setItemName(typedArray.getText(R.styleable.BottomMenuItem_itemName)?.toString().orEmpty())
            typedArray.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Reapplies the stored name and chosen state once XML inflation completes, so the label
        // and marker match the field values.
        setItemName()
        setSelected()
    }

    fun getItemName() = itemName

    fun setItemName(itemName: String) {
        this.itemName = itemName
        setItemName()
    }

    private fun setItemName() {
        itemText.visibleOrGone(itemName.isNotEmpty())
        itemText.text = itemName
    }

    var chosen: Boolean = false
        set(value) {
            field = value
            // A chosen item stops taking clicks, so tapping the current entry does nothing;
            // setting it back to false makes the item clickable again.
            isClickable = !value
            setSelected()
        }

    // A disabled item keeps its disabled appearance regardless of selection.
    private fun setSelected() {
        if (disabled) return
        itemChosenMarker.visibleOrGone(chosen)
        val style = if (chosen) R.style.selectedBottomMenuItem else R.style.bottomMenuItem
        TextViewCompat.setTextAppearance(itemText, style)
    }

    var hasNotification: Boolean = false
        set(value) {
            field = value
            notificationView.visible(value)
        }

    fun getNotificationText() = notificationText

    fun setNotificationText(value: String) {
        notificationText = value
        notificationView.text = value
    }

    fun getDisabled() = disabled

    fun setDisabled(value: Boolean) {
        disabled = value
        setDisabled()
    }

    private fun setDisabled() {
        val style = if (disabled) R.style.disabledBottomMenuItem else R.style.bottomMenuItem
        // A disabled item ignores clicks. Re-enabling applies the plain bottomMenuItem appearance
        // and leaves the chosen marker as it was.
        isClickable = !disabled
        TextViewCompat.setTextAppearance(itemText, style)
    }

    // Wraps the listener so that every click also plays the click sound.
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            l?.onClick(this)
            // The sound plays only after the wrapped listener returns, and it plays even when no
            // listener was given.
            soundResources.getOrCreate(R.raw.mouse_click).play()
        }
    }
}

/*
 * A text view that plays a UI sound on each click handled through a listener set on it. The
 * sound's raw resource id comes from XML attributes at construction. setOnClickListener wraps the
 * caller's listener so the sound follows it, and an id of 0 means silence.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import tanks.client.ui.components.R

class TextViewWrap : AppCompatTextView {
    var soundEffect: Int = 0
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
    ) {
        // Without attributes soundEffect stays 0 and the view is silent; with them, a missing
        // attribute falls back to R.raw.mouse_click.
        if (attrs != null) {
            val typedArray =
                context?.obtainStyledAttributes(
                    attrs,
                    R.styleable.TextViewWrap,
                    defStyleAttr,
                    defStyleRes
                )
            typedArray?.getResourceId(R.styleable.TextViewWrap_soundEffect, R.raw.mouse_click)
                ?.let { soundEffect = it }
            typedArray?.recycle()
        }
    }

    // Forwards the click to the given listener, then plays the sound effect if one is set.
    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // The listener receives this view rather than the callback's view argument; a null
                // listener still leaves the wrapper installed, so the view becomes clickable and
                // plays the sound.
                listener?.onClick(this@TextViewWrap)
                if (soundEffect != 0) {
                    val sound = soundResources.getOrCreate(soundEffect)
                    sound.play()
                }
            }
        })
    }
}

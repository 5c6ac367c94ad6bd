/*
 * A radio button that plays a sound after the caller's checked-change listener runs. The sound is
 * a raw resource id taken from the soundEffect attribute, defaulting to mouse_click when inflated
 * with attributes. The context-only constructor leaves it at 0, which means no sound.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatRadioButton
import tanks.client.ui.components.R

class RadioButtonWrap : AppCompatRadioButton {
    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    /**
     * May be changed at any time; 0 silences playback.
     */
    var soundEffect = 0

    constructor(context: Context?) : super(context) { initializeViews(context) }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) { initializeViews(context, attrs) }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initializeViews(context, attrs, defStyleAttr) }

    private fun initializeViews(context: Context?,
                                attrs: AttributeSet? = null,
                                defStyleAttr: Int = 0,
                                defStyleRes: Int = 0) {

        // Styled attributes are read only when attrs is given, and the typed array is recycled
        // right after the read.
        attrs?.let { context?.obtainStyledAttributes(it, R.styleable.RadioButtonWrap, defStyleAttr, defStyleRes)?.apply {
            soundEffect = getResourceId(R.styleable.RadioButtonWrap_soundEffect, R.raw.mouse_click)
            recycle()
        }}
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        // Even a null listener gets this wrapper, so the sound still plays when there is no caller
        // callback.
        super.setOnCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                listener?.onCheckedChanged(buttonView, isChecked)

                if (soundEffect != 0) {
                    soundResources.getOrCreate(soundEffect).play()
                }
            }
        })
    }
}

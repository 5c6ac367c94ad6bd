/*
 * A ConstraintLayout base class that plays a sound effect after running the registered click
 * listener. The sound's raw resource id is read from the soundEffect styled attribute and can be
 * changed later through the soundEffect property. Setting it to 0 turns the sound off.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import tanks.client.ui.components.R

open class ConstraintLayoutWrap @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    // Raw resource played on click; 0 means no sound.
    var soundEffect: Int = 0

    init {
        initializeViews(context, attrs, defStyleAttr)
    }

    private fun initializeViews(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int = 0
    ) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ConstraintLayoutWrap, defStyleAttr, defStyleRes)
            // When the view is inflated from XML without this attribute, the default is
            // mouse_click. A view built in code with no attrs skips this block, keeps soundEffect
            // at 0 and stays silent.
            soundEffect = typedArray.getResourceId(R.styleable.ConstraintLayoutWrap_soundEffect, R.raw.mouse_click)
            typedArray.recycle()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            l?.onClick(this)
            // soundEffect is checked when the click happens, so changes made after
            // setOnClickListener still take effect.
            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect).play()
            }
        }
    }
}

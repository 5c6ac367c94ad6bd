/*
 * Image view whose click listener is wrapped so that a sound is played after the caller's listener
 * runs. The sound id comes from the soundEffect attribute, which defaults to a mouse click sound.
 * On each click the player is fetched from soundResources by that id.
 */
package tanks.client.android.ui.components

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import tanks.client.ui.components.R

class ImageViewWrap : AppCompatImageView {

    constructor(context: Context) : super(context) { initializeViews(context) }
    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) { initializeViews(context, attrs) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) { initializeViews(context, attrs, defStyleAttr) }

    private val soundResources: UiSoundResources by ServiceDelegate(UiSoundResources::class, null)

    var soundEffect = 0
    private fun initializeViews(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0
    ) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewWrap, defStyleAttr, defStyleRes)
            // Read only when attrs are given; a view built in code keeps soundEffect 0 and stays
            // silent until it is set.
            soundEffect = a.getResourceId(R.styleable.ImageViewWrap_soundEffect, R.raw.mouse_click)
            a.recycle()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(View.OnClickListener { it ->
            l?.onClick(this)
            // Zero turns the sound off while the listener still runs.
            if (soundEffect != 0) {
                soundResources.getOrCreate(soundEffect).play()
            }
        })
    }

}

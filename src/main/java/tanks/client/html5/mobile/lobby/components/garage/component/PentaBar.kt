package tanks.client.html5.mobile.lobby.components.garage.component

import android.widget.ImageView
import tanks.client.html5.mobile.lobby.components.R

class PentaBar(val imageView: ImageView) {
    val theme = imageView.context.resources.newTheme().apply {
        applyStyle(R.style.garage_pentabar_default, false)
    }

    /**
     * Applies the styles for levels 1..level with force, so they accumulate on the shared theme. A
     * missing pair applies id 0.
     */
    fun setLevel(bar: Int, level: Int) = apply {
        for (i in 1..level) {
            val id = barLevels[Pair(bar, i)] ?: 0
            theme.applyStyle(id, true)
        }
    }

    /**
     * Resolves the drawable against the accumulated theme, so call it after setLevel.
     */
    fun draw() {
        val drawable = imageView.context.resources.getDrawable(R.drawable.garage_pentabar, theme)
        imageView.setImageDrawable(drawable)
    }
}

/*
 * Draws a bar-level indicator into an ImageView by building a private Theme and rendering the
 * garage_pentabar drawable with it. The theme starts from the default pentabar style. Each
 * setLevel call layers the styles for one bar on top of it, and draw resolves the drawable against
 * everything applied so far. Styles are never removed, so the theme only accumulates changes.
 */
package tanks.client.html5.mobile.lobby.components.garage.component

import android.widget.ImageView
import tanks.client.html5.mobile.lobby.components.R

class PentaBar(val imageView: ImageView) {
    val theme = imageView.context.resources.newTheme().apply {
        applyStyle(R.style.garage_pentabar_default, false)
    }

    /**
     * For example, setLevel(2, 3) applies styles 2_1, 2_2 and 2_3 in that order, each with force
     * on so later ones override earlier ones. A level of 0 or less applies nothing, and pairs
     * missing from barLevels fall back to id 0. The method returns this so calls can be chained
     * before draw.
     */
    fun setLevel(bar: Int, level: Int) = apply {
        for (i in 1..level) {
            val id = barLevels[Pair(bar, i)] ?: 0
            theme.applyStyle(id, true)
        }
    }

    /**
     * Each call builds a new drawable from the current theme, so call it after all setLevel calls.
     */
    fun draw() {
        val drawable = imageView.context.resources.getDrawable(R.drawable.garage_pentabar, theme)
        imageView.setImageDrawable(drawable)
    }
}

/**
 * Keys are (bar, level) pairs for bars 1 to 5 and levels 1 to 4, 20 entries in all.
 */
val barLevels = mapOf(
    Pair(1, 1) to R.style.garage_pentabar_level_1_1,
    Pair(1, 2) to R.style.garage_pentabar_level_1_2,
    Pair(1, 3) to R.style.garage_pentabar_level_1_3,
    Pair(1, 4) to R.style.garage_pentabar_level_1_4,
    Pair(2, 1) to R.style.garage_pentabar_level_2_1,
    Pair(2, 2) to R.style.garage_pentabar_level_2_2,
    Pair(2, 3) to R.style.garage_pentabar_level_2_3,
    Pair(2, 4) to R.style.garage_pentabar_level_2_4,
    Pair(3, 1) to R.style.garage_pentabar_level_3_1,
    Pair(3, 2) to R.style.garage_pentabar_level_3_2,
    Pair(3, 3) to R.style.garage_pentabar_level_3_3,
    Pair(3, 4) to R.style.garage_pentabar_level_3_4,
    Pair(4, 1) to R.style.garage_pentabar_level_4_1,
    Pair(4, 2) to R.style.garage_pentabar_level_4_2,
    Pair(4, 3) to R.style.garage_pentabar_level_4_3,
    Pair(4, 4) to R.style.garage_pentabar_level_4_4,
    Pair(5, 1) to R.style.garage_pentabar_level_5_1,
    Pair(5, 2) to R.style.garage_pentabar_level_5_2,
    Pair(5, 3) to R.style.garage_pentabar_level_5_3,
    Pair(5, 4) to R.style.garage_pentabar_level_5_4
)

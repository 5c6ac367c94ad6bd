/*
 * A star widget for battle quests that inflates its own layout and plays a burst animation from
 * fire(). The glow first shrinks from 1.6x at 0.3 alpha to full size in 200 ms. Then a circle
 * grows to 3.3x while fading out over 500 ms, and the glow regrows from zero after a 150 ms delay.
 * Clipping is turned off up the parent chain so the scaled views can draw past these bounds.
 */
package tanks.client.html5.mobile.hud.battlequests

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import projects.tanks.battlefield.hud.R

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible

class BattleQuestStar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private val firedStar by lazyView<ImageView>(R.id.firedStar)
    private val glow by lazyView<ImageView>(R.id.glow)
    private val circle by lazyView<ImageView>(R.id.circle)

    /**
     * Setting this only changes the fired star's visibility; fire() never sets it.
     */
    var fired: Boolean = false
        set(value) {
            field = value
            firedStar.visible(value)
        }

    init {
        inflate(context, R.layout.battle_quest_star, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on attach because before that the view has no parent, so the walk would stop
        // at once.
        disableClipOnParents(this@BattleQuestStar)
    }

    fun fire() {
        glow.apply {
            alpha = 0.3f
            scaleX = 1.6f
            scaleY = 1.6f
            firedStar.hide()
            show()
            animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).withEndAction {
                circle.apply {
                    alpha = 0.7f
                    show()
                }
                glow.apply {
                    // The glow collapses to zero here so that the delayed animation below can grow
                    // it back.
                    scaleX = 0f
                    scaleY = 0f
                }
                circle.animate().scaleX(3.3f).scaleY(3.3f).alpha(0f).setDuration(500).withEndAction {
                    glow.nonDisplay()
                }
                glow.animate().scaleX(1f).scaleY(1f).apply {
                    startDelay = 150
                    setDuration(200)
                    // The fired star reappears only once the glow has regrown.
                    withEndAction { firedStar.show() }
                }
            }
        }
    }

    // Turns off child and padding clipping on this view and every attached ancestor.
    private fun disableClipOnParents(v: View) {
        // The walk stops at the first view without a parent, so that top view keeps its clipping.
        if (v.getParent() == null) {
            return
        }

        if (v is ViewGroup) {
            v.setClipChildren(false)
            v.setClipToPadding(false)
        }

        if (v.getParent() is View) {
            disableClipOnParents(v.getParent() as View)
        }
    }
}

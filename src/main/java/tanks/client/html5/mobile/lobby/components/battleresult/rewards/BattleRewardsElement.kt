/*
 * Builds a rewards panel from the battle_rewards_element layout, taking its title text, title
 * colour and container background from XML attributes at construction. After that, the setters
 * write experience, crystal and star counts as plain integers into their text views. Only setStars
 * touches the star title, icon and count views, so a panel that never calls it keeps the layout's
 * settings for them.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.rewards

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R

class BattleRewardsElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.battle_rewards_element, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BattleRewardsElement, 0, 0)
        val text = typedArray.getText(R.styleable.BattleRewardsElement_text);
        // Without a text attribute, the title keeps the text from the layout.
        if (text != null) {
            findViewById<TextView>(R.id.title).text = text
        }
        // Without a color attribute, the title text falls back to white.
        val color = typedArray.getColor(R.styleable.BattleRewardsElement_color, Color.WHITE)
        findViewById<TextView>(R.id.title).setTextColor(color)
        val container = findViewById<View>(R.id.container)
        // A missing background attribute gives null here, which clears any background the layout
        // set on the container.
        val background = typedArray.getDrawable(R.styleable.BattleRewardsElement_background)
        container.background = background
        typedArray.recycle()
    }

    fun setXp(xp: Int) {
        findViewById<TextView>(R.id.xp).text = xp.toString()
    }

    fun setCrystal(crystal: Int) {
        findViewById<TextView>(R.id.crystals).text = crystal.toString()
    }

    fun setStars(star: Int) {
        findViewById<View>(R.id.stars_title).show()
        findViewById<View>(R.id.stars_icon).show()
        findViewById<View>(R.id.stars).show()
        findViewById<TextView>(R.id.stars).text = star.toString()
    }
}

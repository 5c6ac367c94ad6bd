/*
 * Builds one reward row by inflating the battle_rewards_result_element layout into this view,
 * fills it once from XML attributes and then updates it through setters that look up each child
 * view by id on every call.
 */
package tanks.client.html5.mobile.lobby.components.battleresult.rewards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import java.util.Random

import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

class BattleResultElement @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    /**
     * The icon view is looked up again on each access rather than cached, so it can only be used
     * after the layout is inflated in init.
     */
    val icon: ImageView
        get() = findViewById(R.id.icon)

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.battle_rewards_result_element, this)
        // The icon, text and flash tilt are applied only when attributes are given, so a row built
        // from code keeps the layout's defaults for all three.
        attrs?.apply {
            context.obtainStyledAttributes(this, R.styleable.BattleResultElement, 0, 0)?.run {
                val iconRes = getResourceId(R.styleable.BattleResultElement_icon, 0)
                icon.setImageResource(iconRes)
                val text = getText(R.styleable.BattleResultElement_text)
                text?.run {
                    setName(toString())
                }
                recycle()
            }
            // Random tilt of the flash behind the icon
            findViewById<ImageView>(R.id.flash).rotation = Random().nextInt(180).toFloat()
        }
    }

    fun setTopVisibility(visibility: Boolean) {
        findViewById<View>(R.id.top1).visible(visibility)
    }

    fun setName(name: String) {
        findViewById<TextView>(R.id.name).text = name
    }

    fun setCount(count: Number) {
        // Floats get two decimals in the default locale, so 1.5f shows as 1.50, while other
        // numbers use toString, so the Double 1.5 shows as 1.5.
        findViewById<TextView>(R.id.count).text = if (count is Float)
               "%.2f".format(count)
        else
            count.toString()
    }

    /**
     * The brackets and the flash behind the icon are always shown or hidden together.
     */
    fun setBracketsVisibility(visibility: Boolean) {
        findViewById<View>(R.id.brackets).visible(visibility)
        findViewById<View>(R.id.flash).visible(visibility)
    }

}

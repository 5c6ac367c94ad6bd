/*
 * Inflates the friend button layout into itself and shows one of three modes: an empty slot, an
 * add slot with a plus sign, or a friend card with rank icon, uid and tank parts. Callers pick a
 * mode with the `show` methods and fill the card through the setters. The child views are looked
 * up lazily, so every lookup resolves against the layout that `initialize` has already inflated.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R

class FriendHomeButton : ConstraintLayout {

    private val addView by lazyView<View>(R.id.add_friend)
    private val addViewPlus by lazyView<View>(R.id.add_friend_plus)
    private val friendView by lazyView<View>(R.id.friend)
    private val rankIconView by lazyView<ImageView>(R.id.friend_rank_icon)
    private val uidView by lazyView<TextView>(R.id.friend_uid)
    private val tankPartsView by lazyView<TextView>(R.id.friend_tank_parts)

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        // Passing `this` as the root attaches the inflated children directly to this layout.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.friend_home_button, this)
    }

    fun showEmpty() {
        addView.visible(true)
        addViewPlus.visible(false)

        friendView.visible(false)
    }

    fun showAdd() {
        addView.visible(true)
        addViewPlus.visible(true)

        friendView.visible(false)
    }

    /**
     * Leaves `addViewPlus` unchanged; only `addView` and `friendView` are toggled here.
     */
    fun showFriend() {
        addView.visible(false)

        friendView.visible(true)
    }

    fun setRankIcon(rankIconResourceId: Int) {
        rankIconView.setImageResource(rankIconResourceId)
    }

    fun setUid(uid: String) {
        uidView.text = uid
    }

    fun setTankParts(tankParts: String) {
        tankPartsView.text = tankParts
    }

    /**
     * Switches both text styles together, so the uid and status text always match the ready state.
     */
    fun setReady(isReady: Boolean) {
        if (isReady) {
            TextViewCompat.setTextAppearance(uidView, R.style.friend_button_uid_ready)
            TextViewCompat.setTextAppearance(tankPartsView, R.style.friend_button_status_ready)
        } else {
            TextViewCompat.setTextAppearance(uidView, R.style.friend_button_uid_not_ready)
            TextViewCompat.setTextAppearance(tankPartsView, R.style.friend_button_status_not_ready)
        }
    }

    /**
     * A Kotlin overload taking a lambda, not `View.OnClickListener`. It attaches the same action
     * to both the add view and the friend view, so a tap works in every mode.
     */
    fun setOnClickListener(action: () -> Unit) {
        addView.setOnClickListener {
            action()
        }
        friendView.setOnClickListener {
            action()
        }
    }
}

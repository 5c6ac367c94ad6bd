/*
 * A compound lobby button that inflates its own layout and shows a label, an optional icon, a
 * notification badge and an upgrade timer with two spinning gears. The constructor reads the
 * styled XML attributes into fields, and onFinishInflate applies them once the child views exist.
 * Setting notification shows or hides the badge. Setting timerText switches between the upgrade
 * look (upgrade background, visible timer, rotating gears) and the default look.
 */
package tanks.client.html5.mobile.lobby.components.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import tanks.client.android.ui.components.ConstraintLayoutWrap
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.section.NotificationType

class HomeScreenButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,  defStyleRes:Int = 0
) : ConstraintLayoutWrap(context, attrs, defStyleAttr) {

    private val buttonBg: ImageView by lazyView(R.id.buttonBg)
    private val iconView: ImageView by lazyView(R.id.icon)
    private val textView: TextView by lazyView(R.id.text)
    private val upgradeTimerContainer: View by lazyView(R.id.upgrade_timer_container)
    private val upgradeTimerView: TextView by lazyView(R.id.upgrade_timer)
    private val notificationView: TextView by lazyView(R.id.notification)
    private val upgradeGear1: ImageView by lazyView(R.id.gear1)
    private val upgradeGear2: ImageView by lazyView(R.id.gear2)
    private var textAttr = ""
    private var iconAttr = 0
    private var iconWidthAttr = 0
    private var iconHeightAttr = 0
    private var defaultBackgroundAttr = R.drawable.home_screen_button_default_bg

    var notification: NotificationType? = null
        set(value) {
            field = value
            updateNotification(value)
        }

    /**
     * Any non-null string, even an empty one, puts the button into the upgrading look.
     */
    var timerText: String? = null
        set(value) {
            field = value
            updateUpgradingState(value)
        }

    init {
        // Without attrs, the fields keep their defaults: empty text, no icon and the standard
        // default background.
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.HomeScreenButton, defStyleAttr, defStyleRes).apply {
                textAttr = getText(R.styleable.HomeScreenButton_text).toString()
                iconAttr = getResourceId(R.styleable.HomeScreenButton_icon, 0)
                // Dimensions are truncated to whole pixels. The sizes are used only when an icon
                // resource is also given.
                iconWidthAttr = getDimension(R.styleable.HomeScreenButton_icon_width, 0F).toInt()
                iconHeightAttr = getDimension(R.styleable.HomeScreenButton_icon_height, 0F).toInt()
                defaultBackgroundAttr = getResourceId(R.styleable.HomeScreenButton_default_background, R.drawable.home_screen_button_default_bg)
                // Returns the TypedArray to the system, so it must come after every attribute
                // read.
                recycle()
            }
        }
        // The layout's children are attached directly to this view, which is where the lazyView
        // lookups find them.
        inflate(context, R.layout.home_screen_button, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        buttonBg.setImageResource(defaultBackgroundAttr)
        textView.text = textAttr
        // A button without an icon attribute keeps the icon view's image and size from the layout.
        if (iconAttr != 0) {
            iconView.setImageResource(iconAttr)
            iconView.layoutParams.width = iconWidthAttr
            iconView.layoutParams.height = iconHeightAttr
        }
    }

    private fun updateUpgradingState(timerText: String?) {
        upgradeTimerContainer.visible(timerText != null)
        if (timerText != null) {
            buttonBg.setImageResource(R.drawable.home_screen_button_upgrade_bg)
            upgradeTimerView.text = timerText
            // Every non-null timerText update restarts both gear animations from angle zero.
            startUpgradeAnimation()
        } else {
            // Restores the background taken from the attributes, not the built-in default, so a
            // custom background returns once the upgrade ends.
            buttonBg.setImageResource(defaultBackgroundAttr)
            stopUpgradeAnimation()
        }
    }

    private fun updateNotification(notification: NotificationType?) {
        notificationView.visible(notification != null)
        // When the badge is hidden its old text stays, because only a non-null value overwrites
        // it.
        notification?.let { notificationView.text = it.localizedText }
    }

    private fun startUpgradeAnimation() {
        // Spins the gear endlessly around its own centre
        fun ImageView.rotate(angle: Float) {
            RotateAnimation(0f, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                // One full turn takes 3000 ms, at constant speed because of the linear
                // interpolator.
                duration = UPGRADE_ANIMATION_DURATION
                interpolator = LinearInterpolator()
                // -1 is the value of Animation.INFINITE.
                repeatCount = -1
                startAnimation(this)
            }
        }
        // Opposite angles make the two gears turn in opposite directions.
        upgradeGear1.rotate(360f)
        upgradeGear2.rotate(-360f)
    }

    private fun stopUpgradeAnimation() {
        // Clearing the animations also drops their transform, so the gears return to their resting
        // angle.
        upgradeGear1.clearAnimation()
        upgradeGear2.clearAnimation()
    }

}

/**
 * In milliseconds, the unit that Animation.duration expects.
 */
private const val UPGRADE_ANIMATION_DURATION = 3000L

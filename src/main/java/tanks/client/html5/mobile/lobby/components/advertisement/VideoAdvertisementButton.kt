/*
 * Builds a video-ad button from an inflated layout with three texts and three icons, driven by a
 * three-value state. Setting state decides which texts and which icon are shown and whether the
 * button takes clicks. Setting rewardInCrystals rewrites the reward text with a crystal icon.
 * Construction inflates the layout, applies optional XML attributes (including an initial state)
 * and starts the waiting icon's animation.
 */
package tanks.client.html5.mobile.lobby.components.advertisement

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.android.ui.components.ViewSwitcher
import tanks.client.android.ui.extension.createLoadIndicatorAnimation
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.spannable.insertImages
import tanks.client.html5.mobile.lobby.components.R

class VideoAdvertisementButton : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initializeViews(context, attrs, defStyleAttr)
    }

    enum class State {
        PLAY,
        WAITING,
        COMPLETED
    }

    private val textView: TextView by lazyView(R.id.text)
    private val rewardView: TextView by lazyView(R.id.reward_text)
    private val completeView: TextView by lazyView(R.id.complete_text)

    private val imageSwitcher = ViewSwitcher(
        this, intArrayOf(
            R.id.video_adv_button_play_icon,
            R.id.video_adv_button_wait_icon,
            R.id.video_adv_button_completed_icon
        )
    )

    var state: State = State.PLAY
        set(value) {
            field = value

            val isCompleted = value == State.COMPLETED

            textView.visible(isCompleted.not())
            // The reward line shows only when it has text, so a button whose reward was never set
            // keeps it hidden.
            rewardView.visible(isCompleted.not() && rewardView.text.isNotBlank())
            completeView.visible(isCompleted)

            // Only PLAY accepts clicks, so taps are ignored while WAITING or COMPLETED.
            isClickable = value == State.PLAY

            when (value) {
                State.PLAY -> imageSwitcher.switchTo(R.id.video_adv_button_play_icon)
                State.WAITING -> imageSwitcher.switchTo(R.id.video_adv_button_wait_icon)
                State.COMPLETED -> imageSwitcher.switchTo(R.id.video_adv_button_completed_icon)
            }
        }

    var rewardInCrystals: Int = 0
        set(value) {
            field = value

            // For example, 50 gives the crystal drawable in place of the token, followed by " ×
            // 50".
            val str = "<icon> × $value".insertImages(
                context,
                arrayOf("<icon>" to R.drawable.ic_icon_crystal),
                1.6f
            )
            rewardView.text = str
            // Unlike the state setter, this does not check for blank text, since the string just
            // built is never blank.
            rewardView.visible(state != State.COMPLETED)
        }

    private fun initializeViews(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout's children to the button, which the
        // lazyView lookups and findViewById depend on.
        inflater.inflate(R.layout.video_advertisement_button, this)

        attrs?.let {
            context.obtainStyledAttributes(
                it,
                R.styleable.VideoAdvertisementButton,
                defStyleAttr,
                defStyleRes
            )?.apply {
                getString(R.styleable.VideoAdvertisementButton_text)?.let {
                    textView.text = it
                }

                getString(R.styleable.VideoAdvertisementButton_rewardText)?.let {
                    rewardView.text = it
                }

                getString(R.styleable.VideoAdvertisementButton_completeText)?.let {
                    completeView.text = it
                }

                // The value must match an enum name exactly, such as "WAITING"; any other string
                // makes valueOf throw IllegalArgumentException.
                getString(R.styleable.VideoAdvertisementButton_state)?.let {
                    state = State.valueOf(it)
                }

                // Must come after the last getString, because the TypedArray can't be read once
                // recycled.
                recycle()
            }
        }

        val waitImage = findViewById<ImageView>(R.id.video_adv_button_wait_icon)

        // The wait icon's drawable must be a LayerDrawable or this cast throws; the animation is
        // started once here, whatever the starting state.
        val drawable = waitImage.drawable as LayerDrawable
        createLoadIndicatorAnimation(drawable).start()
    }
}

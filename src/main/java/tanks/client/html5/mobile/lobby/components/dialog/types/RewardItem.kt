/*
 * Builds one reward tile by inflating a shared layout into this ConstraintLayout, then fills in
 * the preview image, a count label and an optional spinning background from the given Reward. The
 * left padding places the tile by its position index, so several tiles can be laid side by side.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.dialog.Reward

class RewardItem(context: Context, positionIndex: Int, reward: Reward, rewardWidthResId: Int = R.dimen.dp94, backGround: Boolean = true) : ConstraintLayout(context)
{
    private val ROTATE_REWARD_BG_DURATION = 20_000L

    init
    {
        val layoutInflater =  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.reward_item_layout, this)

        // Left padding grows by one reward width per index, so index 0 gets none and index 2 is
        // offset by two widths of rewardWidthResId.
        view.setPadding(positionIndex * resources.getDimensionPixelSize(rewardWidthResId), 0, 0, 0)

        val image = view.findViewById<ImageView>(R.id.image)
        // A positive resource ID wins; a zero, negative or null ID falls through to
        // previewResource, and if that is null too the image keeps its layout default.
        reward.previewResourceId?.takeIf { it > 0 }?.let {
            image.setImageResource(it)
        } ?: reward.previewResource?.run {
            loadImageFromUIThread {image.setImageBitmap(it.data)}
        }
        view.findViewById<TextView>(R.id.count).apply {
            // Shows text such as "×5", and the label is hidden when count is zero or negative.
            text = "\u00d7${reward.count}"
            visible(reward.count > 0)
        }
        if (backGround) {
            // The random start angle makes each tile begin at its own rotation; the animation then
            // turns a full 360 degrees about the view centre every 20 seconds, repeating forever.
            val startAngle = (Math.random() * 360).toFloat()

            val rotateAnimation = RotateAnimation(startAngle, startAngle + 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = ROTATE_REWARD_BG_DURATION
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
            }
            view.findViewById<ImageView>(R.id.background).apply {
                visibility = View.VISIBLE
                startAnimation(rotateAnimation)
            }
        }
    }
}

/*
 * Animates one loot box in a RecyclerView: the box floats in an idle loop, then on open it drops
 * and shakes, and rays and shiny layers fade in and spin. After that it reveals each reward in
 * turn, tinting the effects by the reward's category and popping in a preview and any multiplier.
 * Rewards are chained through the handler: showNextReward schedules previewTask, showRewardPreview
 * runs the preview and multiplier animations, then re-posts runnable, which calls showNextReward
 * again. setRewards must come before open, and close stops the chain by removing both tasks,
 * cancelling the recorded animators and setting lootboxClosed.
 */
package tanks.client.html5.mobile.lobby.components.lootboxes

import alternativa.ServiceDelegate
import alternativa.audio.service.UiSoundResources
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.resources.types.ScalableImageResource

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.View.ALPHA
import android.view.View.ROTATION
import android.view.View.SCALE_X
import android.view.View.SCALE_Y
import android.view.View.TRANSLATION_X
import android.view.View.TRANSLATION_Y
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import projects.tanks.multiplatform.garage.models.item.container.ContainerItemCategory
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.lootboxes.LootBoxRewardWithMultiplier

class LootBoxViewHolder(
    val view: View,
    val parent: View,
    val onStartOpenBox: () -> Unit,
    val onEndOpenBox: () -> Unit,
    val onBoxClosed: () -> Unit
) : RecyclerView.ViewHolder(view) {

    companion object {
        /**
         * End values only (alpha 1, scale 1), so each animator built from them starts from
         * whatever the view holds when it starts; the shiny, preview and multiplier pop-ins all
         * share this array.
         */
        private val appearValues = arrayOf(
            PropertyValuesHolder.ofFloat(ALPHA, 1f),
            PropertyValuesHolder.ofFloat(SCALE_X, 1f),
            PropertyValuesHolder.ofFloat(SCALE_Y, 1f)
        )

        /**
         * One smooth bob cycle: the offset rises to 15 at a quarter, falls through 0 to -15 at
         * three quarters and returns to 0 at the end, so the RESTART loop joins without a jump.
         */
        private val floatValues = PropertyValuesHolder.ofKeyframe(TRANSLATION_Y,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.05f, 4.6f),
            Keyframe.ofFloat(0.10f, 8.8f),
            Keyframe.ofFloat(0.15f, 12.1f),
            Keyframe.ofFloat(0.20f, 14.3f),
            Keyframe.ofFloat(0.25f, 15f),
            Keyframe.ofFloat(0.30f, 14.3f),
            Keyframe.ofFloat(0.35f, 12.1f),
            Keyframe.ofFloat(0.40f, 8.8f),
            Keyframe.ofFloat(0.45f, 4.6f),
            Keyframe.ofFloat(0.50f, 0f),
            Keyframe.ofFloat(0.55f, -4.6f),
            Keyframe.ofFloat(0.60f, -8.8f),
            Keyframe.ofFloat(0.65f, -12.1f),
            Keyframe.ofFloat(0.70f, -14.3f),
            Keyframe.ofFloat(0.75f, -15f),
            Keyframe.ofFloat(0.80f, -14.3f),
            Keyframe.ofFloat(0.85f, -12.1f),
            Keyframe.ofFloat(0.90f, -8.8f),
            Keyframe.ofFloat(0.95f, -4.6f),
            Keyframe.ofFloat(1f, 0f)
        )

        // ARGB tint per reward category
        private val colors: Map<ContainerItemCategory, Long> = mapOf(
            ContainerItemCategory.COMMON to 0xFFFFFFFF,
            ContainerItemCategory.UNCOMMON to 0xFF4CFF4C,
            ContainerItemCategory.RARE to 0xFF00CCFF,
            ContainerItemCategory.EPIC to 0xFFFF4CFF,
            ContainerItemCategory.LEGENDARY to 0xFFFFB27F,
            ContainerItemCategory.EXOTIC to 0xFFFF7137
        )

        /**
         * 31 offsets for indices 0..30, alternating -10 and 10 and starting and ending on -10; the
         * shake animator wraps them in 0 on each side, giving 33 keyframe values.
         */
        private val amplitudeShaking = (0..30).map { if (it % 2 == 0) -10f else 10f }

        /**
         * Milliseconds to wait after a reward image loads before its preview pops in, so rarer
         * rewards build more suspense; for example an EPIC reward waits 2000 ms and a COMMON one
         * shows at once.
         */
        private fun getDelay(reward: LootBoxRewardWithMultiplier): Long = when (reward.category) {
            ContainerItemCategory.COMMON -> 0
            ContainerItemCategory.UNCOMMON -> 0
            ContainerItemCategory.RARE -> 500
            ContainerItemCategory.EPIC -> 2_000
            ContainerItemCategory.LEGENDARY -> 3_000
            ContainerItemCategory.EXOTIC -> 4_000
        }
    }

    /**
     * Invoked by close only after the preview fade-out finishes, not when close is called.
     */
    var onClosed: (() -> Unit)? = null

    private val floater: ConstraintLayout = view.findViewById(R.id.floater)
    private val boxesContainer: View = view.findViewById(R.id.boxes_container)

    internal val closedContainer: ImageView = view.findViewById(R.id.closed_container)
    internal val openedContainer: ImageView = view.findViewById(R.id.opened_container)
    private val countView: TextView = view.findViewById(R.id.lootbox_count)
    private val godrays: ImageView = view.findViewById(R.id.godrays)
    private val shiny1: ImageView = view.findViewById(R.id.shiny1)
    private val shiny2: ImageView = view.findViewById(R.id.shiny2)
    internal val rewardPreview: ImageView = view.findViewById(R.id.reward_preview)
    /**
     * The reward name and multiplier views are looked up in parent, not in the item view, and only
     * on first use.
     */
    private val rewardName: AppCompatTextView by lazy { parent.findViewById(R.id.reward_name) }
    private val rewardMultiplier: TextView by lazy { parent.findViewById(R.id.reward_multiplier) }

    private val soundResources: UiSoundResources by ServiceDelegate()

    /**
     * Must stay declared above the three color animators, because their initializers call
     * initColorAnimator, which reads this field while the constructor runs in declaration order.
     */
    private var colorEvaluator = ArgbEvaluator()
    private var currentRewardIndex: Int = 0
    private var rewards: List<LootBoxRewardWithMultiplier> = emptyList()
    /**
     * False from open until close; showNextReward and the image-load callback check it so no
     * reward appears after the box is closed.
     */
    private var lootboxClosed: Boolean = false

    // Task that shows the next reward once the current preview has finished
    internal var runnable: HandlerTask? = null
    /**
     * Pending delayed showRewardPreview call, kept so close can remove it from the handler.
     */
    private var previewTask: HandlerTask? = null
    internal val handler: PlatformHandler by ServiceDelegate("ui")
    /**
     * Animators started by open, kept so close can cancel them; the rotations repeat forever and
     * would otherwise keep running.
     */
    private val activeAnimations = mutableListOf<Animator>()

    var amount: Int = 0
        set(value) {
            field = value
            countView.text = view.context.getString(R.string.lootboxes_amount, value)
            countView.visible(field > 0)
        }

    var type: ContainerTypeEnum = ContainerTypeEnum.LOOT_BOX
        set(value) {
            field = value
            when (value) {
                ContainerTypeEnum.MOBILE -> {
                    closedContainer.setImageResource(R.drawable.container_mobile_closed)
                    openedContainer.setImageResource(R.drawable.container_mobile_open)
                }
                else -> {
                    closedContainer.setImageResource(R.drawable.container_closed)
                    openedContainer.setImageResource(R.drawable.container_open)
                }
            }
        }

    private var float: ObjectAnimator? = null
    /**
     * Created with placeholder 0 to 0 color values; showNextReward sets the real endpoints for
     * each reward before starting them.
     */
    private var shinyAnimator: ObjectAnimator? = initColorAnimator(shiny1)
    private var shiny2Animator: ObjectAnimator? = initColorAnimator(shiny2)
    private var godraysAnimator: ObjectAnimator? = initColorAnimator(godrays)

    /**
     * The float loop starts as soon as the holder is built and repeats every 5000 ms until open
     * pauses it. Tapping the floater closes the box, but clicks stay disabled until showNextReward
     * runs out of rewards.
     */
    init {
        float = ObjectAnimator.ofPropertyValuesHolder(floater, floatValues).apply {
            duration = 5000
            interpolator = LinearInterpolator()
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
            start()
        }

        floater.setOnClickListener { close() }
        floater.isClickable = false
    }

    private fun initColorAnimator(view: View) = ObjectAnimator.ofObject(
        view,
        "colorFilter",
        colorEvaluator,
        0,
        0
    )

    /**
     * A null resource leaves the current drawable unchanged; the bitmap is applied in the
     * UI-thread callback.
     */
    fun setOpenedImg(img: ScalableImageResource?) {
        img?.loadImageFromUIThread {
            openedContainer.setImageBitmap(it.data)
        }
    }

    fun setClosedImg(img: ScalableImageResource?) {
        img?.loadImageFromUIThread {
            closedContainer.setImageBitmap(it.data)
        }
    }

    /**
     * Plays the drop (1000 ms) and the shake (2000 ms) together, then shows the rays (100 ms)
     * followed by both shiny layers (300 ms) while both shiny layers rotate without end. The
     * shake's end listener starts the reward chain.
     */
    fun open() {
        lootboxClosed = false
        soundResources.getOrCreate(R.raw.open_container).play()
        floater.isClickable = false
        this.float?.pause()

        rewardPreview.hide()

        val goDown = initGoDownAnimator()
        val shake = initShakeAnimator()
        val downAndShaking = AnimatorSet().apply {
            playTogether(goDown, shake)
        }

        val showShiny = initShowShinyAnimator(shiny1)
        val showShiny2 = initShowShinyAnimator(shiny2)
        val showAllShiny = AnimatorSet().apply {
            playTogether(showShiny, showShiny2)
        }

        val showRays = initShowRaysAnimator()
        val raysAndShiny = AnimatorSet().apply {
            playSequentially(showRays, showAllShiny)
        }

        val rotate = initShinyRotateAnimator(shiny1)
        val rotate2 = initShinyRotateAnimator(shiny2, false)
        val rotates = AnimatorSet().apply {
            playTogether(raysAndShiny, rotate, rotate2)
        }

        // Each child animator and the outer set are recorded so close can cancel the whole
        // sequence at any stage.
        activeAnimations.addAll(listOf(goDown, shake, showShiny, showShiny2, showRays, rotate, rotate2))

        activeAnimations.add(AnimatorSet().apply {
            playSequentially(downAndShaking, rotates)
            start()
        })

        countView.hide()
        onStartOpenBox()
    }


    /**
     * The 33 offsets run over 2000 ms with an accelerating curve, so the swings get faster toward
     * the end.
     */
    private fun initShakeAnimator(): ObjectAnimator {
        return ObjectAnimator.ofFloat(
            boxesContainer, TRANSLATION_X,
            0f, *amplitudeShaking.toFloatArray(), 0f
        ).apply {
            duration = 2000
            interpolator = AccelerateInterpolator(1.3f)
            addListener(object : Animator.AnimatorListener {
                private var cancelled = false
                override fun onAnimationStart(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
                // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a box
                // closed mid-shake from swapping images and starting the reward chain.
                override fun onAnimationCancel(animation: Animator) {
                    cancelled = true
                }
                override fun onAnimationEnd(animation: Animator) {
                    if (cancelled) return
                    openedContainer.show()
                    closedContainer.hide()
                    // runnable is created here so showRewardPreview can later re-post it to
                    // advance to the next reward; the first reward is shown directly.
                    runnable = HandlerTask {
                        showNextReward()
                    }
                    showNextReward()
                }
            })
        }
    }

    private fun initShinyRotateAnimator(view: ImageView, clockwise: Boolean = true): ObjectAnimator {
        // One full turn every 100 seconds; passing false gives -360 so the second shiny layer
        // spins the other way.
        return ObjectAnimator.ofFloat(view, ROTATION, 360f * if (clockwise) 1 else -1).apply {
            duration = 100_000
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    private fun initShowShinyAnimator(view: ImageView): ObjectAnimator {
        // The view is made visible but fully transparent when the animator is built, so it stays
        // hidden until the fade-in runs later in the sequence.
        view.show()
        view.alpha = 0f
        return ObjectAnimator.ofPropertyValuesHolder(view, *appearValues).apply {
            duration = 300
        }
    }

    private fun initShowRaysAnimator(): ObjectAnimator {
        godrays.show()
        godrays.alpha = 0f
        return ObjectAnimator.ofFloat(godrays, ALPHA, 1f).apply {
            duration = 100
        }
    }

    private fun initGoDownAnimator(): ObjectAnimator {
        // Moves the box down by the dp50 dimension; close animates it back to 0.
        return ObjectAnimator.ofFloat(
            boxesContainer,
            TRANSLATION_Y,
            view.resources.getDimensionPixelSize(R.dimen.dp50).toFloat()
        ).apply {
            duration = 1000
        }
    }

    /**
     * Resets the index so the next open starts from the first reward, and clears the previous
     * preview image.
     */
    fun setRewards(rewards: List<LootBoxRewardWithMultiplier>) {
        currentRewardIndex = 0
        rewardPreview.setImageResource(0)
        this.rewards = rewards
    }

    /**
     * Resumes the float, cancels running animations, fades out the effects and removes both
     * pending tasks so no reward shows after closing. Passing false skips onBoxClosed; onClosed
     * still runs after the preview fade.
     */
    fun close(invokeOnBoxClosed: Boolean = true) {
        this.float?.resume()
        activeAnimations.forEach { it.cancel() }
        activeAnimations.clear()

        hideRewardPreviewAnimator().withEndAction {
            rewardPreview.nonDisplay()
            rewardName.nonDisplay()
            rewardMultiplier.nonDisplay()
            onClosed?.invoke()
        }
        shiny1.animate().alpha(0f).setDuration(100).start()
        shiny2.animate().alpha(0f).setDuration(100).start()
        godrays.animate().alpha(0f).setDuration(100).start()

        runnable?.let { handler.removeTask(it) }
        previewTask?.let { handler.removeTask(it) }
        openedContainer.nonDisplay()
        closedContainer.show()
        boxesContainer.animate().translationY(0f).setDuration(200).start()
        countView.visible(amount > 0)
        floater.isClickable = false
        if (invokeOnBoxClosed) onBoxClosed.invoke()
        lootboxClosed = true
    }

    /**
     * When every reward has been shown or the box is closed, the floater becomes tappable to close
     * and onEndOpenBox is called. Otherwise it tints the shiny layers and rays toward the reward's
     * category color over 300 ms, loads the image and schedules the preview.
     */
    internal fun showNextReward() {
        if (currentRewardIndex >= rewards.size || lootboxClosed) {
            floater.isClickable = true
            onEndOpenBox.invoke()
            return
        }
        if (shinyAnimator == null) return
        shinyAnimator?.apply {
            rewardMultiplier.hide()
            rewardName.hide()
            rewardPreview.hide()
            val reward = rewards[currentRewardIndex]
            val delay = getDelay(reward)

            // The first reward fades from -1, which as an ARGB int is opaque white; later rewards
            // start from the shiny animator's last color, so the tint flows from one category
            // color to the next.
            val startValue = if (currentRewardIndex == 0) -1 else animatedValue
            val colorEnd = colors[reward.category]?.toInt()
            setObjectValues(startValue, colorEnd)
            duration = 300
            start()

            shiny2Animator?.apply {
                setObjectValues(startValue, colorEnd)
                duration = 300
                start()
            }

            godraysAnimator?.apply {
                setObjectValues(startValue, colorEnd)
                duration = 300
                start()
            }

            // The image load may finish after close, so the delayed preview is posted only while
            // the box is still open.
            reward.image.loadImageFromUIThread {
                rewardPreview.setImageBitmap(it.data)

                if (!lootboxClosed) {
                    previewTask = HandlerTask {
                        showRewardPreview(reward)
                    }.also { handler.postDelayed(it, delay) }
                }
            }

            // Advanced right away, before the image loads; the callback uses the captured reward,
            // not the index.
            currentRewardIndex++
        }
    }

    /**
     * The preview pops in over 500 ms, then the multiplier steps play in sequence. When they
     * finish, runnable is removed and posted again 1500 ms later, which shows the next reward.
     */
    internal fun showRewardPreview(reward: LootBoxRewardWithMultiplier) {
        rewardPreview.alpha = 0f
        rewardPreview.scaleX = 0f
        rewardPreview.scaleY = 0f
        rewardPreview.show()
        rewardName.text = reward.name
        rewardName.show()

        val previewAnimator = ObjectAnimator.ofPropertyValuesHolder(rewardPreview, *appearValues).setDuration(500)

        val multipliersAnimators = listOf(previewAnimator) + rewardMultiplierAnimators(reward) {
            runnable?.let {
                handler.removeTask(it)
                handler.postDelayed(it,1500)
            }
        }
        val set = AnimatorSet().apply {
            playSequentially(multipliersAnimators)
        }
        set.start()

        soundResources.getOrCreate(R.raw.show_container_item).play()
    }

    /**
     * For a multiplier m of 2 or more this builds m - 1 steps, counting x2 up to xm. For m = 4 the
     * loop value runs 2, 1, 0 and the labels read x2, x3, x4. Each step waits 800 ms, pops in over
     * 200 ms and plays a sound at its end; onFinished runs after the last one. Below 2 the label
     * is hidden and onFinished runs at once, so the next reward is scheduled while the preview is
     * still appearing.
     */
    private fun rewardMultiplierAnimators(
        reward: LootBoxRewardWithMultiplier,
        onFinished: () -> Unit
    ): List<Animator> {

        if (reward.multiplier < 2) {
            rewardMultiplier.hide()
            onFinished()
            return emptyList()
        }
        rewardMultiplier.text = ""
        rewardMultiplier.show()

        val animators = mutableListOf<Animator>()
        for (multiplier in (reward.multiplier - 2) downTo 0) {
            animators.add(
                ObjectAnimator.ofPropertyValuesHolder(rewardMultiplier, *appearValues).setDuration(200).apply {
                    startDelay = 800
                    setupStartValues()
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            rewardMultiplier.alpha = 0f
                            rewardMultiplier.scaleX = 0f
                            rewardMultiplier.scaleY = 0f
                            rewardMultiplier.text = "x${reward.multiplier - multiplier}"
                        }

                        override fun onAnimationRepeat(animation: Animator) = Unit
                        override fun onAnimationCancel(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) {
                            soundResources.getOrCreate(R.raw.container_item_show_multiplier).play()
                            if (multiplier == 0) {
                                onFinished()
                            }
                        }

                    })
                })
        }
        return animators
    }

    /**
     * Fades the preview out while growing it to 1.5 times its size over 200 ms; close attaches the
     * end action that hides the reward views.
     */
    private fun hideRewardPreviewAnimator(): ViewPropertyAnimator {
        return rewardPreview.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(200)
    }
}

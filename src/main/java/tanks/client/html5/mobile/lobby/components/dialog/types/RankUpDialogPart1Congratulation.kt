/*
 * Fragment for the first stage of a rank-up dialog. It builds its State from the store's user
 * rank, rank name and premium flag. It inflates its own layout plus a front and a back layer into
 * full-screen containers owned by the activity, then plays a timed intro animation. Once the rank
 * icon's scale sequence has ended, a tap on the view plays a hide animation, and the end of that
 * animation clears both layers and replaces R.id.content with
 * RankUpDialogPart2NewAvailableGarageItems. Each AnimatorSet it starts is kept in animations, so
 * pause, resume and onDestroyView can reach it.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.animation.Animator
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState
import com.minofen.redux.Store

import tanks.client.android.ui.animation.AnimatorHelper.AnimatorEndListener
import tanks.client.android.ui.animation.AnimatorHelper.createAlphaAnimator
import tanks.client.android.ui.animation.AnimatorHelper.createInfiniteRotationAnimator
import tanks.client.android.ui.animation.AnimatorHelper.createScaleAnimator
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.ranks.getRankName

/**
 * The previous state is ignored: normalizedRank picks the rank image, while rank together with
 * rankNames produces the displayed name.
 */
class RankUpDialogPart1Congratulation : ConnectedFragment<RankUpDialogPart1Congratulation.State>({ store: Store<TOState>, state: State? ->
    State(
            rank = store.state.user.normalizedRank,
            rankName = getRankName(store.state.user.rank, store.state.user.rankNames),
            hasPremium = store.state.user.hasPremium
    )
}) {
    // These containers live in the activity, outside this fragment's layout, so they are looked up
    // lazily on first use; activity!! throws if that first use happens while the fragment is
    // detached.
    private val fullScreenContentFront: ViewGroup by lazy {
        activity!!.findViewById<ViewGroup>(R.id.dialog_fullscreen_content_front)
    }
    private val fullScreenContentBack: ViewGroup by lazy {
        activity!!.findViewById<ViewGroup>(R.id.dialog_fullscreen_content_back)
    }
    private val rankContainer: ViewGroup by lazyView(R.id.rankup_container)
    private val rankImage: ImageView by lazyView(R.id.rank)
    private val premiumBackgroundImage: ImageView by lazyView(R.id.premium_bg)
    private val rankIcon: FrameLayout by lazyView(R.id.rank_icon)
    private val rankBg: ImageView by lazyView(R.id.rankup_rank_bg)
    private val rankName: TextView by lazyView(R.id.rank_name)

    // These are getters rather than lazy values, so each access runs findViewById again in the
    // containers; they only find their views after onCreateView has inflated the full-screen
    // layers.
    private val rainbowEffectImage: ImageView get() = fullScreenContentFront.findViewById<ImageView>(R.id.rankup_rainbow_effect)
    private val circleEffectImage: ImageView get() = fullScreenContentFront.findViewById<ImageView>(R.id.rankup_circle_effect)
    private val rayEffectImage: ImageView get() = fullScreenContentBack.findViewById<ImageView>(R.id.rankup_ray_effect)
    private val particleEffectImage: ImageView by lazyView(R.id.rankup_particle_effect)

    // Holds the intro set and, once started, the hide set; it is emptied only in onDestroyView.
    private val animations = mutableListOf<Animator>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rankup_dialog_part_1, container, false)

        // The layers go into the activity containers, not into the returned view, so they stay on
        // screen after this view is gone unless cleanUpContentContainers removes them.
        fullScreenContentFront.inflate(R.layout.rankup_dialog_fullscreen_front_part_1)
        fullScreenContentBack.inflate(R.layout.rankup_dialog_fullscreen_back_part_1)

        return view
    }

    // Runs both before the switch to part 2 and again in onDestroyView; the second call on already
    // empty groups has no effect.
    private fun cleanUpContentContainers() {
        fullScreenContentFront.removeAllViews()
        fullScreenContentBack.removeAllViews()
    }

    override fun onDestroyView() {
        // Listeners are removed before cancel because cancelling a running set also notifies its
        // end listeners; otherwise a cancelled hide set would call showRankUpDialogPart2 while the
        // view is being destroyed.
        animations.forEach { it.removeAllListeners(); it.cancel() }
        animations.clear()
        cleanUpContentContainers()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fullScreenContentFront.visibility = View.VISIBLE
        fullScreenContentBack.visibility = View.VISIBLE
        
        // Every view that fades in starts transparent, so none of them shows before its delayed
        // alpha animator runs.
        rankIcon.alpha = 0f
        rainbowEffectImage.alpha = 0f
        circleEffectImage.alpha = 0f
        rayEffectImage.alpha = 0f
        particleEffectImage.alpha = 0f
        rankName.alpha = 0f

        showAnimation()
    }

    override fun onChange(state: State, oldState: State?) {
        // The premium background is only ever made visible here and is never hidden again.
        if (state.hasPremium) {
            premiumBackgroundImage.visibility = View.VISIBLE
        }

        rankName.text = state.rankName
        rankImage.setImageResource(RanksBitmaps.getVeryBigRankResource(state.rank))
    }

    private fun showAnimation() {
        // Child start delays count from the outer set's start, which is 500 ms after start(). The
        // icon fades in from 100 to 500 ms, then scales from 3 to 2 over 1000 ms and from 2 to 1
        // over 300 ms, finishing at 1300 ms; rainbow and ray begin at 1100 ms, particles at 1200
        // ms and the circle at 1300 ms.
        val rankAnimation = AnimatorSet().apply {
            playSequentially(
                    createScaleAnimator(rankIcon, 1000, 3f, 2f),
                    createScaleAnimator(rankIcon, 300, 2f, 1f, DecelerateInterpolator(2f))
            )
        }
        val rainbowAnimation = AnimatorSet().apply {
            playTogether(
                    createAlphaAnimator(rainbowEffectImage, 200, 0f, 1f),
                    createScaleAnimator(rainbowEffectImage, 1000, 1f, 5f, DecelerateInterpolator(2f)),
                    createAlphaAnimator(rainbowEffectImage, 800, 1f, 0f, startDelay = 400)
            )
            // The rainbow is fully opaque after 200 ms and fades from 400 ms to 1200 ms, which
            // outlasts its 1000 ms scale.
            startDelay = 1100
        }
        val circleEffectAnimation = AnimatorSet().apply {
            playTogether(
                    createAlphaAnimator(circleEffectImage, 200, 0f, 1f),
                    createScaleAnimator(circleEffectImage, 1500, 1f, 5f, DecelerateInterpolator(2f)),
                    createAlphaAnimator(circleEffectImage, 1000, 1f, 0f, startDelay = 700)
            )
            // The fade lasts from 700 to 1700 ms, so for the last 200 ms the circle stays at scale
            // 5 while it keeps fading.
            startDelay = 1300
        }
        val rayEffectImageAnimation = AnimatorSet().apply {
            // This rotation never finishes, so this set and the outer set never end by themselves.
            playTogether(
                    createInfiniteRotationAnimator(rayEffectImage, 30000),
                    createAlphaAnimator(rayEffectImage, 200, 0f, 1f)
            )
            startDelay = 1100
        }
        val particleEffectAnimation = AnimatorSet().apply {
            playTogether(
                    createAlphaAnimator(particleEffectImage, 100, 0f, 1f),
                    createScaleAnimator(particleEffectImage, 700, 0.5f, 0.7f, DecelerateInterpolator(2f)),
                    createAlphaAnimator(particleEffectImage, 600, 1f, 0f, DecelerateInterpolator(2f), 100),
                    createAlphaAnimator(rankName, 400, 0f, 1f)
            )
            startDelay = 1200
        }

        AnimatorSet().apply {
            playTogether(
                    createAlphaAnimator(rankIcon, 400, 0f, 1f, startDelay = 100),
                    rankAnimation,
                    rainbowAnimation,
                    circleEffectAnimation,
                    particleEffectAnimation,
                    rayEffectImageAnimation
            )
            startDelay = 500

            // The listener sits on rankAnimation because the outer set never ends; it fires 1300
            // ms after the outer set starts.
            rankAnimation.addListener(AnimatorEndListener {
                // Only after first animation we can hide dialog.
                view?.setOnClickListener { it.setOnClickListener(null); hideAnimation() }
            })

            start()

            // Kept so onPause can pause it. The ray rotation is infinite and never ends by
            // itself.
            animations.add(this)
        }
    }

    private fun hideAnimation() {
        // Every part runs for 300 ms except the container fade, which runs from 300 to 500 ms, so
        // the end listener fires after about 500 ms.
        AnimatorSet().apply {
            playTogether(
                    createScaleAnimator(rankImage, 300, 1f, 1.5f, DecelerateInterpolator(2f)),
                    createAlphaAnimator(rankImage, 300, 1f, 0f),

                    createScaleAnimator(rayEffectImage, 300, 1f, 1.5f, DecelerateInterpolator(2f)),
                    createAlphaAnimator(rayEffectImage, 300, 1f, 0f),

                    createScaleAnimator(rankBg, 300, 1f, 1.5f, DecelerateInterpolator(2f)),
                    createAlphaAnimator(rankBg, 300, 1f, 0f),

                    createAlphaAnimator(rankName, 300, 1f, 0f),
                    createAlphaAnimator(rankContainer, 200, 1f, 0f, startDelay = 300)
            )
            addListener(AnimatorEndListener {
                showRankUpDialogPart2()
            })
            start()
            animations.add(this)
        }
    }

    private fun showRankUpDialogPart2() {
        cleanUpContentContainers()
        // If fragmentManager is null, nothing is replaced, but the containers have already been
        // cleared.
        fragmentManager?.beginTransaction()
                ?.replace(R.id.content, RankUpDialogPart2NewAvailableGarageItems())
                ?.commit()
    }

    // Pauses every set started here, including the endless ray rotation, so nothing keeps
    // animating views while paused.
    override fun onPause() {
        super.onPause()
        animations.forEach { it.pause() }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the sets that onPause paused, including the intro set with its endless rotation.
        animations.forEach { it.resume() }
    }

    data class State(val rank: Int, val rankName: String, val hasPremium: Boolean) : RState
}

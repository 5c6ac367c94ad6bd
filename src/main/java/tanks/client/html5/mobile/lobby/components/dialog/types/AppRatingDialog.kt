/*
 * Shows a five-star rating dialog inside the activity's shared dialog container, animates the
 * chosen stars, records the rating in the store, then swaps in a follow-up dialog. onCreateView
 * resizes the shared dialog block, adds this dialog's header to the dialog root and configures and
 * shows the standard dialog through store actions. Star button taps call rateApp, which locks the
 * buttons, plays the star animations together and, after a short hold, dispatches the rating and
 * replaces this fragment. The header sits outside this fragment's view, so it is removed on close,
 * after rating and in onDestroyView.
 */
package tanks.client.html5.mobile.lobby.components.dialog.types

import android.animation.Animator
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.minofen.redux.RState
import java.util.Random
import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.home.AppRatingActions

/**
 * The state mapper ignores both of its arguments and always yields the same State object.
 */
class AppRatingDialog : ConnectedFragment<AppRatingDialog.State>({ _, _ -> AppRatingDialog.State }) {

    // The four star lists are in the same order, so index i in each refers to star i+1, and
    // rateApp relies on this. They use view!! lazily, so they must first be read after
    // onCreateView has returned a view.
    private val rateButtons by lazy { listOf<View>(view!!.findViewById(R.id.app_rating_star_button1), view!!.findViewById(R.id.app_rating_star_button2), view!!.findViewById(R.id.app_rating_star_button3), view!!.findViewById(R.id.app_rating_star_button4), view!!.findViewById(R.id.app_rating_star_button5)) }
    private val rateStars by lazy { listOf<View>(view!!.findViewById(R.id.app_rating_star1), view!!.findViewById(R.id.app_rating_star2), view!!.findViewById(R.id.app_rating_star3), view!!.findViewById(R.id.app_rating_star4), view!!.findViewById(R.id.app_rating_star5)) }
    private val rateStarsFlash by lazy { listOf<View>(view!!.findViewById(R.id.app_rating_star_flash1), view!!.findViewById(R.id.app_rating_star_flash2), view!!.findViewById(R.id.app_rating_star_flash3), view!!.findViewById(R.id.app_rating_star_flash4), view!!.findViewById(R.id.app_rating_star_flash5)) }
    private val rateStarsParticle by lazy { listOf<View>(view!!.findViewById(R.id.app_rating_star_particle1), view!!.findViewById(R.id.app_rating_star_particle2), view!!.findViewById(R.id.app_rating_star_particle3), view!!.findViewById(R.id.app_rating_star_particle4), view!!.findViewById(R.id.app_rating_star_particle5)) }
    // Looked up in the activity rather than this fragment's view, so the activity must be attached
    // on first use in onCreateView.
    private val dialogRoot by lazy { activity!!.findViewById<ViewGroup>(R.id.dialog) }

    private lateinit var dialogHeader: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Fixes the shared block to the dp207 by dp480 dimensions before this dialog is shown in
        // it.
        val dialogBlock: ViewGroup = activity!!.findViewById(R.id.dialog_block)
        dialogBlock.layoutParams.height = resources.getDimension(R.dimen.dp207).toInt()
        dialogBlock.layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
        // The header goes into the shared dialog root, not this fragment's view. So it must be
        // removed by hand: on close, after rating, and when another dialog replaces this one.
        dialogHeader = dialogRoot.inflate(R.layout.app_rating_dialog_header)
        store.dispatch(StandardDialogActions.Configure(
                isCloseButtonShow = true,
                onClickListener = { _, _ ->
                    store.dispatch(AppRatingActions.AppRatingDialogShown)
                    dialogRoot.removeView(dialogHeader)
                }))
        store.dispatch(DialogActions.ShowWithoutHistory(DialogType.APP_RATING))
        return inflater.inflate(R.layout.app_rating_dialog, container, false)
    }

    override fun onDestroyView() {
        // Covers the case where the fragment is replaced or destroyed before the user rates or
        // closes it.
        dialogRoot.removeView(dialogHeader)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The button's list index is passed as-is, so ratingIndex is zero-based.
        rateButtons.forEachIndexed { index, rateButton -> rateButton.setOnClickListener { rateApp(index) } }
    }

    internal fun rateApp(ratingIndex: Int) {
        // Locking all buttons keeps a second tap from starting another animation and dispatching a
        // second rating.
        rateButtons.forEach { it.isClickable = false }
        with(AnimatorSet()) {
            // Stars 0 through ratingIndex animate; tapping the fourth button (index 3) animates
            // four stars, the last one starting 300 ms late.
            playTogether((0..ratingIndex).map { createStarAnimation(it) })
            // A 400 ms alpha animation from 1 to 1 changes nothing visible; it only holds the
            // result on screen after the last star finishes.
            with(AnimatorHelper.playSequentially(this, AnimatorHelper.createAlphaAnimator(rateStars[0], 400, 1f, 1f))) {
                addListener(AnimatorHelper.AnimatorEndListener {
                    // Stored one-based: index 3 becomes a rating of 4.
                    store.dispatch(AppRatingActions.SetAppRating(ratingIndex + 1))
                    dialogRoot.removeView(dialogHeader)
                    // The animation can end after the fragment is detached, and the transaction is
                    // skipped then.
                    if (isAdded) {
                        val fragment: Fragment =
                                if (ratingIndex >= 3) AppRatingGoodResultDialog() else AppRatingBadResultDialog()
                        fragmentManager?.beginTransaction()?.replace(R.id.content, fragment)?.commit()
                    }
                })
                start()
            }
        }
    }

    private fun createStarAnimation(ratingIndex: Int): Animator {
        // A random rotation between 0 and 180 degrees makes each star's flash look different.
        rateStarsFlash[ratingIndex].setRotation(Random().nextFloat() * 180)
        // Each star fades in, grows to 1.1, then shrinks back while its flash and particle fade
        // in, grow slightly and fade out.
        return AnimatorHelper.playSequentially(
                AnimatorHelper.createAlphaAnimator(rateStars[ratingIndex], 150, 0f, 1f),
                AnimatorHelper.createScaleAnimator(rateStars[ratingIndex], 150, 1f, 1.1f),
                AnimatorHelper.playTogether(
                        AnimatorHelper.createScaleAnimator(rateStars[ratingIndex], 150, 1.1f, 1f),
                        AnimatorHelper.createAlphaAnimator(rateStarsFlash[ratingIndex], 100, 0f, 1f, DecelerateInterpolator(2f)),
                        AnimatorHelper.createScaleAnimator(rateStarsFlash[ratingIndex], 400, 0.8f, 0.9f, DecelerateInterpolator(2f)),
                        AnimatorHelper.createAlphaAnimator(rateStarsParticle[ratingIndex], 100, 0f, 1f, DecelerateInterpolator(2f)),
                        AnimatorHelper.createScaleAnimator(rateStarsParticle[ratingIndex], 400, 0.8f, 0.9f, DecelerateInterpolator(2f)),
                        AnimatorHelper.createAlphaAnimator(rateStarsFlash[ratingIndex], 200, 1f, 0f, AccelerateInterpolator(2f), 200),
                        AnimatorHelper.createAlphaAnimator(rateStarsParticle[ratingIndex], 200, 1f, 0f, AccelerateInterpolator(2f), 200)
                )).apply { startDelay = ratingIndex * 100L }
    }

    // State has no fields, so there is nothing to react to.
    override fun onChange(state: State, oldState: State?) {}

    object State : RState
}

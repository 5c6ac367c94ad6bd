package tanks.client.html5.mobile.lobby.components.dialog.types

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator

import com.minofen.redux.RState

import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.android.ui.extension.inflate
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.home.AppRatingActions

/**
 * The mapper copies appRatingState.appRating into State, but rendering reads store.state directly
 * because onChange does nothing.
 */
class AppRatingGoodResultDialog : ConnectedFragment<AppRatingGoodResultDialog.State>({ store, _ ->
    State(store.state.appRatingState.appRating)
}) {

    // Resolved through ServiceDelegate and used only to look up the two button labels.
    private val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    data class State(
            val appRating: Int
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.app_rating_good_result_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogBlock = view.findViewById<ViewGroup>(R.id.dialog_block)

        // Sets fixed height and width on the dialog_block found inside this fragment's own
        // inflated layout.
        dialogBlock.layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
        dialogBlock.layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()

        // Keeps the title already in standardDialogState and supplies labels for both buttons, a
        // style for SECOND only, and the callback; the true and 0 arguments are passed as they
        // stand.
        store.dispatch(StandardDialogActions.Configure(
                store.state.standardDialogState.title,
                true,
                0,
                mapOf(
                        StandardDialogButton.FIRST to localeService.getText(R.string.app_rating_good_result_later),
                        StandardDialogButton.SECOND to localeService.getText(R.string.app_rating_good_result_rate_app)
                ),
                emptyMap(),
                mapOf(
                        StandardDialogButton.SECOND to R.style.gold_text_corner_button
                ),
                { it, _ ->
                    store.dispatch(AppRatingActions.AppRatingDialogShown)

                    // AppRatingDialogShown is dispatched for every button before this branch, so
                    // FIRST adds nothing beyond it, and other buttons fall to the empty else.
                    when (it) {
                        StandardDialogButton.FIRST -> {
                        }
                        StandardDialogButton.SECOND -> {
                            // requireContext throws if the fragment is no longer attached when the
                            // button is pressed.
                            openPlayMarketAppRating(requireContext())
                        }
                        else -> {}
                    }
                }
        ))

        // Runs after Configure, so the labels and callback are already in state when the dialog is
        // shown.
        store.dispatch(DialogActions.ShowWithoutHistory(DialogType.APP_RATING))

        showAnimation(view)
    }

    private fun showAnimation(view: View) {
        val container = view.findViewById<ViewGroup>(R.id.app_rating_container)
        // A rating of 5 shows three stars with flash effects, 4 shows two stars, and any other
        // value inflates nothing.
        when (store.state.appRatingState.appRating) {
            5 -> showAnimation5star(container.inflate(R.layout.app_rating_5star))
            4 -> showAnimation4star(container.inflate(R.layout.app_rating_4star))
        }
    }

    private fun showAnimation4star(view: View) {
        val star1 = view.findViewById<View>(R.id.app_rating_1nd_star)
        val star2 = view.findViewById<View>(R.id.app_rating_2nd_star)
        // Both star animators start together; each one's own startDelay staggers them.
        AnimatorHelper.playTogether(
                createStarAnimator(star1, 0),
                createStarAnimator(star2, 1)
        ).start()
    }

    private fun showAnimation5star(view: View) {
        val star1 = view.findViewById<View>(R.id.app_rating_1nd_star)
        val star2 = view.findViewById<View>(R.id.app_rating_2nd_star)
        val star3 = view.findViewById<View>(R.id.app_rating_3nd_star)
        AnimatorHelper.playTogether(
                createStarAnimator(star1, 0),
                createStarAnimator(star2, 1),
                createStarAnimator(star3, 2),
                createStar1BackAnimator(view)
        ).start()
    }

    // The flash bounces, rotates endlessly, and fades in after a startDelay of 300. The particle
    // bounces, fades in after 300, scales from 0.8 to 0.9 with deceleration, and fades back out
    // after a startDelay of 600.
    private fun createStar1BackAnimator(view: View): Animator {
        val flash = view.findViewById<View>(R.id.app_rating_1nd_star_flash)
        val particle = view.findViewById<View>(R.id.app_rating_1nd_star_particle)

        return AnimatorHelper.playTogether(
                createBounceAnimator(flash),
                AnimatorHelper.createInfiniteRotationAnimator(flash, 40_000),
                AnimatorHelper.createAlphaAnimator(flash, 300, 0f, 1f, startDelay = 300),

                createBounceAnimator(particle),
                AnimatorHelper.createAlphaAnimator(particle, 300, 0f, 1f, startDelay = 300),
                AnimatorHelper.createScaleAnimator(particle, 400, 0.8f, 0.9f, DecelerateInterpolator(2f), 400),
                AnimatorHelper.createAlphaAnimator(particle, 300, 1f, 0f, startDelay = 600)
        )
    }

    // Each star fades in and then bounces; startDelay is 200 × order, so orders 0, 1 and 2 begin
    // at 0, 200 and 400 ms.
    private fun createStarAnimator(view: View, order: Int): Animator {
        return AnimatorHelper.playSequentially(
                AnimatorHelper.createAlphaAnimator(view, 300, 0f, 1f),
                createBounceAnimator(view)
        ).apply {
            startDelay = 200 * order.toLong()
        }
    }

    private fun createBounceAnimator(view: View): Animator {
        // Drops the view from its position by dp14 over 800 ms with a bounce; it does not reverse,
        // so the view stays offset.
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, resources.getDimension(R.dimen.dp14)).apply {
            interpolator = BounceInterpolator()
            duration = 800
        }
    }

    private fun openPlayMarketAppRating(context: Context) {
        val appPackageName = context.packageName
        var found = false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
        val packageManager = context.packageManager
        for (info in packageManager.queryIntentActivities(intent, 0)) {
            if (info.activityInfo.applicationInfo.packageName == "com.android.vending") {
                val activityInfo = info.activityInfo
                val componentName = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
                // NEW_TASK is needed when starting from a non-activity context; the other flags
                // reset or clear an existing store task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.component = componentName
                context.startActivity(intent)
                found = true
                break
            }
        }
        // If no matching activity was found, the same listing is opened as an https URI with an
        // implicit ACTION_VIEW.
        if (!found) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }

        store.dispatch(AppRatingActions.UserSwitchedToMarket)
    }

    // Left empty, so the dialog never re-renders after it is created.
    override fun onChange(state: State, oldState: State?) {
    }
}

/*
 * Shows the head of the store's notification queue as a banner that slides in from above and
 * slides back out when it is closed, answered or timed out. The selector passes only the first
 * notification to onChange, which fills the views, wires the buttons, starts the countdown and
 * schedules auto-removal on uiHandler. Each way out goes through hideWithAnimation, whose end
 * callback dispatches RemoveNotification, so the store moves on and onChange runs for the next
 * item. Both animators are built once from the view's measured height, so the view must already
 * exist.
 */
package tanks.client.html5.mobile.lobby.components.notification

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.locale.TimeUnitService

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.minofen.redux.RState

import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.android.ui.components.CornerIconButton
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.notification.Notification
import tanks.client.lobby.redux.notification.NotificationActions
import tanks.client.lobby.redux.notification.NotificationType

/**
 * The selector reads only the first queued notification, or null when the queue is empty; later
 * ones wait until RemoveNotification drops the head.
 */
class NotificationFragment : ConnectedFragment<NotificationFragment.State>({ store, _ ->
    State(
        store.state.notifications.notifications.firstOrNull()
    )
}) {
    data class State(
        val notificationItem: Notification?
    ) : RState

    private val SHOW_ANIMATION_DURATION = 200L
    private val HIDE_ANIMATION_DURATION = 200L

    private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
    private val timeUnitService: TimeUnitService by ServiceDelegate(TimeUnitService::class, null)

    // Lifetime in milliseconds used when a notification gives no timeInMs.
    private val defaultLifetimeNotification = 10000L

    private val messageView by lazyView<TextView>(R.id.notification_message)
    private val timerView by lazyView<TextView>(R.id.notification_timer)
    private val buttonYes by lazyView<CornerIconButton>(R.id.yes_button)
    private val buttonNo by lazyView<CornerIconButton>(R.id.no_button)
    private val leftBorder by lazyView<ImageView>(R.id.left_border)

    // Each millisecond value the controller reports is formatted by timeUnitService and written
    // into timerView.
    private val timer = ProgressTimerController { timerView.text = timeUnitService.formatTimeFromMillis(it) }

    private var showAnimator: Animator? = null
    private var hideAnimator: Animator? = null

    // Handle of the pending auto-removal, kept so removeItem and onDestroy can take it off
    // uiHandler.
    private var scheduledRemoveItem: HandlerTask? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notifications, container, false).apply {
            // The banner stays invisible until showWithAnimation shows it for the first
            // notification.
            visibility = View.INVISIBLE
        }
    }

    override fun onChange(state: State, oldState: State?) {
        // Only the switch from a shown notification to an empty queue hides the banner here; a
        // queue that stays empty does nothing.
        if (state.notificationItem == null && oldState?.notificationItem != null) {
            removeItem { }
        }

        state.notificationItem?.let { item ->
            // Hides and drops the notification once its lifetime is over
            val removeTask = HandlerTask {
                hideWithAnimation {
                    store.dispatch(NotificationActions.RemoveNotification)
                }
            }
            // Example: a timeInMs of 5000 removes the item after 5000 ms and shows the countdown;
            // a null timeInMs removes it after 10000 ms with the timer hidden.
            uiHandler.postDelayed(removeTask, item.timeInMs ?: defaultLifetimeNotification)
            scheduledRemoveItem = removeTask

            messageView.text = item.text

            // A button appears only when the notification carries a listener for it.
            buttonNo.visible(item.buttonCloseListener != null)
            buttonYes.visible(item.buttonYesListener != null)
            timerView.visible(item.timeInMs != null)

            val borderColor = when (item.notificationType) {
                NotificationType.INFO -> "#b7ff79"
                NotificationType.WARNING -> "#ff0000"
            }

            // A tap anywhere on the banner closes it the same way as the No button.
            view?.setOnClickListener { onClose(item) }
            leftBorder.setBackgroundColor(Color.parseColor(borderColor))

            buttonNo.setOnClickListener { onClose(item) }
            // The Yes listener runs only after the hide ends and the head has been removed.
            buttonYes.setOnClickListener { removeItem { item.buttonYesListener?.invoke() } }
            item.timeInMs?.let {
                timer.startDown(it)
            }

            showWithAnimation()
        }
    }

    private fun onClose(item: Notification) {
        removeItem { item.buttonCloseListener?.invoke() }
    }

    // Order once hidden: cancel the pending auto-removal (the closed notification's own, before the
    // next one schedules its own), drop the head from the store, then run the caller's callback.
    fun removeItem(callback: () -> Unit) {
        hideWithAnimation {
            scheduledRemoveItem?.let { uiHandler.removeTask(it) }
            store.dispatch(NotificationActions.RemoveNotification)
            callback()
        }
    }

    private fun showWithAnimation() {
        // A hide under way (the last notification's) ends here, so it neither hides this one nor drops it.
        hideAnimator?.apply { removeAllListeners(); cancel() }
        showAnimator = (showAnimator ?: ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
            -view!!.measuredHeight.toFloat(), 0f).setDuration(SHOW_ANIMATION_DURATION)).apply {
            start()
        }
        view?.show()
    }

    fun hideWithAnimation(onHiddenTask: () -> Unit = { }) {
        // The animator is made once and reused; clearing its listeners first leaves only this
        // call's onHiddenTask, so a callback from an earlier call is dropped.
        hideAnimator = (hideAnimator
            ?: ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -view!!.measuredHeight.toFloat())
            .setDuration(HIDE_ANIMATION_DURATION)).apply {
            removeAllListeners()
            addListener(AnimatorHelper.AnimatorEndOnlyListener {
                view?.hide()
                onHiddenTask()
            })
            start()
        }
    }

    override fun onDestroy() {
        // Taking the task off uiHandler keeps it from hiding the view or dispatching after the
        // fragment is destroyed.
        scheduledRemoveItem?.let { uiHandler.removeTask(it) }
        scheduledRemoveItem = null
        showAnimator?.cancel()
        hideAnimator?.cancel()
        super.onDestroy()
    }

}

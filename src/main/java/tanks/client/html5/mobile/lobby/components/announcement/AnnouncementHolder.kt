package tanks.client.html5.mobile.lobby.components.announcement

import alternativa.ServiceDelegate
import alternativa.locale.TimeUnitService
import alternativa.types.currentTimeMillis
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.minofen.redux.Store
import tanks.client.android.ui.components.ProgressTimerController
import tanks.client.android.ui.extension.hide
import tanks.client.android.ui.extension.lazyView
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.announcement.AnnouncementActions
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

class AnnouncementHolder(private val view: View, val store: Store<TOState>) : AnnouncementBaseHolder(view) {

    private val timeUnitService: TimeUnitService by ServiceDelegate()
    private val iconView: ImageView by view.lazyView(R.id.icon)
    private val remainingTimeView: TextView by view.lazyView(R.id.remaining_time)
    private var boundId = 0L
    private var progressTimerController: ProgressTimerController? = null
    private var endTime = 0L

    override fun onBind(id: Long) {
        boundId = id
        store.state.announcement.items.find { it.id == id }?.let { announcement ->
            iconView.hide()
            announcement.announceIcon?.loadImageFromUIThread {
                if (boundId == id) {
                    iconView.setImageBitmap(it.data)
                    iconView.show()
                }
            }
            remainingTimeView.hide()
            // A recycled holder must not keep the timer of a previously bound announcement
            progressTimerController = null
            // Without an end date no timer is created, so onAttached leaves the time view hidden.
            announcement.endDate?.let {
                // onAttached counts down the milliseconds left until the end date. The callback
                // value is divided by 1000 into whole seconds, e.g. 90500 ms becomes 90.
                endTime = it.time
                progressTimerController = ProgressTimerController { remainingTime ->
                    remainingTimeView.text = timeUnitService.shortFormatTime((remainingTime / 1000).toInt(), true)
                }
            }
            view.setOnClickListener {
                // Open is dispatched before the dialog is shown.
                store.dispatch(AnnouncementActions.Open(id))
                store.dispatch(DialogActions.Show(DialogType.ANNOUNCEMENT))
            }
        }
    }

    override fun onAttached() {
        progressTimerController?.apply {
            remainingTimeView.show()
            startDown(endTime - currentTimeMillis())
        }
    }

    override fun onDetached() {
        // Stops the countdown while the view is off screen; onAttached restarts it from the
        // time remaining until the end date.
        progressTimerController?.stop()
    }
}

package tanks.client.html5.mobile.lobby.components.announcement

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The adapter forwards bind, attach and detach, so subclasses can start and stop per-view timers.
 */
abstract class AnnouncementBaseHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Called when view is binded
     */
    abstract fun onBind(id: Long)

    /**
     * Called when holder is attached to window
     */
    abstract fun onAttached()

    /**
     * Called when holder is detached from window
     */
    abstract fun onDetached()
}

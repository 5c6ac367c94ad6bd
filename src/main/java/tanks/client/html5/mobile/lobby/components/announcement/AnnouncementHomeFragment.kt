/*
 * Shows a list of announcement previews on the lobby home screen and scrolls it one item at a time
 * on its own. The store selector builds State from the special offer, the active card offers and
 * the announcements. onChange loads that list into AnnouncementAdapter, toggles visibility and the
 * gradient, and re-arms auto-scroll. Auto-scroll is a delayed HandlerTask on the "ui"
 * PlatformHandler. scroll() starts a smooth scroll, and the scroll listener cancels the task on
 * every state change and posts a new one once the list is idle, which keeps the cycle going.
 * onStop cancels the task, and onStart re-arms it unless a dialog is open.
 */
package tanks.client.html5.mobile.lobby.components.announcement

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.minofen.redux.RState
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.layout.RadialGradientLayout
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.announcement.AnnouncementActions
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.specialoffer.SpecialOffer

/**
 * Delay in milliseconds before each automatic step, counted from the moment the task is posted.
 */
private const val CHANGE_TIME = 5000L
/**
 * Lists with at least this many items get the gradient and the jump deep into the looped list; a
 * list of 2 items gets neither.
 */
const val ANNOUNCEMENT_MIN_ELEMENTS_FOR_INFINITY_LIST = 3

/**
 * Used by calculateSpeedPerPixel: at 440 dpi, 2000 / 440 gives about 4.5 ms per pixel, so each
 * step scrolls slowly.
 */
private const val SCROLL_MILLISECONDS_PER_INCH = 2000

class AnnouncementHomeFragment : ConnectedFragment<AnnouncementHomeFragment.State>(
        { store, _ ->
            val items = mutableListOf<AnnouncementPreviewItem>()
            /**
             * Items are ordered with the single special offer first, then active card offers, then
             * announcements.
             */
            store.state.specialOffers.specialOffer?.also {
                items.add(AnnouncementPreviewItem(AnnouncementPreviewType.SPECIAL_OFFER, it.itemId))
            }
            store.state.cardSpecialOffer.getActiveItems(store).forEach {
                items.add(AnnouncementPreviewItem(AnnouncementPreviewType.CARD_SPECIAL_OFFER, it.itemId))
            }
            store.state.announcement.items.forEach {
                items.add(AnnouncementPreviewItem(AnnouncementPreviewType.ANNOUNCEMENT, it.id))
            }
            /**
             * The list is visible only if it has items and the tutorial state allows
             * announcements; any dialog other than NONE counts as open and blocks auto-scroll.
             */
            AnnouncementHomeFragment.State(store.state.announcement.modelLoaded, items.isNotEmpty() && store.state.lobbyTutorialState.isAnnouncementAvailable(), items, store.state.dialogState.current != DialogType.NONE, store.state.specialOffers.specialOffer)
        }
) {
    private val uiHandler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "ui")
    // True when the last observed scroll moved toward lower positions (dy < 0); scroll() keeps
    // going in that same direction.
    private var scrollDirection = true

    // Replaced on each startScroll, so stopScroll removes the most recently posted task.
    private var scrollTask: HandlerTask = HandlerTask(::scroll)

    private val linearSmoothScroller by lazy {
        object: LinearSmoothScroller(recyclerView.context) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return SCROLL_MILLISECONDS_PER_INCH.toFloat() / displayMetrics.densityDpi
            }
        }
    }

    val recyclerView: RecyclerView by lazyView(R.id.announcement_list)
    private val announcementAdapter: AnnouncementAdapter by lazy { AnnouncementAdapter(store) }
    private val layoutManager = LinearLayoutManager(activity)
    private val gradientLayout: RadialGradientLayout by lazyView(R.id.gradient)

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollDirection = dy < 0
            super.onScrolled(recyclerView, dx, dy)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Every state change, including one caused by scroll() itself, cancels the pending
            // step; only reaching idle posts a new one, so the next step runs CHANGE_TIME after
            // motion ends.
            stopScroll()
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                startScroll()
            }
            super.onScrollStateChanged(recyclerView, newState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Load is requested here only when the model is already loaded; otherwise onChange
        // requests it when the flag turns from false to true.
        if (state.announcementModelLoaded) {
            store.dispatch(AnnouncementActions.Load)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.announcement_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        recyclerView.adapter = announcementAdapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onStart() {
        super.onStart()
        // Cancelling before posting keeps at most one task pending on the handler.
        stopScroll()
        if (!state.isDialogOpen) {
            startScroll()
        }
    }

    override fun onStop() {
        stopScroll()
        super.onStop()
    }

    private fun startScroll() {
        scrollTask = HandlerTask(::scroll)
        uiHandler.postDelayed(scrollTask, CHANGE_TIME)
    }

    private fun stopScroll() {
        uiHandler.removeTask(scrollTask)
    }

    private fun scroll() {
        val nextItem = if (scrollDirection) {
            // Targets the item just past the fully visible range: first fully visible 5 gives 4
            // when moving up, and last fully visible 7 gives 8 otherwise.
            layoutManager.findFirstCompletelyVisibleItemPosition().dec()
        } else {
            layoutManager.findLastCompletelyVisibleItemPosition().inc()
        }
        linearSmoothScroller.targetPosition = nextItem
        layoutManager.startSmoothScroll(linearSmoothScroller)
    }

    override fun onChange(state: State, oldState: State?) {
        // On the first change to loaded, only Load is dispatched and the view update waits for the
        // next state change.
        if (state.announcementModelLoaded && oldState != null && !oldState.announcementModelLoaded) {
            store.dispatch(AnnouncementActions.Load)
            return
        }

        view?.visible(state.announcementVisible)
        gradientLayout.gradientEnabled = state.announcementPreviewData.size >= ANNOUNCEMENT_MIN_ELEMENTS_FOR_INFINITY_LIST
        gradientLayout.invalidate()
        announcementAdapter.data = state.announcementPreviewData
        announcementAdapter.notifyDataSetChanged()
        // Jumps only while near the start, so later state changes don't reset a list that has
        // already been moved far along.
        if (state.announcementPreviewData.size >= ANNOUNCEMENT_MIN_ELEMENTS_FOR_INFINITY_LIST && layoutManager.findFirstVisibleItemPosition() <= ANNOUNCEMENT_MIN_ELEMENTS_FOR_INFINITY_LIST) {
            // jump far into the looped list so it can scroll both ways
            layoutManager.scrollToPosition(1073741824)
        }
        stopScroll()
        if (!state.isDialogOpen) {
            startScroll()
        }
    }

    data class State(
        val announcementModelLoaded: Boolean = false,
        val announcementVisible: Boolean,
        val announcementPreviewData: List<AnnouncementPreviewItem>,
        val isDialogOpen: Boolean,
        val specialOffer: SpecialOffer?
    ) : RState

}

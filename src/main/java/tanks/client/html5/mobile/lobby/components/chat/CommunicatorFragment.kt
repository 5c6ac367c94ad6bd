/*
 * Shows the lobby communicator as an overlay whose news and chat pages follow store state. The
 * constructor's selector turns the store into a small State holding whether the communicator is
 * open and which section is current, and onChange reacts to each new State. Opening adds the menu
 * and chat input child fragments, attaches a new pager adapter, then shows the view. Closing hides
 * the view, removes those children and the pager's pages, and detaches the adapter. The adapter is
 * created only in openCommunicator, so closeCommunicator needs an earlier open.
 */
package tanks.client.html5.mobile.lobby.components.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.minofen.redux.RState
import com.minofen.redux.Store
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.news.NewsFragment
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.communicator.CommunicatorActions
import tanks.client.lobby.redux.communicator.CommunicatorSection
import tanks.client.lobby.redux.communicator.chat.ChatActions
import tanks.client.lobby.redux.communicator.news.NewsActions

class CommunicatorFragment : ConnectedFragment<CommunicatorFragment.State>(
    { store: Store<TOState>, _: CommunicatorFragment.State? ->
        CommunicatorFragment.State(store.state.communicator.open, store.state.communicator.currentSection)
    }) {

    private val communicatorViewPager by lazyView<ViewPager>(R.id.communicatorViewPager)
    private val inputContainer by lazyView<View>(R.id.chat_input_fragment_container)

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.communicator_fragment, container, false)
            .also {
                // A tap on the root view that no child handles dispatches Close, which comes back
                // through onChange with isOpen false.
                it.setOnClickListener {
                    store.dispatch(CommunicatorActions.Close)
                }
                // The view starts hidden and is shown only by openCommunicator.
                it.nonDisplay()
            }
    }

    override fun onChange(state: State, oldState: State?) {
        with(state) {
            // A null oldState counts as closed. On the first state the communicator opens only
            // when isOpen is true, and closeCommunicator is never called there.
            if (isOpen != (oldState?.isOpen ?: false)) {
                if (isOpen) openCommunicator() else closeCommunicator()
            }
            // While open, every state change on the news or chat section clears that section's
            // unread marker again.
            if (isOpen) {
                when(currentSection) {
                    CommunicatorSection.NEWS -> store.dispatch(NewsActions.MarkNewsAsRead)
                    CommunicatorSection.CHAT -> store.dispatch(ChatActions.SetHasNotification(false))
                    else -> {}
                }
            }
            // The page index is the section ordinal, matching the adapter's keys. The false turns
            // off the scroll animation.
            communicatorViewPager.setCurrentItem(currentSection.ordinal, false)
            // The chat input is visible only on the chat section.
            inputContainer.visible(currentSection == CommunicatorSection.CHAT)
        }
    }

    private fun openCommunicator() {
        // All steps run in one chain, so the pager adapter is attached in the same call that
        // schedules the child fragments.
        childFragmentManager.beginTransaction()
            .replace(R.id.communicator_menu, CommunicatorMenuFragment())
            .replace(R.id.chat_input_fragment_container, ChatInputFragment())
            .commit()
            .also { pagerAdapter = CommunicatorPagerAdapter(childFragmentManager) }
            .also { communicatorViewPager.adapter = pagerAdapter }
            .also { view?.show() }
    }

    private lateinit var pagerAdapter: CommunicatorPagerAdapter

    private fun closeCommunicator() {
        view?.nonDisplay()
        childFragmentManager.beginTransaction()
            .also { childFragmentManager.findFragmentById(R.id.communicator_menu)
                ?.let { f -> it.remove(f) } }
            .also { childFragmentManager.findFragmentById(R.id.chat_input_fragment_container)
                ?.let { f -> it.remove(f) } }
            .commit()
        // This removes the page fragments this adapter created, so the next open builds fresh
        // pages with a new adapter.
        pagerAdapter.destroyPages()
        communicatorViewPager.adapter = null
    }

    data class State(val isOpen: Boolean, val currentSection: CommunicatorSection) : RState

    private class CommunicatorPagerAdapter(val fragmentManager: FragmentManager)
        : FragmentPagerAdapter(fragmentManager) {

        // Page index follows the section ordinal
        private val fragmentCreators = mapOf(
            CommunicatorSection.NEWS.ordinal to NewsFragment(),
            CommunicatorSection.CHAT.ordinal to ChatFragment())

        override fun getCount(): Int = fragmentCreators.size

        /**
         * A position with no entry in the map throws instead of returning null.
         */
        override fun getItem(position: Int): Fragment =
            fragmentCreators[position] ?: throw IndexOutOfBoundsException()

        fun destroyPages() {
            fragmentManager.beginTransaction()
                .also { fragmentCreators.values.forEach { f -> it.remove(f) } }
                .commit()
        }
    }
}

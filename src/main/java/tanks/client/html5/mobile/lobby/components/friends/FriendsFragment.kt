/*
 * Connects the friends window to the store's friends UI state, opening or closing it when isOpen
 * flips. Opening does three things in order: it commits a context menu fragment, sets a fresh
 * pager adapter whose two pages are FriendsContentFragment for the friend sections and for the
 * group sections, and then shows the view. Closing removes the menu, hides the view, removes both
 * pages and clears the adapter. Whatever the open state, the current section moves the pager to
 * the page that owns it. A click on the root view dispatches Close.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.minofen.redux.RState

import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.FriendsSection

/**
 * Must match the position of the friend-sections page in the adapter's pages list.
 */
private const val FRIENDS_PAGE_INDEX = 0

/**
 * Must match the position of the group-sections page in the adapter's pages list.
 */
private const val GROUP_PAGE_INDEX = 1

class FriendsFragment :
    ConnectedFragment<FriendsFragment.State>(
        { store, state -> State(store.state.friendsUI.isOpen, store.state.friendsUI.currentSection) }
    ) {

    data class State(val isOpen: Boolean, val currentSection: FriendsSection) : RState

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val friendsView = inflater.inflate(R.layout.friends_layout, container, false)

        friendsView.setOnClickListener { store.dispatch(FriendsActions.Close) }
        // The view starts hidden, so nothing shows until a state with isOpen true arrives.
        friendsView.nonDisplay()

        return friendsView
    }

    private val friendsViewPager by lazyView<ViewPager>(R.id.friendsViewPager)

    override fun onChange(state: State, oldState: State?) {
        // A missing old state counts as closed. For example, a first state with isOpen true opens
        // the window, while one with isOpen false does nothing.
        val currentOpened = oldState?.isOpen ?: false
        if (state.isOpen != currentOpened) {
            when {
                state.isOpen -> {
                    openFriendsWindow()
                }
                else -> {
                    closeFriendsWindow()
                }
            }
        }

        // The two lists share no section, so at most one line moves the pager; any other section
        // leaves the page unchanged. The page is swapped at once, as the communicator's pager does:
        // a smooth scroll moves only from the pager's draw (computeScroll), so in a window that
        // doesn't draw it stays at the old page.
        if (friendSections.contains(state.currentSection)) friendsViewPager.setCurrentItem(FRIENDS_PAGE_INDEX, false)
        if (groupSections.contains(state.currentSection)) friendsViewPager.setCurrentItem(GROUP_PAGE_INDEX, false)
    }

    private fun openFriendsWindow() {
        childFragmentManager.beginTransaction()
            .replace(R.id.friendsContextMenu, FriendsContextMenuFragment())
            .commit()

        // Each opening builds a new adapter, so both pages are new FriendsContentFragment
        // instances.
        friendsViewPager.adapter = FriendContentPagerAdapter(childFragmentManager)
        friendsViewPager.currentItem = FRIENDS_PAGE_INDEX

        view?.show()
    }

    private fun closeFriendsWindow() {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // If no menu fragment is found, the transaction commits with nothing removed.
        childFragmentManager.findFragmentById(R.id.friendsContextMenu)?.let { fragmentTransaction.remove(it) }
        fragmentTransaction.commit()

        view?.nonDisplay()
        (friendsViewPager.adapter as FriendContentPagerAdapter).destroyPages()
        friendsViewPager.adapter = null
    }

    private inner class FriendContentPagerAdapter(val fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {

        /**
         * The pages are created once per adapter and their order fixes the page indices. getItem
         * returns these same instances rather than new ones.
         */
        private val pages = listOf(
            FriendsContentFragment(friendSections),
            FriendsContentFragment(groupSections)
        )

        override fun getCount(): Int = pages.size

        override fun getItem(position: Int): Fragment = pages[position]

        /**
         * All removals go into one transaction, so both pages leave the child manager in a single
         * commit.
         */
        fun destroyPages() {
            val transaction = fragmentManager.beginTransaction()

            pages.forEach {
                transaction.remove(it)
            }

            transaction.commit()
        }
    }

    // This list and friendSections share no section. A section in neither list leaves the pager
    // where it is.
    private val groupSections = listOf(
        FriendsSection.ADD_FRIENDS_TO_GROUP,
        FriendsSection.ADD_CLAN_TO_GROUP
    )

    private val friendSections = listOf(
        FriendsSection.FRIENDS,
        FriendsSection.CLAN,
        FriendsSection.INCOMING_FRIENDS,
        FriendsSection.GROUP
    )
}

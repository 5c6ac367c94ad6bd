/*
 * Lets the user search for a player by name and then add them as a friend, with the screen driven
 * entirely by `userSearchState` from the redux store. The constructor lambda maps store state into
 * `State`. `onChange` redraws the input field, shows one of three button icons and sets a matching
 * stroke colour. The text and click listeners only dispatch actions, and the resulting state
 * change comes back through `onChange`. `addButton` and `inputView` are lateinit and assigned only
 * in `onCreateView`, so `onChange`, `setStrokeColor` and `onDestroy` need that call to have
 * happened first.
 */
package tanks.client.html5.mobile.lobby.components.friends

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.minofen.redux.RState

import tanks.client.android.ui.extension.addTextChangedListener
import tanks.client.android.ui.extension.hideKeyboard
import tanks.client.android.ui.extension.showKeyboard
import tanks.client.android.ui.extension.visible
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.friends.FriendsActions
import tanks.client.lobby.redux.friends.UserSearchState

class FriendAddFragment :
    ConnectedFragment<FriendAddFragment.State>(
        { store, _ ->
            val state = store.state
            FriendAddFragment.State(
                userSearchState = state.friends.userSearchState
            )
        }
    ) {

    private lateinit var addButton: ImageView
    private lateinit var inputView: EditText

    // Lazy because fragment resources can only be read once the fragment is attached to a context.
    private val STROKE_WIDTH by lazy { resources.getDimensionPixelSize(R.dimen.dp2) }
    private val friendFindButton by lazyView<View>(R.id.friend_find_button)
    private val friendFoundButton by lazyView<View>(R.id.friend_found_button)
    private val friendNotFoundButton by lazyView<View>(R.id.friend_not_found_button)
    // Holds the three icons so `onChange` can hide all of them before showing exactly one.
    private val addButtonStates by lazy {
        listOf(friendFindButton, friendFoundButton, friendNotFoundButton)
    }

    data class State(
        val userSearchState: UserSearchState
    ) : RState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.friends_add, container, false)

        inputView = view.findViewById(R.id.friend_find_input)
        inputView.addTextChangedListener {
            // The guard stops a search from being dispatched when `onChange` clears the text in
            // the HIDDEN branch, because `setText("")` also fires this listener.
            if (state.userSearchState != UserSearchState.HIDDEN) {
                store.dispatch(FriendsActions.FindUser(inputView.text.toString()))
            }
        }
        addButton = view.findViewById(R.id.friend_add_button_bg)
        addButton.setOnClickListener {
            // Each click advances the search: HIDDEN opens SEARCHING, FOUND sends the typed name
            // as a friend request, and SEARCHING or NOT_FOUND closes the search back to HIDDEN.
            when (state.userSearchState) {
                UserSearchState.HIDDEN -> store.dispatch(FriendsActions.ChangeFriendAddFindState(UserSearchState.SEARCHING))
                UserSearchState.FOUND -> store.dispatch(FriendsActions.AddFriend(inputView.text.toString()))
                else -> store.dispatch(FriendsActions.ChangeFriendAddFindState(UserSearchState.HIDDEN))
            }
        }

        return view
    }

    override fun onChange(state: State, oldState: State?) {
        inputView.visible(state.userSearchState != UserSearchState.HIDDEN)
        // Hiding every icon first means only the icon chosen by the `when` below is left visible.
        addButtonStates.forEach { it.visibility = View.INVISIBLE }
        when(state.userSearchState) {
            UserSearchState.HIDDEN -> {
                inputView.setText("")
                inputView.hideKeyboard()

                setStrokeColor(R.color.friend_add_default_color)
                friendFindButton.visibility = View.VISIBLE
            }
            UserSearchState.SEARCHING -> {
                inputView.requestFocus()
                inputView.showKeyboard()

                setStrokeColor(R.color.friend_add_default_color)
                friendFindButton.visibility = View.VISIBLE
            }
            UserSearchState.FOUND -> {
                setStrokeColor(R.color.friend_add_found_color)
                friendFoundButton.visibility = View.VISIBLE
            }
            UserSearchState.NOT_FOUND -> {
                setStrokeColor(R.color.friend_add_not_found_color)
                friendNotFoundButton.visibility = View.VISIBLE
            }
        }
    }

    // Both drawables are cast to `GradientDrawable`, so the layout must give them shape drawables,
    // or the cast throws `ClassCastException`. The same width and colour are applied to both
    // outlines.
    private fun setStrokeColor(resColor: Int) {
        (addButton.drawable as GradientDrawable).setStroke(
            STROKE_WIDTH,
            ContextCompat.getColor(requireContext(), resColor)
        )

        (inputView.background as GradientDrawable).setStroke(
            STROKE_WIDTH,
            ContextCompat.getColor(requireContext(), resColor)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting the store to HIDDEN means the search starts closed the next time this fragment
        // is shown, since the state lives in the store and not in the fragment.
        store.dispatch(FriendsActions.ChangeFriendAddFindState(UserSearchState.HIDDEN))
        inputView.hideKeyboard()
    }
}

/*
 * Shows a dismissible banner for event boxes, built from a layout with a close button, a get
 * button and a shine image behind the reward. The get button dispatches navigation to the shop's
 * event-box category and then hides the dialog, and the close button only hides it. The shine
 * spins through an infinite rotation animator that is started when the view is created and
 * cancelled when it is destroyed. The fragment keeps no redux state of its own, so onChange has
 * nothing to do.
 */
package tanks.client.html5.mobile.lobby.components.banners.specialoffers

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minofen.redux.NoState

import projects.tanks.multiplatform.commons.types.ShopCategoryEnum

import tanks.client.android.ui.animation.AnimatorHelper
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot

class EventBoxesBanner : ConnectedFragment<NoState>({ _, _ -> NoState }) {

  // Kept so onDestroyView can stop the rotation. It is non-null only between view creation and
  // view destruction.
  private var shinyAnimator: Animator? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.event_boxes_banner, container, false)
    view.findViewById<View>(R.id.dialog_close_button).setOnClickListener { close() }

    view.findViewById<View>(R.id.get_button).setOnClickListener {
      // Navigation is dispatched before close(), so the shop screen is requested and then the
      // banner dialog is hidden.
      store.dispatch(NavigationActions.GoTo(
          NavigationRoot.Shop(ShopCategoryEnum.EVENT_BOXES)
      ))
      close()
    }

    val iconShiny = view.findViewById<View>(R.id.event_boxes_reward_shiny)
    // 30000L is passed to the helper as the duration argument, and the animator starts at once.
    shinyAnimator = AnimatorHelper.createInfiniteRotationAnimator(iconShiny, 30000L).also { it.start() }

    return view
  }

  private fun close() {
    store.dispatch(DialogActions.Hide)
  }

  override fun onDestroyView() {
    // The infinite animation is cancelled here so it stops with the view. Clearing the field drops
    // the reference to the destroyed view's animator.
    shinyAnimator?.cancel()
    shinyAnimator = null
    super.onDestroyView()
  }

  override fun onChange(state: NoState, oldState: NoState?) {}
}

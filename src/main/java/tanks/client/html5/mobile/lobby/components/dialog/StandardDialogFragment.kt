/*
 * Runs one shared dialog shell from a Redux store: the constructor lambda copies the
 * standard-dialog and dialog slices into State, and onChange re-applies every part of the shell on
 * each change. The current DialogType picks the block's size and the child fragment shown in the
 * content container, and both are swapped only when the type changes. Title, close button, footer
 * buttons, fades and visibility are re-bound from StandardDialogState every time. Clicks go to the
 * state's onClickListener with the pressed StandardDialogButton and, when the matching flag is
 * set, dispatch DialogActions.Hide.
 */
package tanks.client.html5.mobile.lobby.components.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.minofen.redux.RState

import tanks.client.android.ui.components.CornerButton
import tanks.client.android.ui.extension.inflate
import tanks.client.android.ui.extension.nonDisplay
import tanks.client.android.ui.extension.show
import tanks.client.android.ui.extension.visible
import tanks.client.android.ui.extension.visibleOrGone
import tanks.client.html5.mobile.lobby.components.R
import tanks.client.html5.mobile.lobby.components.dialog.types.AppRatingDialog
import tanks.client.html5.mobile.lobby.components.dialog.types.DailyQuestChangeVideoAdsConfirm
import tanks.client.html5.mobile.lobby.components.dialog.types.LargeDialogPart
import tanks.client.html5.mobile.lobby.components.dialog.types.NewControlDialog
import tanks.client.html5.mobile.lobby.components.dialog.types.RankUpDialogPart1Congratulation
import tanks.client.html5.mobile.lobby.components.dialog.types.RewardDialogPart
import tanks.client.html5.mobile.lobby.components.dialog.types.TextDialogPart
import tanks.client.html5.mobile.lobby.components.dialog.types.TierRewardDialog
import tanks.client.html5.mobile.lobby.components.dialog.types.UserRenameDialog
import tanks.client.html5.mobile.lobby.components.eula.EULAUpdatedFragment
import tanks.client.html5.mobile.lobby.components.shop.SuccessfulPurchaseDialog
import tanks.client.html5.mobile.lobby.components.shop.coin.NotEnoughCoinDialog
import tanks.client.html5.mobile.lobby.components.shop.coin.PurchaseByCoinConfirmationFragment
import tanks.client.html5.mobile.lobby.components.shop.crystal.NotEnoughCrystalDialog
import tanks.client.lobby.redux.ConnectedFragment
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogState
import tanks.client.lobby.redux.dialog.DialogType
import tanks.client.lobby.redux.dialog.StandardDialogActions
import tanks.client.lobby.redux.dialog.StandardDialogButton
import tanks.client.lobby.redux.dialog.StandardDialogState

/**
 * The mapping lambda ignores its second parameter and reads only the standard dialog and dialog
 * slices of the store state.
 */
class StandardDialogFragment: ConnectedFragment<StandardDialogFragment.State>({ store, _ ->
  State(store.state.standardDialogState, store.state.dialogState)
}) {

  // onChange compares this with the previous State, so a change in either slice triggers a full
  // re-bind.
  data class State(val standardDialogState: StandardDialogState, val dialogState: DialogState): RState

  private val background: View by lazyView(R.id.dialog_background)
  private val dialogBlock: ConstraintLayout by lazyView(R.id.dialog_block)
  private val title: TextView by lazyView(R.id.title)
  private val titleBg: ImageView by lazyView(R.id.title_bg)
  private val dialogCloseButton: ImageView by lazyView(R.id.dialog_close_button)
  // Shown unless hideDialogVerticalFade is set; configureVisible toggles both fades together.
  private val leftFade: ImageView by lazyView(R.id.reward_vertical_fade_left)
  private val rightFade: ImageView by lazyView(R.id.reward_vertical_fade_right)
  // Set once in onCreateView; only its children are replaced when configureButtonsBlock inflates a
  // different button layout.
  private lateinit var buttonsBlock: ViewGroup
  // Rebuilt on every inflation so it always points at the current layout's views: FIRST is
  // leftButton and SECOND is rightButton.
  private lateinit var buttons: Map<StandardDialogButton, CornerButton>

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.dialog_fragment, container, false).apply {
      buttonsBlock = findViewById(R.id.button_block)
      // Inflating the default block here initialises the lateinit buttons before configButtons
      // first reads them.
      configureButtonsBlock(R.layout.dialog_fragment_button_block)
    }
  }

  // Listeners are set again on every change, so each one captures the sState of the latest call
  // rather than an older one.
  override fun onChange(state: State, oldState: State?) {
    val sState = state.standardDialogState

    if (sState.closeDialogByBackgroundClick) {
      // Once a touch: the rest of its gesture would close the dialog shown in this one's place.
      background.setOnTouchListener { _, event ->
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
          sState.onClickListener(StandardDialogButton.CLOSE, background)
          if (sState.hideDialogOnCloseButtonClick)
            store.dispatch(DialogActions.Hide)
        }
        true
      }
    } else {
      // consume touches so they don't reach the views behind the dialog
      background.setOnTouchListener { _, _ -> true }
    }

    // Runs before configButtons because a type change can re-inflate the button block, and binding
    // first would attach listeners to views that are then removed.
    configureType(state, oldState)
    configTitle(sState)
    configCloseButton(sState)
    configButtons(sState)
    configureVisible(state)
  }

  private fun configureVisible(state: State) {
    val visible = state.dialogState.current != DialogType.NONE
    view?.visibleOrGone(visible)
    // Dispatched on every change, even when visibility is unchanged.
    store.dispatch(StandardDialogActions.UIShowStatus(visible))
    val fadeVisible = !state.standardDialogState.hideDialogVerticalFade
    leftFade.visibleOrGone(fadeVisible)
    rightFade.visibleOrGone(fadeVisible)
  }

  private fun configureType(state: State, oldState: State?) {

    // On the first call oldState is null, so any non-null current type passes. For example, TEXT
    // to TEXT keeps the existing TextDialogPart and size, while TEXT to REWARD resizes the block
    // to dp480 by dp297 and replaces the content.
    if (state.dialogState.current == oldState?.dialogState?.current)
      return

    // The params object is changed in place; types with no size branch, such as APP_RATING or
    // USER_RENAME, keep the size left by the previous type.
    val layoutParams = dialogBlock.layoutParams

    when (state.dialogState.current) {
      DialogType.NONE -> {
        // Restores the default button layout, undoing the daily-quest layout, and clears the
        // content.
        configureButtonsBlock(R.layout.dialog_fragment_button_block)
        removeContent()
      }
      DialogType.TEXT,
      DialogType.CLOSE_APP -> {
        layoutParams.width = resources.getDimension(R.dimen.dp378).toInt()
        layoutParams.height = resources.getDimension(R.dimen.dp239).toInt()
        setContent(TextDialogPart())
      }
      DialogType.LARGE_TEXT -> {
        layoutParams.width = resources.getDimension(R.dimen.dp450).toInt()
        layoutParams.height = resources.getDimension(R.dimen.dp330).toInt()
        setContent(LargeDialogPart())
      }
      DialogType.REWARD -> {
        layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
        layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
        setContent(RewardDialogPart())
      }
      DialogType.RANKUP -> {
        layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
        layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
        setContent(RankUpDialogPart1Congratulation())
      }
      DialogType.APP_RATING -> {
        setContent(AppRatingDialog())
      }
      DialogType.TIER_REWARD -> {
        setContent(TierRewardDialog())
      }
      DialogType.DAILY_QUEST_CHANGE_VIDEO_ADS_CONFIRM -> {
        // This layout must also contain leftButton and rightButton, because configureButtonsBlock
        // looks up those ids.
        configureButtonsBlock(R.layout.dialog_fragment_daily_quest_change_button_block)
        setContent(DailyQuestChangeVideoAdsConfirm())
      }
      DialogType.USER_RENAME -> {
        setContent(UserRenameDialog())
      }
      DialogType.NEW_CONTROL -> {
        setContent(NewControlDialog())
      }
      DialogType.NOT_ENOUGH_COIN -> {
        layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
        layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
        setContent(NotEnoughCoinDialog())
      }
      DialogType.NOT_ENOUGH_CRYSTAL -> {
        layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
        layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
        setContent(NotEnoughCrystalDialog())
      }
      DialogType.PURCHASE_FOR_COIN_CONFIRMATION -> {
        layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
        layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
        setContent(PurchaseByCoinConfirmationFragment())
      }
      DialogType.SUCCESSFUL_PURCHASE -> {
        layoutParams.width = resources.getDimension(R.dimen.dp400).toInt()
        layoutParams.height = resources.getDimension(R.dimen.dp220).toInt()
        setContent(SuccessfulPurchaseDialog())
      }
      DialogType.EULA_UPDATED -> {
        layoutParams.width = resources.getDimension(R.dimen.dp480).toInt()
        layoutParams.height = resources.getDimension(R.dimen.dp297).toInt()
        setContent(EULAUpdatedFragment())
      }
      else -> {}
    }
  }

  private fun configTitle(sState: StandardDialogState) {
    // An empty title hides both the text and its background image.
    val visible = sState.title.isNotEmpty()
    titleBg.visibleOrGone(visible)
    title.visibleOrGone(visible)
    title.text = sState.title
  }

  private fun configCloseButton(sState: StandardDialogState) {
    // Zero means no custom image was given, so the default close drawable is used.
    if (sState.closeButtonImageResource != 0)
      dialogCloseButton.setImageResource(sState.closeButtonImageResource)
    else
      dialogCloseButton.setImageResource(R.drawable.dialog_close_button)

    // Same close behaviour as the background tap: the listener gets CLOSE, then the dialog hides
    // if hideDialogOnCloseButtonClick is set.
    dialogCloseButton.setOnClickListener {
      sState.onClickListener(StandardDialogButton.CLOSE, it)
      if (sState.hideDialogOnCloseButtonClick)
        store.dispatch(DialogActions.Hide)
    }

    dialogCloseButton.visible(sState.isCloseButtonShow)
  }

  private fun configureButtonsBlock(buttonsBlockResId: Int) {
    // Clearing first leaves exactly one inflated block inside buttonsBlock.
    buttonsBlock.removeAllViews()
    buttonsBlock.inflate(buttonsBlockResId).let { root ->
      buttons = mapOf<StandardDialogButton, CornerButton>(
        StandardDialogButton.FIRST to root.findViewById(R.id.leftButton),
        StandardDialogButton.SECOND to root.findViewById(R.id.rightButton)
      )
    }
  }

  private fun configButtons(sState: StandardDialogState) {
    // With no button texts, the whole block is hidden and the old click handlers are dropped, so
    // stale callbacks cannot fire.
    if (state.standardDialogState.textOnButtons.isEmpty()) {

      buttons.forEach { it.value.setOnClickListener(null) }

      buttonsBlock.nonDisplay()
      return
    }

    buttonsBlock.show()
    // Every button is hidden first and only buttons that have text are shown again. For example,
    // textOnButtons of {FIRST: "OK"} shows the left button and leaves the right one hidden.
    buttons.forEach { it.value.nonDisplay() }

    buttons.forEach {
      // Each button is reset to the default click sound before the overrides are applied, so a
      // sound set for an earlier dialog does not carry over.
      it.value.soundEffect = R.raw.mouse_click
    }
    state.standardDialogState.soundEffect.forEach { (butName, sound) ->
      buttons[butName]?.soundEffect = sound
    }

    buttons.forEach {
      // Style 0 is the baseline that per-button styles then override, following the same
      // reset-then-override pattern as the sounds.
      it.value.textStyle = 0
    }
    state.standardDialogState.textStyleOnButtons.forEach { (butName, style) ->
      buttons[butName]?.textStyle = style
    }

    state.standardDialogState.textOnButtons.forEach { (name: StandardDialogButton, text: String) ->
      buttons[name]?.apply {
        this.text = text
        show()
        setOnClickListener {
          sState.onClickListener(name, it)
          if (sState.hideDialogOnButtonClick)
            store.dispatch(DialogActions.Hide)
        }
        // A disabled button stays visible with its text but is marked not enabled.
        enable = !state.standardDialogState.disabledButtons.contains(name)
      }
    }
  }

  // replace drops whatever child fragment is in the content container; commit only schedules the
  // transaction, so the swap happens asynchronously.
  private fun setContent(fragment: Fragment) {
    childFragmentManager
        .beginTransaction()
        .replace(R.id.content, fragment)
        .commit()
  }

  // This is a no-op when the content container holds no fragment.
  private fun removeContent() {
    childFragmentManager
        .findFragmentById(R.id.content)
            ?.also { f ->
              childFragmentManager
                  .beginTransaction()
                  .remove(f)
                  .commit()
            }
  }
}

/*
 * Sets up the tier-reward dialog for a challenge Tier. Configure is a thunk: when run with the
 * store, it builds a localized title and dispatches StandardDialogActions.Configure with one
 * SECOND button label, a question-mark close icon and a click listener. When reduce receives a
 * Configure, it copies the tier's free and battle-pass items into TierRewardDialogState. The
 * listener reads the store state at click time, not when the dialog is configured.
 */
package tanks.client.lobby.redux.dialog

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import projects.tanks.multiplatform.panel.model.challenge.rewarding.Tier
import tanks.client.html5.lobby.redux.R
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.quests.ChallengesActions
import tanks.client.lobby.redux.quests.QuestsCategory
import tanks.client.lobby.redux.quests.name

object TierRewardDialogActions {
    private val localeService: LocalizationService by ServiceDelegate()

    fun reduce(action: Any, state: TierRewardDialogState) = when (action) {
        is Configure -> state.copy(
            simpleReward = action.tier.freeItem,
            battlePassReward = action.tier.battlePassItem,
        )
        else -> state
    }

    class Configure(val tier: Tier) : Thunk<Unit>({ store ->
        val title = "${localeService.getText(R.string.tier_up_rewards_title)} ${tier.name()}"

        val textOnButtons = mapOf(
            StandardDialogButton.SECOND to localeService.getText(R.string.tier_up_rewards_button)
        )

        store.dispatch(
            StandardDialogActions.Configure(
                title = title,
                isCloseButtonShow = true,
                closeButtonImageResource = R.drawable.ic_question,
                textOnButtons = textOnButtons,
                onClickListener = { button, _ ->
                    when (button) {
                        StandardDialogButton.SECOND -> {
                            // Going to the challenge quests happens only outside a battle, but the
                            // reward reset below is dispatched in either case.
                            if (store.state.screen.current !is NavigationRoot.Battle) {
                                store.dispatch(
                                    NavigationActions.GoTo(
                                        NavigationRoot.Lobby.Quests(QuestsCategory.CHALLENGE)
                                    )
                                )

                            }
                            store.dispatch(ChallengesActions.ResetRewardForDialog)
                        }
                        // Clicking the close icon opens the challenge help dialog. Because
                        // hideDialogOnCloseButtonClick is false below, that click does not also
                        // hide this dialog.
                        StandardDialogButton.CLOSE -> {
                            store.dispatch(DialogActions.Show(DialogType.CHALLENGE_HELP))
                        }
                        else -> {}
                    }

                },
                hideDialogOnButtonClick = true,
                hideDialogOnCloseButtonClick = false
            )
        )
    })

}

package tanks.client.lobby.redux.shop

import com.minofen.redux.Action

/**
 * An action of the showcase reload, reduced by ShowcaseReloadActions.showcaseReloadReducer.
 */
interface ShowcaseReloadAction : Action

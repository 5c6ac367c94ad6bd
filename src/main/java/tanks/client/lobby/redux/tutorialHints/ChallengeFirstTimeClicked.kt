/*
 * Stateless action object with no data, matched by identity in reducers.
 */
package tanks.client.lobby.redux.tutorialHints

import com.minofen.redux.Action

object ChallengeFirstTimeClicked : Action

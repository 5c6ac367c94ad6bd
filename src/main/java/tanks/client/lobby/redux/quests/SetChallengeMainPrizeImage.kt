/*
 * Action carrying the scalable image for the challenge's main prize.
 */
package tanks.client.lobby.redux.quests

import alternativa.resources.types.ScalableImageResource

import com.minofen.redux.Action

data class SetChallengeMainPrizeImage(val image: ScalableImageResource) : Action

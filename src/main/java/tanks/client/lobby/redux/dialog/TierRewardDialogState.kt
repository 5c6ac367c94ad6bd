/*
 * Pairs an optional simple reward and battle pass reward item, each null by default.
 */
package tanks.client.lobby.redux.dialog

import projects.tanks.multiplatform.panel.model.challenge.rewarding.TierItem

data class TierRewardDialogState(
  val simpleReward: TierItem? = null,
  val battlePassReward: TierItem? = null
)

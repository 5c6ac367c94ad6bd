/*
 * Uses BattlePassPackageModelBase as it stands, overriding and adding no members.
 */
package tanks.client.lobby.models.lobby.challenge.battlepass

import projects.tanks.multiplatform.panel.model.shop.challenges.battlepass.BattlePassPackageModelBase

class BattlePassPackageModel : BattlePassPackageModelBase()

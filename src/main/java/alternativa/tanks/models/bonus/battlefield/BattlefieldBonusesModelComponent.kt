/*
 * Sends bonus pickup attempts to the server. The owning model calls init with the battle object
 * and server. Each BonusTankCollisionMessage on the entity then leads to one attemptToTakeBonus
 * call.
 */
package alternativa.tanks.models.bonus.battlefield

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.bonuses.BonusTankCollisionMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesModelServer

class BattlefieldBonusesModelComponent : EntityComponent() {

  private lateinit var battleObject: IGameObject
  private lateinit var server: BattlefieldBonusesModelServer

  /**
   * Must run before any collision arrives, because reading a lateinit field that was never set
   * throws.
   */
  fun init(battleObject: IGameObject, server: BattlefieldBonusesModelServer) {
    this.battleObject = battleObject
    this.server = server
  }

  override fun initComponent() {
    entity.on(BonusTankCollisionMessage::class, 0, false, ::onBonusTankCollision)
  }

  private fun onBonusTankCollision(m: BonusTankCollisionMessage) {
    m.tank.send(FullStateCorrectionMessage)

    // The server call runs with battleObject as the current object, and the finally block pops it
    // again even if the call throws.
    Model.currentObject = battleObject
    try {
      server.attemptToTakeBonus(m.bonus.bonusId)
    } finally {
      Model.popObject()
    }
  }
}

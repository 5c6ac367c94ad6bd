/*
 * Callbacks for flag events (taken, returned, dropped, delivered, face-off, exile), plus hooks
 * that move the GUI flag state between base, carried and dropped.
 */
package alternativa.tanks.models.battle

import alternativa.math.Vector3
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.flag.CommonFlag

interface FlagNotification {

  fun notifyFlagTaken(flag: CommonFlag, carrier: BattleEntity)

  /**
   * tank is nullable, so implementers must handle a return that names no tank.
   */
  fun notifyFlagReturned(flag: CommonFlag, tank: BattleEntity?)

  fun notifyFlagDropped(flag: CommonFlag, formerCarrier: BattleEntity)

  /**
   * Both flying notifications default to no-ops, so implementers need not override them.
   */
  fun notifyFlagDroppedFlying(flag: CommonFlag, formerCarrier: BattleEntity) {

  }

  fun notifyFlagThrownFlying(flag: CommonFlag, formerCarrier: BattleEntity) {

  }

  fun notifyFlagDelivered(flag: CommonFlag, deliverer: BattleEntity)

  fun notifyReadyToFaceOff()

  fun notifyFlagFacedOff(flag: CommonFlag, position: Vector3)

  fun notifyFlagExiled(flag: CommonFlag)

  fun guiShowFlagAtBase(flag: CommonFlag)

  fun guiShowFlagCarried(flag: CommonFlag)

  fun guiShowFlagDropped(flag: CommonFlag)

}

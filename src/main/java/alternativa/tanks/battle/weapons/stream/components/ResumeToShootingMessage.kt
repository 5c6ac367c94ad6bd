package alternativa.tanks.battle.weapons.stream.components

import alternativa.tanks.entity.EntityMessage

/**
 * Returns a [StreamWeapon] whose trigger is pulled to the off state, so that it can start firing again.
 */
object ResumeToShootingMessage : EntityMessage

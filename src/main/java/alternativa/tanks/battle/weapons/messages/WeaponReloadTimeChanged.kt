/*
 * Immutable message carrying the old and new reload times in milliseconds.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.tanks.entity.EntityMessage

class WeaponReloadTimeChanged(
     val previousReloadTimeMs: Int,
     val actualReloadTimeMs: Int
): EntityMessage

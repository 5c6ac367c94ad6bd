/*
 * Wraps a remote railgun shot result in an entity message whose result field can be reassigned.
 */
package alternativa.tanks.battle.weapons.types.railgun.messages

import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.entity.EntityMessage

class RailgunRemoteShotMessage(var shotResult: RailgunRemoteShotResult) : EntityMessage

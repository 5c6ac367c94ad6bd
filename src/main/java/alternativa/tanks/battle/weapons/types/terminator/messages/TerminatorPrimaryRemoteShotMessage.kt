/*
 * Entity message pairing a railgun remote shot result with a barrel index; both fields can be
 * reassigned.
 */
package alternativa.tanks.battle.weapons.types.terminator.messages

import alternativa.tanks.battle.weapons.types.railgun.RailgunRemoteShotResult
import alternativa.tanks.entity.EntityMessage

class TerminatorPrimaryRemoteShotMessage(
        var shotResult: RailgunRemoteShotResult,
        var barrelIndex: Int
) : EntityMessage

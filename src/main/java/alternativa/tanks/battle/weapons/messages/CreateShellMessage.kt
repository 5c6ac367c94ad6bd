/*
 * Describes a fired shell by id, barrel index and direction, handed out through one reused cached
 * instance.
 */
package alternativa.tanks.battle.weapons.messages

import alternativa.math.Vector3
import alternativa.tanks.entity.EntityMessage

/**
 * Сообщение с данными о выстреле.
 */
class CreateShellMessage(
        var shellId: Int,
        var barrelIndex: Byte,
        val direction: Vector3
) : EntityMessage {

    companion object {
        private val cached = CreateShellMessage(0, 0, Vector3())

        operator fun get(shellId: Int, barrelIndex: Byte, direction: Vector3): CreateShellMessage {
            val message = cached
            message.shellId = shellId
            message.barrelIndex = barrelIndex
            // direction is a val, so the new vector is written into the existing object through
            // init instead of replacing the reference.
            message.direction.init(direction)
            return message
        }
    }
}

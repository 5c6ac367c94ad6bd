/*
 * Entity message that carries a MoveCommand; invoke replaces the command and returns the same
 * message for reuse.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.MoveCommand

class MoveCommandMessage(var command: MoveCommand) : EntityMessage {
    operator fun invoke(command: MoveCommand) = apply { this.command = command }
}

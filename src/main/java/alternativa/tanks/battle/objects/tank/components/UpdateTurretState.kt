package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.EntityMessage
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

/**
 * Entity message carrying a turret state command; the property is a var, so a handler can replace
 * the command.
 */
class UpdateTurretState(var turretState: TurretStateCommand) : EntityMessage

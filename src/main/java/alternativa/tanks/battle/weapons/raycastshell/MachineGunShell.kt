/*
 * Decides what a raycast shell does when its ray hits something. A tank hit, a hit too close to
 * head-on, or a hit once the ricochet limit is reached ends the shell with a TANK or STATIC
 * message. Otherwise the direction is reflected off the surface normal and a RICOCHET message is
 * sent. init must run before hits arrive, and InitShellMessage resets the ricochet count.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import kotlin.math.cos

class MachineGunShell : EntityComponent() {
    private lateinit var shooter: BattleEntity
    private var maxRicochetCount: Int = 0
    private var maxRicochetAngleCos: Float = 0.toFloat()
    private var numberOfRicochets: Int = 0
    private val hitMessage = MachineGunHitMessage()
    private lateinit var raycastShell: RaycastShell

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(RaycastShellHitMessage::class, 0, false) { onHit(it) }
        entity.on(InitShellMessage::class, 0, false) { numberOfRicochets = 0 }
    }

    fun init(maxRicochetCount: Int, maxRicochetAngle: Float, shooter: BattleEntity) {
        this.shooter = shooter
        this.maxRicochetCount = maxRicochetCount
        // The negative cosine lets onHit compare the dot product directly; with unit vectors and
        // maxRicochetAngle of pi/3 the limit is -0.5.
        this.maxRicochetAngleCos = -cos(maxRicochetAngle).toFloat()
    }

    /**
     * 1 если мы попали в цель, отправляем сообщение о поподании
     * 2 если ограничение по рикошетам, детонируем
     * 3 если ограничение по углу падения детонируем
     * 4 в остальных случаях рекошетим
     * @param m сообщение о попадании снаряда
     */
    private fun onHit(m: RaycastShellHitMessage) {
        if (m.rayHit.isTargetHit) {
            sentHitMessage(m, MachineGunHitType.TANK)
            return
        }
        val normal = m.rayHit.normal
        val hitDirection = m.hitDirection
        val dot = hitDirection.x * normal.x + hitDirection.y * normal.y + hitDirection.z * normal.z
        // For unit vectors, a head-on hit gives a dot of -1, below -0.5, so the shell detonates; a
        // grazing hit gives near 0 and may ricochet.
        if (dot < maxRicochetAngleCos) {
            sentHitMessage(m, MachineGunHitType.STATIC)
            return
        }
        // Checked after the angle test; with maxRicochetCount 0 every surface hit that passes the
        // angle test detonates.
        if (numberOfRicochets >= maxRicochetCount) {
            sentHitMessage(m, MachineGunHitType.STATIC)
            return
        }
        hitDirection.reflect(normal)
        raycastShell.setDirection(hitDirection)
        val prevPosition = raycastShell.prevPosition
        val currPosition = raycastShell.currPosition
        // Moving the previous position up to the current one starts the next ray segment from
        // here.
        prevPosition.init(currPosition)
        sentHitMessage(m, MachineGunHitType.RICOCHET)
        val impactPosition = m.hitMessage.hitPosition
        numberOfRicochets++
    }

    /**
     * One message object is refilled and sent to the shell entity and then to the shooter.
     */
    private fun sentHitMessage(m: RaycastShellHitMessage, hitType: MachineGunHitType) {
        hitMessage.init(m.rayHit.position, hitType)
        entity.send(hitMessage)
        shooter.send(hitMessage)
    }
}

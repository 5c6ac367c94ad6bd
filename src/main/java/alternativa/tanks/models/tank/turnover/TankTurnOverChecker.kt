/*
 * Watches a tank's orientation after each physics step and triggers auto suicide when the tank
 * stays overturned too long. The checker is registered as a post-physics controller only while
 * auto suicide is enabled and the tank state is ACTIVE. Enable, disable and tank state messages
 * re-evaluate this. Each step updates isOverturn, whose handler stamps the physics time and sends
 * turn-over start or end messages. Once the overturn lasts past the timeout, a suicide request is
 * sent unless one is already pending.
 */
package alternativa.tanks.models.tank.turnover

import alternativa.math.Vector3
import alternativa.tanks.battle.PostPhysicsController
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.suicude.DisableAutoSuicideMessage
import alternativa.tanks.models.tank.suicude.EnableAutoSuicideMessage
import alternativa.tanks.models.tank.suicude.RequestSuicideMessage
import alternativa.tanks.models.tank.suicude.SuicideSupport
import alternativa.utils.changeNotifier

class TankTurnOverChecker : EntityComponent(), PostPhysicsController {

    /**
     * The block gets the new value and adds or removes this checker as a post-physics controller,
     * so runAfterPhysicsUpdate is driven only while checkAutoSuicide allows it.
     */
    private var isPhysicsControllerEnabled by changeNotifier(false) {
        if (it) {
            world.addPostPhysicsController(this)
        } else {
            world.removePostPhysicsController(this)
        }
    }

    /**
     * True if auto suicide by overturn is enabled in settings.
     */
    var isEnabled: Boolean = false
        private set

    /**
     * Угол наклона танка в радианах, при котором будет отправлен старт переворота
     */
    private var overturnAngle = 0f

    /**
     * Время в которое танк перевернулся
     */
    private var overturnTime: Int = 0

    /**
     * Время спустя которое отправится самоуничтожение
     */
    private var suicideTimeoutMs: Int = 0

    /**
     * Переворот старт или енд
     */
    var isOverturn: Boolean by changeNotifier(false) {
        // Stamps the physics time of the change, and isLongOverturn measures the overturn duration
        // from it.
        overturnTime = world.physicsTime
        sendTurnOverMessage(it)
    }
        private set

    private lateinit var tankComponent: TankComponent
    private lateinit var suicideSupportComponent: SuicideSupport
    private lateinit var tankPhysicsComponent: TankPhysicsComponent

    /**
     * Tank's up vector after the interpolated transform.
     */
    private val localUp = Vector3()

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
        suicideSupportComponent = entity.getComponent(SuicideSupport::class)

        entity.on(EnableAutoSuicideMessage::class, 0, false) {
            isEnabled = true
            checkAutoSuicide()
        }

        entity.on(DisableAutoSuicideMessage::class, 0, false) {
            isEnabled = false
            checkAutoSuicide()
        }

        // A tank state change can start or stop checking, because checking requires the ACTIVE
        // state.
        entity.on(ClientTankStateMessage::class, 0, false) {
            checkAutoSuicide()
        }
    }

    /**
     * This only stores the settings; the controller is not registered until one of the messages
     * above triggers checkAutoSuicide. overturnAngle is expected in radians.
     */
    fun init(isEnabled: Boolean, overturnAngle: Float, suicideTimeoutMs: Int) {
        this.isEnabled = isEnabled
        this.overturnAngle = overturnAngle
        this.suicideTimeoutMs = suicideTimeoutMs
    }

    override fun runAfterPhysicsUpdate(deltaTimeSec: Float) {
        tankPhysicsComponent.interpolatedMatrix.transformVector(Vector3.UP, localUp)
        // The tank counts as overturned when the cosine between its up vector and world up falls
        // below cos(overturnAngle), that is, when the tilt exceeds the angle. With π/2 the limit
        // is 0, so a 120° tilt (cosine -0.5) is overturned.
        val isOverturnTemp  = localUp.cos(Vector3.UP) < Math.cos(overturnAngle.toDouble()).toFloat()

        isOverturn = isOverturnTemp

        if (isLongOverturn()) {
            // Avoids sending a new request on every step while a suicide is already pending.
            if (!suicideSupportComponent.isSuicideRequested) {
                entity.send(RequestSuicideMessage)
            }
        }
    }

    private fun checkAutoSuicide() {
        val enabled = isEnabled && tankComponent.state == ClientTankState.ACTIVE
        isPhysicsControllerEnabled = enabled
        if (!enabled) {
            // Clearing the time and the flag keeps a later enable from reusing a stale overturn
            // start and requesting suicide at once.
            overturnTime = 0
            isOverturn = false
        }
    }

    private fun isLongOverturn(): Boolean {
        // For example, if the tank overturned at physics time 10000 with a timeout of 3000, this
        // turns true once physics time exceeds 13000.
        return isOverturn &&
                world.physicsTime - overturnTime > suicideTimeoutMs
    }

    private fun sendTurnOverMessage(turnOver: Boolean) {
        if (turnOver) {
            entity.send(TurnOverStartMessage)
        } else {
            entity.send(TurnOverEndMessage)
        }
    }
}

/*
 * Drives the Ares ultimate of a hull: a visual and sound effect on every tank, plus a delayed shot
 * that only the player's own tank sends. During config collection it stores the battle entity and
 * adds the effect component to every tank; the local tank also gets a sender and a targeting
 * component. Server calls to activate or cancel become messages on the stored entity. On the
 * controlling client, activation sets a timer for shotDelayMs, after which the entity gets
 * AresUltimateReadyToShoot. The shot then goes back to the server through shoot.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.math.Vector3
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.armor.components.ultimate.ares.AresUltimateEffectParams
import alternativa.tanks.battle.armor.components.ultimate.ares.component.AresUltimateEffectComponent
import alternativa.tanks.battle.armor.components.ultimate.ares.component.AresUltimateTargetingComponent
import alternativa.tanks.battle.armor.components.ultimate.ares.component.LocalAresUltimateComponent
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateCanceledMessage
import alternativa.tanks.battle.armor.components.ultimate.ares.messages.AresUltimateReadyToShoot
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.AresUltimateModelBase

class AresUltimateModel : AresUltimateModelBase(), HullConfigProvider, TankEntityCreationListener, IAresUltimateServerSender {

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val params = initParam
        val clientObject = Model.currentObject
        // Effect settings are taken from initParam when the config is collected and are shared by
        // every entity this config builds. The recoil force is scaled by the constant factor
        // shown.
        val effectParams = AresUltimateEffectParams(
                params.shotDelayMs,
                5.0E6f * params.recoilForce,
                LOCAL_GUN_DIRECTION,
                params.activationSound,
                params.shotSound
        )
        configCollector.addConfig { entity ->
            // Model data is stored per current object, so bind the hull while storing the entity
            Model.currentObject = clientObject
            // The finally block pops the object even if putData throws, so the current-object
            // binding made just above never outlives this store.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
            entity.createComponent(AresUltimateEffectComponent::class) {
                init(effectParams)
            }

            // Only the local tank can send shots, so only it gets the sender and targeting
            // components.
            if (isLocal) {
                val ultimateSender = AresUltimateServerSender(clientObject, this@AresUltimateModel)
                entity.createComponent(LocalAresUltimateComponent::class) { init(ultimateSender, LOCAL_GUN_DIRECTION) }

                // The same range is passed as both range arguments.
                val range = 300f.toClientScale()
                val verticalAutoAiming = clientObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming
                val aimAssistSettings = clientObject.adapt(AimAssist::class).aimAssistSettings
                entity.createComponent(AresUltimateTargetingComponent::class) {
                    init(verticalAutoAiming, range, range, true, aimAssistSettings)
                }
            }
        }
    }

    /**
     * getMandatoryData requires an entity stored by the config or by onTankEntityCreated. The shot
     * is scheduled only when this client controls the entity.
     */
    override fun activate() {
        val entity = getMandatoryData(BattleEntity::class)
        entity.send(AresUltimateActivatedMessage)
        if (entity.isPossessed) {
            scheduleSendShotCommand()
        }
    }

    /**
     * Called through the IAresUltimateServerSender role that AresUltimateServerSender gets when it
     * is built with this model.
     */
    override fun shoot(time: Int, gunDirection: Vector3) {
        server.shotCommand(time, gunDirection)
    }

    override fun cancel() {
        val entity = getMandatoryData(BattleEntity::class)
        entity.send(AresUltimateCanceledMessage)
    }

    /**
     * For example, with a shotDelayMs of 500 the ready message is posted about 500 ms after
     * activate.
     */
    private fun scheduleSendShotCommand() {
        val delay = initParam.shotDelayMs
        // The entity is read when the timer fires, not when it is set, so a missing entity at that
        // point means nothing is sent.
        val command: () -> Unit = { getData(BattleEntity::class)?.send(AresUltimateReadyToShoot) }
        val task = getFunctionWrapper(command)
        handler.postDelayed(HandlerTask(task), delay.toLong())
    }

    /**
     * Stores the entity again when the tank is created, overwriting the one stored during config
     * collection.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        putData(BattleEntity::class, tank)
    }

    private val handler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "spaces")

    companion object {
        // A unit vector along Y, passed both to the effect params and to the local component.
        val LOCAL_GUN_DIRECTION = Vector3(0f, 1f, 0f)
    }
}

/*
 * Keeps a carried flag fixed to the turret of the tank entity that owns this component. Attach and
 * detach messages set or clear the flag, and each change runs updateRendering. That adds this
 * component to the world's tick list while a flag is held and removes it otherwise. Each tick
 * after physics then copies the turret's flag mount point onto the flag.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.utils.changeNotifier

class CtfFlagCarrier : EntityComponent(), TickFunction {
    private var flag: CommonFlag? = null
    private var turretSkin: CommonTurretSkinComponent? = null

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Setting this to true adds this component to the world's tick functions and setting it to
     * false removes them, so tick runs only while a flag is attached.
     */
    private var renderingEnabled by changeNotifier(false) { isEnabled ->
        if (isEnabled) {
            world.addTickFunction(this)
        } else {
            world.removeTickFunction(this)
        }
    }

    val hasFlag
        get() = flag != null

    override fun initComponent() {
        turretSkin = entity.getComponentOrNull(CommonTurretSkinComponent::class)
        // Joining a battle adds this component to the tick list only if a flag was attached
        // beforehand, and leaving a battle always drops the flag.
        entity.on(AddToBattleMessage::class, 0, false) { updateRendering() }
        entity.on(RemoveFromBattleMessage::class, 0, false) { detachFlag() }
        entity.on(AttachFlagMessage::class, 0, false, ::attachFlag)
        entity.on(DetachFlagMessage::class, 0, false) { detachFlag() }
    }

    override fun destroyComponent() {
        detachFlag()
    }

    private fun updateRendering() {
        renderingEnabled = flag != null
    }

    private fun attachFlag(m: AttachFlagMessage) {
        flag = m.flag
        updateRendering()
    }

    private fun detachFlag() {
        flag = null
        updateRendering()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // The turret skin is optional, so a tank without one keeps the flag but never moves it.
        val turretSkin = turretSkin ?: return
        val flag = flag ?: return

        turretSkin.readGlobalFlagMountPoint(flagPosition, flagRotation)
        // The mount point is raised by the flag's own offset, so a mount at z 100 with an offset
        // of 30 places the flag at z 130.
        flagPosition.z += flag.mountPointZOffset
        flag.setPositionAndRotation(flagPosition, flagRotation)
    }

    companion object {
        /**
         * Scratch values shared by every carrier; each tick overwrites them before use.
         */
        private val flagPosition = Vector3()
        private val flagRotation = Quaternion()
    }
}

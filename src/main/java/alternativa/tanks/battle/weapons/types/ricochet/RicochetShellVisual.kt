/*
 * Shows the ricochet shell as a looped, spinning animated sprite plus a pooled animated light. On
 * AddToBattleMessage the sprite and tick function join the world and a light is taken from the
 * object pool. On RemoveFromBattleMessage they are removed and the light is killed. Each tick
 * moves the sprite and the light's position provider to the shell's interpolated position, and
 * shrinks the sprite with distance weakening.
 */
package alternativa.tanks.battle.weapons.types.ricochet

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.ricochet.RicochetSFXData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.Object3DPositionProvider

class RicochetShellVisual : EntityComponent(), TickFunction {

    private lateinit var distanceWeakening: DistanceWeakening
    private lateinit var sfxData: RicochetSFXData
    private lateinit var raycastShell: RaycastShell

    private val sprite = AnimatedSprite3D(SPRITE_SIZE, SPRITE_SIZE)
    /**
     * Null while the shell is outside battle; a fresh pooled light is fetched on every add.
     */
    private var light: AnimatedLightEffect? = null
    private val lightPositionProvider = PositionProvider()

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Must run before the shell enters battle, since addToBattle reads sfxData and tick reads
     * distanceWeakening.
     */
    fun init(sfxData: RicochetSFXData, distanceWeakening: DistanceWeakening) {
        this.sfxData = sfxData
        this.distanceWeakening = distanceWeakening
        sprite.looped = true
        sprite.setAnimationData(sfxData.shellTextureAnimation)
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, this::removeFromBattle)
    }

    private fun addToBattle(m: AddToBattleMessage){
        // Reset to full opacity each time the shell enters battle.
        sprite.alpha = 1f
        world.addObject(sprite)
        world.addTickFunction(this)
        val light = world.objectPool.getObject(AnimatedLightEffect::class)
        // The light reads its position from lightPositionProvider, so tick only has to update that
        // shared vector.
        light.init(lightPositionProvider, sfxData.shellLightAnimation, 0f, true)
        world.addGraphicEffect(light)
        this.light = light
    }
    private fun removeFromBattle(m: RemoveFromBattleMessage){
        world.removeObject(sprite)
        world.removeTickFunction(this);
        // Clearing the reference after kill makes a repeated remove a no-op for the light.
        light?.let {
            it.kill()
            light = null
        }

    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Converts milliseconds to seconds for the animation and rotation; 16 ms becomes 0.016.
        val deltaMillisF = (deltaMillis.toFloat()) / 1000f
        sprite.update(deltaMillisF)
        sprite.setPosition(raycastShell.interpolatedPosition)
        sprite.rotation = sprite.rotation - deltaMillisF * 3.0f  // Вращение 3 рад/сек
        // The full size of 300 is scaled by the impact coefficient at the current trajectory
        // length; a coefficient of 0.5 gives 150.
        val size = SPRITE_SIZE * distanceWeakening.getImpactCoeff(raycastShell.trajectoryLength)
        sprite.width = size
        sprite.height = size
        lightPositionProvider.position.init(raycastShell.interpolatedPosition)
    }

    companion object {
        private const val SPRITE_SIZE = 300f
    }

    /**
     * Holds the position that tick overwrites. initPosition and every update copy that latest
     * vector onto the light, and destroy has nothing to free.
     */
    private class PositionProvider : Object3DPositionProvider {

        val position = Vector3()

        override fun initPosition(obj: Object3D) {
            obj.setPosition(position)
        }

        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int) {
            obj.setPosition(position)
        }

        override fun destroy() {
        }
    }
}

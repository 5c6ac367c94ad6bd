/*
 * Draws a Twins shell in flight as a looping, spinning animated sprite with a looping light that
 * follows it. The sprite fades out as the shell nears its maximum range. `initComponent` finds the
 * `RaycastShell` and hooks battle add/remove plus `InitShellMessage`, which stores that range.
 * Adding puts the hidden sprite and a pooled light into the world and registers this component as
 * a tick function; removing takes all three out again. Each tick runs after physics and copies the
 * shell's interpolated position to the sprite and to the private provider the light reads.
 */
package alternativa.tanks.battle.weapons.types.twins.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.engine3d.AnimatedSprite3D
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.Object3DPositionProvider

class TwinsShellVisualComponent : EntityComponent(), TickFunction {
    /**
     * One sprite instance is reused for every add/remove cycle, which is why `addToBattle` resets
     * its visibility and alpha.
     */
    private val sprite = AnimatedSprite3D(250f, 250f)
    /**
     * Stays 0 until `InitShellMessage` arrives; with 0, the remaining trajectory clamps to 0 and
     * the sprite is drawn fully transparent.
     */
    private var maxDistance: Float = 0.toFloat()
    private lateinit var lightAnimation: LightAnimation
    private lateinit var raycastShell: RaycastShell
    private var light: AnimatedLightEffect? = null
    private val lightPositionProvider = PositionProvider()

    public override val tickGroup: TickGroup
        get() = TickGroup.AFTER_PHYSICS_1

    public fun init(textureAnimation: TextureAnimation, lightAnimation: LightAnimation): Unit {
        sprite.looped = true
        sprite.setAnimationData(textureAnimation)
        this.lightAnimation = lightAnimation
    }

    override fun initComponent(): Unit {
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
        entity.on(InitShellMessage::class, 0, false) { m ->
            maxDistance = m.maxDistance
        }
    }

    private fun addToBattle(m: AddToBattleMessage): Unit {
        // Kept hidden until the first tick has placed it at the shell's position.
        sprite.visible = false
        // Restores full opacity, since a previous flight may have faded the sprite down to 0.
        sprite.alpha = 1f
        world.addObject(sprite)
        world.addTickFunction(this)
        val effect = world.objectPool.getObject(AnimatedLightEffect::class)
        val lightPositionProvider: Object3DPositionProvider = this.lightPositionProvider
        effect.init(lightPositionProvider, lightAnimation, looped = true)
        world.addGraphicEffect(effect)
        light = effect
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage): Unit {
        world.removeObject(sprite)
        world.removeTickFunction(this)
        // The null check makes a second remove, or a remove with no prior add, do nothing.
        if (light!=null) {
            light!!.kill()
            light = null
        }
    }

    override fun tick(time: Int, deltaMillis: Int): Unit {
        var deltaSec = deltaMillis/1000f
        sprite.visible = true
        // `update` advances the looped texture animation by the frame time in seconds.
        sprite.update(deltaSec)
        sprite.setPosition(raycastShell.interpolatedPosition)
        // Spins the sprite at a steady 3 radians per second in the negative direction.
        sprite.rotation = sprite.rotation - deltaSec * 3f
        // Fade the shell out over the last part of its trajectory
        val maxAlphaDistance = 500f
        // Example: with `maxDistance` 2000 and `trajectoryLength` 1800, the rest is 200 and alpha
        // becomes 200/500 = 0.4. A shell past its range clamps to 0 and becomes invisible. Beyond
        // 500 units from the end, alpha is left untouched.
        var restTrajectory = (maxDistance - raycastShell.trajectoryLength).coerceAtLeast(0f)
        if (restTrajectory < maxAlphaDistance) {
            sprite.alpha = restTrajectory/maxAlphaDistance
        }
        // Writes into the provider's shared vector, so the light follows the shell on its next
        // position update.
        lightPositionProvider.position.init(raycastShell.interpolatedPosition)
    }

    /**
     * Always reports the one mutable vector the tick fills; `destroy` has nothing to release,
     * because the component owns this provider.
     */
    private class PositionProvider : Object3DPositionProvider {
        public val position: Vector3 = Vector3()

        override fun initPosition(obj: Object3D): Unit {
            obj.setPosition(position)
        }

        override fun updateObjectPosition(obj: Object3D, camera: GameCamera, timeDeltaMs: Int): Unit {
            obj.setPosition(position)
        }

        override fun destroy(): Unit {
        }
    }
}

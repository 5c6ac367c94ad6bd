/*
 * Turns the end of an artillery shell into visuals and sound. A hit message or a self-destruct
 * spawns an explosion sprite, a light and a 3D sound at the impact point, and a static hit also
 * leaves a decal. The assets are lateinit, so init must run before either message arrives. The
 * sprite and light effects are taken from the world's object pool, each with its own static
 * position provider.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.SelfDestructMessage
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.StaticObject3DPositionProvider

import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Создаёт эффекты взрыва артиллерийского снаряда.
 */
class ArtilleryShellExplosionEffects : EntityComponent() {
    /**
     * Read only for its current position when the shell self-destructs without a hit.
     */
    private lateinit var raycastShell: RaycastShell

    private lateinit var explosionTextureAnimation: TextureAnimation
    private lateinit var lightAnimation: LightAnimation
    private lateinit var explosionSound: AudioData
    private lateinit var explosionMarkMaterial: SingleTextureMaterial

    fun init(
        explosionTextureAnimation: TextureAnimation,
        lightAnimation: LightAnimation,
        explosionSound: AudioData,
        explosionMarkMaterial: SingleTextureMaterial
    ) {
        this.explosionTextureAnimation = explosionTextureAnimation
        this.lightAnimation = lightAnimation
        this.explosionSound = explosionSound
        this.explosionMarkMaterial = explosionMarkMaterial
    }

    override fun initComponent() {
        // Looked up once here rather than on each message.
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(RaycastShellHitMessage::class) {
            val rayHit = it.rayHit
            createEffects(rayHit.position)
            // Only static geometry gets a mark, and the mark is oriented by the hit direction.
            if (rayHit.isStaticHit) createHitMark(rayHit.position, it.hitDirection)
        }
        // A self-destruct has no ray hit, so the effects appear at the shell's last position and
        // no mark is drawn.
        entity.on(SelfDestructMessage::class) {
            createEffects(raycastShell.currPosition)
        }
    }

    private fun createEffects(position: Vector3) {
        showExplosionAnimation(position)
        showExplosionLight(position)
        playExplosionSound(position)
    }

    private fun showExplosionAnimation(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply {
            // The offset pulls the sprite 110 units from the impact point toward the camera.
            init(position, EXPLOSION_OFFSET_TO_CAMERA)
        }
        world.addGraphicEffect(world.objectPool.getObject(AnimatedSpriteEffect::class).apply {
            // The sprite is square, with EXPLOSION_EFFECT_SIZE on each side.
            init(EXPLOSION_EFFECT_SIZE, EXPLOSION_EFFECT_SIZE, explosionTextureAnimation, positionProvider, originY = 0.75f)
        })
    }

    private fun showExplosionLight(position: Vector3) {
        val positionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class).apply {
            // Unlike the sprite, the light gets no camera offset.
            init(position)
        }
        world.addGraphicEffect(world.objectPool.getObject(AnimatedLightEffect::class).apply {
            init(positionProvider, lightAnimation)
        })
    }

    private fun playExplosionSound(position: Vector3) {
        // The sound is positioned before play so that it starts at the explosion point.
        world.audio.createSound3D(explosionSound).apply {
            setPosition(position)
            play()
        }
    }

    /**
     * The decal radius is fixed at 550 units for every hit.
     */
    private fun createHitMark(hitPosition: Vector3, direction: Vector3) =
            world.addDecal(hitPosition, direction, EXPLOSION_MARK_RADIUS, explosionMarkMaterial)

    companion object {
        // Размер спрайта анимации взрыва
        private const val EXPLOSION_EFFECT_SIZE = 1500f

        // Сдвиг эффекта взрыва относительно точки попадания в сторону камеры
        private const val EXPLOSION_OFFSET_TO_CAMERA = 110f

        // Радиус меток на ландшафте
        private const val EXPLOSION_MARK_RADIUS = 550f
    }
}

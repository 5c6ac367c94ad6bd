/*
 * Shows a rocket's explosion. A hit makes an animated sprite, a light and a 3D sound at the hit
 * point, plus a decal when the hit is static. A self-destruct makes the same three effects at the
 * shell's current position, without a decal. init must run before either message arrives, because
 * the handlers read its lateinit assets, and initComponent needs a RaycastShell component on the
 * same entity. Sprite and light effects take pooled position providers and effect objects from the
 * world.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.math.frandom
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
import kotlin.math.PI

class StrikerRocketExplosionEffects : EntityComponent() {

    private var explosionSpriteSize = 0f
    private lateinit var explosionTextureAnimation: TextureAnimation
    private var explosionOffsetToCamera = 0f
    private lateinit var lightAnimation: LightAnimation
    private lateinit var explosionAudioDatas: Array<AudioData>
    private lateinit var explosionMarkMaterial: SingleTextureMaterial
    private var explosionMarkSize = 0f

    /**
     * The shell supplies the current position on self-destruct and the shellId used to pick a
     * sound.
     */
    private lateinit var raycastShell: RaycastShell

    fun init(explosionSpriteSize: Float,
             explosionTextureAnimation: TextureAnimation,
             explosionOffsetToCamera: Float,
             lightAnimation: LightAnimation,
             explosionAudioDatas: Array<AudioData>,
             explosionMarkMaterial: SingleTextureMaterial,
             explosionMarkSize: Float) {
        this.explosionSpriteSize = explosionSpriteSize
        this.explosionTextureAnimation = explosionTextureAnimation
        this.explosionOffsetToCamera = explosionOffsetToCamera
        this.lightAnimation = lightAnimation
        this.explosionAudioDatas = explosionAudioDatas
        this.explosionMarkMaterial = explosionMarkMaterial
        this.explosionMarkSize = explosionMarkSize
    }

    override fun initComponent() {
        raycastShell = entity.getComponent<RaycastShell>()

        entity.on<RaycastShellHitMessage> {
            val rayHit = it.rayHit
            createEffects(rayHit.position)

            // Decals are placed only on static hits, laid along the hit direction.
            if (rayHit.isStaticHit) {
                createHitMark(rayHit.position, it.hitDirection)
            }
        }

        entity.on<SelfDestructMessage> {
            createEffects(raycastShell.currPosition)
        }
    }

    private fun createEffects(position: Vector3) {
        showExplosionAnimation(position)
        showExplosionLight(position)
        playExplosionSound(position)
    }

    private fun showExplosionAnimation(position: Vector3) {
        val positionProvider = world.objectPool.getObject<StaticObject3DPositionProvider>()
        // Only the sprite's provider gets explosionOffsetToCamera; the light's provider gets the
        // position alone.
        positionProvider.init(position, explosionOffsetToCamera)
        val spriteEffect = world.objectPool.getObject<AnimatedSpriteEffect>()
        // Width and height are both explosionSpriteSize. The last argument is frandom() scaled by
        // 2π, so each explosion gets its own sprite rotation.
        spriteEffect.init(explosionSpriteSize, explosionSpriteSize, explosionTextureAnimation, positionProvider, frandom() * 2 * PI.toFloat())
        world.addGraphicEffect(spriteEffect)
    }

    private fun showExplosionLight(position: Vector3) {
        val positionProvider = world.objectPool.getObject<StaticObject3DPositionProvider>()
        positionProvider.init(position)
        val lightEffect = world.objectPool.getObject<AnimatedLightEffect>()
        lightEffect.init(positionProvider, lightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    private fun playExplosionSound(position: Vector3) {
        val id = raycastShell.shellId
        // The clip is picked by shellId modulo the number of clips. With 3 clips, shell 7 uses
        // index 1, and the same shell always gets the same clip.
        val data = explosionAudioDatas[id % explosionAudioDatas.size]
        val sound: Sound3D = world.audio.createSound3D(data)
        sound.setPosition(position)
        sound.play()
    }

    private fun createHitMark(hitPosition: Vector3, direction: Vector3) {
        world.addDecal(hitPosition, direction, explosionMarkSize, explosionMarkMaterial)
    }
}

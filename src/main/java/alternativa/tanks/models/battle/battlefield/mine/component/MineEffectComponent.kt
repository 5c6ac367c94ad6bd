/*
 * Turns a mine's lifecycle messages into sprite, light, decal and 3D sound effects at the mine's
 * position. initComponent looks up MineBattleComponent and subscribes one handler each for
 * activation start, explosion and deactivation. Each handler reads position and ground normal from
 * that component when its message arrives. Sprite and light effects and their position providers
 * are taken from world.objectPool and handed to the world as graphic effects.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.audio.sound.Sound3D
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.scene3d.RotationState
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.battlefield.mine.FrameSize
import alternativa.tanks.models.battle.battlefield.mine.MineSFXData
import alternativa.tanks.models.battle.battlefield.mine.message.DeactivateMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.ExplodeMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationStartMessage
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.AnimatedSpriteEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.StaticObject3DPositionProvider

class MineEffectComponent : EntityComponent() {

    private lateinit var mineBattleComponent: MineBattleComponent
    private lateinit var sfxData: MineSFXData

    /**
     * Call this before any handled message arrives. sfxData is lateinit, so a handler running
     * first would throw on the unset property.
     */
    fun init(sfxData: MineSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        // This lookup runs once, so MineBattleComponent must already be on the entity when
        // initComponent runs. Its values are read again at each message.
        mineBattleComponent = entity.getComponent(MineBattleComponent::class)
        entity.on(MineActivationStartMessage::class, 0, false, this::activateMine)
        entity.on(ExplodeMineMessage::class, 0, false, this::explodeMine)
        entity.on(DeactivateMineMessage::class, 0, false, this::deactivateMine)
    }

    private fun activateMine(m: MineActivationStartMessage) {
        addSound3DEffect(sfxData.activateSound, mineBattleComponent.position)
    }

    /**
     * The explosion adds four effects: the main sprite animation, a light, a ground mark and the
     * explosion sound.
     */
    private fun explodeMine(m: ExplodeMineMessage) {
        with(sfxData) {
            addExplosionEffect(mainExplosionAnimation, mainExplosionFrameSize, MAIN_EXPLOSION_ORIGIN_X, MAIN_EXPLOSION_ORIGIN_Y)
            addLightingEffect(mineBattleComponent.position, explosionLightAnimation)
        }
        addExplosionMark()
        addSound3DEffect(sfxData.explosionSound, mineBattleComponent.position)
    }

    /**
     * Deactivation shows the idle animation with its own origin. The sound plays only when
     * withoutSound is false.
     */
    private fun deactivateMine(m: DeactivateMineMessage) {
        addExplosionEffect(sfxData.idleExplosionAnimation, sfxData.idleExplosionFrameSize, IDLE_EXPLOSION_ORIGIN_X, IDLE_EXPLOSION_ORIGIN_Y)

        if (!m.withoutSound) {
            addSound3DEffect(sfxData.deactivateSound, mineBattleComponent.position)
        }
    }

    /**
     * Each call takes a fresh position provider and sprite from the pool. The frame size's integer
     * width and height become the sprite's float dimensions.
     */
    private fun addExplosionEffect(textureAnimation: TextureAnimation, frameSize: FrameSize, originX: Float, originY: Float) {
        val positionProvider: StaticObject3DPositionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        positionProvider.init(mineBattleComponent.position, 50f)
        val animatedSpriteEffect: AnimatedSpriteEffect = world.objectPool.getObject(AnimatedSpriteEffect::class)
        animatedSpriteEffect.init(frameSize.width.toFloat(), frameSize.height.toFloat(), textureAnimation, positionProvider, 0f, originX, originY)
        world.addGraphicEffect(animatedSpriteEffect)
    }

    private fun addLightingEffect(position: Vector3, explosionLightAnimation: LightAnimation) {
        val positionProvider: StaticObject3DPositionProvider = world.objectPool.getObject(StaticObject3DPositionProvider::class)
        val lightEffect: AnimatedLightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        positionProvider.init(position, 50f)
        lightEffect.init(positionProvider, explosionLightAnimation)
        world.addGraphicEffect(lightEffect)
    }

    private fun addExplosionMark() {
        val position = mineBattleComponent.position
        // The decal is projected against the ground normal
        val normal = mineBattleComponent.groundNormal.clone().reverse()
        world.addDecal(position, normal, DECAL_RADIUS, sfxData.explosionMarkMaterial, RotationState.USE_RANDOM_ROTATION)
    }

    private fun addSound3DEffect(audioData: AudioData, position: Vector3) {
        // Each call creates and starts a new Sound3D, and this component keeps no reference to it.
        val sound3D: Sound3D = world.audio.createSound3D(audioData)
        sound3D.setPosition(position)
        sound3D.play()
    }

    companion object {
        private const val DECAL_RADIUS = 200f
        /**
         * Both sprite origins share X = 0.5 and differ only in Y: 0.9 for the idle sprite and
         * 0.772 for the main one.
         */
        private const val IDLE_EXPLOSION_ORIGIN_X = 0.5f
        private const val IDLE_EXPLOSION_ORIGIN_Y = 0.9f
        private const val MAIN_EXPLOSION_ORIGIN_X = 0.5f
        private const val MAIN_EXPLOSION_ORIGIN_Y = 0.772f
    }
}

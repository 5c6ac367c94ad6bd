/*
 * Adds a textured plane flash and an animated light at the muzzle of the firing barrel each time
 * the entity shoots. init must supply the material, light animation, plane size and flash duration
 * before any shot, because the shot handler reads those lateinit fields. initComponent looks up
 * the turret descriptor and turret skin on the same entity. On each ShotMessage, the barrel index
 * picks a local muzzle position from the descriptor. Both effects are then taken from the world's
 * object pool, attached to the turret skin's root object and added to the world.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.sfx.MuzzlePositionProvider
import alternativa.tanks.sfx.PlaneMuzzleFlashEffect
import tanks.material.paint.texture.SingleTextureMaterial

class PlaneMuzzleFlashEffects : EntityComponent() {

    private lateinit var turretDescriptor: TurretDescriptorComponent
    private lateinit var turretSkin: CommonTurretSkinComponent
    private var flashDurationMs: Int = 0
    private lateinit var flashMaterial: SingleTextureMaterial
    private var flashPlaneLength = 0.0f
    private var flashPlaneWidth = 0.0f
    private lateinit var lightAnimation: LightAnimation

    fun init(flashMaterial: SingleTextureMaterial, lightAnimation: LightAnimation, flashPlaneWidth: Float, flashPlaneLength: Float, flashDurationMs: Int) {
        this.flashMaterial = flashMaterial
        this.lightAnimation = lightAnimation
        this.flashPlaneWidth = flashPlaneWidth
        this.flashPlaneLength = flashPlaneLength
        this.flashDurationMs = flashDurationMs
    }

    override fun initComponent() {
        this.turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        this.turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        entity.on(ShotMessage::class, 0, false) { m -> onShot(m) }
    }

    private fun onShot(m: ShotMessage) {
        // barrelIndex is converted to Int and used directly as an index into the descriptor's
        // muzzles, so barrel 0 maps to the first muzzle entry.
        val localMuzzlePosition = turretDescriptor.descriptor.muzzles[m.barrelIndex.toInt()]
        world.addGraphicEffect(createMuzzleFlashEffect(localMuzzlePosition, turretSkin.root))
        world.addGraphicEffect(createMuzzleLightEffect(localMuzzlePosition, turretSkin.root))
    }

    private fun createMuzzleFlashEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
        val effect = world.objectPool.getObject(PlaneMuzzleFlashEffect::class)
        effect.init(localMuzzlePosition, turret, flashMaterial, flashDurationMs, flashPlaneWidth, flashPlaneLength)
        return effect
    }

    private fun createMuzzleLightEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
        val lightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        // The light does not get a fixed world point. It gets a pooled position provider built
        // from the turret object and the local muzzle offset, so it is placed relative to the
        // turret.
        val muzzlePosition = world.objectPool.getObject(MuzzlePositionProvider::class)
        muzzlePosition.init(turret, localMuzzlePosition)
        lightEffect.init(muzzlePosition, lightAnimation)
        return lightEffect
    }
}

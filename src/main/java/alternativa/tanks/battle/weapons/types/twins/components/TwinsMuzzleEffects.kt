/*
 * Shows a muzzle flash and a shot light each time the entity receives a ShotMessage, placed at the
 * firing barrel's muzzle on the turret skin. The turret descriptor and skin are fetched once in
 * initComponent, and init(sfxData) must be called before the first shot because sfxData is
 * lateinit. Both effects come from the world's object pool and are handed to the world, which runs
 * them from then on.
 */
package alternativa.tanks.battle.weapons.types.twins.components

import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.twins.TwinsSFXData
import alternativa.tanks.sfx.AnimatedLightEffect
import alternativa.tanks.sfx.GraphicEffect
import alternativa.tanks.sfx.MuzzlePositionProvider
import alternativa.tanks.sfx.PlaneMuzzleFlashEffect

class TwinsMuzzleEffects : EntityComponent() {
    private lateinit var turretDescriptor: TurretDescriptorComponent
    private lateinit var turretSkin: CommonTurretSkinComponent

    /**
     * Set only by init; a shot arriving before init throws UninitializedPropertyAccessException
     * when the effects read materials from it.
     */
    private lateinit var sfxData: TwinsSFXData

    fun init(sfxData: TwinsSFXData) {
        this.sfxData = sfxData
    }

    override fun initComponent() {
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)

        entity.on(ShotMessage::class, 0, false, ::onShot)
    }

    private fun onShot(m: ShotMessage) {
        // barrelIndex picks a muzzle offset in turret-local space, so index 1 selects the second
        // entry of muzzles; an index outside the list throws.
        val localMuzzlePosition = turretDescriptor.descriptor.muzzles[m.barrelIndex.toInt()]
        // Both effects get the same offset and the skin root, so the flash and the light start at
        // one point.
        world.addGraphicEffect(createMuzzleFlashEffect(localMuzzlePosition, turretSkin.root))
        world.addGraphicEffect(createMuzzleLightEffect(localMuzzlePosition, turretSkin.root))
    }

    private fun createMuzzleFlashEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
        val flashEffect = world.objectPool.getObject(PlaneMuzzleFlashEffect::class)
        // FLASH_SIZE is passed for both dimensions, so the flash plane is 120 by 120, and it lives
        // for FLASH_LIFE_TIME.
        flashEffect.init(
                localMuzzlePosition,
                turret,
                sfxData.muzzleFlashMaterial,
                FLASH_LIFE_TIME,
                FLASH_SIZE,
                FLASH_SIZE
        )
        return flashEffect
    }

    private fun createMuzzleLightEffect(localMuzzlePosition: Vector3, turret: Object3D): GraphicEffect {
        val lightEffect: AnimatedLightEffect = world.objectPool.getObject(AnimatedLightEffect::class)
        // The light gets its position from a pooled provider bound to the turret object and the
        // local offset, not from a fixed world point.
        val muzzlePositionProvider: MuzzlePositionProvider = world.objectPool.getObject(MuzzlePositionProvider::class)
        muzzlePositionProvider.init(turret, localMuzzlePosition)
        lightEffect.init(muzzlePositionProvider, sfxData.shotLightingAnimation)
        return lightEffect
    }
    
    companion object {
        private const val FLASH_LIFE_TIME = 50
        private const val FLASH_SIZE = 120f
    }
}

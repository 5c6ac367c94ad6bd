/*
 * Adds a barrel recoil animation to the turret skin and replays it on each matching entity
 * message.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.artillery.sfx.BarrelRecoilEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import kotlin.reflect.KClass

open class UltraSkinShotEffectComponent : EntityComponent() {
    private lateinit var barrelRecoilEffect: BarrelRecoilEffect
    /**
     * Subclasses may change messageClass, recoilLength and effectTime, but only before
     * initComponent, which reads them once.
     */
    protected var messageClass: KClass<out EntityMessage> = ShotMessage::class
    protected var recoilLength = RECOIL_LENGTH
    protected var effectTime = EFFECT_TIME


    override fun initComponent() {
        // matches requires the whole mesh name to be "barrel" in any letter case, and a null name
        // counts as no match; if no mesh matches, no effect is built and no handler is registered.
        entity.getComponent(CommonTurretSkinComponent::class)
                .meshes.find { it.name?.matches(BARREL_REGEX) ?: false }
                ?.let {
                    barrelRecoilEffect = BarrelRecoilEffect(it, recoilLength, RECOIL_TIME, effectTime)
                    entity.on(messageClass) {
                        // The same effect instance is re-added to the world for every message.
                        world.addGraphicEffect(barrelRecoilEffect)
                    }
                }
    }

    companion object {
        private val BARREL_REGEX = Regex("barrel", RegexOption.IGNORE_CASE)
        private const val RECOIL_LENGTH = 30.0f
        private const val RECOIL_TIME = 35f
        private const val EFFECT_TIME = 450f
    }
}

/*
 * Plays a looping 3D charging sound that follows the artillery skin's root position while the
 * weapon charges. A start-charge message creates a new sound from the sfx data each time and hands
 * it to the mobile effect, which gets positions through the turret position provider. Stop-charge,
 * weapon-disabled and shot messages each kill the current sound. init must run before the first
 * start-charge message, and the skin component is looked up in initComponent.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StartChargeMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.StopChargeMessage
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.MobileSound3DEffect

class ArtilleryChargingSoundEffect : EntityComponent() {

    private lateinit var artillerySfxData: ArtillerySfxData
    private lateinit var artillerySkin: ArtillerySkinComponent
    /**
     * Bound reference to the callback below; the effect calls it for positions, which reads the
     * lateinit artillerySkin, so it only works after initComponent.
     */
    private val turretPositionProvider = ::turretPositionProviderFun
    private val chargingSound = MobileSound3DEffect(turretPositionProvider)

    fun init(artillerySfxData: ArtillerySfxData) {
        this.artillerySfxData = artillerySfxData
    }

    /**
     * Writes the root's coordinates into the caller's vector instead of returning a new one.
     */
    private fun turretPositionProviderFun(position: Vector3) {
        val root = artillerySkin.getRoot()
        position.init(
                x = root.x,
                y = root.y,
                z = root.z
        )
    }

    override fun initComponent() {
        artillerySkin = entity.getComponent(ArtillerySkinComponent::class)
        entity.on(StartChargeMessage::class, 0, false) { startChargeSound() }
        entity.on(StopChargeMessage::class, 0, false) { chargingSound.kill() }
        entity.on(WeaponDisabledMessage::class, 0, false) { chargingSound.kill() }
        entity.on(ShotMessage::class, 0, false) { chargingSound.kill() }
    }

    private fun startChargeSound() {
        // This local shadows the field, so this.chargingSound below is the mobile effect and the
        // local is the raw sound it is given.
        val chargingSound = world.audio.createSound3D(artillerySfxData.chargingSound)
        this.chargingSound.activate(chargingSound, world)
        chargingSound.play(loop = true)
    }
}

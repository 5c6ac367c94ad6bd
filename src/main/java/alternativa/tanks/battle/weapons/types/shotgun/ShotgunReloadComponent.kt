/*
 * Tracks shotgun ammo and reload timing for one tank weapon, driven by entity messages. Each shot
 * either starts a shell reload or, when the magazine empties, refills the count and starts a
 * longer magazine reload. endReloadTime is the one deadline that shot permission, stun, buff and
 * reload-time changes read or shift. init() has to run before initComponent(), because the sounds
 * and handlers read its configuration.
 */
package alternativa.tanks.battle.weapons.types.shotgun

import alternativa.audio.service.AudioService
import alternativa.audio.sound.Sound
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponReloadTimeChanged
import alternativa.tanks.battle.weapons.types.shotgun.models.SetRemainingShots
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotCC

class ShotgunReloadComponent : EntityComponent(), WeaponStatus {
    private lateinit var shotgunShotCC: ShotgunShotCC
    private lateinit var sfx: ShotgunSFXCC
    private var shellReloadTimeMs: Int = 0
    private var remainingShots: Int = 0
    private var lastShotTime: Int = 0
    private var endReloadTime: Int = 0
    private var isMagazineReloading: Boolean = false
    private lateinit var shellReloadSound: Sound
    private lateinit var magazineReloadSound: Sound
    private lateinit var reloadSound: Sound
    private var magazineReloadTimeSec: Float = 0.toFloat()
    private var buffedMode: Boolean = false
    private var stunned: Boolean = false
    private var stunStatus: Float = 0.toFloat()

    /**
     * Fraction shown for the weapon. While stunned it is the value frozen at the moment of the
     * stun. During a magazine reload it is the reload progress: a 3000 ms reload with 750 ms left
     * gives 1 - 0.75/3 = 0.75. Otherwise it is the share of shots left.
     */
    override val weaponStatus: Float
        get() = when {
            stunned                -> stunStatus
            isMagazineReloading -> {
                val time = endReloadTime - world.gameTime
                (1 - time * SECONDS_IN_MS / magazineReloadTimeSec).coerceAtMost(1f)
            }
            else                -> remainingShots / shotgunShotCC.magazineSize.toFloat()
        }

    fun init(shotgunShotCC: ShotgunShotCC, sfx: ShotgunSFXCC, shellReloadTimeMs: Int) {
        this.shotgunShotCC = shotgunShotCC
        this.sfx = sfx
        this.shellReloadTimeMs = shellReloadTimeMs
        // Converts the millisecond magazine reload time to seconds, to match the seconds-scaled
        // remaining time used in weaponStatus.
        this.magazineReloadTimeSec = shotgunShotCC.magazineReloadTime * SECONDS_IN_MS
    }

    override fun initComponent() {
        shellReloadSound = world.audio.createSound(sfx.reloadSound.audioData)
        magazineReloadSound = world.audio.createSound(sfx.magazineReloadSound.audioData)
        reloadSound = shellReloadSound

        entity.on<AddToBattleMessage> {
            // Entering battle fills the magazine and makes the weapon ready at once.
            remainingShots = shotgunShotCC.magazineSize
            endReloadTime = world.physicsTime
        }

        entity.on<ClientTankStateMessage> {
            if (it.state != ClientTankState.ACTIVE) {
                isMagazineReloading = false
                reloadSound.stop()
            }
        }

        entity.on<ShotMessage> {
            onShot()
        }

        entity.on<SetRemainingShots> {
            // Counts above the magazine size are clamped. A pending magazine reload is replaced by
            // an ordinary shell reload counted from the last shot: a last shot at 10000 with a
            // 1000 ms shell reload gives a deadline of 11000.
            remainingShots = Math.min(it.shots, shotgunShotCC.magazineSize)
            if (isMagazineReloading) {
                if (world.physicsTime < endReloadTime) {
                    endReloadTime = lastShotTime + shellReloadTimeMs
                }
                isMagazineReloading = false
            }
        }

        entity.on<IsShotAllowedMessage> {
            it.denyIf(it.time < endReloadTime)
        }

        entity.on<WeaponReloadTimeChanged> {
            // Shifts the pending deadline by the change in reload time, so lowering it from 1000
            // to 800 ms lets the next shot come 200 ms sooner.
            endReloadTime += it.actualReloadTimeMs - shellReloadTimeMs
            shellReloadTimeMs = it.actualReloadTimeMs
        }

        entity.on<WeaponBuffedMessage> {
            buffedMode = it.buffed
            if (buffedMode) {
                reloadSound.stop()
            } else {
                // Leaving buffed mode clears any pending reload, so the weapon can fire
                // immediately.
                endReloadTime = world.gameTime
            }
        }

        entity.on<EnableStunEffect> {
            stunStatus = weaponStatus
            stunned = true
            reloadSound.pause()
        }

        entity.on<DisableStunEffect> {
            // The stun time is added to the deadline, so the reload does not progress while
            // stunned.
            endReloadTime += it.stunDurationMs
            reloadSound.resume()
            stunned = false
        }
    }

    private fun onShot() {
        if (!buffedMode) {
            // Buffed mode fires without spending shots, though a shell reload still follows.
            remainingShots = Math.max(0, remainingShots - 1)
        }
        if (remainingShots > 0) {
            endReloadTime = world.physicsTime + shellReloadTimeMs
            if (!buffedMode) {
                // The delay is the reload time plus the fixed extra delay minus the sound's
                // length: 500 + 1000 - 800 = 700 ms for a 1000 ms reload and an 800 ms sound.
                val delay = SHELL_RELOAD_SOUND_DELAY + shellReloadTimeMs - shellReloadSound.durationInMs
                shellReloadSound.play(delay)
                reloadSound = shellReloadSound
            }
            isMagazineReloading = false
        } else {
            // The count is refilled right away. Shooting stays blocked by the magazine deadline,
            // and isMagazineReloading makes weaponStatus show progress instead of the full count.
            remainingShots = shotgunShotCC.magazineSize
            endReloadTime = world.physicsTime + shotgunShotCC.magazineReloadTime
            val delay = MAGAZINE_RELOAD_SOUND_DELAY + shotgunShotCC.magazineReloadTime - magazineReloadSound.durationInMs
            magazineReloadSound.play(delay)
            reloadSound = magazineReloadSound
            isMagazineReloading = true
        }
        // Kept so SetRemainingShots can base a shell reload on the most recent shot.
        lastShotTime = world.physicsTime
    }

    companion object {
        private val SHELL_RELOAD_SOUND_DELAY = 500
        private val MAGAZINE_RELOAD_SOUND_DELAY = 1000
        private val SECONDS_IN_MS = 0.001f
    }
}

/*
 * Plays the machine gun's sounds: a spin-up sound, a randomly picked shot sound at the turret,
 * impact sounds at given points, and ending sounds that track the turret. Shot and hit sounds come
 * from small pools of Sound3D objects built once and reused. The end and fail sounds go through
 * one MobileSound3DEffect that gets its position from the turret. currentState makes repeated
 * begin, end, fail and stop calls do nothing while the state is unchanged. playBeginSound records
 * the barrel time that playEndFailSound later uses to choose where the fail sound starts.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.audio.service.AudioService
import alternativa.audio.sound.Sound3D
import alternativa.engine3d.core.Object3D
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.World
import alternativa.tanks.sfx.MobileSound3DEffect
import kotlin.random.Random

class MachineGunSoundEffects(
        private val world: World,
        private val turret: Object3D,
        private val sfx: MachineGunSFXData,
        private var barrelAccelTime: Int,
        private val audioService: AudioService
) {

    /**
     * Barrel time passed to the last playBeginSound; only playEndFailSound reads it.
     */
    private var barrelTime: Int = 0
    /**
     * Guards against restarting the same begin, end or fail sound on every call while the state
     * stays the same.
     */
    private var currentState = MachineGunSoundType.INACTIVE_STATE
    /**
     * The one effect shared by the end and fail sounds; its callback fills the given vector with
     * the turret position.
     */
    private var currentSoundEffect: MobileSound3DEffect = MobileSound3DEffect {
        turret.getPosition(it)
    }

    /**
     * Five prebuilt shot sounds; one is picked at random for each shot.
     */
    private val shootSounds = arrayOf(
            createShotSound3D(sfx.shootSound1),
            createShotSound3D(sfx.shootSound2),
            createShotSound3D(sfx.shootSound3),
            createShotSound3D(sfx.shootSound4),
            createShotSound3D(sfx.shootSound5)
    )

    private val staticHitSounds = arrayOf(
            createHitSound3D(sfx.staticHitSound1),
            createHitSound3D(sfx.staticHitSound2),
            createHitSound3D(sfx.staticHitSound3),
            createHitSound3D(sfx.staticHitSound4),
            createHitSound3D(sfx.staticHitSound5)
    )

    private val tankHitSounds = arrayOf(
            createHitSound3D(sfx.tankHitSound1),
            createHitSound3D(sfx.tankHitSound2),
            createHitSound3D(sfx.tankHitSound3),
            createHitSound3D(sfx.tankHitSound4),
            createHitSound3D(sfx.tankHitSound5)
    )

    private val ricochetSounds = arrayOf(
            createHitSound3D(sfx.ricochetSound1),
            createHitSound3D(sfx.ricochetSound2),
            createHitSound3D(sfx.ricochetSound3),
            createHitSound3D(sfx.ricochetSound4),
            createHitSound3D(sfx.ricochetSound5)
    )

    /**
     * The start sound plays only when entering BEGIN_STATE, but the barrel time is updated on
     * every call.
     */
    fun playBeginSound(barrelTime: Int) {
        if (currentState != MachineGunSoundType.BEGIN_STATE) {
            currentState = MachineGunSoundType.BEGIN_STATE
            audioService.createSound3D(sfx.chainStartSound, START_VOLUME).apply {
                setPosition(turret.position)
            }.play()
        }
        this.barrelTime = barrelTime
    }

    fun playShootSound() {
        // Unlike the other state changes there is no guard, so every call plays a shot and moves
        // the state to SHOOT_STATE.
        currentState = MachineGunSoundType.SHOOT_STATE
        shootSounds[Random.nextInt(shootSounds.size)].apply { setPosition(turret.position) }.play()
    }

    fun playEndSound() {
        if (currentState != MachineGunSoundType.END_STATE) {
            currentState = MachineGunSoundType.END_STATE
            createSoundEffect(sfx.shootEndSound, END_SOUND_START_TIME)
        }
    }

    fun playEndFailSound() {
        if (currentState != MachineGunSoundType.END_FAIL_STATE) {
            currentState = MachineGunSoundType.END_FAIL_STATE
            // The offset skips further into the fail sound the shorter the recorded barrel time
            // is; for example, an accel time of 1000 and a barrel time of 400 start it at 1000 -
            // 400 + 27 = 627 ms.
            createSoundEffect(sfx.longFailSound, barrelAccelTime - barrelTime + END_FAIL_SOUND_START_TIME)
        }
    }

    fun stopSound() {
        if (currentState != MachineGunSoundType.INACTIVE_STATE) {
            currentState = MachineGunSoundType.INACTIVE_STATE
            stopCurrentSound()
        }
    }

    /**
     * Creates a new sound, hands it to the shared effect together with the world, then plays it
     * from the given offset in milliseconds.
     */
    private fun createSoundEffect(audioData: AudioData, startTime: Int, loop: Boolean = false) {
        val snd = audioService.createSound3D(audioData)
        currentSoundEffect.activate(snd, world)
        snd.play(startOffsetInMs = startTime, loop = loop)
    }

    fun playStaticHitSound(position: Vector3) {
        staticHitSounds[Random.nextInt(staticHitSounds.size)].apply {
            // Stopping first restarts a pooled sound that is still playing, so it plays again at
            // the new position.
            stop()
            setPosition(position)
        }.play()
    }

    fun playTankHitSound(position: Vector3) {
        tankHitSounds[Random.nextInt(tankHitSounds.size)].apply {
            stop()
            setPosition(position)
        }.play()
    }

    fun playRicochetSound(position: Vector3) {
        ricochetSounds[Random.nextInt(ricochetSounds.size)].apply {
            stop()
            setPosition(position)
        }.play()
    }

    /**
     * Kills the current effect but leaves currentState as it was, unlike stopSound.
     */
    fun stopSounds() {
        stopCurrentSound()
    }

    private fun createShotSound3D(snd: AudioData) =
            audioService.createSound3D(snd, SHOT_VOLUME)

    private fun createHitSound3D(snd: AudioData) =
            audioService.createSound3D(snd, HIT_VOLUME)

    enum class MachineGunSoundType {
        INACTIVE_STATE,
        BEGIN_STATE,
        SHOOT_STATE,
        END_STATE,
        END_FAIL_STATE;
    }

    private fun stopCurrentSound() {
        currentSoundEffect.kill()
    }

    /**
     * Changes the accel time that later playEndFailSound calls use for their start offset.
     */
    fun updateBarrelAccelTime(spinUpTime: Int) {
        this.barrelAccelTime = spinUpTime
    }

    companion object {
        private const val START_VOLUME = 1.4f
        private const val SHOT_VOLUME = 0.7f
        private const val HIT_VOLUME = 0.3f

        /**
         * Start offsets in milliseconds for the end and fail sounds.
         */
        private const val END_SOUND_START_TIME = 100
        private const val END_FAIL_SOUND_START_TIME = 27
    }

}

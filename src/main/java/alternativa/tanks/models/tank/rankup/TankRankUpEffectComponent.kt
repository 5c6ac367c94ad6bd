/*
 * Plays a rank-up display around a tank: light beams, a rank badge, sparks, a light wave and a 3D
 * sound, all anchored to the turret skin root. A RankChanged event triggers it at once when the
 * tank is ACTIVE. Otherwise the effect is held until a ClientTankStateMessage reports ACTIVE. The
 * effect height is the free space above the turret, found by an upward static raycast and bounded
 * to 500..2000. Both init and initComponent must run before an effect fires.
 */
package alternativa.tanks.models.tank.rankup

import alternativa.engine3d.core.BlendMode
import alternativa.math.Vector3
import alternativa.math.frandom
import alternativa.physics.collision.types.RayHit
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RankChanged
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.levelup.LightBeamEffect
import alternativa.tanks.sfx.levelup.LightWaveEffect
import alternativa.tanks.sfx.levelup.SparkEffect
import com.minofen.redux.Store
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.android.ui.resource.RanksBitmaps
import tanks.client.lobby.redux.TOState
import tanks.material.paint.sprite.SpriteMaterial

class TankRankUpEffectComponent : EntityComponent() {

    /**
     * Must be called before any effect plays, because audioData and store are lateinit and are
     * read by createSoundEffect and createLabel.
     */
    fun init(audioData: AudioData, store: Store<TOState>) {
        this.audioData = audioData
        this.store = store
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        turretSkin = entity.getComponent(CommonTurretSkinComponent::class)
        tankBody = entity.getComponent(TankBodyComponent::class)
        // The handlers read tankComponent, turretSkin and tankBody, so the lookups above must come
        // first.
        entity.on(RankChanged::class, 0, false) { showRankUpEffect(it) }
        entity.on(ClientTankStateMessage::class, 0, false) { onClientTankState(it) }
    }

    private fun showRankUpEffect(m: RankChanged) {
        // newRank is stored even when the effect is postponed, so several rank changes while
        // inactive collapse into one effect showing the latest rank.
        newRank = m.newRank
        // Postpone the effect until the tank is active
        if (tankComponent.state !== ClientTankState.ACTIVE) {
            scheduleEffect = true
        } else {
            createEffect()
        }
    }

    private fun onClientTankState(m: ClientTankStateMessage) {
        // Only the ACTIVE state releases a pending effect.
        if (m.state === ClientTankState.ACTIVE && scheduleEffect) {
            // The flag is cleared before createEffect, so a pending effect plays only once.
            scheduleEffect = false
            createEffect()
        }
    }

    private fun createEffect() {
        // Height is measured from the turret root's current position.
        val r = turretSkin.root
        val effectHeight = getEffectHeight(r.x, r.y, r.z)

        createLightBeams(effectHeight)
        createLabel(effectHeight)
        createSparks(effectHeight)
        createWave()
        createSoundEffect()
    }

    private fun getEffectHeight(x: Float, y: Float, z: Float): Float {
        // The result stays within 500..2000. A hit 300 units up still gives 500, a hit at 1200
        // gives 1200, and no hit gives 2000.
        return max(500f, getAvailableHeight(x, y, z, 2000f))
    }

    private fun createLightBeams(effectHeight: Float) {
        val beamsCount = 6

        // A full turn split into six gives a step of about 1.047 rad, so the beams sit every 60
        // degrees on a 90-unit circle, with the first at x = 0, y = 90.
        val step = 6.2831855f / beamsCount
        var a = 0f
        val w = world
        val texturesRegistry = w.effectsTexturesRegistry
        val texture = texturesRegistry.get(
            BeamTexture, false, true,
            false, false
        )

        var i = 0
        while (i < beamsCount) {
            val x = 90f * sin(a)
            val y = 90f * cos(a)
            a += step

            // Each beam comes from the world's object pool and is handed to the world as a graphic
            // effect.
            val beam = w.objectPool.getObject(LightBeamEffect::class)
            beam.init(
                500,
                200f,
                30f,
                effectHeight,
                0.8f,
                0.5f,
                x,
                y,
                -50f,
                turretSkin.root,
                SegmentMaterial(texture)
            )
            w.addGraphicEffect(beam)
            i++
        }
    }

    private fun createLabel(effectHeight: Float) {
        // getValue throws if the tank id has no entry in usersPremium. Premium users get the
        // premium badge variant.
        val ranksBitmaps =
            if (store.state.battleUsers.usersPremium.getValue(tankComponent.id)) RanksBitmaps.getBigRankWithPremium(
                newRank
            ) else RanksBitmaps.getBigRank(newRank)
        val imageResource = world.effectsTexturesRegistry
            .get(ranksBitmaps)
        val material = SpriteMaterial(imageResource)

        val w = world
        val spark = w.objectPool.getObject(SparkEffect::class)
        // The badge is a single sprite on the turret root with normal blending, unlike the
        // additive sparks.
        spark.init(
            500,
            270f,
            270f,
            0f,
            effectHeight * 0.8f,
            effectHeight * 0.15f,
            0.35f,
            0f,
            0f,
            50f,
            turretSkin.root,
            material,
            BlendMode.NORMAL
        )

        w.addGraphicEffect(spark)
    }

    private fun createSparks(effectHeight: Float) {
        val count = 15

        val effecsTexturesRegistry = world.effectsTexturesRegistry
        val imageResource = effecsTexturesRegistry.get(SparkTexture)

        val w = world
        for (i in 0 until count) {
            // Each spark gets a random angle on a 100-unit circle. z steps down 110 per index,
            // from -50 at i = 0 to -1590 at i = 14.
            val a = frandom() * 6.2831855f
            val x = 100f * sin(a)
            val y = 100f * cos(a)
            val z = -50 - 110f * i

            val spark = w.objectPool.getObject(SparkEffect::class)
            spark.init(
                400,
                150f,
                150f,
                a,
                effectHeight * 0.7f,
                effectHeight * 0.15f,
                0.7f,
                x,
                y,
                z,
                turretSkin.root,
                SpriteMaterial(imageResource),
                BlendMode.ADD
            )
            w.addGraphicEffect(spark)
        }
    }

    private fun createWave() {
        val w = world
        val wave = w.objectPool.getObject(LightWaveEffect::class)
        val imageResource = w.effectsTexturesRegistry
            .get(WaveTexture)
        val m = SpriteMaterial(imageResource)
        // A single wave sprite is attached to the turret root, like the other effects.
        wave.init(900, 220f, 3f, true, turretSkin.root, m)
        w.addGraphicEffect(wave)
    }

    // Casts a ray straight up against static geometry to find the free height above the tank
    private fun getAvailableHeight(fromX: Float, fromY: Float, fromZ: Float, maxLength: Float): Float {
        // origin and rayHit are companion scratch objects shared by every instance, and rayHit is
        // cleared after a hit is read.
        origin.init(fromX, fromY, fromZ)
        return if (world.collisionDetector
                .raycastStatic(origin, upDirection, maxLength, 16, rayHit)
        ) {
            val length = rayHit.t
            rayHit.clear()
            length
        } else {
            // No hit within maxLength means the full length is free.
            maxLength
        }
    }

    private fun createSoundEffect() {
        val sound = world.audio.createSound3D(audioData)
        // The sound is placed at the tank body's physics position at the moment the effect starts.
        sound.setPosition(tankBody.body.state.position)
        sound.play()
    }

    private var newRank = 0

    /**
     * True while a rank-up effect waits for the tank to become ACTIVE.
     */
    private var scheduleEffect = false

    private lateinit var tankComponent: TankComponent

    private lateinit var turretSkin: CommonTurretSkinComponent

    private lateinit var tankBody: TankBodyComponent

    private lateinit var audioData: AudioData
    private lateinit var store: Store<TOState>

    companion object {
        private val BeamTexture = EmbeddedResources.getBitmapProvider(
            projects.tanks.battlefield.R.raw.levelup_beam
        )
        private val SparkTexture = EmbeddedResources.getBitmapProvider(
            projects.tanks.battlefield.R.raw.levelup_spark
        )
        private val WaveTexture = EmbeddedResources.getBitmapProvider(
            projects.tanks.battlefield.R.raw.levelup_blick
        )
        private val origin = Vector3(0f, 0f, 0f)
        // A unit vector along +z, used as the upward direction for the height raycast.
        private val upDirection = Vector3(0f, 0f, 1f)
        private val rayHit = RayHit()
    }

}

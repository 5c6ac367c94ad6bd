/*
 * Handles a placed bomb: on load it registers a spherical check zone, plays the placement sound
 * and starts a countdown effect that tracks the local tank's position and whether the bomb can
 * hurt it. A BombData object, kept in the object's data, is the position provider that the
 * countdown reads. When the local tank appears later, onTankEntityCreated sets its body and
 * re-evaluates harmlessness on the stored effect. bang stops the countdown and plays the
 * explosion, crater decal and sound at the facility position. Unload removes the zone and stops
 * any countdown still stored.
 */
package alternativa.tanks.models.ultimate.wasp

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.armor.components.ultimate.wasp.NuclearBangEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.facilities.BattleFacilities
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.ultimate.FacilitySphericalZone
import alternativa.tanks.models.ultimate.ICommonFacility
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb.WaspUltimateBombModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class WaspUltimateBombModel : WaspUltimateBombModelBase(), ObjectLoadPostListener, ObjectUnloadListener, TankEntityCreationListener {

    private val battleService by ServiceDelegate(BattleService::class)

    override fun objectLoadedPost() {
        registerCheckZone()

        // There may be no local tank yet at load time, so BombData then starts with a null body
        // and is filled in by onTankEntityCreated.
        val localTank = getLocalTank()
        val bombData = BombData(if (localTank != null) getBody(localTank) else null)
        // This is stored before the countdown is created. onTankEntityCreated later reaches this
        // same instance through getBombData, and the countdown holds it as its provider, so a body
        // set there is seen by the effect.
        putData(BombData::class, bombData)

        createBombSpawnSound()
        createCountdownAnimation(bombData)
    }

    private fun registerCheckZone() {
        val zoneCenter = getZoneCenter()
        battleFacilities().addCheckZone(currentObject, sphericalZone().radius, false) { zoneCenter }
    }

    private fun battleFacilities(): BattleFacilities = currentObject.space.rootObject.adapt(BattleFacilities::class)

    private fun getZoneCenter(): Vector3 {
        val position = commonFacility().position
        position.z += sphericalZone().centerOffsetZ
        return position
    }

    private fun commonFacility(): ICommonFacility = currentObject.adapt(ICommonFacility::class)

    private fun sphericalZone(): FacilitySphericalZone = currentObject.adapt(FacilitySphericalZone::class)

    private fun createBombSpawnSound() {
        val position = commonFacility().position
        val sound3d = battleService.world.audio.createSound3D(initParam.bombPlacedSound.audioData)
        sound3d.setPosition(position)
        sound3d.play()
    }

    private fun createCountdownAnimation(localTankPositionProvider: WaspUltimateCountdownEffect.LocalTankPositionProvider) {
        val cc = initParam
        val world = battleService.world
        val audio = world.audio
        val closeCountdownTexture = getTexturesRegistry().get(cc.countdown.data)
        val closeAnimation = createTextureAnimation(closeCountdownTexture, cc.countdown)
        val farAnimation = createTextureAnimation(getTexturesRegistry().get(cc.farCountdown.data), cc.farCountdown)
        val beepSound = audio.createSound3D(cc.bombBeepSound.audioData)
        // This is evaluated once at load. onTankEntityCreated repeats it when the local tank
        // entity arrives, since the answer depends on that tank.
        val isHarmless = isBombHarmlessForLocalTank()
        val zone = sphericalZone()
        val position = commonFacility().position
        // This reuses the companion vector bombPosition, which every instance shares, raised
        // COUNTDOWN_Z_OFFSET (150) above the facility. For example, a facility at z 40 gives a
        // countdown at z 190.
        bombPosition.init(position)
        bombPosition.z += COUNTDOWN_Z_OFFSET
        val effect = world.objectPool.getObject(WaspUltimateCountdownEffect::class)
        // time left is given in milliseconds, the effect expects seconds
        effect.init(farAnimation, closeAnimation, localTankPositionProvider, zone.radius, bombPosition, cc.timeLeft * 0.001f, beepSound, isHarmless)
        world.addGraphicEffect(effect)
        putData(WaspUltimateCountdownEffect::class, effect)
    }

    private fun getTexturesRegistry(): TextureResourcesRegistry = battleService.world.effectsTexturesRegistry

    private fun getLocalTank(): BattleEntity? = battleService.world.findEntityByTag("LocalTank")

    /**
     * Returns true when there is no local tank and false when the facility has no owner. Otherwise
     * it returns true if the owner's tank is the local tank, or if both tanks share a team other
     * than NONE. For example, a local RED tank and a RED owner make the bomb harmless, while two
     * different tanks that are both NONE make it harmful.
     */
    private fun isBombHarmlessForLocalTank(): Boolean {
        val localTank = getLocalTank()
        if (localTank != null) {
            val owner = commonFacility().owner
            return if (owner == null) {
                false
            } else {
                val tank = owner.adapt(ITankModel::class).tankEntity
                val tankTeam = tank.getComponent(TankComponent::class).team
                val localTeam = localTank.getComponent(TankComponent::class).team
                tank == localTank || localTeam != BattleTeam.NONE && localTeam == tankTeam
            }
        } else {
            return true
        }
    }

    override fun bang() {
        // Takes the stored countdown out of the object's data and stops it, if there was one,
        // before the explosion is shown.
        val countdownEffect = clearData(WaspUltimateCountdownEffect::class)
        countdownEffect?.stop()

        val position = commonFacility().position
        val cc = initParam
        val texturesRegistry = getTexturesRegistry()
        val lightTexture = texturesRegistry.get(cc.nuclearBangLight.data)
        val waveTexture = texturesRegistry.get(cc.nuclearBangWave.data)
        val smokeTexture = texturesRegistry.get(cc.nuclearBangSmoke.data)
        val flameTexture = texturesRegistry.get(cc.nuclearBangFlame.data)
        val craterDecalTexture = texturesRegistry.get(cc.craterDecal.data)
        val world = battleService.world
        val bangEffect = NuclearBangEffect(world.objectPool, SpriteMaterial(lightTexture), SingleTextureMaterial(waveTexture), SpriteMaterial(smokeTexture), SpriteMaterial(flameTexture))
        bangEffect.play(position, world)
        // The crater decal uses the direction (0, 0, -1), pointing straight down, with radius
        // DECAL_RADIUS.
        world.addDecal(position, Vector3.Z_AXIS.clone().scale(-1f), DECAL_RADIUS, SingleTextureMaterial(craterDecalTexture))
        val nukeSound = world.audio.createSound3D(cc.nuclearBangSound.audioData)
        nukeSound.setPosition(position)
        nukeSound.volume = NUKE_BANG_VOLUME
        nukeSound.play()
    }

    override fun objectUnloaded() {
        battleFacilities().removeCheckZone(currentObject)
        // Any countdown still stored here is stopped, as when the object unloads before bang.
        val countdownEffect = getData(WaspUltimateCountdownEffect::class)
        countdownEffect?.stop()
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
        // Only the local tank matters here: its body becomes the position source for the
        // countdown, and harmlessness is recomputed against it.
        if (isLocal) {
            getBombData().body = getBody(tank)
            val countdownEffect = getData(WaspUltimateCountdownEffect::class)
            countdownEffect?.isHarmless = isBombHarmlessForLocalTank()
        }
    }

    private fun getBody(tankEntity: BattleEntity): Body = tankEntity.getComponent(TankPhysicsComponent::class).tankBody.body

    private fun getBombData(): BombData = getMandatoryData(BombData::class)

    /**
     * The body is mutable so it can be set after the countdown has already been given this
     * provider.
     */
    private class BombData(var body: Body?) : WaspUltimateCountdownEffect.LocalTankPositionProvider {

        override fun getLocalTankPosition(result: Vector3) {
            // With no body, result is left as the caller passed it.
            if (body != null) {
                result.init(body!!.state.position)
            }
        }
    }

    companion object {

        private val bombPosition = Vector3()
        /**
         * Height added above the facility position for the countdown display.
         */
        private val COUNTDOWN_Z_OFFSET = 150f

        private val DECAL_RADIUS = 1000f

        private val NUKE_BANG_VOLUME = 1f
    }
}

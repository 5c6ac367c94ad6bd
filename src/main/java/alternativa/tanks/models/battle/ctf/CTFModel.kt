/*
 * Runs the capture-the-flag HUD and feedback in a battle. init builds two sprite materials per
 * team, one for a flag on its base and one for a flag away from it. It then places one HUD marker
 * above each team's flag base and passes the flags and base points to the point-based mode
 * adapter. Flag notifications later swap each marker's material, play sounds from the init
 * parameters, and dispatch localized battle messages through the Redux gateway. init must run
 * before any notification, because the marker and material maps it fills are read with getValue;
 * objectUnloaded empties them again.
 */
package alternativa.tanks.models.battle.ctf

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.resources.types.SoundResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.components.tankId
import alternativa.tanks.battle.objects.tank.components.teamType
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagNotification
import alternativa.tanks.models.battle.HudMarker
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.flag.FlagMode
import alternativa.tanks.models.battle.pointbased.IPointBaseMode
import alternativa.tanks.models.battle.pointbased.IPointBaseModeInner
import alternativa.tanks.models.tank.event.TankEntityCreationListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagModelBase
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ctf.CaptureTheFlagSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType
import tanks.material.paint.sprite.SpriteMaterial

class CTFModel : CaptureTheFlagModelBase(), BattleModel, TankEntityCreationListener, FlagNotification,
        ObjectUnloadListener, FlagMode, IPointBaseModeInner {
    private val battleService by ServiceDelegate<BattleService>()
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    private val offBlueFlag = EmbeddedResources.getBitmapProvider(R.raw.flag_out_of_base_blue)

    private val offRedFlag = EmbeddedResources.getBitmapProvider(R.raw.flag_out_of_base_red)

    private val onBlueFlag = EmbeddedResources.getBitmapProvider(R.raw.flag_on_base_blue)

    private val onRedFlag = EmbeddedResources.getBitmapProvider(R.raw.flag_on_base_red)

    /**
     * Set only when the local tank entity is created; notifyFlagTaken plays its sound only once
     * this is non-null.
     */
    private var localTank by Model.NullableRuntimeDataDelegate(BattleEntity::class)
    override val mode: BattleMode
        get() = BattleMode.CTF

    override fun onTankEntityCreated(tank: BattleEntity, local: Boolean) {
        if (local) {
            localTank = tank
        }
    }

    override val battleMode: BattleMode
        get() = BattleMode.CTF

    /**
     * One marker per team, filled by init and cleared on unload; updateMarkerMaterial reads it
     * with getValue, so a team with no marker (NONE, or any team after unload) throws
     * NoSuchElementException.
     */
    private val markers = mutableMapOf<BattleTeam, HudMarker>()

    /**
     * onMaterials hold the flag-on-base sprites and offMaterials the flag-away sprites; each
     * marker points at one of the two for its team.
     */
    private val onMaterials = mutableMapOf<BattleTeam, SpriteMaterial>()
    private val offMaterials = mutableMapOf<BattleTeam, SpriteMaterial>()

    /**
     * flags and points are matched to teams by position, index 0 for RED and index 1 for BLUE, so
     * each list needs at least two entries or indexing throws.
     */
    override fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>) {
        val registry = battleService.world.effectsTexturesRegistry
        val red = registry[onRedFlag]
        val blue = registry[onBlueFlag]
        val offRed = registry[offRedFlag]
        val offBlue = registry[offBlueFlag]

        onMaterials[BattleTeam.RED] = SpriteMaterial(red)
        onMaterials[BattleTeam.BLUE] = SpriteMaterial(blue)
        offMaterials[BattleTeam.RED] = SpriteMaterial(offRed)
        offMaterials[BattleTeam.BLUE] = SpriteMaterial(offBlue)
        // withIndex pairs i = 0 with RED and i = 1 with BLUE, so flags[0] and points[0] set up the
        // red marker.
        for ((i, teamType) in listOf(BattleTeam.RED, BattleTeam.BLUE).withIndex()) {
            val marker = HudMarker()
            // Only AT_BASE selects the on-base sprite; every other flag state starts the marker
            // with the off-base sprite.
            marker.material = (if (flags[i].state === FlagState.AT_BASE) onMaterials else offMaterials).getValue(teamType)
            marker.setPosition(points[i].flagBasePosition)
            // Lift the marker above the flag base
            marker.z += 320f
            // The marker is both added to the world and registered as a tick function.
            battleService.world.addObject(marker)
            battleService.world.addTickFunction(marker)
            markers[teamType] = marker
        }
        val mode = Model.currentObject.adapt(IPointBaseMode::class)
        // The !! operators throw NullPointerException if the init parameters lack the flag model,
        // pedestal model or a team texture.
        mode.initFlag(flags[0], BattleTeam.RED, initParam.flagModel!!, initParam.redFlagAndPedestalTexture!!)
        mode.initFlag(flags[1], BattleTeam.BLUE, initParam.flagModel!!, initParam.blueFlagAndPedestalTexture!!)
        mode.initPoint(points[0], initParam.newPedestalModel!!, initParam.redFlagAndPedestalTexture)
        mode.initPoint(points[1], initParam.newPedestalModel!!, initParam.blueFlagAndPedestalTexture)
    }

    /**
     * The nickname is looked up by the entity's tankId in the store's battleUsers.uids, falling
     * back to "Unknown". It becomes the message's single argument. Only BLUE gives a blue message;
     * RED and any other team give a red one.
     */
    private fun addCTFMessage(team: BattleTeam, message: BattleMessageContent, user: BattleEntity) {
        val nickname = gateway.store.state.battleUsers.uids[user.tankId] ?: "Unknown"

        gateway.dispatch(BattleMessageActions.AddLocalizedMessage(
                if (team === BattleTeam.BLUE) BattleMessageType.BLUE else BattleMessageType.RED,
                message,
                arrayOf(nickname)
        ))
    }

    /**
     * After this, marker updates throw until init runs again.
     */
    override fun objectUnloaded() {
        markers.clear()
        onMaterials.clear()
        offMaterials.clear()
    }

    override fun guiShowFlagDropped(flag: CommonFlag) {}

    /**
     * Example: a blue flag being carried calls this with offMaterials, so the blue marker shows
     * the out-of-base sprite.
     */
    private fun updateMarkerMaterial(teamType: BattleTeam, materials: MutableMap<BattleTeam, SpriteMaterial>) {
        markers.getValue(teamType).material = materials.getValue(teamType)
    }

    override fun guiShowFlagCarried(flag: CommonFlag) {
        updateMarkerMaterial(flag.teamType, offMaterials)
    }

    override fun guiShowFlagAtBase(flag: CommonFlag) {
        updateMarkerMaterial(flag.teamType, onMaterials)
    }

    /**
     * The take sound depends only on the local tank being known, not on who the carrier is; the
     * flag's marker switches to the off-base sprite.
     */
    override fun notifyFlagTaken(flag: CommonFlag, carrier: BattleEntity) {
        localTank?.also {
            playSound(sounds.flagTakeSound)
        }
        guiShowFlagCarried(flag)
    }

    /**
     * A null tank means no message is shown; the marker and sound are still handled by the caller.
     */
    private fun showFlagReturnMessage(flagTeam: BattleTeam, tank: BattleEntity?) {
        tank?.also {
            addCTFMessage(flagTeam, BattleMessageContent.CTF_RETURNED_FLAG_NEUTRAL, it)
        }
    }

    override fun notifyFlagReturned(flag: CommonFlag, tank: BattleEntity?) {
        showFlagReturnMessage(flag.teamType, tank)
        updateMarkerMaterial(flag.teamType, onMaterials)
        playSound(sounds.flagReturnSound)
    }

    override fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier) {}

    override fun notifyReadyToFaceOff() {}

    override fun notifyFlagFacedOff(flag: CommonFlag, position: Vector3) {}

    override fun notifyFlagExiled(flag: CommonFlag) {}

    /**
     * Only a sound plays; the marker keeps the off-base sprite set when the flag was taken, since
     * guiShowFlagDropped does nothing.
     */
    override fun notifyFlagDropped(flag: CommonFlag, formerCarrier: BattleEntity) {
        playSound(sounds.flagDropSound)
    }

    /**
     * The message colour follows the deliverer's team, while the marker reset follows the flag's
     * team. Example: a blue tank delivering the red flag gives a blue message and sets the red
     * marker back to on-base.
     */
    override fun notifyFlagDelivered(flag: CommonFlag, deliverer: BattleEntity) {
        addCTFMessage(deliverer.teamType, BattleMessageContent.CTF_CAPTURED_FLAG_NEUTRAL, deliverer)
        updateMarkerMaterial(flag.teamType, onMaterials)
        playSound(sounds.winSound)
    }

    private fun playSound(soundResource: SoundResource) {
        battleService.world.audio.createSound(soundResource.audioData).play()
    }

    /**
     * Read from initParam on each access, so the sounds are available only once init parameters
     * are set.
     */
    private val sounds: CaptureTheFlagSoundFX
        get() = initParam.sounds
}

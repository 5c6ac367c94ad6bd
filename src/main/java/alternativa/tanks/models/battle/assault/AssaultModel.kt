/*
 * Client model for the assault battle mode. It keeps the local tank from tank creation until the
 * object unloads, and uses it to decide whether the local player may pick up flags and how
 * delivery messages are framed. init builds the map: every flag belongs to the red team, and each
 * point becomes either a new-style point with a blue marker or a legacy pedestal. Flag take,
 * return, drop and delivery events play sounds from the init parameters; face-off, exile and GUI
 * callbacks do nothing.
 */
package alternativa.tanks.models.battle.assault

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.resources.types.SoundResource
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.objects.tank.components.teamType
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.FlagNotification
import alternativa.tanks.models.battle.assault.indicator.Marker3D
import alternativa.tanks.models.battle.battlefield.BattleModel
import alternativa.tanks.models.battle.ctf.LocalCtfFlagCarrier
import alternativa.tanks.models.battle.flag.CommonFlag
import alternativa.tanks.models.battle.flag.FlagMode
import alternativa.tanks.models.battle.pointbased.IPointBaseMode
import alternativa.tanks.models.battle.pointbased.IPointBaseModeInner
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultModelBase
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault.AssaultSoundFX
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlag
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.battle.hud.BattleMessageActions
import tanks.client.lobby.redux.battle.hud.BattleMessageContent
import tanks.client.lobby.redux.battle.hud.BattleMessageType

class AssaultModel : AssaultModelBase(), BattleModel, TankEntityCreationListener, FlagNotification, FlagMode, ObjectUnloadListener, IPointBaseModeInner {

  private val battleService by ServiceDelegate(BattleService::class, null)

  private val gateway by ServiceDelegate(ReduxToModelGateway::class, null)

  private val lightingEffectsService by ServiceDelegate(ILightingEffectsService::class, null)

  /**
   * Set by onTankEntityCreated for the local tank and cleared on unload; null before the local
   * tank exists.
   */
  private var localTank: BattleEntity? = null

  override val mode = BattleMode.AS

  override val battleMode = BattleMode.AS

  override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean) {
    if (isLocal) {
      localTank = tank
    }
  }

  override fun objectUnloaded() {
    localTank = null
  }

  override fun init(flags: List<ClientFlag>, points: List<ClientTeamPoint>) {
    // The current object's point-based mode interface performs the actual flag and point setup.
    val mode = Model.currentObject.adapt(IPointBaseMode::class)

    flags.forEach {
      // Every flag is set up as red; a missing flag model or texture makes the !! throw.
      mode.initFlag(it, BattleTeam.RED, initParam.flagModel!!, initParam.redFlagAndPedestalTexture!!)
    }
    points.forEach {
      // Negative ids select new-style points; for example, id -1 gets a blue marker and new-style
      // resources, while id 0 or above gets the legacy pedestal model.
      if (it.id < 0) {
        // New-style points reuse the lighting configured for the CP mode.
        val light = lightingEffectsService.getLightForMode(BattleMode.CP)
        // The marker reads the point's position through a flagBasePosition reference, is raised by
        // DEFENDERS_MARKER_ASCENSION and is added straight to the world scene.
        Marker3D(battleService.world.effectsTexturesRegistry, initParam.pointBigMarker.data, BattleTeam.BLUE, light, it::flagBasePosition, DEFENDERS_MARKER_ASCENSION).addToScene(battleService.world)
        mode.initNewStylePoint(it, initParam.pointResources, light)
      } else {
        mode.initPoint(it, initParam.newPedestalModel!!, initParam.redFlagAndPedestalTexture)
      }
    }
  }

  override fun updateFlagTrigger(localFlagCarrier: LocalCtfFlagCarrier) {
    // Only red team tanks may carry flags; this requires the local tank to exist, otherwise the !!
    // throws.
    localFlagCarrier.enabled = localTank!!.teamType == BattleTeam.RED
  }

  override fun notifyFlagTaken(flag: CommonFlag, carrier: BattleEntity) {
    playSound(sounds().flagTakeSound)
  }

  override fun notifyFlagReturned(flag: CommonFlag, tank: BattleEntity?) {
    playSound(sounds().flagReturnSound)
  }

  override fun notifyFlagDropped(flag: CommonFlag, formerCarrier: BattleEntity) {
    playSound(sounds().flagDropSound)
  }

  override fun notifyFlagDelivered(flag: CommonFlag, deliverer: BattleEntity) {
    playSound(sounds().winSound)

    // A blue local tank sees the delivery as negative; a red tank, or no local tank at all, sees
    // it as positive.
    gateway.dispatch(BattleMessageActions.AddLocalizedMessage(
            if (localTank?.teamType == BattleTeam.BLUE) BattleMessageType.NEGATIVE else BattleMessageType.POSITIVE,
            BattleMessageContent.ASSAULT_DELIVER_FLAG,
            emptyArray()
    ))
  }

  /**
   * The face-off, exile and GUI flag callbacks have no effect in this mode.
   */
  override fun notifyReadyToFaceOff() {
  }

  override fun notifyFlagFacedOff(flag: CommonFlag, position: Vector3) {
  }

  override fun notifyFlagExiled(flag: CommonFlag) {
  }

  override fun guiShowFlagAtBase(flag: CommonFlag) {
  }

  override fun guiShowFlagCarried(flag: CommonFlag) {
  }

  override fun guiShowFlagDropped(flag: CommonFlag) {
  }

  private fun sounds(): AssaultSoundFX = initParam.sounds

  /**
   * Creates a fresh audio object on each call and plays it; nothing keeps a reference to it.
   */
  private fun playSound(sound: SoundResource) {
    val audioObject = battleService.world.audio.createSound(sound.audioData)
    audioObject.play()
  }

  companion object {
    /**
     * Ascension value given to every blue point marker created in init.
     */
    const val DEFENDERS_MARKER_ASCENSION = 650.0f
  }

}

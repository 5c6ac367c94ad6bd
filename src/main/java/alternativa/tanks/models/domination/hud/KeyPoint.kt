/*
 * Tracks one control point's capture progress on the client, from -100 (red owned) to +100 (blue
 * owned), and drives its view and sounds. The server supplies a progress value and a speed in
 * units per second. A fixed-step updater advances the server value by that speed and then moves
 * the client value 95% of the way toward it. The after-physics tick passes the client value to the
 * view and chooses the sound. Construction registers both tick functions and adds the view to the
 * world, and setting captureState snaps progress to the owner's end of the range.
 */
package alternativa.tanks.models.domination.hud

import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.World
import alternativa.tanks.models.domination.sound.KeyPointSoundEffects

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState

class KeyPoint(
  val name: String,
  val position: Vector3,
  world: World,
  private val soundEffects: KeyPointSoundEffects,
  val view: KeyPointView
) : TickFunction {

  var active = false
    set(value) {
      field = value
      view.setActiveState(value)
    }
  /**
   * Only read to decide whether a return to neutral, or a step that reaches zero, should zero all
   * progress.
   */
  var tanksCount: Int = 0
  private var serverProgress: Float = 0f
  private var clientProgress: Float = 0f
  private var progressSpeed: Float = 0f
  private var state = ControlPointState.NEUTRAL
  var captureState: ControlPointState
    get() = state
    set(value) {
      state = value
      // Any state change clears the flag that records the server value reaching the limit.
      updateForced = false
      if (state == ControlPointState.NEUTRAL) {
        view.becomeNeutral()
        // With tanks still on the point, neutral keeps the current progress so an ongoing capture
        // is not wiped.
        if (tanksCount == 0) {
          serverProgress = 0f
          clientProgress = serverProgress
          progressSpeed = 0f
        }
      } else {
        if (state == ControlPointState.BLUE) {
          view.becomeBlue()
          serverProgress = MAX_PROGRESS
        } else {
          view.becomeRed()
          serverProgress = -MAX_PROGRESS
        }

        clientProgress = serverProgress
        progressSpeed = 0f
      }
    }
  private val fixedStepUpdater = FixedStepUpdater()
  private var updateForced = false

  override val tickGroup: TickGroup
    get() = TickGroup.AFTER_PHYSICS_1

  init {
    world.addTickFunction(this)
    world.addTickFunction(fixedStepUpdater)
    view.addToWorld(world, position)
  }

  fun setServerProgressData(serverProgress: Float, progressSpeed: Float) {
    this.serverProgress = serverProgress
    this.progressSpeed = progressSpeed
  }

  fun readPosition(v: Vector3) {
    v.init(position)
    // The returned point is 650 world units above the stored position; the stored vector itself is
    // not changed.
    v.z = v.z + 650f
  }

  /**
   * Unlike the captureState setter, this leaves the active flag and the view's active state
   * untouched.
   */
  fun reset() {
    tanksCount = 0
    clientProgress = 0.0f
    serverProgress = clientProgress
    progressSpeed = clientProgress
    state = ControlPointState.NEUTRAL
    view.becomeNeutral()
    soundEffects.stopSound()
  }

  override fun tick(time: Int, deltaMillis: Int) {
    view.update(clientProgress)
    updateSound()
  }

  fun updateServerProgress(deltaMillis: Int) {
    if (progressSpeed != 0f) {
      // Example: speed 20 and a 33 ms step add 0.66. The server value is not clamped here; only
      // the client value is clamped below.
      serverProgress += progressSpeed * deltaMillis / 1000f
      if (!updateForced && reachedMaximumProgress()) {
        updateForced = true
      }
    }
  }

  fun udpateClientProgress() {
    // Moves the client progress towards the server progress, clamped to the valid range
    val f = min(MAX_PROGRESS, max(-MAX_PROGRESS, clientProgress + 0.95f * (serverProgress - clientProgress)))
    // With no tanks, progress that is already zero or would land exactly on zero collapses,
    // together with speed, to zero.
    if (tanksCount == 0 && (clientProgress == 0f || f == 0f)) {
      serverProgress = 0f
      clientProgress = 0f
      progressSpeed = 0f
    } else if (clientProgress * f < 0f) {
      serverProgress = 0f
      clientProgress = 0f
      progressSpeed = 0f
    } else {
      clientProgress = f
    }
  }

  private fun reachedMaximumProgress(): Boolean {
    return abs(serverProgress) >= MAX_PROGRESS
  }

  private fun updateSound() {
    // Progress moving further from zero, or starting from zero with nonzero speed, plays
    // activation; moving back toward zero plays deactivation.
    if (clientProgress * progressSpeed > 0f || clientProgress == 0f && progressSpeed != 0f) {
      soundEffects.playActivationSound(position)
    } else if (clientProgress * progressSpeed < 0f) {
      soundEffects.playDeactivationSound(position)
    } else {
      soundEffects.stopSound()
    }
  }

  /**
   * Runs the server step before the client step, so the client value eases toward the already
   * advanced server value.
   */
  private inner class FixedStepUpdater : TickFunction {

    override val tickGroup: TickGroup
      get() = TickGroup.FIXED_TIME_STEP

    override fun tick(time: Int, deltaMillis: Int) {
      updateServerProgress(deltaMillis)
      udpateClientProgress()
    }
  }

  companion object {
    private const val MAX_PROGRESS = 100f
  }
}

/*
 * Drives a hovering tank body once per physics step: it turns raw control input into normalized
 * commands, applies a horizontal move force and a yaw torque, adds thrust from four hover engines,
 * and then caps angular speed. The component registers as a physics controller on
 * AddToBattleMessage and unregisters on removal or destroy. init must run before initComponent,
 * because createEngines reads params. While the lock mask holds the dead or stunned bit, movement
 * and engine thrust are skipped. The scratch vectors and the inertia matrix live in the companion
 * object and are shared by every instance.
 */
package alternativa.tanks.battle.objects.tank.chassis.hover_chassis

import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.CollisionDetector
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.SimpleValueSmoother
import alternativa.tanks.battle.objects.tank.chassis.SpeedCharacteristics
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlHasChanged
import alternativa.tanks.battle.objects.tank.chassis.message.ChassisControlQuery
import alternativa.tanks.battle.objects.tank.chassis.message.SpecificationMessage
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankBodyComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.utils.LockMask
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max

class HoverChassis : EntityComponent(), PhysicsController {
  private lateinit var params: HoverChassisParams
  private val localMatrix = Matrix4()
  lateinit var engineList: List<HoverEngine>
    private set
  private lateinit var body: Body
  /**
   * Physics time of the last step when the tank was upright enough to accept input.
   */
  private var parkourTimer = 0
  private lateinit var speedCharacteristics: SpeedCharacteristics
  /**
   * Z-Z entry of the world inertia matrix. rotate multiplies it by a yaw acceleration to get
   * torque.
   */
  private var inertiaZ = 0f
  private lateinit var maxSpeedSmoother : SimpleValueSmoother
  private lateinit var maxTurnSpeedSmoother : SimpleValueSmoother
  /**
   * Snapshot compared with controlState by ==, so normalization and the change message only happen
   * when input actually differs.
   */
  private val oldControlState: HoverChassisControlState = HoverChassisControlState()
  val controlState: HoverChassisControlState = HoverChassisControlState()
  val normalizedControlState: HoverChassisNormalizedControlState = HoverChassisNormalizedControlState()

  /**
   * The callback's flag selects the message: true broadcasts ChassisDisabled and false broadcasts
   * ChassisEnabled.
   */
  private val locks = LockMask(LOCK_DEAD) {
    if (it) {
      entity.send(ChassisDisabled)
    } else {
      entity.send(ChassisEnabled)
    }
  }

  private var tankPhysicsComponent : TankPhysicsComponent? = null

  /**
   * Must be called before initComponent, since createEngines reads params and
   * runBeforePhysicsUpdate uses the smoothers.
   */
  fun init(speedCharacteristics: SpeedCharacteristics, params: HoverChassisParams, maxSpeedSmoother: SimpleValueSmoother, maxTurnSpeedSmoother: SimpleValueSmoother) {
    this.speedCharacteristics = speedCharacteristics
    this.params = params
    this.maxSpeedSmoother = maxSpeedSmoother
    this.maxTurnSpeedSmoother = maxTurnSpeedSmoother
  }

  override fun initComponent() {
    body = entity.getComponent(TankBodyComponent::class).body
    tankPhysicsComponent = entity.getComponent(TankPhysicsComponent::class)
    engineList = createEngines(body)

    entity.on(AddToBattleMessage::class, handler = ::addToBattle)
    entity.on(RemoveFromBattleMessage::class, handler = ::removeFromBattle)
    entity.on(ClientTankStateMessage::class, handler = ::onChangedClientTankState)
    // Only acceleration is overwritten, mutating the SpeedCharacteristics instance passed to init.
    entity.on(SpecificationMessage::class) { speedCharacteristics.acceleration = it.specification.acceleration }
    entity.on(ChassisControlQuery::class) { q ->
      q.moving = hasActiveMovementControl()
      q.turning = hasActiveTurnControl()
    }
    entity.on(EnableStunEffect::class) {
      locks.lock(LOCK_STUNNED)
    }
    entity.on(DisableStunEffect::class) {
      locks.unlock(LOCK_STUNNED)
    }
  }

  override fun destroyComponent() {
    world.removePhysicsController(this)
  }

  private fun addToBattle(m: AddToBattleMessage) {
    world.addPhysicsController(this, -1)
    // Clears input so commands from before entering or leaving battle do not carry over.
    resetControl()
  }

  private fun removeFromBattle(m: RemoveFromBattleMessage) {
    world.removePhysicsController(this)
    resetControl()
  }

  private fun finalizeControlState() {
    if (controlState == oldControlState) {
      return
    }
    oldControlState.init(controlState)

    // The divisor is at least MOVE_SPEED_NUMBER, which keeps |forward|+|right| at or below 1. For
    // example, forward 3 and right 3 give 6, so each becomes 0.5, while forward 1 and right 0
    // gives 1/3.
    val max = max(abs(controlState.forwardSpeed) + Math.abs(controlState.rightSpeed), MOVE_SPEED_NUMBER).toFloat()
    val forward = controlState.forwardSpeed / max
    val right = controlState.rightSpeed / max

    // turnLeft is passed through unscaled.
    normalizedControlState.init(forward, right, controlState.turnLeft.toFloat())

    entity.send(ChassisControlHasChanged)
  }

  fun resetControl() {
    controlState.init(defaultControlState)
  }

  private fun hasActiveMovementControl(): Boolean {
    return controlState.forwardSpeed != 0 || controlState.rightSpeed != 0
  }

  private fun hasActiveTurnControl(): Boolean {
    return controlState.turnLeft != 0
  }

  /**
   * Smoothed limits and the angular cap apply every step, even while locked. Only the force and
   * torque work depends on the lock.
   */
  override fun runBeforePhysicsUpdate(dt: Float) {
    finalizeControlState()
    val maxSpeed = maxSpeedSmoother.update(dt)
    val maxTurnSpeed = maxTurnSpeedSmoother.update(dt)
    body.maxSpeedXY = maxSpeed
    if(locks.isNotLocked) {
      initVariables()
      if (checkInputAvailability()) {
        move()
        rotate()
      }
      // Engines keep pushing even when checkInputAvailability fails, so a tilted tank still
      // hovers.
      for (engine in engineList) {
        engine.calculateThrust(normalizedControlState, localMatrix, dt)
        body.addLocalForce(engine.position, engine.force)
      }
    }
    limitAngularSpeed(maxTurnSpeed)
  }

  private fun onChangedClientTankState(m: ClientTankStateMessage) {
    if(m.state == ClientTankState.DEAD || m.state == ClientTankState.DEAD_PHANTOM) {
      locks.lock(LOCK_DEAD)
    } else {
      locks.unlock(LOCK_DEAD)
    }
  }

  fun checkInputAvailability(): Boolean {
    // localUp is world up in the tank frame. A positive z means the tank is not upside down, and
    // the cosine test checks that the tilt is within maxControllableAngle.
    if (localUp.z > 0) {
      val cos = localUp.cos(Vector3.UP)
      if (cos > cos(params.maxControllableAngle)) {
        parkourTimer = world.physicsTime
      }
    }
    // Input stays available for PARKOUR_MAX_TIME_MS after the last upright step. For example, if
    // the tank was upright at 700 and it is now 1000, 300 < 500 returns true.
    return (world.physicsTime - parkourTimer < PARKOUR_MAX_TIME_MS)
  }

  /**
   * Проекция сил, действующих во время торможения.
   */
  fun getMoveDeceleration(): Vector3 {
    // Force opposite the local horizontal velocity, proportional to speed, deceleration and mass,
    // divided by 100.
    localMoveForce.init(localSpeedXY)
    localMoveForce.scale(-speedCharacteristics.deceleration * body.mass / 100)
    return localMoveForce
  }

  fun getMoveAcceleration(): Vector3 {
    localMoveForce.init(normalizedControlState.right, normalizedControlState.forward)
    // linear goes from 0 when input points along the current velocity to 1 when it points
    // opposite, and perpendicular input gives 0.5. At zero speed, plain acceleration is used.
    val linear = if (localSpeedXY.length() == 0f) 0f else (1 - localMoveForce.cos(localSpeedXY)) / 2
    // Mass times an acceleration interpolated between acceleration and reverseAcceleration by
    // linear.
    localMoveForce.scale(body.mass * (speedCharacteristics.acceleration + (speedCharacteristics.reverseAcceleration - speedCharacteristics.acceleration) * linear))
    return localMoveForce
  }

  fun getTurnDeceleration(): Float {
    // Damping proportional to the current yaw rate and opposed to it.
    return -body.state.angularVelocity.z * speedCharacteristics.turnDeceleration
  }

  fun getTurnAcceleration(): Float {
    return normalizedControlState.turnLeft * speedCharacteristics.turnAcceleration
  }

  fun getTurnReverseAcceleration(): Float {
    return normalizedControlState.turnLeft * speedCharacteristics.turnReverseAcceleration
  }

  fun truncateRotationSpeed() {
    // Snaps a yaw rate below 1e-5 to exactly zero.
    if (abs(body.state.angularVelocity.z) < THRESHOLD_ANGULAR_SPEED) {
      body.state.angularVelocity.z = 0.0f
    }
  }

  private fun initVariables() {
    // Builds the body frame from the base rotation and position, then inverts the inverse world
    // inertia to recover world inertia.
    localMatrix.init(body.baseMatrix, body.state.position)
    inertiaMatrix.init(body.invInertiaWorld)
    inertiaMatrix.invert()
    inertiaZ = inertiaMatrix.m22
    localMatrix.transformVectorInverseOrtho(Vector3.Z_AXIS, localUp)
    localMatrix.transformVectorInverseOrtho(body.state.velocity, localSpeedXY)
    // Drops the vertical component, so only horizontal speed drives deceleration and the
    // acceleration blend.
    localSpeedXY.z = 0.0f
  }

  private fun move() {
    val moveAcceleration = if (hasActiveMovementControl()) getMoveAcceleration() else getMoveDeceleration()
    localMatrix.transformVector(moveAcceleration, moveForce)
    // Vertical force is removed in world space, leaving height to the hover engines.
    moveForce.z = 0.0f
    body.addForce(moveForce)
  }

  private fun rotate() {
    val turnAcceleration: Float
    val z = body.state.angularVelocity.z
    turnAcceleration = if (hasActiveTurnControl()) { // Если управление поворотами активно
      // Если текущая угловая скорость - нулевая или сонаправлена с управлением, то используем обычное ускорение поворота.
      if (z != 0.0f && normalizedControlState.turnLeft * z < 0.0f) { // Иначе используем ускорение поворота, "обратное" текущей угловой скорости.
        getTurnReverseAcceleration()
      } else {
        getTurnAcceleration()
      }
    } else {
      getTurnDeceleration()
    }
    // Only z is ever written on the shared torque vector, so x and y stay zero.
    torque.z = inertiaZ * turnAcceleration
    body.addTorque(torque)
  }

  /**
   * Устанавливает ограничение угловой скорости.
   */
  private fun limitAngularSpeed(maxTurnSpeed: Float) {
    // Scales the whole angular velocity, not just yaw. For example, speed 3 with max 2 gives len
    // 1.5, and scaling by 1/1.5 brings the magnitude back to 2.
    val len = body.state.angularVelocity.length() / maxTurnSpeed
    if (len > 1) {
      body.state.angularVelocity.scale(1 / len)
    }
  }

  private fun createEngines(body: Body): List<HoverEngine> {
    // Total weight. enginesProportionalFactor sets the fraction the engines carry, split evenly
    // over the four points.
    val sumG = abs(body.mass * world.gravity)
    val halfSize = body.size.scale(0.5f)
    val engines = ArrayList<HoverEngine>()

    val x = params.enginesPosition * halfSize.x
    val y = params.enginesPosition * halfSize.y
    // Engines sit 10 units above the bottom face of the body box.
    val z = -halfSize.z + 10.0f
    val points = arrayOf(Vector3(x, y, z),
        Vector3(-x, y, z),
        Vector3(x, -y, z),
        Vector3(-x, -y, z))
    val g = sumG * params.enginesProportionalFactor / points.size

    for (point in points) {
      // Each engine thrusts along local +Z.
      engines.add(HoverEngine(point, Vector3(0.0f, 0.0f, 1.0f), g, params, world.collisionDetector as CollisionDetector))
    }
    return engines
  }

  companion object {
    private const val THRESHOLD_ANGULAR_SPEED = 0.00001f
    private const val PARKOUR_MAX_TIME_MS = 500
    /**
     * Shared instance used only as a source to copy from in resetControl.
     */
    private val defaultControlState = HoverChassisControlState()
    const val MOVE_SPEED_NUMBER = 3
    private const val LOCK_DEAD = 1
    private const val LOCK_STUNNED = 2
    /**
     * Companion scratch objects are reused by every HoverChassis, so each step's calculations
     * overwrite them.
     */
    private val inertiaMatrix = Matrix3() // Матрица инерции
    private val localUp = Vector3() // Локальное направление вверх относительно танка
    private val localSpeedXY = Vector3() // Горизонтальная скорость в локальных координатах
    private val localMoveForce = Vector3()
    private val moveForce = Vector3()
    private val torque = Vector3()
  }
}

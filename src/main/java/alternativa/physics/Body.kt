package alternativa.physics

import alternativa.math.AABB
import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.physics.collision.BodyCollisionFilter
import alternativa.physics.collision.CollisionShape

class Body(mass: Float, size: Vector3) {

  var tank: Any? = null

    /** Current position, orientation and velocities.  */
  var state: BodyState

  /**
   * Previous position, orientation and velocities.
   * Saved before each physics update step.
   */
  var prevState: BodyState

  /** Maximum horizontal speed.  */
  var maxSpeedXY: Float = 0.toFloat()

  /** Linear acceleration.  */
  var acceleration: Vector3

  var angularAcceleration: Vector3

  /** Inverse body mass.  */
  var invMass: Float = 1.toFloat()

  /** Invert inertia tensor in local coordinate system.  */
  var invInertia: Matrix3

  /** Invert inertia tensor in world coordinate system.  */
  var invInertiaWorld: Matrix3

  /** World transformation.  */
  var baseMatrix: Matrix3

  /** Body bounds.  */
  var aabb: AABB

  /**
   * [PhysicsScene] object to which this body belongs.
   */
  var scene: PhysicsScene? = null

  /** `true` if body position must be updated on the physics step  */
  var movable = true

  /** Cumulative force and torque.  */
  var forceAccum: Vector3
  var torqueAccum: Vector3

  /** Pseudo-velocities.  */
  var pseudoVelocity: Vector3
  var pseudoAngularVelocity: Vector3

  /** Unique number.  */
  var id: Int = 0

  /** Collision shapes.  */
  val collisionShapes = ArrayList<CollisionShape>()

  var canFreeze: Boolean = false
  var freezeCounter: Int = 0

  /** Slipping flag.  */
  var slipperyMode: Boolean = false


  /**
   * Velocity before the last linear velocity integration.
   */
  var previousVelocity: Vector3

  var postCollisionFilter: BodyCollisionFilter? = null

  var frozen: Boolean = false

  /**
   * Largest upward change of z velocity in a single integration.
   */
  private var maxZSpeedDelta: Float = 600.toFloat()
  /**
   * Lower bound applied to acceleration.z before integration.
   */
  private var minZAcceleration: Float = -1100.toFloat()

  /** Original size; each read gives a copy.  */
  val size: Vector3
    get() = field.clone()

  /** Mass of body  */
  var mass: Float = 0.toFloat()


  fun addCollisionShape(shape: CollisionShape, localTransform: Matrix4? = null) {
    collisionShapes.add(shape)
    shape.body = this
    if (localTransform != null) {
      // A null transform places the shape at the body origin with no rotation.
      shape.localTransform.init(localTransform)
    } else {
      shape.localTransform.toIdentity()
    }
  }

  /**
   * Removes a figure from body.
   * @param shape The figure to remove.
   */
  fun removeCollisionShape(shape: CollisionShape) {
    collisionShapes.remove(shape)
  }

  /**
   * Gets interpolated state in specified `pos` and in angle.
   * @param t Interpolation parameter. The value must be in range [prevState,state]
   * @param pos Interpolated position
   * @param orientation Interpolated orientation
   *
   */
  fun interpolate(t: Float, pos: Vector3, orientation: Quaternion) {
    // Linear blend: t = 0 gives prevState and t = 1 gives state. With t = 0.25, pos = 0.75 * prev
    // + 0.25 * current. The quaternion is blended component-wise and is not renormalized here.
    val ti = 1 - t
    pos.x = prevState.position.x * ti + state.position.x * t
    pos.y = prevState.position.y * ti + state.position.y * t
    pos.z = prevState.position.z * ti + state.position.z * t
    orientation.w = prevState.orientation.w * ti + state.orientation.w * t
    orientation.x = prevState.orientation.x * ti + state.orientation.x * t
    orientation.y = prevState.orientation.y * ti + state.orientation.y * t
    orientation.z = prevState.orientation.z * ti + state.orientation.z * t
  }

  /**
   * Sets the position.
   */
  fun setPosition(pos: Vector3) {
    state.position.init(pos)
  }

  /**
   * Sets the position.
   */
  fun setPosition(x: Float, y: Float, z: Float) {
    state.position.init(x, y, z)
  }

  /**
   * Sets the velocity.
   */
  fun setVelocity(vel: Vector3) {
    state.velocity.init(vel)
  }

  /**
   * Sets the velocity.
   */
  fun setVelocity(x: Float, y: Float, z: Float) {
    state.velocity.init(x, y, z)
  }

  /**
   * Sets the angular velocity.
   */
  fun setRotation(rot: Vector3) {
    state.angularVelocity.init(rot)
  }

  /**
   * Sets the angular velocity.
   */
  fun setRotation(x: Float, y: Float, z: Float) {
    state.angularVelocity.init(x, y, z)
  }

  /**
   * Sets the orientation.
   */
  fun setOrientation(q: Quaternion) {
    state.orientation.init(q)
  }

  /**
   * Applies an impulse of direction `dir` and size `magnitude`
   * at point `r` relative to the center of mass,
   * changing the linear and angular velocity of the object.
   */
  fun applyWorldImpulseAtLocalPoint(r: Vector3, dir: Vector3, magnitude: Float) {
    // Uses invInertiaWorld, so calcDerivedData must have run after the last orientation change. r
    // goes into the cross product without rotation by baseMatrix, so it must already be in world
    // axes.
    val d = invMass * magnitude
    state.velocity.x += dir.x * d
    state.velocity.y += dir.y * d
    state.velocity.z += dir.z * d
    val impx = (r.y * dir.z - r.z * dir.y) * magnitude
    val impy = (r.z * dir.x - r.x * dir.z) * magnitude
    val impz = (r.x * dir.y - r.y * dir.x) * magnitude
    state.angularVelocity.x += invInertiaWorld.m00 * impx + invInertiaWorld.m01 * impy + invInertiaWorld.m02 * impz
    state.angularVelocity.y += invInertiaWorld.m10 * impx + invInertiaWorld.m11 * impy + invInertiaWorld.m12 * impz
    state.angularVelocity.z += invInertiaWorld.m20 * impx + invInertiaWorld.m21 * impy + invInertiaWorld.m22 * impz
  }


  /**
   * Applies a pseudo impulse of direction `dir` and size `magnitude`
   * at point `r` relative to the center of mass,
   * changing the linear and angular pseudo velocity of the object.
   */
  fun applyWorldPseudoImpulseAtLocalPoint(r: Vector3, dir: Vector3, magnitude: Float) {
    // Same as the real impulse, but it feeds pseudoVelocity, which integratePseudoVelocity spends
    // once and then clears.
    val d = invMass * magnitude
    pseudoVelocity.x = pseudoVelocity.x + dir.x * d
    pseudoVelocity.y = pseudoVelocity.y + dir.y * d
    pseudoVelocity.z = pseudoVelocity.z + dir.z * d
    val impx = (r.y * dir.z - r.z * dir.y) * magnitude
    val impy = (r.z * dir.x - r.x * dir.z) * magnitude
    val impz = (r.x * dir.y - r.y * dir.x) * magnitude
    pseudoAngularVelocity.x = pseudoAngularVelocity.x + (invInertiaWorld.m00 * impx + invInertiaWorld.m01 * impy + invInertiaWorld.m02 * impz)
    pseudoAngularVelocity.y = pseudoAngularVelocity.y + (invInertiaWorld.m10 * impx + invInertiaWorld.m11 * impy + invInertiaWorld.m12 * impz)
    pseudoAngularVelocity.z = pseudoAngularVelocity.z + (invInertiaWorld.m20 * impx + invInertiaWorld.m21 * impy + invInertiaWorld.m22 * impz)
  }


  /**
   * Add impulse in world coordinates system at center of mass.
   */
  fun applyImpulse(dir: Vector3, magnitude: Float) {
    val d = magnitude * invMass
    state.velocity.x = state.velocity.x + dir.x * d
    state.velocity.y = state.velocity.y + dir.y * d
    state.velocity.z = state.velocity.z + dir.z * d
  }

  /**
   * Adds the force defined in the world coordinate system,
   * and applied to the center of mass.
   *
   */
  fun addForce(f: Vector3) {
    forceAccum.add(f)
  }

  /**
   * Adds the force defined in the world coordinate system,
   * and applied to the center of mass.
   *
   */
  fun addForce(f: Vector3, scale: Float) {
    forceAccum.x = forceAccum.x + f.x * scale
    forceAccum.y = forceAccum.y + f.y * scale
    forceAccum.z = forceAccum.z + f.z * scale
  }

  /**
   * Adds the force defined in the world coordinate system,
   * and applied to the center of mass.
   *
   */
  fun addForce(fx: Float, fy: Float, fz: Float) {
    forceAccum.x = forceAccum.x + fx
    forceAccum.y = forceAccum.y + fy
    forceAccum.z = forceAccum.z + fz
  }

  /**
   * Applies the force defined in the world coordinate system,
   * to the given point defined in the world coordinate system.
   */
  fun addWorldForce(px: Float, py: Float, pz: Float, fx: Float, fy: Float, fz: Float) {
    forceAccum.x = forceAccum.x + fx
    forceAccum.y = forceAccum.y + fy
    forceAccum.z = forceAccum.z + fz

    val position = state.position
    // The lever arm is measured from state.position, which is treated as the center of mass.
    val rx = px - position.x
    val ry = py - position.y
    val rz = pz - position.z
    torqueAccum.x = torqueAccum.x + (ry * fz - rz * fy)
    torqueAccum.y = torqueAccum.y + (rz * fx - rx * fz)
    torqueAccum.z = torqueAccum.z + (rx * fy - ry * fx)
  }


  /**
   * Adds the force defined in the world coordinate system,
   * and applied at the point defined in the world coordinate system.
   */
  fun addWorldForce(pos: Vector3, force: Vector3) {
    forceAccum.add(force)
    val position = state.position
    _r.x = pos.x - position.x
    _r.y = pos.y - position.y
    _r.z = pos.z - position.z
    torqueAccum.add(_r.cross(force))
  }

  /**
   * Adds a world force _force_ scaled by value scale at the point _worldPoint_
   */
  fun addWorldForce(worldPoint: Vector3, force: Vector3, scale: Float) {
    val fx = force.x * scale
    val fy = force.y * scale
    val fz = force.z * scale

    forceAccum.x = forceAccum.x + fx
    forceAccum.y = forceAccum.y + fy
    forceAccum.z = forceAccum.z + fz

    val position = state.position
    val rx = worldPoint.x - position.x
    val ry = worldPoint.y - position.y
    val rz = worldPoint.z - position.z

    torqueAccum.x = torqueAccum.x + (ry * fz - rz * fy)
    torqueAccum.y = torqueAccum.y + (rz * fx - rx * fz)
    torqueAccum.z = torqueAccum.z + (rx * fy - ry * fx)
  }

  /**
   * Applies the force defined in the local coordinate system,
   * to the given point defined in the local coordinate system.
   *
   */
  fun addLocalForce(pos: Vector3, force: Vector3) {
    // Only rotation is applied, with no translation, so r is the offset from position in world
    // axes.
    _r.x = baseMatrix.m00 * pos.x + baseMatrix.m01 * pos.y + baseMatrix.m02 * pos.z
    _r.y = baseMatrix.m10 * pos.x + baseMatrix.m11 * pos.y + baseMatrix.m12 * pos.z
    _r.z = baseMatrix.m20 * pos.x + baseMatrix.m21 * pos.y + baseMatrix.m22 * pos.z

    _f.x = baseMatrix.m00 * force.x + baseMatrix.m01 * force.y + baseMatrix.m02 * force.z
    _f.y = baseMatrix.m10 * force.x + baseMatrix.m11 * force.y + baseMatrix.m12 * force.z
    _f.z = baseMatrix.m20 * force.x + baseMatrix.m21 * force.y + baseMatrix.m22 * force.z

    forceAccum.add(_f)
    torqueAccum.add(_r.cross(_f))
  }

  /**
   * Applies the force defined in the world coordinate system,
   * to the given local point defined in the local coordinate system.
   */
  fun addWorldForceAtLocalPoint(localPos: Vector3, worldForce: Vector3) {
    _r.x = baseMatrix.m00 * localPos.x + baseMatrix.m01 * localPos.y + baseMatrix.m02 * localPos.z
    _r.y = baseMatrix.m10 * localPos.x + baseMatrix.m11 * localPos.y + baseMatrix.m12 * localPos.z
    _r.z = baseMatrix.m20 * localPos.x + baseMatrix.m21 * localPos.y + baseMatrix.m22 * localPos.z

    forceAccum.add(worldForce)
    torqueAccum.add(_r.cross(worldForce))
  }

  /**
   * Adds a world force scaled by the value scale at the specified local point
   */
  fun addWorldForceAtLocalPoint(localPos: Vector3, worldForce: Vector3, scale: Float) {
    _r.x = baseMatrix.m00 * localPos.x + baseMatrix.m01 * localPos.y + baseMatrix.m02 * localPos.z
    _r.y = baseMatrix.m10 * localPos.x + baseMatrix.m11 * localPos.y + baseMatrix.m12 * localPos.z
    _r.z = baseMatrix.m20 * localPos.x + baseMatrix.m21 * localPos.y + baseMatrix.m22 * localPos.z

    forceAccum.x = forceAccum.x + worldForce.x * scale
    forceAccum.y = forceAccum.y + worldForce.y * scale
    forceAccum.z = forceAccum.z + worldForce.z * scale

    // The torque is scaled after the cross product, which equals r × (scale · F).
    val tmp = _r.cross(worldForce)
    torqueAccum.x = torqueAccum.x + tmp.x * scale
    torqueAccum.y = torqueAccum.y + tmp.y * scale
    torqueAccum.z = torqueAccum.z + tmp.z * scale
  }

  /**
   * Adds the given torque to the object.
   */
  fun addTorque(t: Vector3) {
    torqueAccum.add(t)
  }

  /**
   * Clears the forces and torques to zero.
   */
  fun clearAccumulators() {
    // Forces and torques add up across calls until this runs, so it is needed between steps.
    forceAccum.x = 0.0f
    forceAccum.y = 0.0f
    forceAccum.z = 0.0f

    torqueAccum.x = 0.0f
    torqueAccum.y = 0.0f
    torqueAccum.z = 0.0f
  }

  /**
   * Calculates _acceleration_ and _angularAcceleration_.
   */
  fun calcAccelerations() {

    // Reads invInertiaWorld, so calcDerivedData should come first in the step.
    acceleration.x = forceAccum.x * invMass
    acceleration.y = forceAccum.y * invMass
    acceleration.z = forceAccum.z * invMass

    angularAcceleration.x = (invInertiaWorld.m00 * torqueAccum.x
        + invInertiaWorld.m01 * torqueAccum.y
        + invInertiaWorld.m02 * torqueAccum.z)

    angularAcceleration.y = (invInertiaWorld.m10 * torqueAccum.x
        + invInertiaWorld.m11 * torqueAccum.y
        + invInertiaWorld.m12 * torqueAccum.z)

    angularAcceleration.z = (invInertiaWorld.m20 * torqueAccum.x
        + invInertiaWorld.m21 * torqueAccum.y
        + invInertiaWorld.m22 * torqueAccum.z)
  }

  /**
   * Updates derivative data from state: world transform and so on.
   */
  fun calcDerivedData() {
    state.orientation.toMatrix3(baseMatrix)
    // Combines the local inverse inertia with baseMatrix on both sides. It depends on baseMatrix
    // being refreshed on the line above, so keep this order.
    invInertiaWorld.init(invInertia).append(baseMatrix).prependTransposed(baseMatrix)

    // The box is rebuilt as the union of the shape boxes. With no shapes it stays in its reset
    // state.
    aabb.reset()


    var i = 0
    val n = collisionShapes.size
    while (i < n) {
      val shape = collisionShapes[i]
      // The shape's world transform is the body transform followed by its local transform. This
      // must happen before calculateAABB reads it.
      shape.transform.init(baseMatrix, state.position)
      shape.transform.prepend(shape.localTransform)
      shape.calculateAABB()
      aabb.add(shape.aabb)
      ++i
    }
  }

  /**
   * Saves current state to the previous state.
   */
  fun saveState() {
    // Copies into the existing prevState object, so interpolate and restoreState see this
    // snapshot.
    prevState.copy(state)
  }


  /**
   * Copies states from _prevState_ in _state_.
   */
  fun restoreState() {
    state.copy(prevState)
  }

  /**
   * Performs integration of linear and angular velocity.
   */
  fun integrateVelocity(dt: Float) {
    integrateLinearVelocity(dt)
    integrateAngularVelocity(dt)
  }

  fun integrateLinearVelocity(dt: Float) {
    // Must be saved before any change below, because the per-step z delta limit compares against
    // it.
    previousVelocity.init(state.velocity)
    // Check the threshold value of acceleration.
    if (acceleration.z < minZAcceleration) {
      acceleration.z = minZAcceleration
    }
    // Calculate velocity by acceleration
    state.velocity.x = state.velocity.x + acceleration.x * dt
    state.velocity.y = state.velocity.y + acceleration.y * dt
    state.velocity.z = state.velocity.z + acceleration.z * dt
    // Apply damping
    state.velocity.x = state.velocity.x * linearDamping
    state.velocity.y = state.velocity.y * linearDamping
    state.velocity.z = state.velocity.z * linearDamping
    // Cut velocity by Z
    var velZ = Math.abs(state.velocity.z)
    // Keeps the sign while capping the magnitude: -2000 becomes -1500.
    if (velZ > MAX_SPEED_Z) {
      state.velocity.z = state.velocity.z * (MAX_SPEED_Z / velZ)
    }
    // Limit the delta of speed
    velZ = state.velocity.z - previousVelocity.z
    if (velZ > maxZSpeedDelta) {
      state.velocity.z = previousVelocity.z + maxZSpeedDelta
    }
    // Horizontal speed limit
    val velocityXY = Math.sqrt((state.velocity.x * state.velocity.x + state.velocity.y * state.velocity.y).toDouble()).toFloat()
    if (velocityXY > maxSpeedXY) {
      val k = maxSpeedXY / velocityXY
      state.velocity.x = state.velocity.x * k
      state.velocity.y = state.velocity.y * k
    }
  }

  fun integrateAngularVelocity(dt: Float) {
    // Calculate angular velocity by angular acceleration
    state.angularVelocity.x = state.angularVelocity.x + angularAcceleration.x * dt
    state.angularVelocity.y = state.angularVelocity.y + angularAcceleration.y * dt
    state.angularVelocity.z = state.angularVelocity.z + angularAcceleration.z * dt
    // Apply damping
    state.angularVelocity.x = state.angularVelocity.x * rotationalDamping
    state.angularVelocity.y = state.angularVelocity.y * rotationalDamping
    state.angularVelocity.z = state.angularVelocity.z * rotationalDamping
    // Limit of angular velocity
    if (state.angularVelocity.length() > 10f) {
      state.angularVelocity.setLength(10f)
    }
  }


  /**
   * Performs integration of the position and orientation.
   */
  fun integratePosition(dt: Float) {
    val position = state.position
    val velocity = state.velocity
    integratedPosition.init(velocity).scale(dt).add(position)
    state.position.init(integratedPosition)
    state.orientation.rotate(state.angularVelocity, dt)
  }


  /**
   * Performs integration of the position and orientation using pseudo velocity,
   * then resets the pseudo velocities.
   */
  fun integratePseudoVelocity(dt: Float) {
    // Moves the body by pseudo velocity only. The real state.velocity is untouched.
    state.position.x = state.position.x + pseudoVelocity.x * dt
    state.position.y = state.position.y + pseudoVelocity.y * dt
    state.position.z = state.position.z + pseudoVelocity.z * dt

    state.orientation.rotate(pseudoAngularVelocity, dt)

    // Reset so the correction does not carry into the next step.
    pseudoVelocity.init()
    pseudoAngularVelocity.init()
  }

  companion object {

    /**
     * Scratch vectors shared by every Body. Methods using them must not run at the same time on
     * different bodies.
     */
    private val integratedPosition = Vector3()

    /**
     * Shared by every body and applied per integration call.
     */
    var linearDamping = 0.997f
    var rotationalDamping = 0.997f

    private var MAX_SPEED_Z = 1500f
    private val _r = Vector3()
    private val _f = Vector3()

    /**
     * Built with zero mass and an empty size, so its invMass is infinite.
     */
    val NULL_BODY = Body(0f, Vector3())
  }

  init {

    state = BodyState()
    prevState = BodyState()

    acceleration = Vector3()
    angularAcceleration = Vector3()

    invInertia = Matrix3()
    invInertiaWorld = Matrix3()
    baseMatrix = Matrix3()

    aabb = AABB()

    forceAccum = Vector3()
    torqueAccum = Vector3()

    pseudoVelocity = Vector3()
    pseudoAngularVelocity = Vector3()

    previousVelocity = Vector3()
    this.size = size
    this.mass = mass
    // Float division does not throw, so a mass of 0 (as in NULL_BODY) makes invMass positive
    // infinity.
    this.invMass = 1 / mass
  }

}

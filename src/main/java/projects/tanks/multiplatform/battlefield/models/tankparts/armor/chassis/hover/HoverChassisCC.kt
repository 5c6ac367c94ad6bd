/*
 * Holds nineteen mutable settings, eighteen Float and one Boolean. They are set either through the
 * full constructor or field by field after the no-argument constructor, which leaves every Float
 * at 0.0 and moveCameraRelative false.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.hover

class HoverChassisCC {
  /**
   * Like every Float here, this starts at 0F and changes only through the full constructor or a
   * direct write.
   */
  var acceleration: Float = 0F

  var deceleration: Float = 0F

  var engineDifferentialFactor: Float = 0F

  var engineIntegralFactor: Float = 0F

  var enginePosition: Float = 0F

  var engineProportionalFactor: Float = 0F

  var maxControllableAngle: Float = 0F

  var maxSpeed: Float = 0F

  /**
   * This is the only non-Float field, so it is the one parameter whose position the compiler can
   * tell apart from the rest.
   */
  var moveCameraRelative: Boolean = false

  var optimalSurfaceDistance: Float = 0F

  var reverseAcceleration: Float = 0F

  var tiltMoveMaxAngle: Float = 0F

  var tiltMoveScale: Float = 0F

  var tiltStabilityMaxAngle: Float = 0F

  var tiltStabilityScale: Float = 0F

  var turnAcceleration: Float = 0F

  var turnDeceleration: Float = 0F

  var turnMaxSpeed: Float = 0F

  var turnReverseAcceleration: Float = 0F

  constructor()

  /**
   * Parameters follow the field declaration order, which is alphabetical. Eighteen share the Float
   * type, so two swapped positional arguments still compile; named arguments avoid that.
   */
  constructor(
    acceleration: Float,
    deceleration: Float,
    engineDifferentialFactor: Float,
    engineIntegralFactor: Float,
    enginePosition: Float,
    engineProportionalFactor: Float,
    maxControllableAngle: Float,
    maxSpeed: Float,
    moveCameraRelative: Boolean,
    optimalSurfaceDistance: Float,
    reverseAcceleration: Float,
    tiltMoveMaxAngle: Float,
    tiltMoveScale: Float,
    tiltStabilityMaxAngle: Float,
    tiltStabilityScale: Float,
    turnAcceleration: Float,
    turnDeceleration: Float,
    turnMaxSpeed: Float,
    turnReverseAcceleration: Float
  ) {
    // Each argument is stored unchanged in its same-named field, with no range, sign or NaN check.
    this.acceleration = acceleration
    this.deceleration = deceleration
    this.engineDifferentialFactor = engineDifferentialFactor
    this.engineIntegralFactor = engineIntegralFactor
    this.enginePosition = enginePosition
    this.engineProportionalFactor = engineProportionalFactor
    this.maxControllableAngle = maxControllableAngle
    this.maxSpeed = maxSpeed
    this.moveCameraRelative = moveCameraRelative
    this.optimalSurfaceDistance = optimalSurfaceDistance
    this.reverseAcceleration = reverseAcceleration
    this.tiltMoveMaxAngle = tiltMoveMaxAngle
    this.tiltMoveScale = tiltMoveScale
    this.tiltStabilityMaxAngle = tiltStabilityMaxAngle
    this.tiltStabilityScale = tiltStabilityScale
    this.turnAcceleration = turnAcceleration
    this.turnDeceleration = turnDeceleration
    this.turnMaxSpeed = turnMaxSpeed
    this.turnReverseAcceleration = turnReverseAcceleration
  }

  /**
   * Each field adds its name, its value and a trailing space, so a default instance renders as
   * HoverChassisCC [acceleration = 0.0 deceleration = 0.0 ... turnReverseAcceleration = 0.0 ],
   * with Floats printed as 0.0.
   */
  override fun toString(): String {
    var res = ""
    res += "HoverChassisCC ["
    res += "acceleration = $acceleration "
    res += "deceleration = $deceleration "
    res += "engineDifferentialFactor = $engineDifferentialFactor "
    res += "engineIntegralFactor = $engineIntegralFactor "
    res += "enginePosition = $enginePosition "
    res += "engineProportionalFactor = $engineProportionalFactor "
    res += "maxControllableAngle = $maxControllableAngle "
    res += "maxSpeed = $maxSpeed "
    res += "moveCameraRelative = $moveCameraRelative "
    res += "optimalSurfaceDistance = $optimalSurfaceDistance "
    res += "reverseAcceleration = $reverseAcceleration "
    res += "tiltMoveMaxAngle = $tiltMoveMaxAngle "
    res += "tiltMoveScale = $tiltMoveScale "
    res += "tiltStabilityMaxAngle = $tiltStabilityMaxAngle "
    res += "tiltStabilityScale = $tiltStabilityScale "
    res += "turnAcceleration = $turnAcceleration "
    res += "turnDeceleration = $turnDeceleration "
    res += "turnMaxSpeed = $turnMaxSpeed "
    res += "turnReverseAcceleration = $turnReverseAcceleration "
    // The bracket follows the last entry's trailing space, which gives the output its " ]" ending.
    res += "]"
    return res
  }

}

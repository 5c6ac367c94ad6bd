/*
 * Enumerates the three control types a TurretStateCommand can carry.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank.commands

enum class TurretControlType {
    ROTATION_DIRECTION,
    TARGET_ANGLE_LOCAL,
    TARGET_ANGLE_WORLD
}

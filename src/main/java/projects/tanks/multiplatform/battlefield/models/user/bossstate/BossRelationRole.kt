/*
 * Names the three roles a user can hold toward the boss.
 */
package projects.tanks.multiplatform.battlefield.models.user.bossstate

enum class BossRelationRole {
  VICTIM,
  INCARNATION,
  BOSS,
}

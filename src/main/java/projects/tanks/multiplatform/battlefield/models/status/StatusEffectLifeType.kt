/*
 * Declares three constants, with ordinals 0 for TEMPORARY, 1 for ACCUMULATIVE and 2 for STABLE.
 */
package projects.tanks.multiplatform.battlefield.models.status

enum class StatusEffectLifeType {
  TEMPORARY,
  ACCUMULATIVE,
  STABLE;

}

/*
 * Lists damage kinds as enum constants; several weapons get more than one entry, such as separate
 * projectile-hit and explosion values.
 */
package projects.tanks.multiplatform.battlefield.types

enum class DamageType {
  SMOKY,
  SMOKY_CRITICAL,
  FIREBIRD,
  FIREBIRD_OVERHEAT,
  TWINS,
  RAILGUN,
  ISIS,
  MINE,
  THUNDER,
  RICOCHET,
  FREEZE,
  SHAFT,
  MACHINE_GUN,
  SHOTGUN,
  ROCKET,
  SALVO_ROCKET,
  ARTILLERY,
  TERMINATOR,
  BOMB,
  AT_FIELD,
  NUCLEAR,
  GAUSS,
  GAUSS_AIMING,
  ARES_PROJECTILE_HIT,
  ARES_PROJECTILE_EXPLOSION,
}

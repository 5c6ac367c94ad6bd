/*
 * Plain data holder for boss state, created empty for field-by-field filling or through the full
 * constructor that sets every field at once.
 */
package projects.tanks.multiplatform.battlefield.models.user.bossstate

open class BossStateCC() {
  var enabled: Boolean = false

  var hullId: Long = 0

  var local: Boolean = false

  /**
   * Must be assigned before any read, including toString, or Kotlin throws
   * UninitializedPropertyAccessException; only the full constructor sets it.
   */
  lateinit var role: BossRelationRole

  var weaponId: Long = 0

  constructor(
    enabled: Boolean,
    hullId: Long,
    local: Boolean,
    role: BossRelationRole,
    weaponId: Long,
  ) : this() {
    this.enabled = enabled
    this.hullId = hullId
    this.local = local
    this.role = role
    this.weaponId = weaponId
  }

  override fun toString(): String {
    var str = "BossStateCC ["
    str += "enabled = " + this.enabled + " "
    str += "hullId = " + this.hullId + " "
    str += "local = " + this.local + " "
    str += "role = " + this.role + " "
    str += "weaponId = " + this.weaponId + " "
    return str + "]"
  }
}

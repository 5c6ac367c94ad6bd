/*
 * Clan ranks that ClanPermissionsModelServer sends when setting a user's permission.
 */
package projects.tanks.multiplatform.clans.clan.permissions

enum class ClanPermission {
  SUPREME_COMMANDER,
  COMMANDER,
  OFFICER,
  SERGEANT,
  VETERAN,
  PRIVATE,
  NOVICE,
}

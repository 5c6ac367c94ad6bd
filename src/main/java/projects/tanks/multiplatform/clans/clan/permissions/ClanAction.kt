/*
 * Clan operations delivered as a list in ClanPermissionsCC and updateActions.
 */
package projects.tanks.multiplatform.clans.clan.permissions

enum class ClanAction {
  DELETE_CLAN,
  PERMISSION_DISTRIBUTION,
  REMOVE_FROM_CLAN,
  ADDING_TO_CLAN,
  ACCESS_BLOCK,
  BATTLE_GROUPS,
  INVITE_TO_CLAN,
  EDIT_PROFILE,
}

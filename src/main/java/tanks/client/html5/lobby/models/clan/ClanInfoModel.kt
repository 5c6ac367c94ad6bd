/*
 * Adds no members; all behaviour is inherited from ClanInfoModelBase.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.clan.info.ClanInfoModelBase

class ClanInfoModel : ClanInfoModelBase()

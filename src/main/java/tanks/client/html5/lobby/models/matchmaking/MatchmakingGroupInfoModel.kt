/*
 * Adds no members; everything here comes from MatchmakingGroupInfoModelBase as inherited.
 */
package tanks.client.html5.lobby.models.matchmaking

import projects.tanks.multiplatform.battlefield.models.battle.gui.group.MatchmakingGroupInfoModelBase

class MatchmakingGroupInfoModel : MatchmakingGroupInfoModelBase()

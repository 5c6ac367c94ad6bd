/*
 * Declares the clan actions and a pure reducer that returns an updated copy of Clan for each
 * action it recognises. Because the members are sets, adding an id that is already there or
 * removing one that is absent changes nothing. The reducer has no branch for
 * SendRequestRemoveUsersFromNewClanMembers, so that action and any unknown one return the clan
 * unchanged.
 */
package tanks.client.lobby.redux.clan

import com.minofen.redux.Action

object ClanActions {
    data class AddUsersToAccepted(val usersId: List<Long>): Action
    data class RemoveUserFromAccepted(val userId: Long): Action
    data class AddUsersToNewAccepted(val usersId: List<Long>): Action
    data class RemoveUsersFromNewAccepted(val userId: Long): Action
    data class SendRequestRemoveUsersFromNewClanMembers(val userId: Long): Action
    data class SetMinRankForCreate(val rankIndex: Int): Action

    fun reducer(action: Any, clan: Clan): Clan {
        return when(action) {
            is AddUsersToAccepted -> {
                // A list is added to a set, so duplicates collapse: {1,2} + [2,3] gives {1,2,3}.
                clan.copy(clanAcceptedMembers = clan.clanAcceptedMembers + action.usersId)
            }
            is RemoveUserFromAccepted -> {
                clan.copy(clanAcceptedMembers = clan.clanAcceptedMembers - action.userId)
            }
            is AddUsersToNewAccepted -> {
                clan.copy(clanAcceptedMembersNew = clan.clanAcceptedMembersNew + action.usersId)
            }
            is RemoveUsersFromNewAccepted -> {
                clan.copy(clanAcceptedMembersNew = clan.clanAcceptedMembersNew - action.userId)
            }
            is SetMinRankForCreate -> {
                // The rank index is stored as given, with no range check.
                clan.copy(minRankForCreateClan = action.rankIndex)
            }
            else -> clan
        }
    }
}

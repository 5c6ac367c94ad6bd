/*
 * Lists the five reasons a rejection can carry.
 */
package tanks.client.lobby.redux.matchmaking

enum class ReasonReject {
    OFFLINE, ALREADY_IN_GROUP, IN_BATTLE, INVITATION_DISABLED, REJECT
}

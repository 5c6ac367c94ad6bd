/*
 * Possible results of checking an invite code; UNKNOWN is both the default and the status after
 * ApplyInvite.
 */
package tanks.client.lobby.redux.entrance

enum class InviteStatus {
    UNKNOWN,
    FREE,
    NOT_FOUND,
    ALREADY_ACTIVATED
}

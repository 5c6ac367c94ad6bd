/*
 * Immutable invite data; by default an invite is needed, none has been entered, the status is
 * UNKNOWN and nothing is accepted.
 */
package tanks.client.lobby.redux.entrance

data class InviteState(
    val isInviteNeed: Boolean = true,
    val invite: String = "",
    val status: InviteStatus = InviteStatus.UNKNOWN,
    val existsUid: String? = null,
    val inviteAccepted: Boolean = false
)

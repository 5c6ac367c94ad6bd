/*
 * Answers each incoming battle invitation by rejecting it on the server through the inviting
 * user's id; the message payload is never read.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteMessage
import projects.tanks.multiplatform.panel.model.battleinvite.BattleInviteModelBase

class BattleInviteModel : BattleInviteModelBase() {
    override fun accepted(user: Long) {

    }

    /**
     * The id that notify receives is the one passed to reject, so every invitation that reaches
     * this client is turned down.
     */
    override fun notify(user: Long, data: BattleInviteMessage) {
        server.reject(user);
    }

    override fun rejected(user: Long) {

    }

    override fun rejectedBattleNotFound(user: Long) {

    }

    override fun rejectedInvitationToBattleDisabled(user: Long) {

    }

    override fun rejectedPanelNotLoaded(user: Long) {

    }

    override fun rejectedUserAlreadyInBattle(user: Long) {

    }

    override fun rejectedUserInMatchBattle(user: Long) {

    }

    override fun rejectedUserOffline(user: Long) {

    }
}

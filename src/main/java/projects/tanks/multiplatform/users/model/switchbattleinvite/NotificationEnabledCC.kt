/*
 * Holds one flag, receiveBattleInvite, which defaults to false, and a toString that prints its
 * value.
 */
package projects.tanks.multiplatform.users.model.switchbattleinvite

open class NotificationEnabledCC(
    public var receiveBattleInvite: Boolean = false
) {
    override fun toString(): String {
        return "NotificationEnabledCC [receiveBattleInvite = ${receiveBattleInvite} ]"
    }
}

/*
 * Holds the constructor data for UpgradingNotificationsModelBase, decoded through the codec it
 * registers: the list of current upgrading notifications.
 */
package projects.tanks.multiplatform.panel.model.garage.upgrading_notifications

open class UpgradingNotificationsCC {
    /**
     * Left unset by the no-argument constructor; toString throws until it is assigned.
     */
    lateinit var upgradingNotifications: List<UpgradingNotification>
    
    constructor() {}
    
    constructor(upgradingNotifications: List<UpgradingNotification>) {
        this.upgradingNotifications = upgradingNotifications
    }
    
    override fun toString(): String {
        var res = "UpgradingNotificationsCC ["
        res += "upgradingNotifications = " + upgradingNotifications + " "
        res += "]"
        return res
    }
}

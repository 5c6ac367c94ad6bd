/*
 * Notifier entry that adds an online flag, a server number and the seconds since the last visit to
 * the inherited userId. Without arguments the three fields are false, 0 and 0L; neither
 * constructor sets userId.
 */
package projects.tanks.multiplatform.tanksservices.model.notifier.online

import projects.tanks.multiplatform.tanksservices.model.notifier.AbstractNotifier

open public class OnlineNotifierData() : AbstractNotifier() {

    public var online: Boolean = false

    public var serverNumber: Int = 0

    public var timeSinceLastVisitInSec: Long = 0L


    public constructor(online: Boolean, serverNumber: Int, timeSinceLastVisitInSec: Long) : this() {
        this.online = online
        this.serverNumber = serverNumber
        this.timeSinceLastVisitInSec = timeSinceLastVisitInSec
    }


    /**
     * Example: with fields true, 3 and 60 and userId 0, the result is "OnlineNotifierData [online
     * = true serverNumber = 3 timeSinceLastVisitInSec = 60 AbstractNotifier [userId = 0 ]]".
     */
    override fun toString(): String {
        var res = "OnlineNotifierData ["
        res += "online = " + online + " "
        res += "serverNumber = " + serverNumber + " "
        res += "timeSinceLastVisitInSec = " + timeSinceLastVisitInSec + " "
        res += super.toString()
        res += "]"
        return res
    }
}

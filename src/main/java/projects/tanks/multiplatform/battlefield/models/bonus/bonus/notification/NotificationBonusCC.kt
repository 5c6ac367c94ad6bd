/*
 * Carries the notification bonus constructor data as two nullable strings and a nullable sound
 * resource, which the no-argument constructor leaves null.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification

import alternativa.resources.types.SoundResource

class NotificationBonusCC
{
    constructor()
    
    
    constructor( notificationMessage: String?, notificationMessageContainsUid: String?, soundNotification: SoundResource?) : this() {
        this.notificationMessage = notificationMessage
        this.notificationMessageContainsUid = notificationMessageContainsUid
        this.soundNotification = soundNotification
    }
    
    var notificationMessage: String? = null
    var notificationMessageContainsUid: String? = null
    var soundNotification: SoundResource? = null
    
    // Each field is followed by a space and nulls print as null, so a message of hi and nothing
    // else gives NotificationBonusCC [notificationMessage = hi notificationMessageContainsUid =
    // null soundNotification = null ].
    override fun toString(): String
    {
        var result = "NotificationBonusCC ["
        result += "notificationMessage = " + notificationMessage + " "
        result += "notificationMessageContainsUid = " + notificationMessageContainsUid + " "
        result += "soundNotification = " + soundNotification + " "
        result += "]"

        return result
    }
}

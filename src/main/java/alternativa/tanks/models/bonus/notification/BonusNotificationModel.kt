/*
 * Implements the bonus notification interface by reading each value from the model's init
 * parameters on every access.
 */
package alternativa.tanks.models.bonus.notification

import alternativa.resources.types.SoundResource

import projects.tanks.multiplatform.battlefield.models.bonus.bonus.notification.BonusNotificationModelBase

class BonusNotificationModel : BonusNotificationModelBase(), BonusNotification {
    override val notificationSound: SoundResource?
        get() = initParam.soundNotification

    /**
     * Null message fields from the init parameters become empty strings, here and below.
     */
    override val message: String
        get() = initParam.notificationMessage ?: ""

    override val messageContainsUid: String
        get() = initParam.notificationMessageContainsUid ?: ""
}

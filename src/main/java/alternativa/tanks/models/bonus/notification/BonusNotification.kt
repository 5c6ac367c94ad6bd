/*
 * Exposes a bonus notification's optional sound and two message strings.
 */
package alternativa.tanks.models.bonus.notification

import alternativa.resources.types.SoundResource

internal interface BonusNotification {

    val notificationSound: SoundResource?

    val message:String

    val messageContainsUid: String
}

/*
 * Two client platforms, ANDROID and WEB, with ordinals 0 and 1.
 */
package projects.tanks.multiplatform.entrance.model.users.pushnotification

public enum class NotificationClientPlatform {
    ANDROID,
    WEB
}

/*
 * Lists the places a captcha applies; sent as the state argument.
 */
package projects.tanks.multiplatform.commons.models.captcha

enum class CaptchaLocation {
    LOGIN_FORM,
    REGISTER_FORM,
    CLIENT_STARTUP,
    RESTORE_PASSWORD_FORM,
    EMAIL_CHANGE_HASH,
    ACCOUNT_SETTINGS_FORM
}

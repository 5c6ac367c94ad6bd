/*
 * Lists the registration form events that RegistrationUXLoggerModelServer.logFormAction encodes
 * and sends as its action argument.
 */
package projects.tanks.multiplatform.entrance.model.entrance.logging

public enum class RegistrationUXFormAction {
  CORRECT_PASSWORD_TYPED,

  CORRECT_PASSWORD_CONFIRMATION_TYPED,

  CORRECT_USERNAME_TYPED,

  BUSY_USERNAME_TYPED,

  FORBIDDEN_USERNAME_TYPED,

  FORBIDDEN_CHARACTERS_TYPED,

  FORBIDDEN_LETTERS_TYPED,

  USERNAME_OFFER_ACCEPTED,

  SOCIAL_BUTTON_CLICKED,

  USER_AGREEMENT_ACCEPTED,
}

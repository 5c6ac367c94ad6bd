/*
 * Screens the registration flow reports as navigation destinations to logNavigationStart.
 */
package projects.tanks.multiplatform.entrance.model.entrance.logging

public enum class RegistrationUXScreen {
  MAIN,

  VK,

  FACEBOOK,

  GOOGLE,

  PARTNER,

  LOGIN,

  SITE,

  TUTORIAL,

  STANDALONE,
}

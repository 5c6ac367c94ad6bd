/*
 * Picks the EULA and privacy URLs for the current locale. Russian and Portuguese map to fixed
 * addresses, and every other language builds a path from its language id. Both getters read the
 * locale on each access, so a language change shows up on the next read.
 */
package tanks.client.html5.mobile.lobby.components.eula

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService

object EULALinks {
  val privacyLink: String
    get() = when (localeService.language) {
      Lang.RU -> RU_MOBILE_SPECIFIC_PP_LINK
      Lang.PT -> PT_SPECIFIC_PP_LINK
      else -> "https://www.portal.example/${localeService.language.id()}/privacy/"
    }

  val eulaLink: String
    get() = when (localeService.language) {
      Lang.RU -> RU_MOBILE_SPECIFIC_EULA_LINK
      Lang.PT -> PT_SPECIFIC_EULA_LINK
      else -> "https://www.portal.example/${localeService.language.id()}/eula/"
    }

  private const val RU_MOBILE_SPECIFIC_EULA_LINK = "https://www.portal.example/ru/licenzionnoe-soglashenie-s-polzovatelem/"
  private const val RU_MOBILE_SPECIFIC_PP_LINK = "https://www.portal.example/ru/politika-konfidencialnosti-cookies/"
  /**
   * Portuguese uses the br path segment, not a pt one.
   */
  private const val PT_SPECIFIC_PP_LINK = "https://www.portal.example/br/privacy/"
  private const val PT_SPECIFIC_EULA_LINK = "https://www.portal.example/br/eula/"

  /**
   * The delegate resolves the service on each access, so both getters depend on it being available
   * when they are read.
   */
  private val localeService: LocalizationService by ServiceDelegate()
}

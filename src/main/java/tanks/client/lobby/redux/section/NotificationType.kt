/*
 * Labels a notification badge as new or discount. localizedText checks the current language on
 * every read and swaps in a Chinese label only for NEW.
 */
package tanks.client.lobby.redux.section

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService

enum class NotificationType(private val defaultText: String) {
	NEW("NEW"),
	DISCOUNT("  %  ");
	val localizedText: String
		get() {
			val localizationService: LocalizationService by ServiceDelegate()
			return when (localizationService.language) {
				Lang.ZH -> when (this) {
					NEW -> "新"
					DISCOUNT -> defaultText
				}
				else -> defaultText
			}
		}
}

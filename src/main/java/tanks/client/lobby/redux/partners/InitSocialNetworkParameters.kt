package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

/**
 * Описывает присутствие в текущем окружении внутренней платежной системы,
 * поддержку функций соцсети и параметры редиректа.
 */
data class InitSocialNetworkParameters(
    val hasOwnPaymentSystem: Boolean = false,
    val hasSocialFunction: Boolean = false,
    val hasClientPaymentAction: Boolean = false,
    val failedRedirectUrl: String? = null,
    val canOpenExternalLinks: Boolean = false,
    val hasAccountBinding: Boolean = false
) : Action

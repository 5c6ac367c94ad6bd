/*
 * Holds the lobby's immutable partner-integration state, whose defaults describe having no
 * partner, and partnersReducer produces each new instance from the previous one through copy.
 */
package tanks.client.lobby.redux.partners

import alternativa.resources.types.ImageResource
import tanks.client.lobby.redux.entrance.LoginByPasswordStatus

data class PartnerState(
    val partnerId: String? = null,
    val loginParams: Map<String, String> = emptyMap(),
    val params: Map<String, String> = emptyMap(),
    val hasOwnPaymentSystem: Boolean = false,
    val hasSocialFunction: Boolean = false,
    val hasClientPaymentAction: Boolean = false,
    val paymentAction: (() -> Unit)? = null,
    val inviteAction: (() -> Unit)? = null,
    val canOpenExternalLinks: Boolean = false,
    val hasAccountBinding: Boolean = false,
    val failedRedirectUrl: String? = null,
    val loginForBindingStatus: LoginByPasswordStatus = LoginByPasswordStatus.NONE,
    val isAccountAlreadyLinked: Boolean = false,
    val itemsEnabledForPartner: Map<Long, ItemForPartner> = emptyMap(),
    val isPartnerReady: Boolean = false,
    val asiasoftPlayIdIcon: ImageResource? = null,
    val asiasoftGoogleIcon: ImageResource? = null,
    val asiasoftFacebookIcon: ImageResource? = null
) {
    /**
     * Computed at construction, so each copy recomputes it from the new partnerId; any non-null id
     * counts, even an empty one.
     */
    val isInPartnerEnvironment: Boolean = partnerId != null
}

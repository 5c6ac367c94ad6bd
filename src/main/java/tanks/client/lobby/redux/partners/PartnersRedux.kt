/*
 * Turns partner actions into a new PartnerState, each handled case replacing only its own fields
 * through copy and leaving the input state untouched; getLoginParams separately builds a login
 * parameter map from the launch parameters.
 */
package tanks.client.lobby.redux.partners

fun partnersReducer(action: Any, state: PartnerState): PartnerState {
    var partnerState = state

    // An action that matches no branch falls through, so the same state instance is returned
    // unchanged.
    when (action) {
        is SetPartnerId -> partnerState = state.copy(partnerId = action.partnerId, failedRedirectUrl = action.failedRedirectUrl)

        is InitSocialNetworkParameters -> partnerState = state.copy(
            hasOwnPaymentSystem = action.hasOwnPaymentSystem,
            hasSocialFunction = action.hasSocialFunction,
            hasClientPaymentAction = action.hasClientPaymentAction,
            canOpenExternalLinks = action.canOpenExternalLinks,
            hasAccountBinding = action.hasAccountBinding,
            failedRedirectUrl = action.failedRedirectUrl
        )

        is SetLoginParams -> partnerState = state.copy(loginParams = action.params)

        is SetPartnerParameters -> partnerState = state.copy(params = action.params)

        is InitPartnerInviteAction -> partnerState = state.copy(inviteAction = action.action)

        is InitPartnerPaymentAction -> partnerState = state.copy(paymentAction = action.action)

        is SetLoginStatusForBinding -> partnerState = state.copy(loginForBindingStatus = action.status)

        is AccountAlreadyLinked -> partnerState = state.copy(isAccountAlreadyLinked = true)

        is ResetAccountAlreadyLinkedStatus -> partnerState = state.copy(isAccountAlreadyLinked = false)

        is ItemForPartnerLoaded -> (action.itemId to action.item).let {
            // Adding the pair builds a new map that inserts the item, or replaces an earlier entry
            // with the same itemId.
            partnerState = state.copy(itemsEnabledForPartner = state.itemsEnabledForPartner + it) }

        is SetPartnerReady -> partnerState = state.copy(isPartnerReady = action.isReady)

        is AsiasoftInitIcon -> {
            partnerState = state.copy(
                asiasoftPlayIdIcon = action.asiasoftPlayIdIcon,
                asiasoftGoogleIcon = action.asiasoftGoogleIcon,
                asiasoftFacebookIcon = action.asiasoftFacebookIcon
            )
        }
    }

    return partnerState
}

fun getLoginParams(params: List<String>, launchParams: Map<String, String>): Map<String, String> {
    // Every requested name becomes a key and a missing launch parameter maps to an empty string,
    // e.g. names [a, b] with launch params {a=1} give {a=1, b=}.
    return params.associateWith { launchParams[it] ?: "" }
}

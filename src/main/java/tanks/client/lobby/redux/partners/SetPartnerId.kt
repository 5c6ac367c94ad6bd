package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

/**
 * Action that initializes partner
 * @param partnerId partner's ID
 * */
data class SetPartnerId(val partnerId: String,
                        val failedRedirectUrl: String? = null): Action

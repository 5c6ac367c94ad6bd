package tanks.client.lobby.redux.shop

fun promoCodeReducer(action: Any, promoCode: PromoCode): PromoCode {
    // Shadowing the parameter with a var lets each branch reassign it, while copy always builds a
    // new object and leaves the caller's state untouched.
    var promoCode = promoCode
    when (action) {
        is PromoCodeActivated -> {
            // ACTIVATED, NOT_ACTIVATED and NONE keep whatever code was stored before.
            promoCode = promoCode.copy(promoCodeStatus = PromoCodeStatus.ACTIVATED)
        }

        is PromoCodeNotActivated -> {
            promoCode = promoCode.copy(promoCodeStatus = PromoCodeStatus.NOT_ACTIVATED)
        }

        is PromoCodeInvalid -> {
            promoCode =
                promoCode.copy(promoCodeStatus = PromoCodeStatus.INVALID, code = action.code)
        }

        is PromoCodeValid -> {
            promoCode = promoCode.copy(promoCodeStatus = PromoCodeStatus.VALID, code = action.code)
        }

        is SendPromoCodeForActivate -> {
            // For example, a state with status VALID and code "X" becomes status WAIT with code
            // "X" after sending "X".
            promoCode = promoCode.copy(promoCodeStatus = PromoCodeStatus.WAIT, code = action.code)
        }

        is PromoCodeResetStatus -> {
            promoCode = promoCode.copy(promoCodeStatus = PromoCodeStatus.NONE)
        }
    }
    return promoCode
}

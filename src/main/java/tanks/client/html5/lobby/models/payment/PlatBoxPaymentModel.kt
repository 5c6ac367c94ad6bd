package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.payment.modes.platbox.PlatBoxPaymentModelBase

/**
 * All four callbacks, including the phone validation results, return without changing any client
 * state.
 */
class PlatBoxPaymentModel : PlatBoxPaymentModelBase() {

    /**
     * Looks like receive paymentError
     */
    override fun paymentError() { }

    /**
     * Looks like receive paymentInited
     */
    override fun paymentInited() { }

    /**
     * Looks like receive phoneIsInvalid
     *
     * @param phone string
     */
    override fun phoneIsInvalid(phone: String) { }

    /**
     * Looks like receive phoneIsValid
     *
     * @param phone string
     */
    override fun phoneIsValid(phone: String) { }

}

/*
 * Holds the settings of a payment request address: a host, a list of request variables, and two
 * flags. One flag says whether to encode the parameters and the other whether to send them as a
 * GET request. toString renders all four values.
 */
package projects.tanks.multiplatform.panel.model.payment.types

import projects.tanks.multiplatform.panel.model.payment.modes.PaymentRequestVariable

class PaymentRequestUrl {
    var encodeParameters : Boolean = false
    var getRequest : Boolean = false
    /**
     * host and parameters have no default, so after the no-argument constructor they must be
     * assigned before toString or any read, which otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var host : String
    lateinit var parameters : List<PaymentRequestVariable>

    constructor()

    constructor(
        encodeParameters : Boolean,
        getRequest : Boolean,
        host : String,
        parameters : List<PaymentRequestVariable>
    ) {
        this.encodeParameters = encodeParameters
        this.getRequest = getRequest
        this.host = host
        this.parameters = parameters
    }

    override fun toString(): String {
        var toStringResult = "PaymentRequestUrl" + " [";
        toStringResult += "encodeParameters = " + encodeParameters.toString() + " ";
        toStringResult += "getRequest = " + getRequest.toString() + " ";
        toStringResult += "host = " + host + " ";
        toStringResult += "parameters = " + parameters + " ";
        toStringResult += "]";
        return toStringResult;
    }

}

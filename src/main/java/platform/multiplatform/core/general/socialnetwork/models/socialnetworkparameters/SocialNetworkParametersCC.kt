/*
 * Holds the six fields of the social network parameters model's constructor data. The base model
 * registers a protocol codec for this class, and values can be built empty or from all fields at
 * once.
 */
package platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters

public class SocialNetworkParametersCC {

    public var canOpenExternalLinks: Boolean = false
    /**
     * There is no default value, so reading it after the no-argument constructor throws
     * UninitializedPropertyAccessException until it is assigned, and toString fails the same way.
     */
    public lateinit var failedRedirectUrl: String
    public var hasAccountBinding: Boolean = false
    public var hasClientPaymentAction: Boolean = false
    public var hasOwnPaymentSystem: Boolean = false
    public var hasSocialFunction: Boolean = false

    /**
     * Leaves every flag false and failedRedirectUrl unassigned, for callers that set the fields
     * afterwards.
     */
    public constructor() {
    }

    public constructor(canOpenExternalLinks: Boolean, failedRedirectUrl: String, hasAccountBinding: Boolean, hasClientPaymentAction: Boolean, hasOwnPaymentSystem: Boolean, hasSocialFunction: Boolean) {
        this.canOpenExternalLinks = canOpenExternalLinks
        this.failedRedirectUrl = failedRedirectUrl
        this.hasAccountBinding = hasAccountBinding
        this.hasClientPaymentAction = hasClientPaymentAction
        this.hasOwnPaymentSystem = hasOwnPaymentSystem
        this.hasSocialFunction = hasSocialFunction
    }

    /**
     * Each field is followed by a space, so the text ends in " ]". For example, all flags false
     * with URL x gives "SocialNetworkParametersCC [canOpenExternalLinks = false failedRedirectUrl
     * = x ... hasSocialFunction = false ]".
     */
    public override fun toString(): String {
        var result = "SocialNetworkParametersCC ["
        result += "canOpenExternalLinks = " + canOpenExternalLinks + " "
        result += "failedRedirectUrl = " + failedRedirectUrl + " "
        result += "hasAccountBinding = " + hasAccountBinding + " "
        result += "hasClientPaymentAction = " + hasClientPaymentAction + " "
        result += "hasOwnPaymentSystem = " + hasOwnPaymentSystem + " "
        result += "hasSocialFunction = " + hasSocialFunction + " "
        result += "]"
        return result
    }
}

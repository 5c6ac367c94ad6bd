/*
 * Holds the list of captcha locations a model is constructed with; toString prints it.
 */
package projects.tanks.multiplatform.commons.models.captcha

class CaptchaCC {
    
    /**
     * Left unset by the no-argument constructor, so reading it before assignment throws.
     */
    lateinit var stateWithCaptcha:List<CaptchaLocation>
    
    constructor()
    constructor(  stateWithCaptcha:List<CaptchaLocation>) {
        this.stateWithCaptcha = stateWithCaptcha
    }
    override fun toString(): String {
        var result = "CaptchaCC ["
        result += "stateWithCaptcha = ${stateWithCaptcha} "
        return "$result]"
    }
}

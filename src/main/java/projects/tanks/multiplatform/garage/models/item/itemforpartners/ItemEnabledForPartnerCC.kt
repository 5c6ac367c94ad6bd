/*
 * Holds the partner item model's constructor data: a partnerId and a flag for users outside the
 * partner, which is false after the empty constructor.
 */
package projects.tanks.multiplatform.garage.models.item.itemforpartners

class ItemEnabledForPartnerCC {
    var availableForNonPartnerUsers: Boolean = false
    
    /**
     * Reading partnerId before it is set throws, and toString reads it as well.
     */
    lateinit var partnerId: String
    
    constructor() {}
    
    constructor(
        availableForNonPartnerUsers: Boolean,
        partnerId: String
    ) {
        this.availableForNonPartnerUsers = availableForNonPartnerUsers
        this.partnerId = partnerId
    }
    
    override fun toString(): String {
        var result = "ItemEnabledForPartnerCC [" + 
            "availableForNonPartnerUsers = " + availableForNonPartnerUsers + " " +
            "partnerId = " + partnerId + " " 
        return result + "]"
    }
}

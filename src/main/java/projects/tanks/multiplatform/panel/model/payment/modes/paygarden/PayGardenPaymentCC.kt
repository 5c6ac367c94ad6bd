/*
 * Holds the PayGarden model's constructor data, a nullable product type, with a readable toString.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.paygarden

class PayGardenPaymentCC(
    var productType: PayGardenProductType? = null
) {
    override fun toString(): String {
        return "PayGardenPaymentCC [productType = ${productType} " +
                "]"
    }
}

/*
 * Names six actions as enum constants, ordered from OPEN_PAYMENT at ordinal 0 to PROCEED at 5.
 */
package projects.tanks.multiplatform.tanksservices.model.logging.payment

enum class PaymentAction {
    OPEN_PAYMENT, COUNTRY_SELECT, MODE_CHOOSE, ITEM_CHOOSE, CLOSE_PAYMENT, PROCEED
}

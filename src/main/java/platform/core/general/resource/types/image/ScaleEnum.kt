/*
 * Declares five scale constants, x10 through x30, in ascending order.
 */
package platform.core.general.resource.types.image

enum class ScaleEnum {
        x10, x15, x20, x25, x30
}

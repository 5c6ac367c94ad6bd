/*
 * Three gender values; NONE is a value of its own, distinct from null.
 */
package platform.multiplatform.core.general.socialnetwork.types

enum class Gender {
    MALE,
    FEMALE,
    NONE
}

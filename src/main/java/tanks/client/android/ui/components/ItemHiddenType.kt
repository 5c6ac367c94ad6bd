/*
 * Three states for whether an item is hidden, and on which side.
 */
package tanks.client.android.ui.components

enum class ItemHiddenType{
    NOT_HIDDEN,
    LEFT_HIDDEN,
    RIGHT_HIDDEN
}

/*
 * Featuring placement flags plus the item's position within that placement.
 */
package tanks.client.lobby.redux.shop

data class FeatureItem(val locatedInFeaturingCategory: Boolean, val hiddenInOriginalCategory: Boolean, val position: Int)

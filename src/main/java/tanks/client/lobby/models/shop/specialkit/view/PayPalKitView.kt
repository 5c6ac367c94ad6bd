/*
 * Marker interface with no members, implemented by PayPalKitViewModel.
 */
package tanks.client.lobby.models.shop.specialkit.view

interface PayPalKitView

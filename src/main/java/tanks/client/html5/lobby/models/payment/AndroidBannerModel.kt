/*
 * Registers AndroidBannerModelBase unchanged, with no client overrides or fields here.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.banner.AndroidBannerModelBase

class AndroidBannerModel : AndroidBannerModelBase()

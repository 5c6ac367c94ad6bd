/*
 * Uses the donation-profile model base as is and adds no behaviour.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.panel.model.donationalert.user.donation.DonationProfileModelBase

class DonationProfileModel : DonationProfileModelBase()

/*
 * Registers TimePeriodModelBase as it stands, with nothing overridden or added.
 */
package tanks.client.html5.lobby.models.garage

import platform.multiplatform.models.commons.periodtime.TimePeriodModelBase

class TimePeriodModel : TimePeriodModelBase()

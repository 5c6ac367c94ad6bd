/*
 * Has no body; all it does is inherited from OnceADayActionModelBase.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.tanksservices.model.clientrestarttime.OnceADayActionModelBase

class OnceADayActionModel : OnceADayActionModelBase()

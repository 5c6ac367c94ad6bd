/*
 * Message carrying a bit mask and a flag that says whether those bits lock or unlock title
 * visibility.
 */
package alternativa.tanks.display.usertitle.messages

import alternativa.tanks.entity.EntityMessage

class TitleVisibilityLockMessage(var bits: Int, var lock: Boolean) : EntityMessage

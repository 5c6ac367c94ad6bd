/*
 * Message carrying a mutable UserTitleConfiguration to apply to an entity's user title.
 */
package alternativa.tanks.display.usertitle.messages

import alternativa.tanks.display.usertitle.component.UserTitleConfiguration
import alternativa.tanks.entity.EntityMessage

class ConfigureUserTitleMessage(var configuration: UserTitleConfiguration) : EntityMessage

/*
 * Entity message that can force a remote tank's health bar to show.
 */
package alternativa.tanks.display.usertitle.component

import alternativa.tanks.entity.EntityMessage

class ForceShowHealthBar(val force: Boolean) : EntityMessage

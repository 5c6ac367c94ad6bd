/*
 * Adds no members, so TargetHighlightingModelBase alone defines what it does.
 */
package tanks.client.html5.mobile.hud

import projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting.TargetHighlightingModelBase

class TargetHighlightingModel : TargetHighlightingModelBase()

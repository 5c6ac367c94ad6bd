/*
 * Carries a map's construction data. MapInfoModelBase registers a codec for this class under its
 * own model id. Values come either from the full constructor or from the empty one followed by an
 * assignment to each field. toString gives a readable dump of every field.
 */
package projects.tanks.multiplatform.battleselect.model.map

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme

open class MapInfoCC {
    lateinit var defaultTheme: MapTheme
    var enabled: Boolean = false
    /**
     * With the empty constructor, enabled, mapId, matchmakingMark and maxPeople start at false or
     * 0, while the lateinit fields stay unset.
     */
    var mapId: Long = 0
    lateinit var mapName: String
    var matchmakingMark: Boolean = false
    var maxPeople: Short = 0
    lateinit var preview: ImageResource
    lateinit var rankLimit: Range
    lateinit var supportedModes: List<BattleMode>
    lateinit var theme: MapTheme

    constructor(defaultTheme: MapTheme, enabled: Boolean, mapId: Long, mapName: String, matchmakingMark: Boolean, maxPeople: Short, preview: ImageResource, rankLimit: Range, supportedModes: List<BattleMode>, theme: MapTheme) {
        this.defaultTheme = defaultTheme
        this.enabled = enabled
        this.mapId = mapId
        this.mapName = mapName
        this.matchmakingMark = matchmakingMark
        this.maxPeople = maxPeople
        this.preview = preview
        this.rankLimit = rankLimit
        this.supportedModes = supportedModes
        this.theme = theme
    }

    /**
     * Every lateinit field stays unassigned here. Reading one, including through toString, throws
     * UninitializedPropertyAccessException until it is set.
     */
    constructor()

    /**
     * Each field is printed as "name = value" followed by a space. A map with mapId 5 and
     * maxPeople 8 therefore prints as "MapInfoCC [defaultTheme = … mapId = 5 … maxPeople = 8 …
     * theme = … ]", with a space before the closing bracket.
     */
    override fun toString(): String {
        return "MapInfoCC [" + "defaultTheme = " + this.defaultTheme + " " + "enabled = " + this.enabled + " " + "mapId = " + this.mapId + " " + "mapName = " + this.mapName + " " + "matchmakingMark = " + this.matchmakingMark + " " + "maxPeople = " + this.maxPeople + " " + "preview = " + this.preview + " " + "rankLimit = " + this.rankLimit + " " + "supportedModes = " + this.supportedModes + " " + "theme = " + this.theme + " " + "]"
    }
}

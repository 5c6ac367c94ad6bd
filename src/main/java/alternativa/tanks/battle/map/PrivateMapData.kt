/*
 * Reads a map's private XML description and extracts player spawn points and bonus spawn regions
 * from it. load builds the file path from the resource's id and version and reads the text through
 * the FileLoader. It then hands that text to the constructor, whose init parses the XML once and
 * assigns both lists. Parsing is strict. A missing attribute or child element, non-numeric
 * coordinate text, or an unrecognised bonus type or game mode throws out of the constructor
 * instead of being skipped.
 */
package alternativa.tanks.battle.map

import alternativa.math.Vector3
import alternativa.resources.Resource
import alternativa.resources.loader.impl.FileLoader
import alternativa.resources.loader.impl.ResourceURL
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType
import projects.tanks.multiplatform.battleservice.BattleMode

class PrivateMapData(xmlString: String) {

    companion object {
        fun load(mapResource: Resource, fileLoader: FileLoader): PrivateMapData {
            val mapString: String = run {
                // The path segment depends on both id and version, so a different version of the
                // same map reads a different map.xml.
                val mapPath = ResourceURL.toPath(mapResource.id, mapResource.version)
                val mapFile = "data/resources/generated/private/$mapPath/map.xml"
                fileLoader.loadText(mapFile)
            }
            return PrivateMapData(mapString)
        }
    }

    val spawnPoints: List<SpawnPoint>
    val bonusSpawnPoints: List<BonusSpawnPoint>

    private fun parseDocument(xmlString: String): Document {
        val factory = DocumentBuilderFactory.newInstance()
        // Keep the parser from resolving external entities and DTDs where it supports that
        listOf(
            "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd"
        ).forEach { feature -> runCatching { factory.setFeature(feature, false) } }
        val builder = factory.newDocumentBuilder()
        // Kotlin's toByteArray encodes the string as UTF-8, so the parser receives UTF-8 bytes
        // regardless of any encoding the text declares.
        return builder.parse(ByteArrayInputStream(xmlString.toByteArray()))
    }

    /**
     * Both lists are assigned exactly once here; any parse error propagates out of the
     * constructor, so no partly filled instance is returned.
     */
    init {
        val document = parseDocument(xmlString)
        spawnPoints = getSpawnPoints(document)
        bonusSpawnPoints = getBonusRegions(document)
    }

    private fun getSpawnPoints(doc: Document): List<SpawnPoint> {
        // getElementsByTagName searches the whole document in document order, so spawn points are
        // found at any nesting depth.
        val nodes = doc.getElementsByTagName("spawn-point")
        return nodes.map { getSpawnPoint(it) }
    }

    private fun getSpawnPoint(xml: Element): SpawnPoint {
        val type = xml.attribute("type")
        // A spawn point's rotation is a single float read from the rotation element's text,
        // whereas bonus regions store rotation as x, y, z.
        val rotation = xml.parseRotation()
        val position = xml.parsePosition()
        return SpawnPoint(SpawnPointType(type), position, rotation)
    }

    private fun Element.parseRotation(): Float {
        return element("rotation").textContent.toFloat()
    }

    private fun Element.parsePosition(): Vector3 {
        val position = element("position")
        return position.getVector3()
    }

    private fun getBonusRegions(doc: Document): List<BonusSpawnPoint> {
        val nodes = doc.getElementsByTagName("bonus-region")
        return nodes.map { createBonusRegion(it) }
    }

    private fun createBonusRegion(xml: Element): BonusSpawnPoint {
        val bonusType = xml.attribute("bonus-type")
        val coordinate = xml.element("position").getVector3()
        val rotation = xml.element("rotation").getVector3()
        // The search is limited to this region's descendants, so each region gets its own mode
        // list, empty if it has no game-mode elements.
        val battles = xml.getGameModes()
        return BonusSpawnPoint(bonusType.getBonusType(), coordinate, rotation, battles)
    }

    private fun Element.getGameModes(): List<BattleMode> {
        val nodes = getElementsByTagName("game-mode")
        return nodes.map { it.textContent.getBattleMode() }
    }

    /**
     * Two XML names are rewritten before uppercasing: "survival" becomes "SUR" and "dom" becomes
     * "CP", while "ctf" simply becomes "CTF". A result that names no BattleMode constant makes
     * valueOf throw IllegalArgumentException.
     */
    private fun String.getBattleMode() = when (this) {
        "survival" -> "sur"
        "dom" -> "cp"
        else -> this
    }.toUpperCase().let { BattleMode.valueOf(it) }

    /**
     * Any bonus-type string not listed here throws, so a single unknown type aborts loading of the
     * whole map.
     */
    private fun String.getBonusType(): BonusesType = when (this) {
        "double-armor" -> BonusesType.ARMOR_UP
        "speed-boost" -> BonusesType.NITRO
        "double-damage" -> BonusesType.DAMAGE_UP
        "repair-kit" -> BonusesType.FIRST_AID
        "gold" -> BonusesType.GOLD
        else -> throw IllegalArgumentException("Uknown bonus type $this")
    }

    private fun Element.getVector3(): Vector3 {
        // toFloat throws NumberFormatException on text such as an empty string or a value with
        // surrounding letters.
        val x = element("x").textContent.toFloat()
        val y = element("y").textContent.toFloat()
        val z = element("z").textContent.toFloat()
        return Vector3(x, y, z)
    }

    private inline fun <T> NodeList.map(transform: (Element) -> T): List<T> {
        val items = ArrayList<T>()
        for (i in 0 until length) {
            // The cast holds because getElementsByTagName returns only Element nodes.
            items.add(transform(item(i) as Element))
        }
        return items
    }

    private fun Node.attribute(name: String): String {
        // getNamedItem returns null when the attribute is absent, and reading textContent on that
        // null then throws NullPointerException.
        val attr = attributes.getNamedItem(name)
        return attr.textContent
    }

    private fun Element.element(name: String): Element {
        // item(0) is the first match among all descendants in document order, not only direct
        // children; when there is no match it is null and the cast throws.
        val element = getElementsByTagName(name).item(0)
        return element as Element
    }
}

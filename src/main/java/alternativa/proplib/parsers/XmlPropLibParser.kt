/*
 * Turns a DOM element tree into a PropGroup hierarchy. Parsing starts at the root element, adds
 * each direct prop child, and then recurses into each direct prop-group child. Each prop is either
 * a mesh or a sprite. The objects themselves are made by the two factory functions given to the
 * constructor, so the parser only reads attributes and lowercases file names.
 */
package alternativa.proplib.parsers

import alternativa.engine3d.core.Object3D
import alternativa.proplib.objects.PropMesh
import alternativa.proplib.objects.PropObject
import alternativa.proplib.objects.PropSprite
import alternativa.proplib.types.PropGroup
import org.w3c.dom.Element
import java.util.HashMap
import java.util.Locale

/**
 * Both factories receive file names already lowercased, and the mesh factory also gets a map from
 * texture name to lowercased diffuse-map file.
 */
class XmlPropLibParser(
    private val propMeshFactory: (name: String, src: String, textureMap: Map<String, String>) -> PropMesh,
    private val propSpriteFactory: (name: String, src: String, originX: Float, originY: Float, scaleByHeight: Float) -> PropSprite
) {

    fun parse(xml: Element): PropGroup = parseGroup(xml)

    private fun parseGroup(groupElement: Element): PropGroup {
        val propGroup = PropGroup(groupElement.getAttribute("name"))

        val propElements = groupElement.getElementsByTagName("prop")
        for (i in 0 until propElements.length) {
            val propElement = propElements.item(i) as Element
            // getElementsByTagName returns every descendant, so props inside nested groups are
            // skipped here and added only when their own group is parsed.
            if (propElement.parentNode !== groupElement) continue
            val (propName, propObject) = parseProp(propElement)
            propGroup.addProp(propName, propObject)
        }

        val propGroupElements = groupElement.getElementsByTagName("prop-group")
        for (i in 0 until propGroupElements.length) {
            val subGroupElement = propGroupElements.item(i) as Element
            // The same direct-child check keeps each sub-group from also being attached to its
            // grandparent.
            if (subGroupElement.parentNode !== groupElement) continue
            val subGroup = parseGroup(subGroupElement)
            propGroup.addGroup(subGroup)
        }

        return propGroup
    }

    private fun parseProp(propXml: Element): Pair<String, PropObject<Object3D>> {
        // типа, базовый проп - это проп, состоящий из одного объекта, даже если он составной
        val propName = propXml.getAttribute("name")

        val propObject = parsePropObject(propName, propXml)
        return Pair(propName, propObject)
    }

    private fun parsePropObject(propName: String, parentXmlElement: Element): PropObject<Object3D> {
        return with(parentXmlElement) {
            // A mesh takes precedence over a sprite when both are present. Only the first match is
            // used, and it may be any descendant rather than only a direct child.
            if (0 < getElementsByTagName("mesh").length)
                parsePropMesh(propName, getElementsByTagName("mesh").item(0) as Element)
            else if (0 < getElementsByTagName("sprite").length)
                parsePropSprite(getElementsByTagName("sprite").item(0) as Element)
            else
                throw Error("Unknown prop type")
        }
    }

    private fun parsePropMesh(propName: String, propXml: Element): PropMesh {
        val file = propXml.getAttribute("file").toLowerCase(Locale.ENGLISH)

        //читаем текстуры:
        val textureElements = propXml.getElementsByTagName("texture")
        val textureMap = HashMap<String, String>()
        for (i in 0 until textureElements.length) {
            val textureElement = textureElements.item(i) as Element
            val textureName = textureElement.getAttribute("name")
            val textureFileName = textureElement.getAttribute("diffuse-map").toLowerCase(Locale.ENGLISH)
            // A repeated texture name overwrites the earlier entry, so the last one wins.
            textureMap[textureName] = textureFileName
        }

        return propMeshFactory(propName, file, textureMap)
    }

    private fun parsePropSprite(propXml: Element): PropSprite {
        val file = propXml.getAttribute("file").toLowerCase(Locale.ENGLISH)
        // A missing or blank attribute falls back to the default, so no origin-x gives 0.5. A
        // non-numeric value throws NumberFormatException.
        val originX = propXml.getDouble("origin-x", 0.5f)
        val originY = propXml.getDouble("origin-y", 0.5f)
        val scale = propXml.getDouble("scale", 1f)

        // Every sprite gets the fixed name "sprite" rather than the prop's name.
        return propSpriteFactory("sprite", file, originX, originY, scale)
    }

    /**
     * DOM getAttribute returns an empty string for a missing attribute, so a missing attribute and
     * a blank one both give defaultValue.
     */
    private fun Element.getDouble(name: String, defaultValue: Float): Float {
        val valueStr = getAttribute(name)
        return if (valueStr.isNotBlank()) {
            valueStr.toFloat()
        } else {
            defaultValue
        }
    }
}

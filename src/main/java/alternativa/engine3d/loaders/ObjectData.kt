/*
 * Mutable geometry accumulator for one object. It holds twelve float fields, growable float and
 * int lists preallocated for 1024 entries, and a map from string keys to int lists.
 */
package alternativa.engine3d.loaders

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.IntArrayList

import java.util.HashMap

class ObjectData {
    var name = ""
    var a = 0F
    var b = 0F
    var c = 0F
    var d = 0F
    var e = 0F
    var f = 0F
    var g = 0F
    var h = 0F
    var i = 0F
    var j = 0F
    var k = 0F
    var l = 0F
    var vertices = FloatArrayList(1024)
    var uvs = FloatArrayList(1024)
    var faces = IntArrayList(1024)
    var smoothingGroups = IntArrayList(1024)
    var surfaces = HashMap<String, IntArrayList>()
}

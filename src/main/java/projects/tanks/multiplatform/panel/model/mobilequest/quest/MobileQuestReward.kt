/*
 * Describes one reward of a mobile quest: its step, its count, two display texts and a preview
 * image. MobileQuestCC carries a list of these.
 */
package projects.tanks.multiplatform.panel.model.mobilequest.quest

import alternativa.resources.types.ImageResource

class MobileQuestReward {

    var count:Int = 0

    lateinit var hint:String

    lateinit var name:String

    lateinit var preview:ImageResource

    var step:Int = 0

    constructor()

    constructor(count:Int, hint:String, name:String, preview:ImageResource, step:Int) {
        this.count = count
        this.hint = hint
        this.name = name
        this.preview = preview
        this.step = step
    }

    /**
     * hint, name and preview must all be set first, or Kotlin throws. For example, count 3 and
     * step 2 give text containing "count = 3" and "step = 2".
     */
    override fun toString():String {
    var res = "MobileQuestReward ["
    res = res + "count = " + count + " "
    res = res + "hint = " + hint + " "
    res = res + "name = " + name + " "
    res = res + "preview = " + preview + " "
    res = res + "step = " + step + " "
    res = res + "]"
    return res
    }
}

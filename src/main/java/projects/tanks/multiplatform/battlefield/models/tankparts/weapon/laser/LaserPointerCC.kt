package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser

class LaserPointerCC {
    /**
     * Время появления точки лазера, в миллисекундах.
     */
var  fadeInTimeMs:Int = 0

    /**
     * Цвет синей точки лазерного прицела.
     */
lateinit var  laserPointerBlueColor:String
    /**
     * Цвет красной точки лазерного прицела.
     */
lateinit var  laserPointerRedColor:String
    /**
     * true, если точка лазера может быть видна локальным игроком.
     * false, если точка лазера видна только другим игрокам.
     */
var  locallyVisible:Boolean = false

    /**
     * Leaves both lateinit colour fields unset; they must be assigned before any read, including
     * toString, or Kotlin throws UninitializedPropertyAccessException.
     */
    constructor() {
    }


    /**
     * Assigns every field, so no later lateinit read can fail.
     */
    constructor(fadeInTimeMs:Int, laserPointerBlueColor:String, laserPointerRedColor:String, locallyVisible:Boolean) {
        this.fadeInTimeMs = fadeInTimeMs
        this.laserPointerBlueColor = laserPointerBlueColor
        this.laserPointerRedColor = laserPointerRedColor
        this.locallyVisible = locallyVisible
    }

    override fun toString(): String {
        return "LaserPointerCC [" +
		"fadeInTimeMs = " + ( fadeInTimeMs ) + " " +
"laserPointerBlueColor = " + ( laserPointerBlueColor ) + " " +
"laserPointerRedColor = " + ( laserPointerRedColor ) + " " +
"locallyVisible = " + ( locallyVisible ) + " " +
"]"
    }
}

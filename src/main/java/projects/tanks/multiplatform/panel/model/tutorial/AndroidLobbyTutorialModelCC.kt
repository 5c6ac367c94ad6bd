/*
 * Holds the lobby tutorial model's construction data: nullable hull and turret numbers that
 * default to 0, plus a lastStep value, all listed by toString.
 */
package projects.tanks.multiplatform.panel.model.tutorial

import projects.tanks.multiplatform.commons.models.androidlobbytutorial.AndroidLobbyTutorialStep

class AndroidLobbyTutorialModelCC {
    constructor() {
        hull = 0
        turret = 0
    }

    var hull: Long? = 0
    /**
     * Left unset by the no-argument constructor; reading it, including through toString, throws
     * until it is assigned.
     */
    lateinit var lastStep: AndroidLobbyTutorialStep
    var turret: Long? = 0

    constructor(hull: Long?, lastStep: AndroidLobbyTutorialStep, turret: Long?) : this() {
        this.hull = hull
        this.lastStep = lastStep
        this.turret = turret
    }

    override fun toString(): String {
        var toStringResult = "AndroidLobbyTutorialModelCC ["
        toStringResult+="hull" + " = " + hull + " "
        toStringResult+="lastStep" + " = " + lastStep + " "
        toStringResult+="turret" + " = " + turret + " "
        toStringResult+="]"
        return toStringResult
    }

   }

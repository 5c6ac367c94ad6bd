/*
 * Carries the rugby mode's construction data: the ball's fall speed and radius, 3DS models for the
 * ball, goals and parachute, ball-marker textures in blue, green and red at two sizes, a
 * spawn-zone texture, a cord texture and a sound set. RugbyModelBase registers a protocol codec
 * for this type. An instance is filled either field by field after the empty constructor or all at
 * once through the full one.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.rugby

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

open class RugbyCC {

    var ballFallSpeeed: Float = 0.0f;
    /**
     * lateinit with no default, so reading this or any non-float field below before assignment
     * throws UninitializedPropertyAccessException; only the two floats start at 0.0f.
     */
    lateinit var ballModel: Tanks3DSResource;
    var ballRadius: Float = 0.0f;
    lateinit var ballSpawnZone: TextureResource;
    lateinit var bigBlueBallMarker: TextureResource;
    lateinit var bigGreenBallMarker: TextureResource;
    lateinit var bigRedBallMarker: TextureResource;
    lateinit var blueBallMarker: TextureResource;
    lateinit var blueGoalModel: Tanks3DSResource;
    lateinit var cordResource: TextureResource;
    lateinit var greenBallMarker: TextureResource;
    lateinit var parachuteInnerResource: Tanks3DSResource;
    lateinit var parachuteResource: Tanks3DSResource;
    lateinit var redBallMarker: TextureResource;
    lateinit var redGoalModel: Tanks3DSResource;
    lateinit var sounds: RugbySoundFX;

    /**
     * Leaves both floats at 0.0f and every lateinit field unset, so each must be assigned before
     * it is read.
     */
    constructor() {
    }

    /**
     * Assigns all sixteen fields in declaration order, so an object built here can be read or
     * printed without a lateinit failure.
     */
    constructor(ballFallSpeeed: Float
                ,ballModel: Tanks3DSResource
                ,ballRadius: Float
                ,ballSpawnZone: TextureResource
        ,bigBlueBallMarker: TextureResource
        ,bigGreenBallMarker: TextureResource
        ,bigRedBallMarker: TextureResource
        ,blueBallMarker: TextureResource
        ,blueGoalModel: Tanks3DSResource
        ,cordResource: TextureResource
        ,greenBallMarker: TextureResource
        ,parachuteInnerResource: Tanks3DSResource
        ,parachuteResource: Tanks3DSResource
        ,redBallMarker: TextureResource
        ,redGoalModel: Tanks3DSResource
         ,sounds: RugbySoundFX) {
        this.ballFallSpeeed = ballFallSpeeed;
        this.ballModel = ballModel;
        this.ballRadius = ballRadius;
        this.ballSpawnZone = ballSpawnZone;
        this.bigBlueBallMarker = bigBlueBallMarker;
        this.bigGreenBallMarker = bigGreenBallMarker;
        this.bigRedBallMarker = bigRedBallMarker;
        this.blueBallMarker = blueBallMarker;
        this.blueGoalModel = blueGoalModel;
        this.cordResource = cordResource;
        this.greenBallMarker = greenBallMarker;
        this.parachuteInnerResource = parachuteInnerResource;
        this.parachuteResource = parachuteResource;
        this.redBallMarker = redBallMarker;
        this.redGoalModel = redGoalModel;
        this.sounds = sounds;
    }

    /**
     * Concatenates each field in declaration order as name = value plus a space, so a ballRadius
     * of 2.5 adds "ballRadius = 2.5 ". It reads every lateinit field, so it throws while any of
     * them is unset.
     */
    override fun toString(): String {
        var result: String = "RugbyCC [";
        result += "ballFallSpeeed = " + ballFallSpeeed + " ";
        result += "ballModel = " + ballModel + " ";
        result += "ballRadius = " + ballRadius + " ";
        result += "ballSpawnZone = " + ballSpawnZone + " ";
        result += "bigBlueBallMarker = " + bigBlueBallMarker + " ";
        result += "bigGreenBallMarker = " + bigGreenBallMarker + " ";
        result += "bigRedBallMarker = " + bigRedBallMarker + " ";
        result += "blueBallMarker = " + blueBallMarker + " ";
        result += "blueGoalModel = " + blueGoalModel + " ";
        result += "cordResource = " + cordResource + " ";
        result += "greenBallMarker = " + greenBallMarker + " ";
        result += "parachuteInnerResource = " + parachuteInnerResource + " ";
        result += "parachuteResource = " + parachuteResource + " ";
        result += "redBallMarker = " + redBallMarker + " ";
        result += "redGoalModel = " + redGoalModel + " ";
        result += "sounds = " + sounds + " ";
        result += "]";
        return result;
    }
}

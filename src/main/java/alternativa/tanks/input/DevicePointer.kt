/*
 * Device pointer ids: ten numbered pointers plus camera and two shot-button pointers.
 */
package alternativa.tanks.input

enum class DevicePointer : DevicePointerId {
    POINTER_0,
    POINTER_1,
    POINTER_2,
    POINTER_3,
    POINTER_4,
    POINTER_5,
    POINTER_6,
    POINTER_7,
    POINTER_8,
    POINTER_9,

    CAMERA,

    SHOT_BUTTON_SIMPLE,

    SHOT_BUTTON_ADVANCED;
}

/*
 * Powers of two from 1 to 2048 in ascending order, searched by getNextPowerOfTwo.
 */
package alternativa.utils

internal val powersOfTwo = arrayOf(1,2,4,8,16,32,64,128,256,512,1024,2048)

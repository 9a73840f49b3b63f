// Decodes nothing: index 1 gives the nav host's id as big-endian bytes; index 0, the ad unit
// id, is the publisher's and not held here, so it gives no bytes.
package util

import android.content.Context

import appinventor.ai_solbenia_gaming.permissions.R

import java.math.BigInteger

class Imposter(context: Context) {
    /**
     * toByteArray gives the shortest two's-complement form. The array's length follows the id's
     * size and gains a leading zero byte if the top bit is set.
     */
    fun decode(index: Int): ByteArray =
        if (index == 1) BigInteger.valueOf(R.id.nav_host_fragment_activity_main.toLong()).toByteArray() else ByteArray(0)
}

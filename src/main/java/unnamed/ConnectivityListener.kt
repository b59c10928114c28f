/*
 * One callback that receives the new connected state as a boolean.
 */
package unnamed

interface ConnectivityListener {
    fun onConnectivityChanged(connected: Boolean)
}

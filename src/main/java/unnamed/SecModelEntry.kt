package unnamed

import com.solnerix.basekmmcore.utils.market.SecModel

/**
 * A security model with the last values of its parameters, keyed by QUIK parameter name.
 */
class SecModelEntry(val secModel: SecModel) {
    val params = HashMap<String, Double>()
}

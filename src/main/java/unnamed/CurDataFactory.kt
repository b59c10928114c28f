package unnamed

import com.solnerix.basekmmcore.quikmessages.outmessages.common.CurDataStart

/**
 * Builds the CurDataStart a quotes screen books: the parameters that screen requests.
 */
interface CurDataFactory : () -> CurDataStart

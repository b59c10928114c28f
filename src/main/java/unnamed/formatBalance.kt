package unnamed

/**
 * The balance formatted with as many decimals as its text shows.
 */
fun Double.formatBalance(balanceText: String): String =
    AndroidUtils.formatNumber(this, precisionOf(balanceText), false)

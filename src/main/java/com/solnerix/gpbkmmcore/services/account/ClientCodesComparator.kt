/*
 * Orders client codes by type in declaration order, BROKER before IIS, then by ucode; for example,
 * (IIS, "A") sorts after (BROKER, "Z").
 */
package com.solnerix.gpbkmmcore.services.account

internal object ClientCodesComparator {
    operator fun invoke(o1: ClientCode, o2: ClientCode): Int {
        var i1 = o1.type.compareTo(o2.type)
        if (i1 == 0) {
            i1 = o1.ucode.compareTo(o2.ucode)
        }
        return i1
    }
}

/*
 * Empty navigation directions holder; the private constructor stops any instance.
 */
package com.dorbero.invest.ui.more

class MoreFragmentDirections private constructor() {
    companion object
}

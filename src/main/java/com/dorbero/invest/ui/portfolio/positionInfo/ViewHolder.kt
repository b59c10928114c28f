/*
 * Empty subclass that only calls ViewHolderBase's constructor with null.
 */
package com.dorbero.invest.ui.portfolio.positionInfo

import unnamed.ViewHolderBase

class ViewHolder protected constructor() : ViewHolderBase(null) {
}

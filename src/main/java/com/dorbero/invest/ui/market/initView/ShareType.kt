/*
 * Declares ShareType as an empty singleton object with no members.
 */
package com.dorbero.invest.ui.market.initView

object ShareType

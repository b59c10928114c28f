/*
 * Callbacks a host implements to show or hide its loader.
 */
package com.dorbero.invest.ui.authorization

interface LoaderInteractionListener {
   fun showLoader()
   fun hideLoader()
}

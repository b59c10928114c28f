/*
 * Payload-free singleton; firing it signals processing without carrying any data.
 */
package com.dorbero.invest.di.services.notifier

object OHSProcessing

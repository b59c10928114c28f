/*
 * A stateless singleton with no members, told apart from others only by its type.
 */
package com.dorbero.invest.di.services.notifier

object MIServiceInstrumentsChange

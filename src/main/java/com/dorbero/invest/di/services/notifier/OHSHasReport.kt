/*
 * Boolean wrapper whose own type gives the report-availability event a distinct subscription key.
 */
package com.dorbero.invest.di.services.notifier

@JvmInline
value class OHSHasReport(
    val value: Boolean,
)

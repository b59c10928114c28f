/*
 * Wraps a list of strings in an inline value class, so the list gets a type of its own and
 * equality follows its elements.
 */
package com.dorbero.invest.di.services.notifier

@JvmInline
value class IISStoriesKeys(val value: List<String>)

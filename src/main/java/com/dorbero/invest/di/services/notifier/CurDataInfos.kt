/*
 * Wraps a list of BookEvent in an inline value class, so the list carries a type of its own.
 */
package com.dorbero.invest.di.services.notifier

import unnamed.BookEvent

@JvmInline
value class CurDataInfos(val infos: List<BookEvent>)

/*
 * Priority codes that priorityMap values use to choose a DataReaderService queue. 0 is also used
 * for unmapped ids.
 */
package com.solnerix.basekmmcore.datareaderservice

const val HIGH_PRIORITY = 0
const val LOW_PRIORITY = 1
const val ADD_CLASSES_PRIORITY = 2

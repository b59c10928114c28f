/*
 * Inline class that gives a ClassModel value its own distinct type.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.utils.market.ClassModel

inline class MSClassModel(val value: ClassModel)

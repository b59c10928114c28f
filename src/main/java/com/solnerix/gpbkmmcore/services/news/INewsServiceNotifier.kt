/*
 * Notifier type for the news service; it only extends INotifier, adding nothing.
 */
package com.solnerix.gpbkmmcore.services.news

import com.solnerix.basekmmcore.INotifier

interface INewsServiceNotifier : INotifier

/*
 * Message subscriber that onDBInit notifies once the database has initialized.
 */
package com.solnerix.basekmmcore.datareaderservice

import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IDataReaderSubscriber: IBaseMessageSubscriber {
    fun onDBInit()
}

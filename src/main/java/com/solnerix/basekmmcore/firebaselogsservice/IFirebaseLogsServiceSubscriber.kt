/*
 * Subscriber contract adding a login-success callback with the user's UID and login.
 */
package com.solnerix.basekmmcore.firebaselogsservice

import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber

interface IFirebaseLogsServiceSubscriber : IBaseMessageSubscriber {
    fun onLoginSuccessEvent(uid: String, login: String)
}

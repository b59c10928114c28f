/*
 * Models request outcomes delivered to OnResult callbacks: an empty success, a success carrying an
 * incoming QUIK message, a failure with a description, and a nested family for adding users.
 */
package com.solnerix.basekmmcore.subscriptionservice

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn

typealias OnResult = (RequestResult) -> Unit

sealed class RequestResult {
    data object EmptySuccess : RequestResult()
    data class Success<T : QUIKMessageIn>(val data: T) : RequestResult()
    data class Fail(val description: String) : RequestResult()


    /**
     * Sealed and nested, so a when over RequestResult can match AddUserResult as a whole or its
     * three cases one by one.
     */
    sealed class AddUserResult : RequestResult() {
        data class CommonRequestResult(
            val usersOldVersion: List<Pair<Long, Long>>,
            val usersError: List<Pair<Long, Long>>
        ) : AddUserResult()

        data class FailWithVersionError(
            val userID: Long,
            val brokerID: Long
        ) : AddUserResult()

        data class FailWithCommonError(
            val userID: Long,
            val brokerID: Long
        ) : AddUserResult()
    }
}

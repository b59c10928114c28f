/*
 * One named string field within a password-recovery request's userData list.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword

import kotlinx.serialization.Serializable

@Serializable
data class PswValue(
    var fieldName: String,
    var fieldValue: String
)

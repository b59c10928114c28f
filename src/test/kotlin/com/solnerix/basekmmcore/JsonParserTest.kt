/*
 * Checks JsonParser's two directions: outgoing messages encode to JSON carrying their msgid, and
 * incoming frames decode to the class their msgid maps to. Fields are read back with
 * kotlinx.serialization's JSON tree, so the checks do not depend on the parser's own decoding. One
 * test runs over every entry of msgIDByKClass.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.Logon
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.LogonInitParams
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.OrderKiller
import com.solnerix.basekmmcore.quikmessages.outmessages.qmargin.PortfolioStart
import com.solnerix.basekmmcore.quikmessages.Ping
import com.solnerix.basekmmcore.storageservice.msgIDByKClass
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonParserTest {
    /**
     * An anonymous subclass with no overrides, so the tests exercise JsonParser's own methods.
     */
    private val parser = object : JsonParser() {}

    /**
     * Throws if the frame has no msgid, so a message encoded without its id fails the test.
     */
    private fun msgIdOf(json: String) = Json.parseToJsonElement(json).jsonObject["msgid"]!!.jsonPrimitive.int

    @Test
    fun logonIsSentWithItsMsgIdAndCredentials() {
        // The password is set through the property p, and the encoded frame must carry it under
        // the key "password".
        val logon = Logon.newLogon(LogonInitParams.GPBAndroid).apply { login = "demo"; p = "secret" }
        val json = parser.simpleEncode(logon)!!
        val fields = Json.parseToJsonElement(json).jsonObject
        assertEquals(10000, fields["msgid"]!!.jsonPrimitive.int)
        assertEquals("demo", fields["login"]!!.jsonPrimitive.content)
        assertEquals("secret", fields["password"]!!.jsonPrimitive.content)
    }

    @Test
    fun authFramesDecodeIntoTheirClasses() {
        // msgid 20006 must decode to AuthAnswer, with settings kept as a map of strings.
        val answer = parser.parseJSON(
            """{"msgid":20006,"resultCode":0,"authMode":0,"settings":{"firmFond":"MC0001","tag":"EQTV"},"idle_timeout":0}"""
        )
        assertTrue(answer is AuthAnswer)
        assertEquals("MC0001", (answer as AuthAnswer).settings!!["firmFond"])

        // The nested tradeSession object must land in sessionInfo, with its date kept as the
        // integer 20240105.
        val result = parser.parseJSON(
            """{"msgid":20000,"resultCode":0,"uid":1001,"tradeSession":{"id":"1","flags":0,"date":20240105},"timeFileTime":1}"""
        )
        assertTrue(result is AuthResult)
        assertEquals(20240105, (result as AuthResult).sessionInfo!!.date)
    }

    /** Every incoming id decodes into the class that msgIDByKClass gives it (or fails naming that class). */
    @Test
    fun everyIncomingIdUsesTheDecoderOfItsClass() {
        // Each frame has only a msgid. Decoding either yields the mapped class, or throws a
        // SerializationException whose message names that class in quotes, for example when its
        // required fields are missing. Any other failure propagates and fails the test.
        msgIDByKClass.forEach { (kClass, id) ->
            val decoded = try {
                parser.parseJSON("""{"msgid":$id}""")
            } catch (e: SerializationException) {
                assertTrue("$id: ${e.message}", e.message!!.contains("'${kClass.qualifiedName}'"))
                // This skips to the next entry and does not leave the test.
                return@forEach
            }
            // The exact class is compared, so a decoder producing a subclass or a sibling class
            // fails.
            assertEquals("id $id", kClass, decoded!!::class)
        }
    }

    @Test
    fun outgoingMessagesEncodeUnderTheirOwnIds() {
        val messages: List<QUIKMessageOut> = listOf(
            Ping(), PortfolioStart(), NewOrder(ccode = "TQBR", scode = "SBER"), OrderKiller(number = "1", ccode = "TQBR")
        )
        // Each message's msgID property must equal the msgid found in its own encoded JSON.
        messages.forEach { assertEquals(it.msgID, msgIdOf(parser.simpleEncode(it)!!)) }
    }
}

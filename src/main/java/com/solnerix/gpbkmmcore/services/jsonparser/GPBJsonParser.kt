/*
 * Subclasses JsonParser without adding or overriding anything, so it behaves exactly as the base
 * class.
 */
package com.solnerix.gpbkmmcore.services.jsonparser

import com.solnerix.basekmmcore.JsonParser

class GPBJsonParser : JsonParser()

/*
 * Declares a memberless data object: a single instance whose generated toString prints its name.
 */
package com.dorbero.invest.di.services.notifier

data object IAISSettingsSettingsXMLEvent

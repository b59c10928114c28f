package com.solnerix.gpbkmmcore.services.instruction

/**
 * placeName holds the literal text, such as <ALL> for ALL_PLACES.
 */
enum class PLACE(val placeName: String) {
	ALL_PLACES("<ALL>"), // Все места хранения
	UCODE_IIS("ИИС")
}

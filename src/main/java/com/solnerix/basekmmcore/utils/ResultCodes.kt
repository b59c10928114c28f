package com.solnerix.basekmmcore.utils

/**
 * These are the resultCode values doValidation checks. Any other code is reported as
 * AuthResultError.Error.
 */
object ResultCodes {
    // Если авторизация успешная
    const val SUCCESS_CODE = 0
    // Не удалось соединиться с Quik
    const val SERVER_UNAVAILABLE_CODE = 1
    // Если неверный логин/пароль
    const val ERROR_LOGIN_CODE = 2
    // Логин заблокирован
    const val LOGIN_BLOCKED_CODE = 3
    // Успешный логин со двухфакторной аутентификацией
    const val SUCCESS_2AF_CODE = 4
    /**
     * doValidation maps this code to NoApiRights.
     */
    const val API_ERROR_CODE = 5
    // Ошибка версии клиента
    const val VERSION_ERROR_CODE = 6
}

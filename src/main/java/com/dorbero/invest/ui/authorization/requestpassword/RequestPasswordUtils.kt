package com.dorbero.invest.ui.authorization.requestpassword

import android.os.CountDownTimer

/**
 * таймер для блокировки и реактивации кнопки повторной отправки кода
 * @param tickAction действие, которое необходимо реализовать для каждого TIK'a (1000 мс)
 * @param finishAction действие, которое необходимо выполнить по завершении таймера
 * @param millisInFuture время в будущем, после которого таймер закончит работу
 */
fun createTimer(
    tickAction: (Long) -> Unit,
    finishAction: () -> Unit,
    millisInFuture: Long
): CountDownTimer = object : CountDownTimer(millisInFuture, 1000) {
    // Called every 1000 ms with the time left. For example, millisInFuture 60000 gives ticks near
    // 60000, 59000 and so on, then onFinish.
    override fun onTick(millisUntilFinished: Long) {
        tickAction(millisUntilFinished)
    }

    override fun onFinish() {
        finishAction()
    }
}

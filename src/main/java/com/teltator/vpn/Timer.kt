/*
 * Shared elapsed-time counter: one CountDownTimer, created once at initialisation, runs
 * totalSeconds*1000 ms and ticks each second, counting ticks in countUpTimer.
 */
package com.teltator.vpn

import android.os.CountDownTimer
import android.util.Log

object Timer {
    var totalSeconds:Long = 30000
    var intervalSeconds:Long = 1
    var timer : TimeCounter = TimeCounter(totalSeconds * 1000, 1000)
    var currentSeconds :Long = 0
    var countUpTimer :Int = 0
    fun timerStart(){
        timer.start()
    }
    fun timerStop(){
        timer.cancel()

        countUpTimer = 0

    }

    val getTime : Long
        get() = currentSeconds*1000

    class TimeCounter(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            Log.v("timer", "finished")
            countUpTimer = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            // currentSeconds takes the count before the increment, so getTime lags one tick: after
            // the third tick it returns 2000.
            currentSeconds = countUpTimer.toLong()
                    countUpTimer++
            Log.v("seconds", countUpTimer.toString())

        }
    }
}

/*
 * Runs a suspending call and turns any thrown Exception into ResultData.Error instead of letting
 * it propagate.
 */
package com.ly.powersave.allpeople.util

import com.ly.powersave.allpeople.bean.base.ResultData

suspend fun <T : Any> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> =
    try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }

/*
 * Call outcome: Success with a nullable payload, or Error holding the exception.
 */
package com.ly.powersave.allpeople.bean.base

abstract class ResultData<out T> {
    data class Success<out T>(val data: T?) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}

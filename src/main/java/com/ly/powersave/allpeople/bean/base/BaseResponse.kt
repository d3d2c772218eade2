/*
 * Server envelope: a result code, a message and a nullable payload.
 */
package com.ly.powersave.allpeople.bean.base

class BaseResponse<T>(val code: Int, val message: String?, val data: T?)

/*
 * Retrofit endpoints, both POST requests with a JSON body. The functions suspend, so callers run
 * them in a coroutine and get either the BaseResponse or an exception.
 */
package com.ly.powersave.allpeople.apix

import com.ly.powersave.allpeople.bean.QMFeedbackBean
import com.ly.powersave.allpeople.bean.QMUpdateBean
import com.ly.powersave.allpeople.bean.QMUpdateRequest
import com.ly.powersave.allpeople.bean.base.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface QMApiService {
    @POST("config")
    suspend fun getUpdate(@Body request: QMUpdateRequest?): BaseResponse<QMUpdateBean>

    @POST("feedback")
    suspend fun getFeedResult(@Body bean: QMFeedbackBean): BaseResponse<String>
}

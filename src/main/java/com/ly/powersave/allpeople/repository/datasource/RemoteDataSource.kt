/*
 * Sends feedback and checks for updates over the network. Each public method runs its private
 * request through safeApiCall, and each request builds a new QMRetrofitClient service. A response
 * with code 200 becomes ResultData.Success carrying its data; any other code becomes
 * ResultData.Error wrapping an IOException with the server message.
 */
package com.ly.powersave.allpeople.repository.datasource

import com.ly.powersave.allpeople.apix.QMRetrofitClient
import com.ly.powersave.allpeople.bean.QMFeedbackBean
import com.ly.powersave.allpeople.bean.QMUpdateBean
import com.ly.powersave.allpeople.bean.QMUpdateRequest
import com.ly.powersave.allpeople.bean.base.ResultData
import com.ly.powersave.allpeople.util.safeApiCall
import java.io.IOException

/**
 *远程数据源
 */
class RemoteDataSource {

    /**
     * 问题反馈
     */
    suspend fun feedback(bean: QMFeedbackBean): ResultData<String> {
        return safeApiCall(call = { requestFeedback(bean) })
    }

   private suspend fun requestFeedback(bean: QMFeedbackBean): ResultData<String> {
        // A new client is built on every call, so nothing is kept between requests.
        val service = QMRetrofitClient(
            2
        ).service

        val response = service.getFeedResult(bean)

        // Only code 200 counts as success, even if other codes still carry data.
        if (response.code == 200) {
            return ResultData.Success(response.data)
        }
        // The server message is joined directly after this text, with no separator.
        return ResultData.Error(IOException("Failed to get feedback" + response.message))
    }

    /**
     * 版本更新
     */
    suspend fun getUpdateStatu(request: QMUpdateRequest?): ResultData<QMUpdateBean> {
        return safeApiCall(call = { updateStatu(request) })

    }

    private suspend fun updateStatu(request: QMUpdateRequest?): ResultData<QMUpdateBean> {
        val service = QMRetrofitClient(
            2
        ).service

        // The request may be null and is passed to the service unchanged.
        val response = service.getUpdate(request)

        if (response.code == 200) {
            return ResultData.Success(response.data)
        }
        return ResultData.Error(IOException("Failed to a" + response.message))

    }

}

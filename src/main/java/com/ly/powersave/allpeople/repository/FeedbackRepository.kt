/*
 * Sends user feedback to a remote data source without adding caching, retries or mapping of its
 * own.
 */
package com.ly.powersave.allpeople.repository

import com.ly.powersave.allpeople.bean.QMFeedbackBean
import com.ly.powersave.allpeople.bean.base.ResultData
import com.ly.powersave.allpeople.repository.datasource.RemoteDataSource

class FeedbackRepository(feedbackSJRemoteDataSource: RemoteDataSource) {

    private val feedbackDataSource = feedbackSJRemoteDataSource

    /**
     * This suspends until the data source's feedback call finishes, so it must be called from a
     * coroutine.
     */
    suspend fun submitFeedback(request: QMFeedbackBean): ResultData<String> {
        // Success and failure results are both returned unchanged
        return feedbackDataSource.feedback(request)
    }
}

/*
 * Submits a feedback bean through the repository on the IO dispatcher and passes the returned
 * string to observers of resultLiveData when the result is a success.
 */
package com.ly.powersave.allpeople.vm

import androidx.lifecycle.MutableLiveData
import com.ly.powersave.allpeople.bean.QMFeedbackBean
import com.ly.powersave.allpeople.bean.base.ResultData
import com.ly.powersave.allpeople.repository.FeedbackRepository
import com.ly.powersave.allpeople.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QMFeedbackViewModel(private val repository: FeedbackRepository) : BaseViewModel() {
    val resultLiveData = MutableLiveData<String?>()

    fun getFeedback(beanYJ: QMFeedbackBean) = launchRequest {
        val data = withContext(Dispatchers.IO) {
            repository.submitFeedback(beanYJ)
        }
        // A result that is not a success leaves resultLiveData unchanged, so observers get no
        // update when a submission fails.
        if (data is ResultData.Success<String>) {
            resultLiveData.value = data.data
        }
    }
}

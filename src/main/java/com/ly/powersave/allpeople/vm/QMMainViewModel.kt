/*
 * Fetches update information from the repository and publishes it through a LiveData that callers
 * observe via getUpdateLiveData. getMainUpdate runs the request on the IO dispatcher and sets the
 * LiveData value only when the result is a success.
 */
package com.ly.powersave.allpeople.vm

import androidx.lifecycle.MutableLiveData
import com.ly.powersave.allpeople.bean.QMUpdateBean
import com.ly.powersave.allpeople.bean.QMUpdateRequest
import com.ly.powersave.allpeople.bean.base.ResultData
import com.ly.powersave.allpeople.repository.MainRepository
import com.ly.powersave.allpeople.vm.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QMMainViewModel(SJMainRepository: MainRepository) : BaseViewModel() {

    private val repository = SJMainRepository
    private val updateLiveData = MutableLiveData<QMUpdateBean>()

    fun getUpdateLiveData() = updateLiveData

    fun getMainUpdate(body: QMUpdateRequest) = launch {
        when (val result= withContext(Dispatchers.IO) {
            repository.getUpdate(body)
        }) {
            is ResultData.Success -> {
                // A successful result with null data still notifies observers, using a new bean
                // with status 0.
                if(result.data==null){
                    val bean = QMUpdateBean()
                    bean.status = 0
                    updateLiveData.value = bean
                }else{
                    updateLiveData.value = result.data
                }
            }
        }
    }
}

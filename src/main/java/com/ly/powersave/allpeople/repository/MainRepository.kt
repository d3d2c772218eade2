/*
 * Fetches update information through a remote data source and passes the request along as given.
 */
package com.ly.powersave.allpeople.repository

import com.ly.powersave.allpeople.bean.QMUpdateBean
import com.ly.powersave.allpeople.bean.QMUpdateRequest
import com.ly.powersave.allpeople.bean.base.ResultData
import com.ly.powersave.allpeople.repository.datasource.RemoteDataSource

class MainRepository(mainDatasource: RemoteDataSource) {

    private val mainDataSource = mainDatasource

    /**
     * A null request is accepted here and forwarded unchecked, so how it is handled depends on
     * getUpdateStatu.
     */
    suspend fun getUpdate(request: QMUpdateRequest?): ResultData<QMUpdateBean> {
        // Success and failure results are both returned unchanged
        return mainDataSource.getUpdateStatu(request)
    }
}

/*
 * Keeps a remote data source for splash use but exposes no operations on it.
 */
package com.ly.powersave.allpeople.repository

import com.ly.powersave.allpeople.repository.datasource.RemoteDataSource

class SplashRepository(splashSJRemoteDataSource: RemoteDataSource) {

    private val splashDataSource = splashSJRemoteDataSource

}

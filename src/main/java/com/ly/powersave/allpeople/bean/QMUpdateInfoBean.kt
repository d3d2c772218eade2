/*
 * Version details: number, release text, download address and a forced flag.
 */
package com.ly.powersave.allpeople.bean

class QMUpdateInfoBean {
    var versionId: String? = null
    var versionBody: String? = null
    var downloadUrl: String? = null
    var mustUpdate: Boolean? = null
}

/*
 * Builds the settings screen: it shows the installed version, keeps a stored toggle in step with a
 * check button, and wires rows to analytics events, web pages, other screens, an update check and
 * two account-ending flows. The update check runs a coroutine on the main thread that calls a
 * Retrofit service, parses the returned configValue JSON with Gson, and then either shows a
 * version dialog or a toast. Both account flows end by posting exitTask on handler with a 3000 ms
 * delay. exitTask clears both handlers, resets the stored setting and login flag, and pops every
 * tracked activity. Dialogs are cached in fields, and onDestroy cancels updateJob and clears
 * mHandler.
 */
package com.ly.powersave.allpeople.ui.mine

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.apix.QMRetrofitClient
import com.ly.powersave.allpeople.bean.QMUpdateInfoBean
import com.ly.powersave.allpeople.bean.QMUpdateRequest
import com.ly.powersave.allpeople.dialog.QMDeleteUserDialog
import com.ly.powersave.allpeople.dialog.QMNewVersionDialog
import com.ly.powersave.allpeople.dialog.QMUnRegistAccountDialog
import com.ly.powersave.allpeople.config.QMACConfig
import com.ly.powersave.allpeople.config.QMUserConfig
import com.ly.powersave.allpeople.ext.ToastUtil
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.ui.web.WebHelper
import com.ly.powersave.allpeople.util.ActivityUtil
import com.ly.powersave.allpeople.util.AppSizeUtils
import com.ly.powersave.allpeople.util.AppUtils
import com.ly.powersave.allpeople.util.ChannelUtil
import com.ly.powersave.allpeople.util.RxUtils
import com.ly.powersave.allpeople.util.StatusBarUtil
import com.ly.powersave.allpeople.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MineActivity : QMBaseActivity() {
    /**
     * Nothing is loaded here; every view and listener is set up in initView.
     */
    override fun initData() {

    }

    override fun setLayoutId(): Int {


        return R.layout.sj_fragment_me
    }
    /**
     * Replaced with a new instance each time an update check succeeds with a newer version, rather
     * than reused like the other dialogs.
     */
    var versionDialogYJD: QMNewVersionDialog? = null
    /**
     * Created on the first tap of the delete row and reused on later taps.
     */
    var YJDeleteUserDialog: QMDeleteUserDialog? = null

    /**
     * First confirmation step of unregistering, created with mode 0 on the first tap and reused
     * afterwards.
     */
    var YJUnRegistAccountDialog: QMUnRegistAccountDialog? = null
    /**
     * Second confirmation step, created with mode 1 by showUnRegistAccoutTwo and reused
     * afterwards.
     */
    private var YJUnRegistAccountDialogTwo: QMUnRegistAccountDialog? = null

    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The no-argument Handler binds to the looper of the creating thread, which is the main thread
     * for an activity field. It carries the delayed exitTask.
     */
    var handler = Handler()
    /**
     * Holds only the most recent update-check coroutine, so onDestroy can cancel it.
     */
    var updateJob: Job? = null

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_mine_top))
        StatusBarUtil.darkMode(this, true)
        val tv_version: TextView = findViewById(R.id.tv_version)
        // For example, a version name of 2.1.0 shows as "V 2.1.0".
        tv_version.text = "V " + AppUtils.getAppVersionName()

        val iv_check: ImageButton = findViewById(R.id.iv_check)
        // The button's initial selected state comes from the stored setting.
        iv_check.setSelected(QMACConfig.getInstance().isCheckedSetting())

        ToastUtil.bindCheck(findViewById(R.id.iv_check)) {
            // The button is flipped first and its new state is then saved, so the stored value
            // always matches what the button shows.
            iv_check.setSelected(!iv_check.isSelected)
            QMACConfig.getInstance().setCheckedSetting(iv_check.isSelected)
        }

        val iv_back: ImageView = findViewById(R.id.iv_back)
        iv_back.setOnClickListener {
            finish()
        }

        val rl_update: RelativeLayout = findViewById(R.id.rl_update1)
        RxUtils.doubleClick(rl_update, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivity,"jcgx")
                val qmUpdateRequest = QMUpdateRequest()
                qmUpdateRequest.appSource = "qmyjsd"
                qmUpdateRequest.channelName = ChannelUtil.getChannel(this@MineActivity)
                // The server looks up configKey for this app source and channel, and returns the
                // value as a JSON string in data.configValue.
                qmUpdateRequest.configKey = "version_message_info"
                // Runs on the main dispatcher so the dialog and toasts can be shown directly. The
                // job is kept in updateJob and cancelled in onDestroy.
                updateJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val baseResponse = QMRetrofitClient(2).service.getUpdate(qmUpdateRequest)
                        val data = baseResponse.data
                        // Any code other than 200, a null data, or an empty configValue is treated
                        // as "already up to date".
                        if (baseResponse.code == 200 && data != null && !data.configValue.isNullOrEmpty()) {
                            val updateInfoBean = Gson().fromJson(data.configValue, QMUpdateInfoBean::class.java)
                            // A status other than 1 means no update is offered, whatever the
                            // parsed bean holds.
                            if (data.status == 1) {
                                if (updateInfoBean == null || updateInfoBean.versionId == null) {
                                    // A missing versionId ends the check silently, with neither a
                                    // dialog nor a toast.
                                    return@launch
                                }
                                // The dialog is shown only when isUpdata returns true for the
                                // installed version name and the server versionId.
                                if (AppSizeUtils.isUpdata(AppUtils.getAppVersionName(), updateInfoBean.versionId!!)) {
                                    // If versionBody, downloadUrl or mustUpdate is null, the
                                    // non-null assertions throw, and the catch below turns that
                                    // into the "latest version" toast.
                                    versionDialogYJD = QMNewVersionDialog(
                                        this@MineActivity,
                                        updateInfoBean.versionId!!,
                                        updateInfoBean.versionBody!!,
                                        updateInfoBean.downloadUrl!!,
                                        updateInfoBean.mustUpdate!!
                                    )
                                    versionDialogYJD?.show()
                                } else {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            } else {
                                ToastUtils.showShort("您已是最新版本")
                            }
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    } catch (unused: Exception) {
                        // A failed request, malformed JSON or an assertion failure all end in the
                        // same toast as a current version.
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            }
        })
        val rl_invite1: RelativeLayout = findViewById(R.id.rl_invite1)
        RxUtils.doubleClick(rl_invite1, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivity,"xhys")
                // Opens the page for the "user_agreement" key, titled as the user agreement.
                WebHelper.showWeb1(this@MineActivity, "user_agreement", "用户协议")
            }
        })

        val rl_gywm: RelativeLayout = findViewById(R.id.rl_gywm)
        RxUtils.doubleClick(rl_gywm, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivity,"gywm")
                val intent = Intent(this@MineActivity, QMAboutUsActivity::class.java)
                startActivity(intent)
            }
        })
        val rl_yjfk: RelativeLayout = findViewById(R.id.rl_yjfk)
        RxUtils.doubleClick(rl_yjfk, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivity,"yjfk")
                val intent = Intent(this@MineActivity, QMFeedbackActivity::class.java)
                startActivity(intent)
            }
        })
        val rl_ys: RelativeLayout = findViewById(R.id.rl_ys)
        RxUtils.doubleClick(rl_ys, object : RxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@MineActivity,"ysxy")
                WebHelper.showWeb1(this@MineActivity, "privacy_agreement", "隐私政策")
            }
        })

        val rl_account_unregist: RelativeLayout = findViewById(R.id.rl_account_unregist)
        RxUtils.doubleClick(rl_account_unregist, object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Reuses the cached first-step dialog or creates and stores it. The listener is
                // set again on every tap.
                val dialog: QMUnRegistAccountDialog? = YJUnRegistAccountDialog ?: QMUnRegistAccountDialog(this@MineActivity, 0).also { YJUnRegistAccountDialog = it }

                dialog?.setSurekListen(object : QMUnRegistAccountDialog.OnClickListen {
                    override fun onClickAgree() {
                        // Agreeing to the first step opens the second confirmation, not the exit.
                        showUnRegistAccoutTwo()
                    }
                })
                dialog?.show()
            }
        })

        val rl_delete_user: RelativeLayout = findViewById(R.id.rl_delete_user)
        RxUtils.doubleClick(rl_delete_user, object : RxUtils.OnEvent {
            override fun onEventClick() {
                val dialog: QMDeleteUserDialog? = YJDeleteUserDialog ?: QMDeleteUserDialog(this@MineActivity).also { YJDeleteUserDialog = it }

                dialog?.setSureListen(object : QMDeleteUserDialog.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@MineActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // Exit runs 3000 ms after confirming, so the toast has time to be seen.
                        handler.postDelayed(exitTask, 3000)
                    }
                })
                dialog?.show()
            }
        })
    }


    /**
     * Shows the second unregister confirmation. Agreeing there shows a toast and schedules
     * exitTask after 3000 ms, the same as the delete flow.
     */
    fun showUnRegistAccoutTwo() {
        if (YJUnRegistAccountDialogTwo == null) {
            YJUnRegistAccountDialogTwo = QMUnRegistAccountDialog(this@MineActivity, 1)
        }
        YJUnRegistAccountDialogTwo?.setSurekListen(object : QMUnRegistAccountDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@MineActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                handler.postDelayed(exitTask, 3000)
            }
        })
        YJUnRegistAccountDialogTwo?.show()
    }

    // Resets the stored settings and login state, then closes every open activity
    val exitTask = Runnable {
        // Clearing both handlers first removes any other pending exitTask, so confirming twice
        // still resets state and pops activities only once.
        handler.removeCallbacksAndMessages(null)
        mHandler.removeCallbacksAndMessages(null)
        QMACConfig.getInstance().setCheckedSetting(false)
        QMUserConfig.setLogin(false)
        // After this no tracked activity remains, so the app closes rather than returning to a
        // logged-in screen.
        ActivityUtil.getInstance().popAllActivity()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only mHandler is cleared here; an exitTask already posted on handler stays queued.
        mHandler.removeCallbacksAndMessages(null)
        // Cancelling stops a pending update request from showing a dialog on a destroyed activity.
        updateJob?.cancel()
    }
}

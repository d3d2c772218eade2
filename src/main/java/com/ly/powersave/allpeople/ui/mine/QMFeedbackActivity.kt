/*
 * Feedback form. Submit trims the text and refuses empty input with a toast; otherwise it hands a
 * QMFeedbackBean to the Koin-provided view model. The answer comes back through resultLiveData.
 */
package com.ly.powersave.allpeople.ui.mine

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.bean.QMFeedbackBean
import com.ly.powersave.allpeople.ui.base.QMBaseActivity
import com.ly.powersave.allpeople.util.StatusBarUtil
import com.ly.powersave.allpeople.util.ToastUtils
import com.ly.powersave.allpeople.vm.QMFeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class QMFeedbackActivity : QMBaseActivity() {
    /**
     * Koin's viewModel delegate creates it lazily and keeps it across configuration changes.
     */
    private val viewModel: QMFeedbackViewModel by viewModel()

    override fun setLayoutId() = R.layout.qm_activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_title_bar))
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Input made only of whitespace trims to empty and is refused, the same as no input.
            val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
            } else {
                viewModel.getFeedback(QMFeedbackBean("qmyjsd", content))
            }
        }
    }

    override fun initData() {
        // The server's answer is shown under the form and as a toast.
        viewModel.resultLiveData.observe(this, Observer {
            findViewById<TextView>(R.id.tv_answer).text = it
            ToastUtils.showShort(it)
        })
    }
}

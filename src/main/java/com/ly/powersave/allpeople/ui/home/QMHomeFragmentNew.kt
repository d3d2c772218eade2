/*
 * Drives a home screen that shows live battery data and a row of quick toggles for brightness,
 * vibration, a "synchro" flag, Bluetooth, auto-rotation and GPS. Battery events from
 * QMBatteryViewModel set the percent text, the current reading, the charge-time estimate and the
 * header background. The first five toggles keep their state in MmkvUtil. The brightness,
 * Bluetooth and rotation toggles also write the matching system setting, but only while "synchro"
 * is stored true. Actions that write system settings go through checkAndRequestPermission, which
 * runs them at once or parks them in pendingAction until the request-999 result returns.
 * refreshStatus re-reads the stored flags into the icons after other screens return or the
 * fragment is shown again, and startObserve shows QMNewVersionDialog when the update data
 * requested in initData names a newer version.
 */
package com.ly.powersave.allpeople.ui.home

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Vibrator
import android.provider.Settings
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson
import com.ly.powersave.allpeople.R
import com.ly.powersave.allpeople.app.QMMyApplication
import com.ly.powersave.allpeople.bean.QMBatteryChangeEvent
import com.ly.powersave.allpeople.bean.QMBatteryConnectEvent
import com.ly.powersave.allpeople.bean.QMUpdateInfoBean
import com.ly.powersave.allpeople.bean.QMUpdateRequest
import com.ly.powersave.allpeople.dialog.QMDBZDialog
import com.ly.powersave.allpeople.dialog.QMNewVersionDialog
import com.ly.powersave.allpeople.dialog.QMSettingPermissionDialog
import com.ly.powersave.allpeople.ui.base.SJBaseVMFragment
import com.ly.powersave.allpeople.ui.mine.MineActivity
import com.ly.powersave.allpeople.ui.phonecool.HKPhoneCoolingActivity
import com.ly.powersave.allpeople.util.AppSizeUtils
import com.ly.powersave.allpeople.util.AppUtils
import com.ly.powersave.allpeople.util.ChannelUtil
import com.ly.powersave.allpeople.util.MmkvUtil
import com.ly.powersave.allpeople.util.RxUtils
import com.ly.powersave.allpeople.util.ToastUtils
import com.ly.powersave.allpeople.util.StatusBarUtil
import com.ly.powersave.allpeople.vm.QMBatteryViewModel
import com.ly.powersave.allpeople.vm.QMMainViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel

class QMHomeFragmentNew : SJBaseVMFragment<QMMainViewModel>() {

    /**
     * Holds the action from the latest checkAndRequestPermission call. It is stored before the
     * permission check, so onActivityResult can run it once the write-settings screen returns with
     * request code 999 and permission granted.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Captured once when the fragment is constructed and used only by the image_4 toggle. If it is
     * null, the calls on it throw inside that handler's try block, and the empty catch absorbs the
     * exception.
     */
    var bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    var clearSize = 1.0
    var wxSize = 46.0
    var deepSize = 1.0
    val ss = arrayOf(
        Manifest.permission.WRITE_SETTINGS
    )
    override fun setLayoutResId(): Int {
        return R.layout.sj_fragment_home_new
    }

    /**
     * Last charger state seen. It starts false, so a first event reporting connected counts as a
     * change and opens the charging screen.
     */
    private var isConnected: Boolean = false
    /**
     * Stays -1 until the first battery-level event. reftime returns early while it is -1, and
     * refreshUI picks the header background from this field.
     */
    private var percent: Int = -1

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireContext(), requireView().findViewById(R.id.rl_home_top))
        // ViewModelProviders.of(this) scopes the battery view model to this fragment, separate
        // from the Koin-provided QMMainViewModel returned by initVM.
        val model = ViewModelProviders.of(this).get(QMBatteryViewModel::class.java)
        // Charger plugged in / unplugged
        model.connectLiveData.observe(
            this,
            Observer<QMBatteryConnectEvent> { event ->
                if (isConnected != event.isConnected) {
                    // The charging screen opens only on a change from unplugged to plugged. A
                    // repeated "connected" event changes nothing here.
                    isConnected = event.isConnected
                    if (isConnected) {
                        val intent = Intent(requireActivity(), QMREChargingPowerActivity::class.java)
                        startActivity(intent)
                    }
                }
                // Runs for every connect event, even an unchanged one, so the time estimate is
                // redrawn with the current percent and direction.
                reftime(isConnected)

            })

        // Battery level changes
        model.changeLiveData.observe(
            this,
            Observer<QMBatteryChangeEvent> { event ->
                if (percent != event.percent) {
                    // The field is assigned before refreshUI because refreshUI's background bands
                    // read the field, not the event.
                    percent = event.percent
                    refreshUI(event)
                }
            })

        RxUtils.doubleClick(requireView().findViewById(R.id.iv_mine), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), MineActivity::class.java))
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_dcyj), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), QMBatteryLifeWarnActivity::class.java))
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.rl_wdgj), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), HKPhoneCoolingActivity::class.java))
            }
        })

        // Request code 888 makes onActivityResult call refreshStatus when this screen closes, so
        // the toggle icons re-read the stored flags. The screen opens only once write-settings
        // permission is available.
        RxUtils.doubleClick(requireView().findViewById(R.id.rl_dcycjc), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission {
                    startActivityForResult(
                        Intent(
                            requireActivity(),
                            QMBatteryOptActivity::class.java
                        ), 888
                    )
                }
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.ll_history), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), QMChargingHistoryActivity::class.java))
            }
        })

        RxUtils.doubleClick(requireView().findViewById(R.id.ll_detail), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity(Intent(requireActivity(), QMPhoneDetailActivity::class.java))
            }
        })

        RxUtils.doubleClick2(requireView().findViewById(R.id.image_1), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission {
                    // Every manual toggle stores mode_type 0.
                    MmkvUtil.set("mode_type", 0)
                    val currentLevel = MmkvUtil.getInt("light_level")
                    // Cycle through five levels; the last one means automatic brightness
                    var nextLevel = if (currentLevel >= 4) {
                        0
                    } else {
                        currentLevel + 1
                    }
                    // Without "synchro", only the stored level and the icon change; the system
                    // brightness is left alone.
                    if (MmkvUtil.getBoolean("synchro")) {
                        if (nextLevel == 4) {
                            Settings.System.putInt(
                                requireActivity().contentResolver,
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                            )
                        } else {
                            Settings.System.putInt(
                                requireActivity().contentResolver,
                                Settings.System.SCREEN_BRIGHTNESS_MODE,
                                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
                            )
                            // Maps levels 0 to 3 onto the 0–255 brightness scale: level 0 gives
                            // 63, level 1 gives 127, level 2 gives 191 and level 3 gives 255.
                            // Level 4 takes the automatic branch above, so it never reaches this
                            // call.
                            Settings.System.putInt(
                                requireActivity().contentResolver,
                                Settings.System.SCREEN_BRIGHTNESS,
                                (nextLevel + 1) * 64 - 1
                            )
                        }
                    }
                    MmkvUtil.set("light_level", nextLevel)
                    // The icon is driven by its image level, 0 to 4, matching the stored
                    // light_level.
                    requireView().findViewById<ImageView>(R.id.image_1)
                        .setImageLevel(nextLevel)
                }
            }
        })

        RxUtils.doubleClick2(requireView().findViewById(R.id.image_2), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MmkvUtil.set("mode_type", 0)
                val shock = MmkvUtil.getBoolean("shock")
                // Vibrates for 1500 ms only when the stored flag goes from false to true;
                // switching it off is silent.
                if (!shock) {
                    val vibrator =
                        requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(1500)
                }
                MmkvUtil.set("shock", !shock)
                // The selected state is read back from MmkvUtil after the write, so the icon shows
                // what was stored.
                requireView().findViewById<ImageView>(R.id.image_2).isSelected =
                    MmkvUtil.getBoolean("shock")
            }
        })

        RxUtils.doubleClick2(requireView().findViewById(R.id.image_3), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MmkvUtil.set("mode_type", 0)
                // Flipping "synchro" changes only the stored flag. It does not push the other
                // toggles' stored states to the system; it only decides whether later toggles
                // write system settings.
                MmkvUtil.set("synchro", !MmkvUtil.getBoolean("synchro"))
                requireView().findViewById<ImageView>(R.id.image_3).isSelected =
                    MmkvUtil.getBoolean("synchro")
            }
        })

        RxUtils.doubleClick2(requireView().findViewById(R.id.image_4), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MmkvUtil.set("mode_type", 0)
                val bluetooth = MmkvUtil.getBoolean("bluetooth")
                // The Bluetooth state is driven toward the new stored value: off-to-on enables the
                // adapter if it is disabled, and on-to-off disables it if it is enabled.
                if (MmkvUtil.getBoolean("synchro")) {
                    try {
                        if (!bluetooth) {
                            if (!(bluetoothAdapter.isEnabled)) {
                                bluetoothAdapter.enable()
                            }
                        } else {
                            if (bluetoothAdapter.isEnabled())
                                bluetoothAdapter.disable()
                        }
                    } catch (e: Exception) {

                    }
                }
                // The stored flag flips whether or not "synchro" is set and whether or not the
                // adapter call succeeded.
                MmkvUtil.set("bluetooth", !bluetooth)
                requireView().findViewById<ImageView>(R.id.image_4).isSelected =
                    MmkvUtil.getBoolean("bluetooth")
            }
        })

        RxUtils.doubleClick2(requireView().findViewById(R.id.image_5), object : RxUtils.OnEvent {
            override fun onEventClick() {
                checkAndRequestPermission {

                    MmkvUtil.set("mode_type", 0)
                    val screen_rotation = MmkvUtil.getBoolean("screen_rotation")
                    if (MmkvUtil.getBoolean("synchro")) {
                        // ACCELEROMETER_ROTATION 1 turns on auto-rotation when the stored flag
                        // goes from false to true, and 0 turns it off when the flag goes from true
                        // to false.
                        if (!screen_rotation) {
                            Settings.System.putInt(
                                requireContext().contentResolver,
                                Settings.System.ACCELEROMETER_ROTATION,
                                1
                            )
                        } else {
                            Settings.System.putInt(
                                requireContext().contentResolver,
                                Settings.System.ACCELEROMETER_ROTATION,
                                0
                            )
                        }
                    }
                    // As with Bluetooth, the stored flag flips even when "synchro" is off and the
                    // system setting was not touched.
                    MmkvUtil.set("screen_rotation", !screen_rotation)
                    requireView().findViewById<ImageView>(R.id.image_5).isSelected =
                        MmkvUtil.getBoolean("screen_rotation")
                }
            }
        })

        RxUtils.doubleClick2(requireView().findViewById(R.id.image_6), object : RxUtils.OnEvent {
            override fun onEventClick() {
                MmkvUtil.set("mode_type", 0)
                // No flag is stored for GPS. The toggle only opens the location settings, and
                // request code 1001 makes onActivityResult read the provider state back into the
                // icon.
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(intent, 1001)
            }
        })

        RxUtils.doubleClick2(requireView().findViewById(R.id.image_mode), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // Request code 1002 triggers refreshStatus on return.
                startActivityForResult(Intent(requireActivity(), ModeActivity::class.java), 1002)
            }
        })

        // Sets the initial icon states from stored values once all listeners are attached.
        refreshStatus()
    }

    private fun gotoMode() {
        checkAndRequestPermission {
            Settings.System.putInt(
                requireContext().contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            )
            MmkvUtil.set("light_level", 4)
            requireView().findViewById<ImageView>(R.id.image_1)
                .setImageLevel(MmkvUtil.getInt("light_level"))

            MmkvUtil.set("shock", true)
            requireView().findViewById<ImageView>(R.id.image_2).isSelected =
                MmkvUtil.getBoolean("shock")
            MmkvUtil.set("synchro", false)
            requireView().findViewById<ImageView>(R.id.image_3).isSelected =
                MmkvUtil.getBoolean("synchro")

            MmkvUtil.set("bluetooth", false)
            requireView().findViewById<ImageView>(R.id.image_4).isSelected =
                MmkvUtil.getBoolean("bluetooth")
            Settings.System.putInt(
                requireContext().contentResolver,
                Settings.System.ACCELEROMETER_ROTATION,
                0
            )
            MmkvUtil.set("screen_rotation", false)

            requireView().findViewById<ImageView>(R.id.image_5).isSelected =
                MmkvUtil.getBoolean("screen_rotation")
            val locationManager =
                requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // GPS is on: let the user switch it off in the system settings
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                val intent = Intent()
                intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                startActivityForResult(intent, 1001)
            }
            MmkvUtil.set("mode_type", 2)
            ToastUtils.showLong("\u5df2\u5f00\u542f\u667a\u80fd\u7701\u7535\u6a21\u5f0f")
        }

    }

    /**
     * Called from initView, from onActivityResult for 888 and 1002, and from onHiddenChanged. Five
     * icons come from stored flags, while the GPS icon reflects the live provider state because
     * nothing is stored for it.
     */
    private fun refreshStatus() {
        requireView().findViewById<ImageView>(R.id.image_1)
            .setImageLevel(MmkvUtil.getInt("light_level"))
        requireView().findViewById<ImageView>(R.id.image_2).isSelected =
            MmkvUtil.getBoolean("shock")
        requireView().findViewById<ImageView>(R.id.image_3).isSelected =
            MmkvUtil.getBoolean("synchro")
        requireView().findViewById<ImageView>(R.id.image_4).isSelected =
            MmkvUtil.getBoolean("bluetooth")
        requireView().findViewById<ImageView>(R.id.image_5).isSelected =
            MmkvUtil.getBoolean("screen_rotation")
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        requireView().findViewById<ImageView>(R.id.image_6).isSelected =
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    }


    /**
     * Three outcomes. If the permission is already granted, the action runs at once. If a refusal
     * was stored earlier, only a toast is shown and the action does not run. Otherwise a dialog is
     * shown: agreeing opens the system write-settings screen, and the parked action runs later in
     * onActivityResult.
     */
    fun checkAndRequestPermission(action: (() -> Unit)? = null) {
        this.pendingAction = action
        // Settings.System.canWrite reports whether this package may write system settings; the
        // application context is enough for that check.
        if (Settings.System.canWrite(QMMyApplication.getContext())) {
            action?.invoke()
            return
        }
        // The "isRefuse" flag is set only by the dialog's refuse button below. Once set, the
        // dialog is not offered again, and the stored action stays unexecuted until the permission
        // is granted some other way.
        if (MmkvUtil.getBoolean("isRefuse")) {
            ToastUtils.showLong("\u8bf7\u5230\u8bbe\u7f6e-\u5e94\u7528-\u6743\u9650\u7ba1\u7406\u4e2d\u5f00\u542f\u4fee\u6539\u7cfb\u7edf\u8bbe\u7f6e\u6743\u9650")
            return
        }
        val dialog = QMSettingPermissionDialog(requireContext())
        dialog.setOnClickListen(object : QMSettingPermissionDialog.OnClickListen {
            override fun onClickRefuse() {
                MmkvUtil.set("isRefuse", true)
            }

            override fun onClickAgree() {
                // The "package:" URI opens the write-settings screen for this app's own entry
                // rather than the general list.
                val intent = Intent(
                    Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(
                        "package:" + requireContext().packageName
                    )
                )
                startActivityForResult(intent, 999)
            }
        })
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not consulted; canWrite is checked again directly, because the user
        // may return from the settings screen either way.
        if (requestCode == 999) {
            if (Settings.System.canWrite(QMMyApplication.getContext()))
                this.pendingAction?.invoke()
            else
                ToastUtils.showLong("\u6b64\u529f\u80fd\u9700\u8981\u5f00\u542f\u6743\u9650\u624d\u53ef\u4f7f\u7528")

        } else if (requestCode == 1001) {
            // Refreshes only the GPS icon, from the live provider state, after the location
            // settings screen closes.
            val locationManager =
                requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            requireView().findViewById<ImageView>(R.id.image_6).isSelected =
                locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } else if (requestCode == 1002) {
            refreshStatus()
        } else if (requestCode == 888) {
            refreshStatus()
        }
    }

    private fun refreshUI(event: QMBatteryChangeEvent) {
        requireView().findViewById<TextView>(R.id.tv_battery_level).text = "${event.percent}%"
        requireView().findViewById<TextView>(R.id.tv_voltage).text = event.batteryVoltage
        requireView().findViewById<TextView>(R.id.tv_temp).text = event.batteryTem
        // BATTERY_PROPERTY_CURRENT_NOW is reported in microamperes, so dividing by 1000 gives mA.
        // abs drops the sign, which varies with charge direction. Example: -450000 µA becomes
        // -450, then 450 mA. -1250000 µA becomes 1250, which exceeds 1000 and is shown as 83.
        val batteryManager = requireContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            var chargeCurrent = batteryManager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) / 1000
            chargeCurrent = Math.abs(chargeCurrent)
            // Implausible readings are replaced by a fixed value
            if (chargeCurrent > 1000) {
                chargeCurrent = 83L
            }

            requireView().findViewById<TextView>(R.id.tv_electricity).text = "${chargeCurrent}mA"
        }
        requireView().findViewById<TextView>(R.id.tv_electricity_top).text = "${event.percent}"
        // Bands: 0–4, 5–30, 31–50, 51–80, 81–95, and 96 upward. For example, 42 selects
        // icon_battery_three. A negative value matches no band and leaves the background
        // unchanged.
        when (percent) {
            in 0..4 -> {
                requireView().findViewById<RelativeLayout>(R.id.ll_home_top).setBackgroundResource(R.mipmap.icon_battery_one)
            }

            in 5..30 -> {
                requireView().findViewById<RelativeLayout>(R.id.ll_home_top).setBackgroundResource(R.mipmap.icon_battery_two)
            }

            in 31..50 -> {
                requireView().findViewById<RelativeLayout>(R.id.ll_home_top).setBackgroundResource(R.mipmap.icon_battery_three)
            }

            in 51..80 -> {
                requireView().findViewById<RelativeLayout>(R.id.ll_home_top).setBackgroundResource(R.mipmap.icon_battery_four)
            }

            in 81..95 -> {
                requireView().findViewById<RelativeLayout>(R.id.ll_home_top).setBackgroundResource(R.mipmap.icon_battery_five)
            }

            in 96..Int.MAX_VALUE -> {
                requireView().findViewById<RelativeLayout>(R.id.ll_home_top).setBackgroundResource(R.mipmap.icon_battery_six)
            }
        }
    }

    private fun reftime(isConnected: Boolean) {
        // Nothing is shown before the first level event has set percent.
        if (percent == -1) return
        val batteryManager =
            requireContext().getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The current reading and all of the time text sit inside the API 21 check, so older
            // devices get no estimate at all. The current is computed the same way as in
            // refreshUI, so connect events refresh it too.
            var chargeCurrent =
                batteryManager!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) / 1000
            chargeCurrent = Math.abs(chargeCurrent)
            if (chargeCurrent > 1000) {
                chargeCurrent = 83L
            }
            requireView().findViewById<TextView>(R.id.tv_electricity).text = "${chargeCurrent}mA"
            // Rough estimate: ten minutes per percent
            if (isConnected) {
                // At 100 percent, both text views get the same fixed text whether the charger is
                // connected or not.
                if (percent == 100) {
                    requireView().findViewById<TextView>(R.id.tv_time).text = "\u5df2\u5145\u6ee1"
                    requireView().findViewById<TextView>(R.id.tv_time1).text = "\u5df2\u5145\u6ee1"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_time).text =
                        "\u9884\u8ba1\u9700\u8981" + getTime(((100 - percent) * 10f) / 60) + "\u5145\u6ee1"
                    requireView().findViewById<TextView>(R.id.tv_time1).text =
                        getTime(((100 - percent) * 10f) / 60)
                }

            } else {
                if (percent == 100) {
                    requireView().findViewById<TextView>(R.id.tv_time).text = "\u5df2\u5145\u6ee1"
                    requireView().findViewById<TextView>(R.id.tv_time1).text = "\u5df2\u5145\u6ee1"
                } else {
                    requireView().findViewById<TextView>(R.id.tv_time).text =
                        "\u9884\u8ba1\u53ef\u7528" + getTime((percent * 10f) / 60)
                    requireView().findViewById<TextView>(R.id.tv_time1).text =
                        getTime((percent * 10f) / 60)
                }
            }
        }
    }

    /**
     * Splits fractional hours into whole hours, truncated toward zero, and whole minutes taken
     * from the fraction times 60, also truncated. Examples: 0.5 gives 0 and 30, and 1.6667 gives 1
     * and 40 (39.99 is truncated to 39, so in practice 1 and 39). abs keeps the output positive if
     * a negative value is ever passed; percent values from 0 to 100 produce non-negative input.
     */
    private fun getTime(time: Float): String {
        var hours = time.toInt()
        var minutes = (time - hours) * 60
        return "${Math.abs(hours)}\u5c0f\u65f6${Math.abs(minutes.toInt())}\u5206\u949f"
    }

    /**
     * Resolves QMMainViewModel through Koin.
     */
    override fun initVM(): QMMainViewModel? = getViewModel()

    /**
     * Sends the update query with a fixed app source and config key plus the channel read by
     * ChannelUtil. The answer arrives through getUpdateLiveData, which startObserve watches.
     */
    override fun initData() {
        val request = QMUpdateRequest().apply {
            appSource = "qmyjsd"
            channelName = ChannelUtil.getChannel(requireActivity())
            configKey = "version_message_info"

        }
        mViewModel.getMainUpdate(request)


    }

    var builder: NotificationCompat.Builder? = null
    override fun startObserve() {
        mViewModel.getUpdateLiveData().observe(this, Observer {
            // configValue holds JSON parsed into QMUpdateInfoBean. Gson returns null for a null
            // input, which the bean check below catches.
            val bean = Gson().fromJson(it.configValue, QMUpdateInfoBean::class.java)
            if (it.status == 1 && bean != null && bean.versionId != null) {
                val appVersionName = AppUtils.getAppVersionName()
                // The dialog appears only when status is 1, the bean and its versionId are
                // present, and AppSizeUtils.isUpdata accepts the installed version name against
                // the server's versionId.
                if (AppSizeUtils.isUpdata(appVersionName, bean.versionId!!)) {
                    versionDialogYJD =
                        QMNewVersionDialog(
                            requireActivity(),
                            bean.versionId,
                            bean.versionBody,
                            bean.downloadUrl,
                            bean.mustUpdate

                        )
                    versionDialogYJD!!.show()
                }
            }
        })
    }

    /**
     * Holds the most recent update dialog. Each qualifying emission replaces it with a new
     * instance.
     */
    private var versionDialogYJD: QMNewVersionDialog? = null
    private fun toSetPermission() {
        val dialog = QMDBZDialog(requireActivity(), 1)
        dialog.setOnBZClickLisenter(object : QMDBZDialog.OnBZClickLisenter {
            override fun onBzClick() {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context!!.packageName, null)
                context!!.startActivity(intent)
            }
        })
        dialog.show()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments switched by show/hide keep their view, so toggles changed elsewhere are
        // re-synced from stored values when this one becomes visible again.
        if (!hidden) {
            refreshStatus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}

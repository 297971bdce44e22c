/*
 * After the device boots, reads the alert hour and minute from PreferenceHelper and, when its
 * alertaEstaAtivo check passes, schedules AlertaDiarioWorker every 24 hours, starting at the next
 * occurrence of that clock time. onReceive filters the broadcast, scheduleDailyNotification builds
 * and enqueues the periodic request, and calculateInitialDelay turns the target time into a
 * millisecond delay. Work is enqueued under a fixed unique name, so each enqueue replaces the
 * previous schedule.
 */
package edson.deda.aplicativos.app.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import edson.deda.aplicativos.app.uteis.PreferenceHelper

import java.util.Calendar
import java.util.concurrent.TimeUnit

import timber.log.Timber

class AlertaDiarioBootReceiver : BroadcastReceiver() {
    init {
        Timber.i("AlertaDiarioBootReceiver initialized")
    }

    override fun onReceive(context: Context, intent: Intent) {
        Timber.i("Received boot completion broadcast")
        // For any other action, nothing is read and nothing is scheduled.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            val preferenceHelper = PreferenceHelper()
            val hour = preferenceHelper.obterAlertaHora()
            val minute = preferenceHelper.obterAlertaMinuto()
            if (preferenceHelper.alertaEstaAtivo()) {
                scheduleDailyNotification(context, hour, minute)
            }
        }
    }

    private fun scheduleDailyNotification(context: Context, hour: Int, minute: Int) {
        Timber.i("Scheduling daily notification at $hour:$minute")
        val workManager = WorkManager.getInstance(context)
        val initialDelay = calculateInitialDelay(hour, minute)

        // The input data is empty; the worker shown never reads input data.
        val inputData = Data.Builder().build()

        // Only the first run is aligned by the initial delay; later runs follow the 24-hour period
        // and do not track the wall clock.
        val periodicWorkRequest = PeriodicWorkRequestBuilder<AlertaDiarioWorker>(24, TimeUnit.HOURS)
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .setInputData(inputData)
            .build()

        // CANCEL_AND_REENQUEUE WITH A FIXED NAME REPLACES ANY EXISTING SCHEDULE UNDER THAT NAME,
        // ONE-TIME OR PERIODIC, SO REPEATED BOOTS NEVER STACK DUPLICATE WORK.
        workManager.enqueueUniquePeriodicWork(
            "notificacao_diaria_unique_key",
            ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, // ENSURE THE WORK REQUEST IS REPLACED
            periodicWorkRequest
        )
    }

    private fun calculateInitialDelay(hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // A target that has already passed today moves to tomorrow. Example: at 21:00 with a
        // target of 08:30, the calendar is 08:30 today, which is before now, so it becomes 08:30
        // tomorrow, about 11.5 hours away.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        // Example: at 08:00 with a target of 08:30, this returns about 1,800,000 ms. Now is read
        // again here, so the result can differ by a few milliseconds from the instant compared
        // above.
        return calendar.timeInMillis - System.currentTimeMillis()
    }
}

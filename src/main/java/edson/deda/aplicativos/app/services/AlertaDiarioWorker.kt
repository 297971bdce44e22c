/*
 * When WorkManager runs this worker, it makes sure a high-importance channel exists and builds a
 * notification whose tap opens Splash in a fresh task with a fromNotification extra. It posts that
 * notification only if POST_NOTIFICATIONS is granted. createNotificationChannel runs before notify
 * so that, on API 26 and later, the channel ID given to the builder already exists. A missing
 * permission returns failure; a post returns success.
 */
package edson.deda.aplicativos.app.services

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import edson.deda.aplicativos.R
import edson.deda.aplicativos.atividades.splash.Splash

import timber.log.Timber

class AlertaDiarioWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    init {
        Timber.i("AlertaDiarioWorker initialized")
    }

    override fun doWork(): Result {
        Timber.i("Performing daily notification work")
        val notificationText = applicationContext.getString(R.string.alerta_diario_mensagem)
        // This runs on every execution. Creating a channel whose ID already exists does not add a
        // second channel; it only updates that channel's name and description.
        createNotificationChannel()

        val intent = Intent(applicationContext, Splash::class.java).apply {
            // NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TASK
            // removes any existing task, so Splash becomes the root of the new one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("fromNotification", true)
        }

        // Request code 0 plus FLAG_UPDATE_CURRENT means each run reuses the same PendingIntent and
        // refreshes its extras. FLAG_IMMUTABLE stops other apps from changing the wrapped intent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
        )

        // The channel ID must match the one created in createNotificationChannel. PRIORITY_HIGH
        // has an effect only below API 26; from API 26 on, the channel importance decides.
        // setAutoCancel dismisses the notification when it is tapped.
        val notification = NotificationCompat.Builder(
            applicationContext,
            "notificacao_diaria"
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(applicationContext.getString(R.string.alerta_diario_titulo))
            .setContentText(notificationText)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent) // Set the content intent
            .setAutoCancel(true)
            .build()

        val notificationManager = NotificationManagerCompat.from(applicationContext)

        // CHECK IF PERMISSION TO POST NOTIFICATIONS IS GRANTED
        return if (ActivityCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Result.failure()
        } else {
            // The notification ID is fixed, so a new post replaces an earlier notification that is
            // still showing instead of stacking next to it.
            notificationManager.notify(20240204, notification)
            Result.success()
        }
    }

    private fun createNotificationChannel() {
        Timber.i("Creating notification channel")
        // Notification channels exist only from API 26 (O); on older versions this step is skipped
        // and the builder ignores the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Notificação Diária"
            val channelDescription = "Canal para notificações diárias"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel("notificacao_diaria", channelName, importance).apply {
                description = channelDescription
            }
            val notificationManager: NotificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}

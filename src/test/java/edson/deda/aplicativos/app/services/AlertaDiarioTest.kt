/*
 * Tests the daily alert: AlertaDiarioWorker posting its notification, and the boot broadcast
 * scheduling it. executarAlerta enqueues a one-time run of the worker and waits until WorkManager
 * reports a finished state. The boot test reads the unique work and its spec through the host
 * helper.
 */
package edson.deda.aplicativos.app.services

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import edson.deda.aplicativos.Hospedeiro
import edson.deda.aplicativos.R
import edson.deda.aplicativos.TesteDoApp
import edson.deda.aplicativos.atividades.splash.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class AlertaDiarioTest : TesteDoApp() {
    /**
     * Read on each use, because the base class resets WorkManager's instance before every test.
     */
    private val trabalhos get() = WorkManager.getInstance(app)
    private fun notificacoes() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun executarAlerta(): WorkInfo.State {
        val pedido = OneTimeWorkRequestBuilder<AlertaDiarioWorker>().build()
        trabalhos.enqueue(pedido)
        // The block yields null while the work is still running and yields the final state once it
        // is finished.
        return Hospedeiro.aguardar { trabalhos.getWorkInfoById(pedido.id).get().state.takeIf { it.isFinished } }
    }

    @Test
    fun `o alerta posta a notificacao que abre a splash vinda da notificacao, e falha sem a permissao`() {
        // Without POST_NOTIFICATIONS granted, the worker ends FAILED and posts nothing.
        assertEquals(WorkInfo.State.FAILED, executarAlerta())
        assertTrue(notificacoes().isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertEquals(WorkInfo.State.SUCCEEDED, executarAlerta())
        val notificacao = notificacoes().single()
        assertEquals(app.getString(R.string.alerta_diario_titulo), notificacao.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("notificacao_diaria", notificacao.channelId)
        // The content intent must open Splash with fromNotification set to true, which Splash logs
        // as a start from the notification.
        val abre = shadowOf(notificacao.contentIntent).savedIntent
        assertEquals(Splash::class.java.name, abre.component?.className)
        assertTrue(abre.getBooleanExtra("fromNotification", false))
    }

    @Test
    fun `no boot, com o alerta ativo, agenda o alerta diario na hora guardada, senao nada`() {
        // With alerta_ativo unset, the boot broadcast schedules nothing under the unique name.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        Hospedeiro.esperar(0)
        assertTrue(trabalhos.getWorkInfosForUniqueWork("notificacao_diaria_unique_key").get().isEmpty())

        // The target time is three hours ahead, rounded down to the minute, since only the hour
        // and minute are stored. For example, at 14:20:35 it is 17:20:00, a delay of about 2 h 59
        // min 25 s.
        val alvo = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 3); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        prefs.edit().putBoolean("alerta_ativo", true)
            .putInt("alerta_hora", alvo.get(Calendar.HOUR_OF_DAY)).putInt("alerta_minuto", alvo.get(Calendar.MINUTE)).commit()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        Hospedeiro.esperar(0)
        val trabalho = trabalhos.getWorkInfosForUniqueWork("notificacao_diaria_unique_key").get().single()
        val especificacao = Hospedeiro.especificacao(app, trabalho)
        assertTrue(especificacao.isPeriodic)
        // The initial delay must match the time left until the stored hour and minute within 5
        // seconds, which allows for the time between computing alvo and scheduling.
        assertEquals((alvo.timeInMillis - System.currentTimeMillis()).toDouble(), especificacao.initialDelay.toDouble(), 5_000.0)
    }
}

/*
 * Lets the user pick a daily alert time, saves it through PreferenceHelper and schedules
 * AlertaDiarioWorker with WorkManager under one unique work name. When the view is created, the
 * fragment gets WorkManager, checks the notification permission and stores the result. It then
 * loads the saved hour, minute and active flag into fields and the time picker. The save button
 * stores the picked time and schedules the work. The disable button cancels that work and clears
 * the flag. Both buttons then refresh which header is shown.
 */
package edson.deda.aplicativos.telas

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.android.material.snackbar.Snackbar
import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.services.AlertaDiarioWorker
import edson.deda.aplicativos.app.uteis.PreferenceHelper
import edson.deda.aplicativos.databinding.FragmentAlertaDiarioBinding
import java.util.Calendar
import java.util.concurrent.TimeUnit
import timber.log.Timber

class FragmentoAlertaDiario : Fragment() {

    private var _binding: FragmentAlertaDiarioBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws on
     * the null binding.
     */
    private val binding get() = _binding!!

    private var alertaAtivo: Boolean = false
    private var hour: Int = 0
    private var minute: Int = 0

    private lateinit var workManager: WorkManager
    private lateinit var preferenceHelper: PreferenceHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAlertaDiarioBinding.inflate(inflater, container, false)
        // Locks this screen to portrait while it is shown.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be created before checkPermission, which writes through it.
        preferenceHelper = PreferenceHelper()

        // Uses the application context so the WorkManager instance is not tied to the hosting
        // activity.
        workManager = WorkManager.getInstance(requireActivity().applicationContext)
        checkPermission()

        setupAtivadoDesativado()
        setupSharedPrefs()
        setupTimePicker()
        setupBotaoDeDesativar()
        setupBotaoDeConfirmacao()
    }

    /**
     * Because of lazy, registration happens on first access, which is either the launch in
     * checkPermission or the unregister in onDestroy. The callback only records the user's answer
     * in preferences.
     */
    private val checkNotificationPermission: ActivityResultLauncher<String> by lazy {
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        )
        {isGranted->

            if (isGranted) {
                Timber.d("Permissão Aceita")
                preferenceHelper.definirPermissao(true)

            } else {
                Timber.e("Permissão Negada")
                preferenceHelper.definirPermissao(false)
            }
        }
    }

    private fun checkPermission() {

        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions record it
        // as granted without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if ( ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED) {

                Timber.v("Permissão já foi aceita")
                preferenceHelper.definirPermissao(true)

            }else{
                Timber.i("Solicitando Permissão...")
                checkNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        } else {
            Timber.v("Versão não suportada do Android, permissão é concedida.")
            preferenceHelper.definirPermissao(true)
        }
    }

    private fun setupAtivadoDesativado() {

        // The two headers are mutually exclusive, and the stored flag alone decides which one
        // shows.
        val estadoAlerta: Boolean = preferenceHelper.alertaEstaAtivo()
        Timber.i("Layout para alerta está ativado -> $estadoAlerta")
        if (estadoAlerta) {
            binding.topoAlertaAtivado.visibility = View.VISIBLE
            binding.topoAlertaDesativado.visibility = View.GONE
        } else {
            binding.topoAlertaAtivado.visibility = View.GONE
            binding.topoAlertaDesativado.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the fields that setupTimePicker reads, so it must run before that method.
     */
    private fun setupSharedPrefs() {
        hour = preferenceHelper.obterAlertaHora()
        minute = preferenceHelper.obterAlertaMinuto()

        alertaAtivo = preferenceHelper.alertaEstaAtivo()
    }

    private fun setupTimePicker() {
        binding.timePicker.isEnabled = true
        // 24-hour mode keeps the picker's hour in 0–23, matching Calendar.HOUR_OF_DAY used when
        // scheduling.
        binding.timePicker.setIs24HourView(true)

        binding.timePicker.hour = hour
        binding.timePicker.minute = minute

        Timber.i("Time picker set to $hour:$minute | Notification enabled: $alertaAtivo | Current time: ${Calendar.getInstance().time}")
    }

    private fun setupBotaoDeDesativar() {

        binding.btnDisable.setOnClickListener {
            cancelarNotificacao()

            Snackbar.make(binding.root, getString(R.string.fragmento_alerta_diario_desativado), Snackbar.LENGTH_SHORT)
                .setAnchorView(binding.btnDisable)
                .show()
        }
    }

    private fun cancelarNotificacao() {

        // Uses the same name as scheduleDailyNotification, so it cancels whichever variant is
        // queued, one-time or periodic.
        workManager.cancelUniqueWork("notificacao_diaria_unique_key")

        preferenceHelper.definirAlertaAtivo(false)

        setupAtivadoDesativado()
    }

    private fun salvarNotificacao() {

        // Reads the picker at click time, and these locals shadow the fields, so the fields keep
        // their loaded values.
        val hour = binding.timePicker.hour
        val minute = binding.timePicker.minute

        preferenceHelper.definirAlertaAtivo(true)
        preferenceHelper.definirAlertaHora(hour)
        preferenceHelper.definirAlertaMinuto(minute)

        scheduleDailyNotification(hour, minute)
        Timber.i("Notification enabled: true")

        setupAtivadoDesativado()
    }

    private fun setupBotaoDeConfirmacao() {

        binding.btnSaveSettings.setOnClickListener {
            salvarNotificacao()

            // Numbers are shown unpadded, so 07:05 appears as "7 : 5".
            Snackbar.make(binding.root, "${getString(R.string.fragmento_alerta_diario_ativado)} ${binding.timePicker.hour} : ${binding.timePicker.minute}", Snackbar.LENGTH_SHORT)
                .setAnchorView(binding.btnSaveSettings)
                .show()
        }
    }

    /**
     * Builds a Calendar for today at the requested time with seconds zeroed, and moves it to
     * tomorrow if that time has passed. For example, at 14:30 a request for 20:00 stays today,
     * giving a delay of 5.5 h and a one-time request. A request for 09:00 moves to tomorrow,
     * giving a delay of 18.5 h and a periodic request.
     */
    private fun scheduleDailyNotification(hourOfDay: Int, minute: Int) {

        val currentDate = Calendar.getInstance()
        val dueDate = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // The current time rarely has zero seconds and milliseconds, so picking the current
            // minute normally counts as passed and rolls to tomorrow.
            if (before(currentDate)) add(Calendar.DATE, 1)
        }
        val timeDiff = dueDate.timeInMillis - currentDate.timeInMillis

        // Clears any queued work of either kind before enqueuing, since the two branches use
        // different enqueue calls under one name.
        workManager.cancelUniqueWork("notificacao_diaria_unique_key")

        // Same day: one-shot request; otherwise a 24-hour periodic request
        if (dueDate.get(Calendar.DATE) == currentDate.get(Calendar.DATE)) {

            val notificationRequest =
                OneTimeWorkRequestBuilder<AlertaDiarioWorker>()
                    .setInitialDelay(timeDiff, TimeUnit.MILLISECONDS)
                    .build()

            workManager.enqueueUniqueWork(
                "notificacao_diaria_unique_key",
                ExistingWorkPolicy.REPLACE,
                notificationRequest
            )

        } else {

            // The first run comes after timeDiff, and later runs repeat every 24 hours from there.
            val notificationRequest =
                PeriodicWorkRequestBuilder<AlertaDiarioWorker>(24, TimeUnit.HOURS)
                    .setInitialDelay(timeDiff, TimeUnit.MILLISECONDS)
                    .build()

            // Cancels any existing periodic work with this name and enqueues this request in its
            // place.
            workManager.enqueueUniquePeriodicWork(
                "notificacao_diaria_unique_key",
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                notificationRequest
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is gone, so the fragment does not hold a
        // destroyed view hierarchy.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered with the fragment, not its view, so a view rebuilt from the back stack can
        // still launch it.
        checkNotificationPermission.unregister()
    }
}

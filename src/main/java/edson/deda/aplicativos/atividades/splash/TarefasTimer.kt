package edson.deda.aplicativos.atividades.splash

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

fun Splash.iniciarTimer(timeMillis: Long) {
    Timber.d("Iniciando timer... de ${tempoDaSplash / 1000} Segundos")

    // Inicia uma coroutine no lifecycle scope para evitar vazamentos de memória
    tarefaTimer = lifecycleScope.launch {
        // Integer division: 15000 ms gives 15 ticks, and any value below 1000 gives 0, so the
        // timer ends at once.
        var remainingTime: Long = timeMillis / 1000 // Tempo restante em segundos

        while (remainingTime > 0) {
            delay(1000) // Aguarda 1 segundo
            remainingTime--
            // Registra o tempo restante
            Timber.d("Timer: $remainingTime segundos restantes")
        }

        // Ao finalizar o timer, executa uma ação
        runOnUiThread {
            Timber.d("Timer terminou!")
            fimDoTimer()
        }
    }
}

fun Splash.fimDoTimer(){
    Timber.d("-> fimDoTimer()")
    // When Pangle loaded in time, the AdMob failure path is taken so the Pangle ad can still show;
    // otherwise the app moves on with no ad.
    if (pangleCarregado == true){
        Timber.d("if (pangleLoaded) -> lidarComFalhaDoAdMob()")
        falhaDoAdMob()
    }else{
        Timber.d("else -> iniciarMainActivity()")
        iniciarMainActivity()
    }
}

fun Splash.cancelarTimer() {
    // Safe to call when no timer was started, because tarefaTimer is then null.
    tarefaTimer?.cancel()
    Timber.d("Timer cancelado!")
}

package edson.deda.aplicativos

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app in its host as a launcher would, runs it for a few seconds of its clock, following
 * the activities it starts, and prints the activity on screen with its texts.
 * Run: mvn -q test -Dtest=IniciarApp (add -Dsegundos=N to run longer).
 */
@RunWith(RobolectricTestRunner::class)
class IniciarApp {
    @Test
    fun iniciar() {
        val app = Hospedeiro.preparar()
        var atividade: Activity = Hospedeiro.iniciar(Hospedeiro.intentDoLauncher(app))
        repeat(Integer.getInteger("segundos", 3)) {
            Hospedeiro.esperar(1)
            val proxima = shadowOf(atividade).nextStartedActivity
            if (proxima?.component?.packageName == app.packageName) atividade = Hospedeiro.iniciar(proxima)
        }
        println("Na tela: ${atividade.javaClass.name}")
        Hospedeiro.textos(atividade.window.decorView).forEach { println("  $it") }
        Hospedeiro.encerrar()
    }
}

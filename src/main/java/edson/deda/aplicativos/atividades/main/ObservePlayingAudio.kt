/*
 * Suspends without end, logging audioManager.isMusicActive once a second; it stops only when its
 * coroutine is cancelled at a delay.
 */
package edson.deda.aplicativos.atividades.main

import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun MainActivity.observePlayingAudio(){
    delay(1_000L)
    while (true) {
        Timber.v("isPlayingAudio: "+audioManager.isMusicActive)
        delay(1_000L)
    }
}

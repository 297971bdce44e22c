/*
 * Interface declaring two no-argument functions, each returning Boolean, for implementers to
 * supply.
 */
package edson.deda.aplicativos.app.interfaces

interface ControleWebView {
    fun webViewPodeVoltar(): Boolean
    fun voltarNoWebView(): Boolean
}

/*
 * Loads the privacy policy into this WebView from one of two string resources, chosen by whether
 * internetDisponivel reports a connection, and sends http(s) links outward.
 */
package edson.deda.aplicativos.atividades.main

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import edson.deda.aplicativos.R
import edson.deda.aplicativos.app.uteis.internetDisponivel

fun WebView.configWebPolitica() {
    if (context.internetDisponivel()) {
        loadUrl(context.getString(R.string.link_privacidade_online))
    } else {
        loadUrl(context.getString(R.string.link_privacidade_offline))
    }
    webViewClient = object : WebViewClient() {

        // Links http(s) abrem no navegador externo
        override fun shouldOverrideUrlLoading(mView: WebView?, request: WebResourceRequest?): Boolean {
            // A null request becomes the text "null", fails the prefix test and returns false,
            // which leaves the WebView to handle it.
            return if (request?.url.toString().startsWith("http")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request?.url.toString()))
                mView?.context?.startActivity(intent)
                true
            } else false
        }
    }
}

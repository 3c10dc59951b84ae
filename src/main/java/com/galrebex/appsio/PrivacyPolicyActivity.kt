/*
 * Shows the privacy policy in a WebView, loading the URL held by the ServiceHelper singleton.
 * Links followed inside the page stay in the WebView, with a progress bar shown until each page
 * finishes. Back, whether from the key or the toolbar up arrow, first steps through the WebView
 * history and only leaves the screen when there is none.
 */
package com.galrebex.appsio

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.galrebex.appsio.serviceHelper.ServiceHelper

class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Enabling the up arrow is what produces the android.R.id.home item handled in
        // onOptionsItemSelected. The title is set to empty.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("")

        getPrivacyPolicy()


    }

    private fun getPrivacyPolicy() {

        val mWebView = findViewById<WebView>(R.id.webview)
        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {

            }

            // Phone, SMS, MMS and mail links go to an external app; everything else stays in the WebView
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                // Both branches return true, so the WebView never navigates by itself. In-page
                // links go through loadUrl here, which is what lets the progress bar be shown for
                // them.
                if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mailto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                } else {
                    view.loadUrl(url)
                    findViewById<ProgressBar>(R.id.progressBarPrivacy).visibility=View.VISIBLE
                    return true
                }
            }

            // Hides the progress bar after every finished load, including the first one.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.progressBarPrivacy).visibility=View.GONE
            }
        }

        val url = ServiceHelper.Instance()!!.priUrl
        Log.e("Policy : ",url)
        mWebView.loadUrl(url)

    }

    override fun onBackPressed() {
        val mWebView = findViewById<WebView>(R.id.webview)
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up goes through onBackPressed so it gets the same history handling. The method then
        // still returns the superclass result.
        if (item.itemId == android.R.id.home){
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}

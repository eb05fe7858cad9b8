// Stand-in for the bill pay partner's hybrid web view connector (Payrailz), which no registry serves.
// It carries out, for the partner's page in the host's WebView, what the page asks of the device: a
// page's request for the camera or microphone goes to the runtime permission prompt and is granted
// or denied with its answer; a file input opens the system picker and gets the picked file back.
package com.banking.bankinglibrary.sso.payrailz

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class PayrailzWebViewConnect(private val listener: Listener) {

    /** The screen that shows the partner's page. */
    interface Listener {
        fun hostActivity(): Activity?
        fun provideWebView(): WebView?
    }

    private var pendingPermission: PermissionRequest? = null
    private var pendingFiles: ValueCallback<Array<Uri>>? = null

    /** Lets the page in the listener's WebView reach the permission prompt and the file picker. */
    fun setup() {
        listener.provideWebView()?.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                val activity = listener.hostActivity() ?: return request.deny()
                val permissions = request.resources.mapNotNull { ANDROID_PERMISSIONS[it] }.toTypedArray()
                if (permissions.isEmpty()) {
                    return request.deny()
                }
                pendingPermission?.deny()
                pendingPermission = request
                activity.requestPermissions(permissions, PERMISSION_REQUEST)
            }

            override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>,
                                           params: FileChooserParams): Boolean {
                val activity = listener.hostActivity() ?: return false
                pendingFiles?.onReceiveValue(null)
                pendingFiles = callback
                activity.startActivityForResult(params.createIntent(), FILE_REQUEST)
                return true
            }
        }
    }

    /** Hands the picked file (none when cancelled) to the page's file input. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FILE_REQUEST) {
            pendingFiles?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
            pendingFiles = null
        }
    }

    /** Grants the page what it asked for when every permission was given, and denies it otherwise. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        val request = pendingPermission
        if (requestCode != PERMISSION_REQUEST || request == null) {
            return
        }
        pendingPermission = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            request.grant(request.resources.filter { ANDROID_PERMISSIONS.containsKey(it) }.toTypedArray())
        } else {
            request.deny()
        }
    }

    private companion object {
        const val PERMISSION_REQUEST = 7301
        const val FILE_REQUEST = 7302
        val ANDROID_PERMISSIONS = mapOf(
            PermissionRequest.RESOURCE_VIDEO_CAPTURE to android.Manifest.permission.CAMERA,
            PermissionRequest.RESOURCE_AUDIO_CAPTURE to android.Manifest.permission.RECORD_AUDIO)
    }
}

package app.camera

import android.Manifest
import android.os.Build
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.e_2
import androidx.camera.lifecycle.d_2
import androidx.core.content.PermissionChecker

import app.ui.dialog.ErrorDialog

import com.game.hands.h5_chess.GameActivity

import proto.encoding.s9

import app.dispatch.l_2

import x.t_2

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Singleton, so the executor and use case are shared by every caller.
 */
object CameraStarter {

    val TAG = CameraStarter::class.java.simpleName
    private var cameraUseCase: e_2? = null
    /**
     * Reading this before the first startCamera throws UninitializedPropertyAccessException. Each
     * call replaces it with a new executor.
     */
    lateinit var cameraExecutor: ExecutorService
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    fun requestPermissions(activity: AppCompatActivity) {

        // The camera starts only when both permissions are held. If either is missing, both are
        // requested.
        val allGranted = REQUIRED_PERMISSIONS.all {
            u0.a.a(activity, it) == PermissionChecker.PERMISSION_GRANTED
        }

        if (allGranted) {
            startCamera(activity)
        } else {
            // Request the necessary permissions

            // The result of this check is not used
            t0.a.e(activity, REQUIRED_PERMISSIONS[0])
            // A rationale is shown if the platform asks for one for either permission.
            val showRationale = t0.a.e(activity, Manifest.permission.CAMERA) ||
                    t0.a.e(activity, Manifest.permission.RECORD_AUDIO)

            if (showRationale) {
                // Show an explanation to the user
                ErrorDialog(
                    "Permissions required!",
                    "The app needs your permission to use the Microphone and Camera for activating voice control on face detection (or smile detection), click OK to get the permission in the next dialog.",
                ) {
                    // Go to permission
                    (activity as GameActivity).requestPermissionLauncher2.a(REQUIRED_PERMISSIONS)
                }.show(activity.supportFragmentManager, TAG)
            } else {
                // No need to show the rationale, request the permissions directly
                (activity as GameActivity).requestPermissionLauncher2.a(REQUIRED_PERMISSIONS)
            }
        }
    }

    fun startCamera(
        activity: AppCompatActivity,
    ) {
        // Start the shared camera provider initialization only once and reuse its pending future
        val providerInstance = d_2.f_3
        // Locking makes concurrent callers share one init future. Later calls reuse it, so cameraX
        // is built from the first caller's activity.
        val initFuture = synchronized(providerInstance.a_4) {
            var future = providerInstance.b
            if (future == null) {
                val cameraX = t_2(activity)
                future = j0.b_2.a(androidx.camera.lifecycle.b_2(providerInstance, 0, cameraX))
                providerInstance.b = future
            }
            future
        }
        val cameraProviderFuture = b0.f.h(initFuture, l_2(7, activity), s9.b())

        // Both branches run callbacks on the main thread. API 28 and later use the context's main
        // executor; older versions wrap a Handler on the main looper.
        val mainExecutor: Executor = if (Build.VERSION.SDK_INT >= 28) {
            u0.a.e_2.a(activity)
        } else {
            a1.g_2(Handler(activity.mainLooper))
        }
        cameraExecutor = Executors.newSingleThreadExecutor()

        cameraProviderFuture.g({
            // The listener runs only after the future completes, so get() returns at once.
            val cameraProvider = cameraProviderFuture.get()
        }, mainExecutor)
    }
}

/*
 * Checks the camera and microphone permissions and either starts the camera setup or asks for
 * them, showing an explanation dialog first when Android says a rationale is due. Permission
 * requests go through the activity's cameraPermissionLauncher, so callers must pass a GameActivity
 * on that path. startCamera obtains the process camera provider asynchronously and creates the
 * single-thread executor stored in cameraExecutor.
 */
package app.camera

import android.Manifest
import android.os.Build
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.core.os.ExecutorCompat

import app.ui.dialog.ErrorDialog

import com.game.hands.h5_chess.GameActivity

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object CameraStarter {

    val TAG = CameraStarter::class.java.simpleName
    private var cameraUseCase: UseCase? = null
    /**
     * This is uninitialised until startCamera runs, so reading it earlier throws
     * UninitializedPropertyAccessException; each startCamera call replaces it with a new executor.
     */
    lateinit var cameraExecutor: ExecutorService
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )

    fun requestPermissions(activity: AppCompatActivity) {

        val allGranted = REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(activity, it) == PermissionChecker.PERMISSION_GRANTED
        }

        if (allGranted) {
            startCamera(activity)
        } else {
            // Request the necessary permissions

            // The result of this check is not used
            ActivityCompat.shouldShowRequestPermissionRationale(activity, REQUIRED_PERMISSIONS[0])
            // This is true when the user has already declined either permission once without
            // choosing not to be asked again; in that case the dialog's OK button launches the
            // same request as the direct branch.
            val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)

            if (showRationale) {
                // Show an explanation to the user
                ErrorDialog(
                    "Permissions required!",
                    "The app needs your permission to use the Microphone and Camera for activating voice control on face detection (or smile detection), click OK to get the permission in the next dialog.",
                ) {
                    // Go to permission
                    (activity as GameActivity).cameraPermissionLauncher.launch(REQUIRED_PERMISSIONS)
                }.show(activity.supportFragmentManager, TAG)
            } else {
                // No need to show the rationale, request the permissions directly
                (activity as GameActivity).cameraPermissionLauncher.launch(REQUIRED_PERMISSIONS)
            }
        }
    }

    fun startCamera(
        activity: AppCompatActivity,
    ) {
        // The shared provider is built once per process; later calls reuse it.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)

        // Below API 28 a Handler on the activity's main looper is wrapped as an Executor, so the
        // provider listener runs on the main thread either way.
        val mainExecutor: Executor = if (Build.VERSION.SDK_INT >= 28) {
            ContextCompat.getMainExecutor(activity)
        } else {
            ExecutorCompat.create(Handler(activity.mainLooper))
        }
        cameraExecutor = Executors.newSingleThreadExecutor()

        // The listener runs only once the future has completed, so get() returns at once or throws
        // if provider creation failed.
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get()
        }, mainExecutor)
    }
}

/*
 * Ignores the context and completes the future at once, whereas CameraX first initialises its
 * camera setup.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle, not served
 * here), only what app.camera.CameraStarter calls: a device whose one camera provider is ready at
 * once. Nothing is bound to it and no frames come from it.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    /**
     * The process-wide provider, in a future already completed.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        future.set(INSTANCE);
        return future;
    }
}

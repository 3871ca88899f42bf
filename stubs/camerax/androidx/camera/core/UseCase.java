package androidx.camera.core;

/**
 * Stand-in for CameraX's UseCase (androidx.camera:camera-core, not served here): the type of
 * app.camera.CameraStarter's cameraUseCase field, which nothing sets.
 */
public abstract class UseCase {
}

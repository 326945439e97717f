/*
 * Stand-in for CameraX's ProcessCameraProvider (androidx.camera.lifecycle, not served here), with
 * the members BarcodeReader and LivenessActivity1 call. getInstance gives an already completed
 * future; binding starts the stand-in camera (androidx.camera.core.StandInCamera), which runs
 * until the use cases are unbound or the lifecycle owner is destroyed.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.StandInCamera;
import androidx.camera.core.UseCase;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final StandInCamera camera = new StandInCamera();
    private final java.util.List<UseCase> bound = new java.util.ArrayList<UseCase>();

    /**
     * The future is already done, so get never blocks; CameraX's own future may still be pending.
     */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            public boolean isCancelled() {
                return false;
            }

            public boolean isDone() {
                return true;
            }

            public ProcessCameraProvider get() throws InterruptedException, ExecutionException {
                return INSTANCE;
            }

            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return INSTANCE;
            }
        };
    }

    /**
     * The selector is ignored and the thread is not checked; CameraX throws when no camera matches
     * or when called off the main thread.
     */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, final UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case group with destroyed lifecycle.");
        }
        synchronized (bound) {
            bound.addAll(Arrays.asList(useCases));
        }
        camera.bind(Arrays.asList(useCases));
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    unbind(useCases);
                }
            }
        });
        return camera;
    }

    public void unbind(UseCase... useCases) {
        synchronized (bound) {
            bound.removeAll(Arrays.asList(useCases));
        }
        camera.unbind(Arrays.asList(useCases));
    }

    public void unbindAll() {
        UseCase[] all;
        synchronized (bound) {
            all = bound.toArray(new UseCase[0]);
        }
        unbind(all);
    }
}

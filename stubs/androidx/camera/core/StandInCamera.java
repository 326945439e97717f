/*
 * Stand-in for CameraX (androidx.camera, not served here): the stand-in camera itself, used by
 * ProcessCameraProvider. While use cases are bound it hands each ImageAnalysis analyser a frame
 * of devicestub.CameraScene (a YUV_420_888 image whose Y plane is the scene's grey frame) about
 * every 100 ms, and lets ImageCapture take pictures. Not part of the CameraX API.
 */
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;

import devicestub.CameraScene;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class StandInCamera implements Camera {

    private final List<UseCase> bound = new ArrayList<UseCase>();
    private Thread pump;

    public synchronized void bind(List<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            if (!bound.contains(useCase)) {
                bound.add(useCase);
            }
            if (useCase instanceof ImageCapture) {
                ((ImageCapture) useCase).bound = true;
            }
        }
        if (pump == null) {
            pump = new Thread(new Runnable() {
                public void run() {
                    pumpFrames();
                }
            }, "stand-in camera");
            pump.setDaemon(true);
            pump.start();
        }
    }

    public synchronized void unbind(List<UseCase> useCases) {
        for (UseCase useCase : useCases) {
            bound.remove(useCase);
            if (useCase instanceof ImageCapture) {
                ((ImageCapture) useCase).bound = false;
            }
        }
        if (bound.isEmpty() && pump != null) {
            pump.interrupt();
            pump = null;
        }
    }

    private synchronized List<ImageAnalysis> analyses() {
        List<ImageAnalysis> list = new ArrayList<ImageAnalysis>();
        for (UseCase useCase : bound) {
            if (useCase instanceof ImageAnalysis && ((ImageAnalysis) useCase).analyzer != null) {
                list.add((ImageAnalysis) useCase);
            }
        }
        return list;
    }

    private void pumpFrames() {
        List<SceneImageProxy> open = new ArrayList<SceneImageProxy>();
        try {
            while (!Thread.currentThread().isInterrupted()) {
                for (final ImageAnalysis analysis : analyses()) {
                    boolean waiting = false;
                    for (SceneImageProxy proxy : open) {
                        waiting |= proxy.owner == analysis && !proxy.closed;
                    }
                    if (waiting && analysis.backpressureStrategy == ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST) {
                        continue;
                    }
                    final SceneImageProxy proxy = new SceneImageProxy(analysis);
                    open.add(proxy);
                    analysis.executor.execute(new Runnable() {
                        public void run() {
                            ImageAnalysis.Analyzer analyzer = analysis.analyzer;
                            if (analyzer != null) {
                                analyzer.analyze(proxy);
                            } else {
                                proxy.close();
                            }
                        }
                    });
                }
                List<SceneImageProxy> done = new ArrayList<SceneImageProxy>();
                for (SceneImageProxy proxy : open) {
                    if (proxy.closed) {
                        done.add(proxy);
                    }
                }
                open.removeAll(done);
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // unbound
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // the analyser's executor was shut down
        }
    }

    /** One frame of the scene. */
    static final class SceneImageProxy implements ImageProxy {
        final ImageAnalysis owner;
        final SceneImage image = new SceneImage(CameraScene.frame(), CameraScene.frameWidth(), CameraScene.frameHeight());
        volatile boolean closed;

        SceneImageProxy(ImageAnalysis owner) {
            this.owner = owner;
        }

        public Image getImage() {
            return closed ? null : image;
        }

        /**
         * Rotation is always 0 here, whereas CameraX reports the rotation that would turn the
         * frame upright.
         */
        public ImageInfo getImageInfo() {
            return new ImageInfo() {
                public int getRotationDegrees() {
                    return 0;
                }
            };
        }

        public int getWidth() {
            return image.getWidth();
        }

        public int getHeight() {
            return image.getHeight();
        }

        /**
         * Only marks the frame closed so the pump may send the next one; the SceneImage itself
         * stays open, unlike CameraX, where closing an ImageProxy closes its Image.
         */
        public void close() {
            closed = true;
        }
    }

    /** A YUV_420_888 image: Y is the grey frame, U and V are neutral. */
    static final class SceneImage extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        SceneImage(byte[] grey, int width, int height) {
            this.width = width;
            this.height = height;
            int chroma = ((width + 1) / 2) * ((height + 1) / 2);
            byte[] neutral = new byte[chroma];
            java.util.Arrays.fill(neutral, (byte) 128);
            planes = new Plane[]{plane(grey.clone(), width, 1), plane(neutral, (width + 1) / 2, 1),
                    plane(neutral.clone(), (width + 1) / 2, 1)};
        }

        private static Plane plane(final byte[] bytes, final int rowStride, final int pixelStride) {
            return new Plane() {
                public int getRowStride() {
                    return rowStride;
                }

                public int getPixelStride() {
                    return pixelStride;
                }

                public ByteBuffer getBuffer() {
                    return ByteBuffer.wrap(bytes);
                }
            };
        }

        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Gives the current time on each call, whereas Android's Image gives the fixed capture
         * time of its frame.
         */
        public long getTimestamp() {
            return System.nanoTime();
        }

        public int getTransform() {
            return 0;
        }

        public int getScalingMode() {
            return 0;
        }

        public Plane[] getPlanes() {
            return planes;
        }

        /**
         * Does nothing, so the planes stay readable, whereas Android's Image frees its buffers on
         * close and then throws IllegalStateException on access.
         */
        public void close() {
        }
    }
}

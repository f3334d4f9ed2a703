/*
 * Shares one EGL display, config and context through static fields, set up by whichever target
 * calls prepare first. Each target counts itself live on its first prepare and makes its own
 * surface lazily: a window surface when setSurface gave one, otherwise a pbuffer of the
 * constructor's size. release takes the target out of the count.
 */
package app.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import gl.program.ImageProgram;

/**
 * An EGL surface to draw into: a window surface on the surface given by setSurface, or an
 * offscreen surface of a fixed size. All targets share one GL context, so textures and programs
 * made for one are valid for every other; the context, and all made in it, goes when the last
 * target is released.
 */
public class RenderTarget {
    public static EGLDisplay display;
    public static EGLConfig config;
    public static EGLContext context;
    /**
     * Targets prepared and not yet released; the shared context lives while this is above zero.
     */
    public static int liveTargets;
    /**
     * The image program of the context.
     */
    public static ImageProgram imageProgram;

    public Object surface;
    public EGLSurface eglSurface;
    public boolean live;
    public int width;
    public int height;

    public RenderTarget() {
    }

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSurface(Object surface) {
        // The old EGL surface goes at once, so the next prepare builds a window surface on the new
        // one.
        destroySurface();
        this.surface = surface;
    }

    /**
     * Creates the context and the surface on first use, then makes this target current.
     */
    public void prepare() {
        if (context == null) {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGL14.eglInitialize(display, version, 0, version, 1);
            // RGBA 8888, ES 2 renderable and usable for both window and pbuffer surfaces, since
            // one config serves every target.
            int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, new int[1], 0);
            config = configs[0];
            context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        }
        // Counted once however often prepare runs; release undoes it.
        if (!live) {
            live = true;
            liveTargets++;
        }
        if (eglSurface == null) {
            if (surface != null) {
                eglSurface = EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
                int[] size = new int[1];
                // A window surface takes its size from the surface itself, replacing any size
                // given to the constructor.
                EGL14.eglQuerySurface(display, eglSurface, EGL14.EGL_WIDTH, size, 0);
                width = size[0];
                EGL14.eglQuerySurface(display, eglSurface, EGL14.EGL_HEIGHT, size, 0);
                height = size[0];
            } else {
                eglSurface = EGL14.eglCreatePbufferSurface(display, config,
                        new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
            }
        }
        // Needed before every draw: GL draws into whichever target was made current last.
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context);
    }

    public void swapBuffers() {
        EGL14.eglSwapBuffers(display, eglSurface);
    }

    public void destroySurface() {
        if (eglSurface == null)
            return;
        // The surface is unbound before it is destroyed, which also leaves no context current on
        // this thread.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, eglSurface);
        eglSurface = null;
    }

    /**
     * Destroys the surface; the last target released takes the shared context with it.
     */
    public void release() {
        destroySurface();
        if (live) {
            live = false;
            if (--liveTargets == 0) {
                EGL14.eglDestroyContext(display, context);
                context = null;
                // The program belonged to the destroyed context, so a later context has to build a
                // new one.
                imageProgram = null;
            }
        }
    }
}

/*
 * Reads rendered frames back from the GPU as four bytes per pixel and hands them to a list of
 * pixel consumers. initialize creates a texture, a SurfaceTexture and Surface over it, and an EGL
 * surface, then builds the shader. render draws the given texture with three transform matrices
 * onto a full-screen quad in an offscreen framebuffer and reads the pixels into a direct buffer,
 * and deliver passes that buffer to every consumer. The framebuffer and buffer are made lazily at
 * the current size and discarded by setSize when the size changes. Before initialize or after
 * release, render returns false.
 */
package com.facebook.cameracore.readback;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import com.facebook.gl.EglSurface;
import com.facebook.gl.EglSurfaceFactory;
import com.facebook.gl.Framebuffer;
import com.facebook.gl.Mesh;
import com.facebook.gl.MeshBuilder;
import com.facebook.gl.ShaderFactory;
import com.facebook.gl.ShaderProgram;
import com.facebook.gl.Texture;
import com.facebook.gl.TextureBuilder;
import com.facebook.gl.VertexAttribute;
import com.facebook.RawIds;
import com.facebook.cameracore.api.FrameData;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.settings.ImageFormatUtils;
import com.facebook.videocodec.effects.core.pipeline.PixelConsumer;
import com.facebook.videocodec.effects.core.pipeline.PixelFormat;
import com.facebook.videocodec.effects.core.pipeline.PixelReader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@TargetApi(19)
public final class BgraPixelFilter implements PixelReader {
    private int height;
    private EglSurface eglSurface;
    private Framebuffer framebuffer;
    /**
     * When set, setSize keeps the requested size and skips the fit to maxSize.
     */
    private boolean sizeFixed;
    private final List<PixelConsumer> filters;
    /**
     * While zero, setSize keeps the requested size.
     */
    private int maxSize;
    private Texture texture;
    private Mesh quadMesh;
    private ByteBuffer pixelBuffer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * One FrameData reused for every delivery; plane 0 is pointed at pixelBuffer before each
     * consumer.
     */
    private final FrameData frame;
    private int width;
    ShaderProgram shaderProgram;
    private boolean flipped;

    public BgraPixelFilter() {
        this.frame = new FrameData(1, -1);
        // Starts at 1x1 so initialize can size the SurfaceTexture before any setSize call.
        this.width = 1;
        this.height = 1;
        this.filters = new ArrayList<>();
        this.flipped = false;
        // Full-screen quad drawn as a four-vertex strip: positions span -1 to 1 and texture
        // coordinates 0 to 1 at matching corners.
        this.quadMesh = new MeshBuilder().triangleStrip().addAttribute("aPosition", new VertexAttribute(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f})).addAttribute("aTextureCoord", new VertexAttribute(new float[]{0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f})).build();
    }

    @Override
    public final void initialize(ShaderFactory shaderFactory, EglSurfaceFactory surfaceFactory) {
        this.texture = new TextureBuilder().setTarget(3553).setParameter(10241, 9729).setParameter(10240, 9729).setParameter(10242, 33071).setParameter(10243, 33071).build();
        // The SurfaceTexture and Surface wrap the new texture so an EGL surface can be made over
        // it; that surface must be current before rendering.
        this.surfaceTexture = new SurfaceTexture(this.texture.id);
        this.surface = new Surface(this.surfaceTexture);
        this.eglSurface = surfaceFactory.createSurface(this.surface);
        this.eglSurface.makeCurrent();
        // Applies the current size now that the SurfaceTexture exists, which sets its default
        // buffer size.
        setSize(this.width, this.height);
        this.shaderProgram = shaderFactory.create(RawIds.bgra_vs, RawIds.bgra_fs, this.flipped);
    }

    @Override
    public final boolean render(Texture orientationTexture, float[] surfaceTransformMatrix, float[] sceneTransformMatrix, float[] videoTransformMatrix) {
        // Before initialize or after release there is no surface, so nothing is drawn and false is
        // returned.
        if (this.eglSurface == null) {
            return false;
        }
        this.eglSurface.makeCurrent();
        if (this.framebuffer == null) {
            this.framebuffer = new Framebuffer(this.width, this.height);
        }
        // Rebuilt lazily after setSize discards it; for example, 640x480 needs 640*480*4 =
        // 1,228,800 bytes.
        if (this.pixelBuffer == null) {
            this.pixelBuffer = ByteBuffer.allocateDirect((this.width * this.height) * 4);
            this.pixelBuffer.order(ByteOrder.nativeOrder());
        }
        ((Buffer) this.pixelBuffer).rewind();
        GLES20.glBindFramebuffer(36160, this.framebuffer.id);
        GLES20.glClear(0);
        GLES20.glViewport(0, 0, this.framebuffer.width, this.framebuffer.height);
        this.shaderProgram.use().setMatrix("uSurfaceTransformMatrix", surfaceTransformMatrix).setMatrix("uSceneTransformMatrix", sceneTransformMatrix).setMatrix("uVideoTransformMatrix", videoTransformMatrix).setTexture("sTexture", orientationTexture).draw(this.quadMesh);
        // Reads the whole framebuffer into pixelBuffer while it is still bound, then restores the
        // default framebuffer.
        GLES20.glReadPixels(0, 0, this.width, this.height, 6408, 5121, this.pixelBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        this.eglSurface.swapBuffers();
        return true;
    }

    @Override
    public final void deliver() {
        // No-op before the first render. Each consumer gets the buffer rewound and set again as
        // plane 0, so one consumer's reads do not leave the next at the end.
        if (this.pixelBuffer != null && this.filters != null) {
            for (PixelConsumer filter : this.filters) {
                ((Buffer) this.pixelBuffer).rewind();
                this.frame.setPlane(0, this.pixelBuffer, 0, 0);
                filter.onPixels(this.frame, this.width, this.height);
            }
        }
    }

    @Override
    public final void setSize(int width, int height) {
        // Fits to maxSize only when a maximum is set and the size is not fixed.
        if (!(this.maxSize == 0 || this.sizeFixed)) {
            ImageSize size = ImageFormatUtils.fitSize(this.maxSize, this.maxSize, new ImageSize(width, height));
            width = size.width;
            height = size.height;
        }
        // A size change drops the buffer and framebuffer, and render recreates both at the new
        // size.
        if (!(this.width == width && this.height == height)) {
            this.pixelBuffer = null;
            if (this.framebuffer != null) {
                this.framebuffer.release();
                this.framebuffer = null;
            }
        }
        this.width = width;
        this.height = height;
        // Before initialize there is no SurfaceTexture; initialize calls setSize again to apply
        // the size.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.setDefaultBufferSize(this.width, this.height);
        }
    }

    @Override
    public final void setSizeFixed(boolean fixed) {
        this.sizeFixed = fixed;
    }

    @Override
    public final boolean hasActiveFilters() {
        // True as soon as one consumer reports active; false for an empty list.
        if (this.filters != null) {
            for (PixelConsumer filter : this.filters) {
                if (filter.isActive()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void release() {
        // Releases the Surface before its SurfaceTexture and texture, and the EGL surface last;
        // each field is nulled, so a second release does nothing and render returns false.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        if (this.texture != null) {
            this.texture.release();
            this.texture = null;
        }
        if (this.framebuffer != null) {
            this.framebuffer.release();
            this.framebuffer = null;
        }
        if (this.eglSurface != null) {
            this.eglSurface.release();
            this.eglSurface = null;
        }
    }

    @Override
    public final void setFilters(List<PixelConsumer> filters) {
        // Replaces the whole list, then attaches each consumer to this reader.
        this.filters.clear();
        this.filters.addAll(filters);
        for (PixelConsumer filter : this.filters) {
            filter.attach(this);
        }
    }

    @Override
    public final PixelFormat getFormat() {
        return PixelFormat.BGRA;
    }

    @Override
    public final void setFlipped(boolean flipped, ShaderFactory factory) {
        // The shader is rebuilt with the given factory only when the flag actually changes.
        if (flipped != this.flipped) {
            this.flipped = flipped;
            this.shaderProgram = factory.create(RawIds.bgra_vs, RawIds.bgra_fs, this.flipped);
        }
    }
}

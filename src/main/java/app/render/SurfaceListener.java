/*
 * Binds the shared timeline to a TextureView's surface. When the surface becomes available, it
 * stores the surface on the render thread and posts a job there. That job attaches and prepares
 * the player, loads each clip's bitmap and texture, then draws the first clip at offset 0.
 */
package app.render;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class SurfaceListener implements TextureView.SurfaceTextureListener {

    public final Timeline timeline;

    public SurfaceListener(Timeline timeline) {
        this.timeline = timeline;
        // One listener per editor session, so each session gets its own player.
        timeline.player = new RenderTarget();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        timeline.renderThread.surface = surfaceTexture;

        timeline.renderThread.handler.post(new Runnable() {
            @Override
            public void run() {
                timeline.player.setSurface(timeline.renderThread.surface);
                timeline.player.prepare();

                // Iterates over an array snapshot of the clip list and skips null entries.
                for (ImageClip clip : timeline.clips.toArray(new ImageClip[timeline.clips.size()]))
                    if (clip != null){
                        clip.renderTarget=timeline.player;
                        clip.prepareBitmap(true);
                        clip.uploadTexture();
                    }
                // An empty timeline draws nothing, since get(0) would throw.
                if(timeline.clips.size()>0)
                    timeline.clips.get(0).draw(true, 0);
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}

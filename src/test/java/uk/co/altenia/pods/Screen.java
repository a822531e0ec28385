package uk.co.altenia.pods;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's screen for the game's SurfaceView: an 800x480 surface whose holder keeps its
 * callbacks, hands out a Canvas over one bitmap and keeps the last posted frame.
 */
@Implements(SurfaceView.class)
public class Screen extends ShadowSurfaceView {
	static final int WIDTH = 800, HEIGHT = 480;

	/** The holder of the last SurfaceView made. */
	static Holder holder;

	private final Holder _holder = new Holder();

	public Screen() {
		holder = _holder;
	}

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return _holder;
	}

	static class Holder implements SurfaceHolder {
		final List<Callback> callbacks = new ArrayList<Callback>();
		final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		/** The last frame posted, with what was drawn on it. */
		volatile Canvas frame;
		volatile int frames;

		void create() {
			for (Callback c : callbacks) c.surfaceCreated(this);
			for (Callback c : callbacks) c.surfaceChanged(this, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}

		void destroy() {
			for (Callback c : callbacks) c.surfaceDestroyed(this);
		}

		@Override public void addCallback(Callback callback) { callbacks.add(callback); }
		@Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
		/**
		 * A Canvas over the bitmap in NATIVE graphics. LEGACY graphics draw no pixels and fail on a
		 * bitmap drawn past the target's edge, so there the Canvas only records what is drawn.
		 */
		@Override public Canvas lockCanvas() {
			return ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE ? new Canvas(bitmap) : new Canvas();
		}
		@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		@Override public void unlockCanvasAndPost(Canvas canvas) { frame = canvas; frames++; }
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, WIDTH, HEIGHT); }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public Surface getSurface() { return null; }
	}
}

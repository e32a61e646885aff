/*
 * Plays an animation whose frames and durations come from an XML resource, shown one at a time on
 * an ImageView. animate hands the resource to a background thread that collects each item's raw
 * image bytes and duration, then calls back on the main thread to start playback. Playback decodes
 * only one frame ahead: while a frame is on screen, a worker thread decodes the next, and a
 * main-thread timer waits out the current frame's duration. Showing a frame recycles the previous
 * frame's bitmap, so at most about two decoded bitmaps exist at once. The chain stops on its own
 * if something else replaces the view's drawable.
 */
package c.a.a.a.frames;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Plays a frame animation described by an XML resource on an ImageView.
 */
public class FrameAnimator {

    /**
     * Starts the chain at frame 0; showFrame then schedules every later frame itself.
     */
    private static void play(final List<Frame> frames, final ImageView view, final Runnable onDone) {
        showFrame(frames, view, onDone, 0);
    }

    /**
     * Runs on the main thread in every call path, so the decoded flags are only read and written
     * there. It must not be called with an empty list, because frames.get(0) would throw.
     */
    private static void showFrame(final List<Frame> frames, final ImageView view, final Runnable onDone, final int index) {
        final Frame frame = frames.get(index);
        if (index == 0) {
            // Nothing has prepared frame 0 ahead of time, so it is decoded here on the calling
            // thread; later frames were already decoded by the worker started for the frame
            // before.
            frame.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length));
        } else {
            Frame previous = frames.get(index - 1);
            ((BitmapDrawable) previous.drawable).getBitmap().recycle();
            previous.drawable = null;
            previous.decoded = false;
        }
        view.setImageDrawable(frame.drawable);
        // A no-argument Handler binds to the current thread's looper, which is the main one here.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the view now shows some other drawable, this chain quietly ends without
                // advancing or running onDone.
                if (view.getDrawable() == frame.drawable) {
                    if (index + 1 < frames.size()) {
                        final Frame nextFrame = frames.get(index + 1);
                        // whichever of the delay and the decoding finishes second shows the next frame
                        if (nextFrame.decoded) {
                            showFrame(frames, view, onDone, index + 1);
                        } else {
                            // The delay finished first, so the decode callback will see this flag
                            // and show the frame.
                            nextFrame.decoded = true;
                        }
                    } else if (onDone != null) {
                        // onDone runs only after the last frame has stayed up for its full
                        // duration.
                        onDone.run();
                    }
                }
            }
        }, frame.duration);

        // The last frame has nothing after it, so no decode thread starts for it.
        if (index + 1 < frames.size()) {
            Thread decodeFrame = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Frame nextFrame = frames.get(index + 1);
                    nextFrame.drawable = new BitmapDrawable(view.getContext().getResources(), BitmapFactory.decodeByteArray(nextFrame.data, 0, nextFrame.data.length));
                    // Hands the result back to the main looper so the flag check cannot race with
                    // the timer callback.
                    new Handler(view.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (nextFrame.decoded) {
                                showFrame(frames, view, onDone, index + 1);
                            } else {
                                nextFrame.decoded = true;
                            }
                        }
                    });
                }
            });
            decodeFrame.start();
        }
    }

    /**
     * onStart runs on the main thread just before frame 0 appears; onEnd is passed through as
     * play's onDone.
     */
    public static void animate(int resId, final ImageView view, final Runnable onStart, final Runnable onEnd) {
        loadFrames(resId, view.getContext(), new FrameListener() {
            @Override
            public void onFramesLoaded(List<Frame> frames) {
                if (onStart != null)
                    onStart.run();
                play(frames, view, onEnd);
            }
        });
    }

    /**
     * The XML is parsed off the main thread because every frame's image bytes are read here, which
     * can be slow.
     */
    private static void parseFrames(final int resId, final Context context, final FrameListener listener) {
        Thread loadFrames = new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Frame> frames = new ArrayList<>();
                XmlResourceParser parser = context.getResources().getXml(resId);
                try {
                    int event = parser.getEventType();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        switch (event) {
                            case XmlPullParser.START_TAG:
                                if (parser.getName().equals("item")) {
                                    byte[] data = null;
                                    // Milliseconds used when an item has no duration attribute or
                                    // its value is unreadable.
                                    int duration = 1000;
                                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                                        if (parser.getAttributeName(i).equals("drawable")) {
                                            // The attribute holds a resource reference such as
                                            // "@2130837504"; dropping the first character leaves
                                            // the numeric id.
                                            int drawableId = Integer.parseInt(parser.getAttributeValue(i).substring(1));
                                            // Only the compressed bytes are kept; decoding into a
                                            // bitmap waits until playback needs the frame.
                                            data = IOUtils.toByteArray(context.getResources().openRawResource(drawableId));

                                        } else if (parser.getAttributeName(i).equals("duration")) {
                                            duration = parser.getAttributeIntValue(i, 1000);
                                        }
                                    }
                                    Frame frame = new Frame();
                                    frame.data = data;
                                    frame.duration = duration;
                                    frames.add(frame);
                                }
                                break;
                        }
                        event = parser.next();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Posts to the main looper so the listener, and the playback it starts, run on the
                // UI thread.
                Handler handler = new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onFramesLoaded(frames);
                    }
                });
            }
        });
        loadFrames.start();
    }

    private static void loadFrames(int resId, final Context context, final FrameListener listener) {
        parseFrames(resId, context, listener);
    }

    /**
     * data and duration are filled while parsing. decoded and drawable change during playback:
     * drawable holds the bitmap while the frame is current or next, and decoded marks that one of
     * the two events has already arrived.
     */
    public static class Frame {
        byte[] data;
        int duration;
        boolean decoded = false;
        Drawable drawable;


    }

    public interface FrameListener {
        void onFramesLoaded(List<Frame> frames);
    }
}

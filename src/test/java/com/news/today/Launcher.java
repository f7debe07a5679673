/*
 * Starts a stub server, points the app's network layer at it through today.server, and then runs
 * the app from its launch intent once per pass (today.launches passes, 2 by default). Each pass
 * keeps its own stack of activity controllers, with the top entry being the screen in front. For
 * today.runMillis of wall time, the loop advances the main looper and pushes each activity the app
 * starts. When a covering activity finishes, the loop pops it and brings back the one beneath.
 * After the run, show() reports the top screen, and the whole stack is destroyed before the next
 * pass. The server stops even if a pass throws.
 */
package com.news.today;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start command (README): starts the server stand-in, then the app from the manifest's
 * launcher activity the way a launcher does, lets it run, follows the activities it starts,
 * prints the screen that shows with its visible texts and writes target/screen-N.png; then
 * launches it again, as a user opening the app a second time.
 * Not part of the test run (surefire excludes it unless named with -Dtest=Launcher).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // The port comes from today.port, and 0 is the default when the setting is absent.
        StubServer server = StubServer.start(Integer.getInteger("today.port", 0));
        // This is set before the first activity is built, so the app's first requests already go
        // to the stub.
        System.setProperty("today.server", "http://127.0.0.1:" + server.getPort());
        System.out.println("server stand-in on http://127.0.0.1:" + server.getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // the first launch is a first run; the next ones are the user opening the app again
            int launches = Integer.getInteger("today.launches", 2);
            // Only activities are rebuilt on each pass; the Application object and anything it
            // cached carry over, which is what makes the later passes a reopening.
            for (int n = 1; n <= launches; n++) {
                Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
                stack.push(start(launch));
                // The deadline is wall-clock time. Because every step sleeps at least 20 ms, a
                // 6000 ms run makes at most 300 steps and moves the looper clock at most 15
                // seconds.
                long end = System.currentTimeMillis() + Long.getLong("today.runMillis", 6000L);
                while (System.currentTimeMillis() < end) {
                    // The looper clock moves 50 ms and due tasks run; the sleep then gives
                    // background threads real time to post their results.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    Thread.sleep(20);
                    // One started intent is taken per step, so a second activity started in the
                    // same step is picked up on the next one.
                    Intent next = shadowOf(app).getNextStartedActivity();
                    if (next != null) {
                        // The covered activity is paused and stopped, as the system would do when
                        // a new one comes to the front.
                        stack.peek().pause().stop();
                        stack.push(start(next));
                    }
                    // The bottom entry is never popped here. If the launch activity finishes
                    // itself with nothing above it, that finishing screen is what gets shown.
                    while (stack.size() > 1 && stack.peek().get().isFinishing()) {
                        stack.pop().pause().stop().destroy();
                        // A stopped activity comes back through restart, start and resume, in that
                        // order.
                        stack.peek().restart().start().resume();
                    }
                }
                show(n, stack.peek().get());
                while (!stack.isEmpty()) {
                    ActivityController<? extends Activity> controller = stack.pop();
                    // Entries destroyed earlier are skipped. finish() comes first so the activity
                    // reports isFinishing during its own destroy.
                    if (!controller.get().isDestroyed()) {
                        controller.get().finish();
                        controller.pause().stop().destroy();
                    }
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void show(int launch, Activity shown) throws Exception {
        View root = shown.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("launch " + launch + ", screen: " + shown.getClass().getName());
        System.out.println("texts:" + texts);
        // Android rejects a bitmap with zero width or height, so an unmeasured decor view still
        // yields a 1 by 1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Under native graphics mode this really rasterises the views, so the PNG shows the drawn
        // screen.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and each pass number overwrites its own
        // file from earlier runs.
        File png = new File("target/screen-" + launch + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // Only explicit intents work here, because the activity class is read from the component.
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached before the loop runs.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not visible is skipped together with its whole subtree, even when its
        // children are marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields extend TextView, so their labels and contents are collected too.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Texts come out depth-first in child order, one per indented line.
                out.append("\n  ").append(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}

/*
 * Exercises TextViewPrinter, which adds ad text to a TextView and shows an ad image fetched from
 * the server, and RatioImageView's measuring. The private fields objAnimator and asyThread are
 * read by reflection to check the animator's repeat count and state and the end of the background
 * task, so renaming those fields breaks these tests. init supplies the game activity that the
 * printer views are built on.
 */
package com.ch.sys.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.sys.sdk.widget.RatioImageView;
import com.ch.sys.sdk.widget.TextViewPrinter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/** The ad text printer and the ratio image. */
public class WidgetTest extends SdkTestBase {

    /**
     * The constructor must keep the TextView's existing text, and setText must append the new text
     * after a tab.
     */
    private TextViewPrinter printer(ImageView image) {
        TextView text = new TextView(game);
        text.setText("新版本上线");
        TextViewPrinter printer = new TextViewPrinter(game, text, image, null);
        printer.setText("限时活动");
        assertEquals("新版本上线\t限时活动", text.getText().toString());
        return printer;
    }

    @Test
    public void printerShowsTheAdAndItsImageOpensTheAdPage() {
        init(1001, "key");
        ImageView image = new ImageView(game);
        printer(image).startAnimation();
        // The image is expected to receive a drawable once the ad answer is loaded; the server's
        // advImage points at its ad.png, a 64x32 PNG.
        waitFor(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        android.content.Intent intent = nextPage();
        // A click must open the advUrl from the /ad answer, with url_type 9.
        assertEquals(server.base + "adpage", intent.getStringExtra("url"));
        assertEquals(9, intent.getIntExtra("url_type", 0));
        assertEquals("详情", intent.getStringExtra("title"));
    }

    @Test
    public void printerRepeatsIndefinitelyUntilStopped() throws Exception {
        init(1001, "key");
        ImageView image = new ImageView(game);
        TextViewPrinter printer = printer(image);
        Field field = TextViewPrinter.class.getDeclaredField("objAnimator");
        field.setAccessible(true);
        // uptimeMillis comes from Robolectric's simulated clock, so the 10000 ms check below
        // measures animation time, not real time.
        long start = SystemClock.uptimeMillis();
        printer.startAnimationIndefinitely();
        waitFor(() -> image.getDrawable() != null);
        ObjectAnimator animator = (ObjectAnimator) field.get(printer);
        // getActualRepeatCount reads the repeat count the animator was given,
        // ValueAnimator.INFINITE (-1).
        assertEquals(ValueAnimator.INFINITE, Shadows.shadowOf(animator).getActualRepeatCount());
        // Robolectric plays an infinite animator as one repeat: two rounds of the 5 s duration
        assertTrue(SystemClock.uptimeMillis() - start >= 10000);
        printer.stopAnimation();
        // stopAnimation must end the animator that was running.
        assertFalse(animator.isRunning());
    }

    @Test
    public void printerStopsBeforeItsAnimatorExists() throws Exception {
        init(1001, "key");
        // A printer with no image that was never started must accept stopAnimation without
        // throwing.
        new TextViewPrinter(game, new TextView(game), null, null).stopAnimation();
        TextViewPrinter printer = printer(new ImageView(game));
        printer.startAnimation();
        // Stopping right after start, before the background task ends, must leave objAnimator null
        // once asyThread has FINISHED.
        printer.stopAnimation();
        Field field = TextViewPrinter.class.getDeclaredField("asyThread");
        field.setAccessible(true);
        AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) field.get(printer);
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        Field animator = TextViewPrinter.class.getDeclaredField("objAnimator");
        animator.setAccessible(true);
        assertNull(animator.get(printer));
    }

    @Test
    public void ratioImageViewKeepsItsRatio() {
        // Ratio is width over height: an exact width of 300 with ratio 1.5 gives a height of 300 /
        // 1.5 = 200.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.ratio, "1.5").build();
        RatioImageView view = new RatioImageView(RuntimeEnvironment.getApplication(), attrs);
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(200, view.getMeasuredHeight());
        view.setRatio(2);
        // With ratio 2 and an exact height of 100, the width comes out as 100 * 2 = 200, so
        // whichever side is unspecified is the one derived.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals(200, view.getMeasuredWidth());
    }
}

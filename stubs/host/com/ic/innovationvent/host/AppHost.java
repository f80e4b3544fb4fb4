// Stand-in (stubs/): plays the host (Android) for the start command, under Robolectric.
package com.ic.innovationvent.host;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ic.innovationvent.R;
import com.ic.innovationvent.activities.MainActivity;
import com.ic.innovationvent.fragments.ConnectFragment;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.enums.Parameter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the host's part for the start command (Robolectric stands in for Android here): starts
 * MainActivity through its real lifecycle with NFC on, then carries out the steps named in the
 * system property "steps" (comma-separated): a tag file is tapped as Android's foreground dispatch
 * delivers it (ACTION_TAG_DISCOVERED with EXTRA_TAG to onNewIntent), PL or EN is chosen through
 * the language button, save and read press those buttons, tabN presses tab N of the
 * 4-channel model, back presses the back key, restart leaves the app and starts it again. The
 * system property "nfc" makes the phone's NFC off or its NFC hardware none. Every screen passed
 * is printed as its texts and saved as a PNG picture under target/screens.
 */
public class AppHost {
    private final boolean show;
    private ActivityController<MainActivity> controller;
    private int shot;
    private final List<String> screens = new ArrayList<>();

    public AppHost(boolean show) {
        this.show = show;
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            AppHost host = new AppHost(true);
            String nfc = System.getProperty("nfc", "on");
            host.start(!nfc.equals("none"), nfc.equals("on"));
            for (String step : System.getProperty("steps", "").split(",")) {
                step = step.trim();
                if (step.equals("PL") || step.equals("EN")) {
                    host.chooseLanguage(step);
                } else if (step.equals("save") || step.equals("read")) {
                    System.out.println("-- press " + step);
                    host.click(step.equals("save") ? R.id.btn_saving : R.id.btn_reading);
                } else if (step.matches("tab[1-9]")) {
                    System.out.println("-- " + step);
                    host.clickText(step.substring(3));
                } else if (step.equals("restart")) {
                    System.out.println("-- restart");
                    host.restart();
                } else if (step.equals("back")) {
                    System.out.println("-- back");
                    host.activity().onBackPressed();
                    host.settle();
                } else if (!step.isEmpty()) {
                    System.out.println("-- tap " + step);
                    RegulatorTag tag = RegulatorTag.fromFile(Paths.get(step));
                    byte[] before = tag.getFrame();
                    host.tap(tag);
                    if (!Arrays.equals(before, tag.getFrame())) {
                        StringBuilder hex = new StringBuilder();
                        for (byte b : tag.getFrame()) {
                            hex.append(String.format("%02X ", b));
                        }
                        System.out.println("-- the tag now holds: " + hex.toString().trim());
                    }
                }
            }
        }
    }

    /**
     * Starts the app on a phone whose NFC is on.
     */
    public MainActivity start() {
        return start(true, true);
    }

    /**
     * Starts the app on a phone with or without NFC hardware, whose NFC is on or off; the window
     * then gains focus, as on a phone.
     */
    public MainActivity start(boolean nfcHardware, boolean nfcEnabled) {
        controller = Robolectric.buildActivity(MainActivity.class);
        shadowOf(controller.get().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, nfcHardware);
        if (nfcHardware) {
            shadowOf(NfcAdapter.getDefaultAdapter(controller.get())).setEnabled(nfcEnabled);
        }
        controller.setup().windowFocusChanged(true);
        watchScreens();
        shadowOf(getMainLooper()).idle();
        show();
        return activity();
    }

    /**
     * Leaves the app and starts it again as a new process would: what the app stored stays, the
     * values its classes hold in memory are gone.
     */
    public MainActivity restart() throws Exception {
        controller.pause().stop().destroy();
        for (Parameter parameter : Parameter.values()) {
            parameter.setReadValue(null);
            parameter.setReadValueResourceId(null);
            parameter.setWriteValue(null);
            parameter.setWriteValueResourceId(null);
        }
        Field frame = Frame.class.getDeclaredField("instance");
        frame.setAccessible(true);
        frame.set(null, null);
        return start();
    }

    public MainActivity activity() {
        return controller.get();
    }

    public ActivityController<MainActivity> controller() {
        return controller;
    }

    private void watchScreens() {
        activity().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle state) {
                        screens.add(fragment.getClass().getSimpleName());
                    }
                }, false);
    }

    /**
     * The screens passed since the last tap or click began, in order.
     */
    public List<String> screens() {
        return screens;
    }

    /**
     * Delivers the tag as the foreground dispatch does, then lets the screens run their course.
     */
    public void tap(RegulatorTag tag) throws InterruptedException {
        screens.clear();
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_TAG, tag.getTag());
        controller.newIntent(intent);
        settle();
    }

    /**
     * Runs the main looper until the screens stop changing: while the connecting screen waits for
     * ReadTask or WriteTask in real time, and through the status screens' delays in looper time.
     */
    public void settle() throws InterruptedException {
        Object shown = this;
        long still = 0;
        for (int i = 0; i < 400 && still < 3000; i++) {
            Fragment current = activity().getCurrentFragment();
            if (current instanceof ConnectFragment) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            } else {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            current = activity().getCurrentFragment();
            if (current != shown && (current == null || current.getView() != null)) {
                shown = current;
                still = 0;
                show();
            } else if (!(current instanceof ConnectFragment)) {
                still += 100;
            }
        }
    }

    public void click(int id) throws InterruptedException {
        screens.clear();
        activity().findViewById(id).performClick();
        settle();
    }

    /**
     * Clicks the first shown view whose text is the given one.
     */
    public void clickText(String text) throws InterruptedException {
        ArrayList<View> views = new ArrayList<>();
        activity().getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view.isShown() && text.contentEquals(((TextView) view).getText())) {
                screens.clear();
                view.performClick();
                settle();
                return;
            }
        }
        throw new IllegalStateException("nothing shown reads " + text);
    }

    /**
     * Opens the language dialog and picks the entry that reads as given (PL or EN).
     */
    public void chooseLanguage(String language) throws InterruptedException {
        activity().findViewById(R.id.btn_language).performClick();
        shadowOf(getMainLooper()).idle();
        show();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (language.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
        // The language choice recreates the activity.
        watchScreens();
        settle();
    }

    /**
     * The texts of the shown views of the activity's window and of a showing dialog, in order.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(activity().getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void show() {
        if (!show) {
            return;
        }
        Fragment current = activity().getCurrentFragment();
        String name = current == null ? "ReadFirstFragment" : current.getClass().getSimpleName();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        if (dialogShown) {
            name += "+dialog";
        }
        shot++;
        System.out.println("== screen " + shot + ": " + name);
        for (String text : texts()) {
            System.out.println("   " + text.replace("\n", " "));
        }
        File file = new File("target/screens", String.format("%02d-%s.png", shot, name));
        save(activity().getWindow().getDecorView(), dialogShown ? dialog.getWindow().getDecorView() : null, file);
        System.out.println("   picture: " + file);
    }

    private static void save(View screen, View dialog, File file) {
        file.getParentFile().mkdirs();
        if (screen.getWidth() == 0 || screen.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.getWidth() > 0) {
            canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

package com.ic.innovationvent.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ic.innovationvent.AppTest;
import com.ic.innovationvent.R;
import com.ic.innovationvent.host.RegulatorTag;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.views.ParameterView;

import org.junit.Test;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WriteTaskTest extends AppTest {

    @Test
    public void tapWritesTheEditedValuesAsTheModelsWriteFrame() throws Exception {
        RegulatorTag tag = RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex"));
        host.start();
        host.tap(tag);
        host.click(R.id.btn_saving);
        press(plusOf(Parameter.SET_PRESSURE));

        host.tap(tag);

        assertEquals(Arrays.asList("ConnectFragment", "SuccessFragment", "WriteDataFragment"), host.screens());
        assertTrue(host.texts().contains("150.1 Pa"));
        byte[] frame = tag.getFrame();
        assertEquals(3 + 36 + 2, frame.length);
        // header; beginning 1 1 2 0 code 0; turn off alarm yes, work mode regulator, set pressure 1501
        assertArrayEquals(new byte[]{2, 0x65, 0x6E, 1, 1, 2, 0, 1, 1, 0, 1, 0, 0x05, (byte) 0xDD, 60, 80},
                Arrays.copyOf(frame, 16));
    }

    @Test
    public void tapOnAnotherModelShowsTheExclamationScreenAndWritesNothing() throws Exception {
        RegulatorTag other = RegulatorTag.fromFile(Paths.get("stubs/tags/RS3_V1_0.hex"));
        byte[] before = other.getFrame();
        host.start();
        host.tap(RegulatorTag.fromFile(Paths.get("stubs/tags/EC1000_V1_2.hex")));
        host.click(R.id.btn_saving);

        host.tap(other);

        assertEquals(Arrays.asList("ConnectFragment", "ExclamationFragment", "WriteDataFragment"), host.screens());
        assertArrayEquals(before, other.getFrame());
    }

    private ImageView plusOf(Parameter parameter) {
        List<ImageView> images = new ArrayList<>();
        images(find(host.activity().getWindow().getDecorView(), parameter), images);
        return images.get(1);
    }

    private static View find(View view, Parameter parameter) {
        if (view instanceof ParameterView && ((ParameterView) view).getParameter() == parameter) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), parameter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void images(View view, List<ImageView> images) {
        if (view instanceof ImageView) {
            images.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }

    static void press(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}

package com.ic.innovationvent;

import com.ic.innovationvent.host.AppHost;
import com.ic.innovationvent.modules.data.ApplicationPrefs;
import com.ic.innovationvent.modules.devices.Frame;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Runs the app under Robolectric through the start command's host. ApplicationPrefs and Frame keep
 * static state, which would outlive each test's application in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final AppHost host = new AppHost(false);

    @After
    public void forgetStaticState() throws Exception {
        clear(ApplicationPrefs.class, "instance");
        clear(Frame.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}

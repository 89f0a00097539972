package ms.dev.activity;

import luacast.device.LuaCastDevice;
import ms.dev.model.AppRestart;
import standin.ServiceStandIn;

import org.junit.After;
import org.junit.Before;

/**
 * The tests of the app's screens: each starts the app afresh, with the stand-in services up.
 */
abstract class ScreenTest {
    ServiceStandIn services;
    MainScreen screen;

    @Before
    public void start() throws Exception {
        AppRestart.restart();
        services = LuaCastDevice.startServices();
    }

    @After
    public void stop() {
        services.stop();
        System.clearProperty("luacast.services");
    }
}

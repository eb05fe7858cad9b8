package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import bankserver.BankServer;
import config.ConfigManager;

/** The start: launcher activity, splash, pre-login configuration from the server, login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = BankServer.start();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void startReachesLoginWithServedConfiguration() throws Exception {
        AppRun run = AppRun.launch(server).rest();

        assertTrue(run.activity() instanceof LoginActivity);
        assertEquals("Sign in to Harbor Bank", ConfigManager.getConfig(LoginPageConfiguration.class)
                .getLoginButtonLabelsMap().getStringForLocale(Locale.US));
        assertEquals("Open an account", Utils.getUnsecureNavigationLabel("SignUp"));
    }
}

package com.zalbetro.fruit.app.service.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zalbetro.fruit.app.AppTestCase;
import com.zalbetro.fruit.app.base.tools.ProxyUtils;
import com.zalbetro.fruit.app.base.tools.SessionUtils;
import com.zalbetro.fruit.app.service.entity.WelcomeListBean;

import org.junit.Test;

/** The branches of HttpResponseHandler, reached through ProxyUtils against the stub server. */
public class HttpResponseHandlerTest extends AppTestCase {

    /** A context as the screens are: a refresh method and showErrorMessage, both protected. */
    static class Screen {
        WelcomeListBean welcome;
        Integer errorCode;
        String errorMessage;

        protected void refreshWelcome(WelcomeListBean bean) {
            welcome = bean;
        }

        protected void showErrorMessage(Integer errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }

    @Test
    public void goodReplyReachesTheRefreshMethodWithAFilledBean() {
        Screen screen = new Screen();
        ProxyUtils.getHttpProxy().getWelcomePages(screen);
        waitFor(() -> screen.welcome != null || screen.errorCode != null);
        assertNotNull(screen.welcome);
        assertEquals(server.state.welcomePages.size(), screen.welcome.getPageUrls().size());
        assertTrue(screen.welcome.getPageUrls().get(0).getPageUrl().startsWith("http://"));
    }

    @Test
    public void errorReplyReachesShowErrorMessageWithTheServersCodeAndReason() {
        SessionUtils.putSession("kept");
        Screen screen = new Screen();
        ProxyUtils.getHttpProxy().loginAndRegister(screen, "13800000001", "000000", "1", "device", "");
        waitFor(() -> screen.errorCode != null);
        assertEquals(6003, screen.errorCode.intValue());
        assertTrue(screen.errorMessage.length() > 0);
        assertEquals("kept", SessionUtils.getSession());
    }

    @Test
    public void expiredSessionAlsoClearsTheStoredSession() {
        SessionUtils.putSession("expired");
        SessionUtils.putCartCount("3");
        Screen screen = new Screen();
        ProxyUtils.getHttpProxy().getUserInfo(screen, "expired");
        waitFor(() -> screen.errorCode != null);
        assertEquals(6002, screen.errorCode.intValue());
        assertEquals("", SessionUtils.getSession());
        assertEquals("", SessionUtils.getCartCount());
    }
}

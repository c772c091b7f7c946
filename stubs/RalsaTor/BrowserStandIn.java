/*
 * STAND-IN for the web browser with the Java plug-in that hosts SqlFormatterApplet in its page.
 * That host can't be had here: the JDK has no applet viewer any more. This plain stand-in shows
 * the applet in a window as its page would (setStub with the page address as document base, then
 * init() and start()), and it is the page's cookie store: the default CookieHandler, which keeps
 * each Set-Cookie name=value in memory (attributes dropped) and hands them back as the Cookie
 * header. It hosts one page, so the store holds that page's cookies only.
 */
package RalsaTor;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.net.CookieHandler;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public final class BrowserStandIn extends CookieHandler implements AppletStub {
    /** Address of the applet's page. It is only the document base: nothing is fetched from it. */
    static final String PAGE = "http://localhost/SqlFormatterApplet.html";

    final SqlFormatterApplet applet = new SqlFormatterApplet();
    private final URL page;
    private final Map<String, String> cookies = new LinkedHashMap<String, String>();

    public BrowserStandIn(URL page) {
        this.page = page;
        CookieHandler.setDefault(this);
        applet.setStub(this);
        applet.init();
        applet.start();
    }

    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                JFrame window = new JFrame(PAGE);
                window.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
                try {
                    window.add(new BrowserStandIn(URI.create(PAGE).toURL()).applet);
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
                window.setSize(1000, 700);
                window.setVisible(true);
            }
        });
    }

    @Override
    public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            header.append(header.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        if (header.length() == 0) {
            return Collections.emptyMap();
        }
        return Collections.singletonMap("Cookie", Collections.singletonList(header.toString()));
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) {
        for (String setCookie : responseHeaders.getOrDefault("Set-Cookie", Collections.<String>emptyList())) {
            String pair = setCookie.split(";", 2)[0];
            int equals = pair.indexOf('=');
            cookies.put(pair.substring(0, equals).trim(), pair.substring(equals + 1));
        }
    }

    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return page;
    }

    public URL getCodeBase() {
        return page;
    }

    public String getParameter(String name) {
        return null;
    }

    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }
}

/*
 * Checks ColorText by acting as its host. launch turns name/value pairs into applet parameters and
 * builds one dynamic proxy that serves as the applet's stub, its context and its audio clip. Calls
 * the proxy does not answer are recorded in calls, so showDocument and clip loop/stop can be
 * compared as strings. The repaint override counts down a latch instead of repainting, and paint
 * is driven by hand into an off-screen image. close stops the applet after each test.
 */
import static org.junit.Assert.*;

import java.applet.*;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.*;
import java.util.concurrent.*;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Does the host's part and no more: one proxy is the applet's stub, its context and its audio
 * clip, records showDocument and clip calls, and the applet sits in a Frame as a host puts it.
 */
public class ColorTextTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Synchronized because the applet's runner thread can add entries while the test thread reads
     * them.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Released after two repaint calls, so the start test waits for at least two animation steps.
     */
    final CountDownLatch repainted = new CountDownLatch(2);
    final BufferedImage screen = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
    final Graphics g = screen.getGraphics();
    Frame frame = new Frame();
    ColorText applet;

    ColorText launch(String documentBase, String... params) throws Exception {
        Map<String, String> map = new HashMap<>();
        // Parameters arrive as alternating names and values; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) map.put(params[i], params[i + 1]);
        URL base = new URL(documentBase);
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppletStub.class, AppletContext.class, AudioClip.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "getParameter": return map.get(a[0]);
                case "getDocumentBase": case "getCodeBase": return base;
                // Returning the proxy itself makes the same object act as the AppletContext.
                case "getAppletContext": return p;
                // Gives a clip only when the URL names an existing file; otherwise null, as a host
                // with no such sound would.
                case "getAudioClip": return new File(((URL) a[0]).toURI()).exists() ? p : null;
                case "isActive": return true;
                case "appletResize": return null;
                default: calls.add(m.getName() + (a == null ? "" : " " + Arrays.asList(a))); return null;
            }
        });
        applet = new ColorText() {
            public void repaint() { repainted.countDown(); }
        };
        applet.setStub((AppletStub) host);
        frame.add(applet);
        applet.setSize(300, 100);
        // Makes the frame and the applet displayable before init without showing the window.
        frame.addNotify();
        applet.init();
        return applet;
    }

    @After public void close() {
        // Skipped when no launch happened, as in the HexToInt test.
        if (applet != null) applet.stop();
        frame.dispose();
    }

    @Test public void linesEndAtTheFirstMissingTextAndTakeDefaultFonts() throws Exception {
        launch("file:/page.html", "text1", "a", "text2", "b", "text3", "c", "text5", "e",
                "style1", "BOLD ITALIC", "fontname1", "Serif", "size1", "20");
        assertArrayEquals(new String[] {"a", "b", "c"}, applet.text);
        assertEquals(3, applet.f[0].getStyle());
        assertEquals(20, applet.f[0].getSize());
        assertEquals("TimesRoman", applet.f[1].getName());
        assertEquals(0, applet.f[1].getStyle());
        assertEquals(36, applet.f[1].getSize());
    }

    @Test public void paintFillsTheBackgroundAndMovesOnWithTheHue() throws Exception {
        launch("file:/page.html", "text1", "a", "text2", "b", "bgcolor", "c8000a", "h1", "0", "h2", "100");
        int frames = 0;
        // The 100-frame cap makes a line that never advances fail instead of looping forever.
        while (applet.current == 0 && frames < 100) { applet.paint(g); frames++; }
        assertEquals(0xc8000a, screen.getRGB(0, 0) & 0xffffff);
        assertEquals(1, applet.current);
        assertEquals(50, frames, 1);
        assertEquals(0f, applet.hh, 0f);
        while (applet.current == 1 && frames < 200) { applet.paint(g); frames++; }
        assertEquals(0, applet.current);

        // A four-digit colour string is expected to paint black.
        applet.bgRGB = "c800";
        applet.paint(g);
        assertEquals(0, screen.getRGB(0, 0) & 0xffffff);
    }

    @Test public void clickShowsTheCurrentLinesLinkInItsTarget() throws Exception {
        launch("file:/page.html", "text1", "a", "URL1", "http://one.example/", "target1", "_blank",
                "text2", "b", "URL2", "http://two.example/");
        applet.mouseDown(null, 5, 5);
        applet.current = 1;
        applet.mouseDown(null, 5, 5);
        assertEquals(Arrays.asList("showDocument [http://one.example/, _blank]",
                "showDocument [http://two.example/]"), calls);
    }

    @Test public void startLoopsTheSoundAndRepaintsUntilStop() throws Exception {
        folder.newFile("tune.au");
        // The temporary folder is the document base, so "tune.au" resolves to the file just
        // created.
        launch(folder.getRoot().toURI().toString(), "text1", "a", "sound", "tune.au", "delay", "10");
        applet.start();
        // Kept so the thread can still be joined after stop.
        Thread runner = applet.runner;
        assertTrue(repainted.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("loop"), calls);
        applet.stop();
        runner.join(5000);
        assertFalse(runner.isAlive());
        assertEquals(Arrays.asList("loop", "stop"), calls);
    }

    @Test public void setsUpOnlyOnListedHostsOrOffTheWeb() throws Exception {
        // Each launch reuses the same frame and replaces applet; an unlisted http host is expected
        // to leave text null.
        assertNull(launch("http://unlisted.example/page.html", "text1", "a").text);
        assertNotNull(launch("https://www.site-three.example/page.html", "text1", "a").text);
        assertNotNull(launch("file:/page.html", "text1", "a").text);
    }

    @Test public void hexToIntReadsTwoHexDigits() {
        ColorText plain = new ColorText();
        assertEquals(200, plain.HexToInt("c8"));
        assertEquals(10, plain.HexToInt("0A"));
        assertThrows(NumberFormatException.class, () -> plain.HexToInt("zz"));
    }
}

/*
 * Base of the page tests: before each test it sends Start's output into an in-memory buffer and
 * launches the app, so a test can play lines and then check the printed text.
 */
package com.quaravia.quantity;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Starts the app through the start, as a page's tests do, and keeps what the start prints. */
@RunWith(RobolectricTestRunner.class)
public abstract class PageTest {

    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final Start start = new Start();

    @Before
    public void startApp() {
        start.out = new PrintStream(printed, true);
        start.start();
    }

    void assertPrinted(String lines) {
        // Matches anywhere in the output, with a final newline required; on failure the message is
        // the whole output.
        assertTrue(printed.toString(), printed.toString().contains(lines + "\n"));
    }
}

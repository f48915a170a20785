package com.ge.ptdevice.ptapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import host.Program;

/**
 * The crash report: an uncaught error on one of the app's threads writes
 * TransPort/crash/crash-&lt;time&gt;.txt on the external storage with the message and stack trace,
 * then CrashHandler ends the process. The program runs in a child JVM, whose end is not the test run's.
 */
public class CrashReportJobTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void uncaughtErrorWritesTheCrashReportAndEndsTheProcess() throws Exception {
        File log = new File(storage.getRoot(), "child.log");
        Process child = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Drobolectric.usePreinstrumentedJars=false", "-Dstorage=" + storage.getRoot(),
                "-cp", System.getProperty("java.class.path"), Crashing.class.getName())
                .redirectErrorStream(true).redirectOutput(log).start();
        assertTrue(child.waitFor(10, TimeUnit.MINUTES));
        assertEquals(new String(Files.readAllBytes(log.toPath())), 1, child.exitValue()); // System.exit(1)
        File[] reports = new File(storage.getRoot(), "TransPort/crash").listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().matches("crash-.+\\.txt"));
        Properties report = new Properties();
        try (InputStream in = new FileInputStream(reports[0])) {
            report.load(in);
        }
        assertEquals("reply decoder failed", report.getProperty("EXCEPTION"));
        assertTrue(report.getProperty("STACK_TRACE").contains("IllegalStateException: reply decoder failed"));
        assertTrue(report.getProperty("STACK_TRACE").contains("at " + Crashing.class.getName()));
    }

    /** The child: the program starts as the launcher starts it, then one of its threads fails. */
    @RunWith(RobolectricTestRunner.class)
    public static class Crashing {
        public static void main(String[] args) {
            JUnitCore.runClasses(Crashing.class);
            System.exit(2); // reached only when the crash did not end the process
        }

        @Test
        public void crash() throws InterruptedException {
            Program.start();
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")));
            new Thread(() -> {
                throw new IllegalStateException("reply decoder failed");
            }, "app-worker").start();
            Thread.sleep(60000);
        }
    }
}

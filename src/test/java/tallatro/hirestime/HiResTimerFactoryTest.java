/*
 * Checks that the high-resolution timer factory gives a microsecond clock that moves forward, that
 * a profiling run then reports microseconds, and that the command-line starter keeps running in
 * milliseconds when the native library cannot be found.
 */
package tallatro.hirestime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tallatro.xslprofiler.CommandLineStarterTest;
import tallatro.xslprofiler.Profiler;

public class HiResTimerFactoryTest {

    @Test
    public void factoryGivesAMicrosecondClockThatAdvances() throws Exception {
        TimeSource timer = HiResTimerFactory.getInstance().createTimer(null);
        assertEquals(TimeFormat.MICROSECOND, timer.getTimeUnit());
        TimeStamp first = timer.getTimeStamp();
        Thread.sleep(2);
        TimeStamp second = timer.getTimeStamp();
        // Seconds and fraction are combined into microseconds: 5 s + 999500 followed by 6 s + 1700
        // gives 1000000 + 1700 − 999500 = 2200.
        long elapsed = (second.getSeconds() - first.getSeconds()) * 1000000 + second.getFraction() - first.getFraction();
        assertTrue(String.valueOf(elapsed), elapsed >= 2000 && elapsed < 1000000);
        // The fraction wraps into seconds below one million microseconds.
        assertTrue(second.getFraction() < 1000000);

        Profiler profiler = new Profiler(CommandLineStarterTest.XML, CommandLineStarterTest.XSL, "saxon", null);
        profiler.run();
        assertEquals(TimeFormat.MICROSECOND, profiler.getTimeUnit());
    }

    @Test
    public void withoutTheLibraryTheRunGoesOnInMilliseconds() throws Exception {
        CommandLineStarterTest starter = new CommandLineStarterTest();
        starter.dir.create();
        // The empty temporary directory becomes the library path, so no library can be loaded from
        // it.
        starter.libraryPath = starter.dir.getRoot().getPath();
        String out = starter.run("-format", "xml", CommandLineStarterTest.XML, CommandLineStarterTest.XSL, "xalan");
        assertEquals(0, starter.exitCode);
        assertTrue(out, out.contains("time-unit=\"3\""));
        assertTrue(starter.err, starter.err.contains("the time resolution is milliseconds"));
        starter.dir.delete();
    }
}

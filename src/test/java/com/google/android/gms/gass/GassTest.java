/*
 * Robolectric tests that run each client with Google Play services absent and check that every
 * path ends in its fallback. The signal call must return the fallback bytes well inside five
 * seconds, the result call must give an empty result and log one event, connect work must be
 * posted to the main looper just once, and the task continuation must log only on success. The
 * client tests also check that the HandlerThread each one starts has ended.
 */
package com.google.android.gms.gass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.android.gms.gass.internal.zzo;
import com.google.android.gms.internal.ads.zzbm;
import com.google.android.gms.internal.ads.zzddn;
import com.google.android.gms.internal.ads.zzsr;
import com.google.android.gms.tasks.Tasks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Google Play services is absent here, so every connection fails and the fallbacks are taken. */
@RunWith(RobolectricTestRunner.class)
public class GassTest {

    /**
     * The Robolectric application context is shared by every test in the class.
     */
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signalFallsBackWithoutWaitingTheFullTimeout() throws InterruptedException {
        long start = System.currentTimeMillis();
        assertArrayEquals(zze.fallbackSignal().toByteArray(), zzc.zzj(context, "a", "b").toByteArray());
        // Under 5000 ms shows the fallback came from the failed connection, not from waiting out a
        // timeout.
        assertTrue(System.currentTimeMillis() - start < 5000);
        zze client = new zze(context, "a", "b");
        client.awaitSignal(5000);
        quits(client.thread);
    }

    /** A failed connection leaves no client thread behind. */
    static void quits(HandlerThread thread) throws InterruptedException {
        // Waits up to 5000 ms for the thread to end before checking it is no longer alive.
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void resultIsEmptyAndLogs3004WithTheElapsedTime() throws InterruptedException {
        List<long[]> logged = new ArrayList<>();
        long start = System.currentTimeMillis();
        // The callback records each code and elapsed time; exactly one entry, with code 3004, is
        // expected.
        zzo result = zzd.zza(context, 1, "a", "b", "c", (code, elapsed, exception) -> logged.add(new long[]{code, elapsed}));
        long took = System.currentTimeMillis() - start;
        assertNull(result.result);
        assertEquals(1, logged.size());
        assertEquals(3004, logged.get(0)[0]);
        // The logged elapsed time must lie between zero and the wall time measured around the
        // call.
        assertTrue(logged.get(0)[1] >= 0 && logged.get(0)[1] <= took);
        zzg client = new zzg(context, 1, "a", "b", "c", null);
        client.awaitResult(50000);
        quits(client.thread);
    }

    @Test
    public void blockedImpressionConnectsOnceAndHandsNothingOnWithoutPlayServices() {
        Looper main = Looper.getMainLooper();
        new zzf(context, main).zzgq("v");
        // The call posts work to the main looper instead of running it inline; idle() then runs
        // it.
        assertFalse(shadowOf(main).isIdle());
        shadowOf(main).idle();

        zzh sender = new zzh(context, main, (zzddn) zzddn.zzaqn().zzgt("p").zzbaf());
        sender.connect();
        assertFalse(shadowOf(main).isIdle());
        shadowOf(main).idle();
        sender.connect();
        // A second connect posts nothing, so the looper stays idle, and no record is reported as
        // sent.
        assertTrue(shadowOf(main).isIdle());
        assertFalse(sender.recordSent);
    }

    @Test
    public void continuationLogsTheRecordOnlyForASuccessfulTask() {
        zzbm.zza.zza_2 builder = new zzbm.zza.zza_2();
        assertEquals(false, new zza(builder, 7).then(Tasks.forException(new Exception("failed"))));
        // A failed task gives false and writes nothing under the "zzsv" tag.
        assertTrue(ShadowLog.getLogsForTag("zzsv").isEmpty());

        assertEquals(true, new zza(builder, 7).then(Tasks.forResult(new zzsr())));
        // The 7 given to the constructor appears in the logged message.
        assertEquals("event 7: 0 bytes", ShadowLog.getLogsForTag("zzsv").get(0).msg);
    }
}

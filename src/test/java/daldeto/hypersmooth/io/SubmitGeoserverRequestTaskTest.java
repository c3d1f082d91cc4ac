/*
 * Runs SubmitGeoserverRequestTask against a one-unit project and checks, through a listener, what
 * it reports. It covers the smoothed potential for both stocks and both functions, the invoke and
 * return times, and errors for a bad data set, a missing parameter or an unknown method. It also
 * covers a method with no parameters called on the service by name. Each submission waits up to
 * five seconds on a queue for the listener's first message, so the test works whether the task
 * reports on another thread or before its constructor returns.
 */
package daldeto.hypersmooth.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import daldeto.hyperatlas.TestProjects;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

public class SubmitGeoserverRequestTaskTest {

    /** One unit centred on the projection's centre, 50°N 15°E: numerator 80, denominator 8. */
    @Before
    public void loadProject() throws Exception {
        // The square is in E, the first zoning code, which is the zoning the service takes stocks
        // from.
        TestProjects.load("project;P;AREA\nzonings;E;M;C\nunit;E;U;U;;80;8;-1000,-1000 1000,-1000 1000,1000 -1000,1000\n");
    }

    /** Submits the request and returns what the first listener told, null if none within the wait. */
    private static Object[] submit(SoapRequest request, long waitMilliSec) throws InterruptedException {
        // A blocking queue lets the listener hand its message to the waiting test from any thread.
        BlockingQueue<Object[]> told = new LinkedBlockingQueue<Object[]>();
        List<TaskCompletionListener> listeners = List.of(new TaskCompletionListener() {
            public void notifyTaskCompletion(SoapRequest soapRequest, Object result) {
                told.add(new Object[] { "completion", result });
            }

            public void notifyTaskError(SoapRequest soapRequest, Exception e) {
                told.add(new Object[] { "error", e });
            }
        });
        // The constructor alone starts the request; the task object is not kept.
        new SubmitGeoserverRequestTask(new ArrayList<SoapRequest>(List.of(request)), listeners);
        // poll returns null after the wait, so a task that never reports fails the test when
        // told[0] is read.
        return told.poll(waitMilliSec, TimeUnit.MILLISECONDS);
    }

    /** A one-cell grid at 51°N 15°E: 1° of arc, 111.3 km on the 6378 km sphere, twice the span. */
    private static SoapRequest potential(int dataSetId, int functionId) {
        // The parameters are added in the order of computePotentialGridPasserelle's arguments.
        // Their types are primitive classes while their values are wrappers.
        SoapRequest request = new SoapRequest("computePotentialGridPasserelle", "float", true);
        // A equals B, so the one cell's centre is exactly 51°N 15°E.
        request.addParam("latitude_A", float.class, 51f);
        request.addParam("longitude_A", float.class, 15f);
        request.addParam("latitude_B", float.class, 51f);
        request.addParam("longitude_B", float.class, 15f);
        request.addParam("resolution_latitude", int.class, 1);
        request.addParam("resolution_longitude", int.class, 1);
        request.addParam("dataSetId", int.class, dataSetId);
        request.addParam("functionId", int.class, functionId);
        // The span is 55.66 km, half the 111.3 km between the cell and the unit, so d / span = 2.
        request.addParam("span", float.class, (float) (6378 * Math.PI / 180 / 2));
        return request;
    }

    @Test
    public void potentialOfEachFunction() throws Exception {
        // Gaussian: 80 × 2^-(2²); exponential: 8 × 2^-2
        SoapRequest request = potential(1, 0);
        Object[] told = submit(request, 5000);
        assertEquals("completion", told[0]);
        // Gaussian: 2² = 4, so 80 × 2^−4 = 5.
        assertArrayEquals(new float[] { 5 }, (float[]) told[1], 1e-3f);
        assertTrue(request.getReturnTimeMilliSec() >= request.getInvokeTimeMilliSec());
        // Both times are recorded on the request itself.
        assertTrue(request.getInvokeTimeMilliSec() > 0);
        // Exponential on the denominator: 8 × 2^−2 = 2.
        assertArrayEquals(new float[] { 2 }, (float[]) submit(potential(2, 1), 5000)[1], 1e-3f);
    }

    @Test
    public void badRequestIsAnError() throws Exception {
        Object[] told = submit(potential(3, 0), 5000);
        assertEquals("error", told[0]);
        // The service's IllegalArgumentException for data set 3 reaches notifyTaskError as it is.
        assertTrue(told[1] instanceof IllegalArgumentException);
        SoapRequest noSpan = potential(1, 0);
        // getParamValueList returns the request's own map, so the values lose span while the type
        // and order lists keep it.
        noSpan.getParamValueList().remove("span");
        assertEquals("error", submit(noSpan, 5000)[0]);
    }

    @Test
    public void genericBranchInvokesByName() throws Exception {
        // A request with no parameters is run by name. getInstance returns the service here
        // because a project is loaded.
        Object[] told = submit(new SoapRequest("getInstance", "HypersmoothServiceImpl", false), 5000);
        assertEquals("completion", told[0]);
        assertSame(HypersmoothServiceImpl.getInstance(), told[1]);
        // An unknown method name is reported as an error, not thrown to the caller.
        assertEquals("error", submit(new SoapRequest("noSuchMethod", "float", true), 5000)[0]);
    }
}

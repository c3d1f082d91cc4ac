/*
 * Loads the sample project into Settings, describes one grid request as a SoapRequest, and
 * constructs a SubmitGeoserverRequestTask with that request and a listener of this class. The
 * listener prints the returned floats as four rows of five, then the time between the request's
 * invoke and return stamps, or prints the failure.
 */
import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.io.ProjectFile;
import daldeto.hypersmooth.io.SoapRequest;
import daldeto.hypersmooth.io.SubmitGeoserverRequestTask;
import daldeto.hypersmooth.io.TaskCompletionListener;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the sample project and asks for the potential of its denominator on a grid of 4 x 5
 * cells over the study area (Gaussian function, span 300 km), then prints the grid.
 */
public class SmoothingExample implements TaskCompletionListener {

    public static void main(String[] args) throws Exception {
        // The project is read from the class path, relative to ProjectFile's package, as UTF-8;
        // load also builds the units and each map's range.
        Settings.getInstance().load(new ProjectFile(new InputStreamReader(
                ProjectFile.class.getResourceAsStream("sample.project"), StandardCharsets.UTF_8)));
        SoapRequest request = new SoapRequest("computePotentialGridPasserelle", "float", true);
        request.addParam("latitude_A", float.class, 52f);
        request.addParam("longitude_A", float.class, 0f);
        request.addParam("latitude_B", float.class, 40f);
        request.addParam("longitude_B", float.class, 16f);
        request.addParam("resolution_latitude", int.class, 4);
        request.addParam("resolution_longitude", int.class, 5);
        request.addParam("dataSetId", int.class, 2);
        request.addParam("functionId", int.class, 0);
        request.addParam("span", float.class, 300f);
        List<SoapRequest> requests = new ArrayList<>(List.of(request));
        List<TaskCompletionListener> listeners = List.of(new SmoothingExample());
        new SubmitGeoserverRequestTask(requests, listeners);
    }

    public void notifyTaskCompletion(SoapRequest request, Object result) {
        float[] grid = (float[]) result;
        // The grid is read row after row: 4 rows of resolution_longitude = 5 values, so row 2 is
        // indices 10 to 14; both numbers must match the request's resolutions.
        for (int row = 0; row < 4; row++)
            System.out.println(Arrays.toString(Arrays.copyOfRange(grid, row * 5, row * 5 + 5)));
        System.out.println("computed in " + (request.getReturnTimeMilliSec() - request.getInvokeTimeMilliSec()) + " ms");
    }

    public void notifyTaskError(SoapRequest request, Exception e) {
        System.err.println("request failed: " + e);
    }
}

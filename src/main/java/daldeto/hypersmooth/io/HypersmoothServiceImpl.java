package daldeto.hypersmooth.io;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.io.ProjectFile;
import daldeto.hypersmooth.misc.ProjectionsCoord;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The smoothing service, computed from the loaded project: the potential of one of its stocks
 * on a grid of latitudes and longitudes.
 */
public class HypersmoothServiceImpl {

    private static final HypersmoothServiceImpl _instance = new HypersmoothServiceImpl();

    /** The service, or null while no project is loaded. */
    public static HypersmoothServiceImpl getInstance() {
        return Settings.getInput() == null ? null : _instance;
    }

    /**
     * The potential at the cell centres of a grid of resolution_latitude rows by
     * resolution_longitude columns between corners A and B, row after row: Σ stock × f(d), d the
     * great-circle distance in km to each elementary unit's centre, f(d) = exp(−ln2 (d/span)²)
     * for functionId 0 and exp(−ln2 d/span) for 1, so f(span) = ½. The stock is the numerator
     * (dataSetId 1) or the denominator (2); units with a missing value are left out.
     */
    public float[] computePotentialGridPasserelle(float latitude_A, float longitude_A, float latitude_B,
            float longitude_B, int resolution_latitude, int resolution_longitude, int dataSetId,
            int functionId, float span) {
        if (dataSetId != 1 && dataSetId != 2)
            throw new IllegalArgumentException("unknown data set " + dataSetId); //$NON-NLS-1$
        if (functionId != 0 && functionId != 1)
            throw new IllegalArgumentException("unknown function " + functionId); //$NON-NLS-1$
        ProjectionsCoord projection = new ProjectionsCoord();
        ProjectFile project = Settings.getInput();
        // latitude and longitude in radians, and value, of each stock
        List<double[]> stocks = new ArrayList<double[]>();
        for (ProjectFile.Unit unit : project.getUnits()) {
            float value = dataSetId == 1 ? unit.numerator : unit.denominator;
            if (unit.zoning.equals(project.getZoningCodes()[0]) && !Float.isNaN(value)) {
                Rectangle2D bounds = unit.outline.getBounds2D();
                double[] latLong = projection.computeLatLong(new double[] { bounds.getCenterX(), bounds.getCenterY() });
                stocks.add(new double[] { Math.toRadians(latLong[0]), Math.toRadians(latLong[1]), value });
            }
        }
        float[] grid = new float[resolution_latitude * resolution_longitude];
        for (int i = 0; i < resolution_latitude; i++) {
            double latitude = Math.toRadians(latitude_A + (latitude_B - latitude_A) * (i + 0.5) / resolution_latitude);
            for (int j = 0; j < resolution_longitude; j++) {
                double longitude = Math.toRadians(longitude_A + (longitude_B - longitude_A) * (j + 0.5) / resolution_longitude);
                double potential = 0;
                for (double[] stock : stocks) {
                    // spherical law of cosines, earth radius 6378 km; rounding may pass 1
                    double d = 6378 * Math.acos(Math.min(1, Math.sin(latitude) * Math.sin(stock[0])
                            + Math.cos(latitude) * Math.cos(stock[0]) * Math.cos(stock[1] - longitude)));
                    double x = d / span;
                    potential += stock[2] * Math.exp(-Math.log(2) * (functionId == 0 ? x * x : x));
                }
                grid[i * resolution_longitude + j] = (float) potential;
            }
        }
        return grid;
    }
}

/*
 * Converts between geographic coordinates in degrees and planar projection coordinates with a
 * Lambert azimuthal equal-area projection on a spherical earth, centred at 50° N 15° E. One
 * projection object is built in the constructor and shared by every conversion method.
 * getJavaCoordinates separately maps a point to screen position using pan, zoom and scale values
 * read from Settings at each call. main is a standalone demo that prints sample projections and
 * compares planar and great-circle distances.
 */
package daldeto.hypersmooth.misc;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.misc.HCLoggerFactory;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import org.apache.log4j.Logger;

import ucar.unidata.geoloc.LatLonPoint;
import ucar.unidata.geoloc.LatLonPointImpl;
import ucar.unidata.geoloc.ProjectionPoint;
import ucar.unidata.geoloc.ProjectionPointImpl;
import ucar.unidata.geoloc.projection.LambertAzimuthalEqualArea;

/**
 * Computes a projection of given geo coordonnate points.
 * Warning do not work out of europe
 * But this lamber projection can be search around its center projection (present option 50° N 15° E)
 */
public class ProjectionsCoord {
    
    public static final int ORTHODROMIC_DISTANCE = 0 ; 
    public static final int EUCLIDIAN_DISTANCE = 1 ; 
    
    public static final int ARITHMETIC_PROGRESSION = 0 ; 
    public static final int GEOMETRIC_PROGRESSION = 1 ; 
    
    static Logger _log = HCLoggerFactory.getInstance().getLogger(ProjectionsCoord.class.getName());
    
    /**
     * Projection centre in degrees; with zero false easting and northing, this centre projects to
     * the origin (0, 0).
     */
    private final double _latitude =  50.0 ;
    private final double _longitude =  15.0 ;
    
    private final double _false_easting =  0.0 ;
    private final double _false_northing = 0.0 ;
    /**
     * Spherical earth radius in metres, so projected coordinates are in metres too.
     */
    private final double _earthRadius = 6378137.0;
    
    /**
     * Created once by the constructor and reused by all conversions, so the centre and radius can
     * only change by editing the final fields above.
     */
    LambertAzimuthalEqualArea _laea;   

    public ProjectionsCoord() {
        this._laea = new LambertAzimuthalEqualArea( 
                _latitude, 
                _longitude, 
                _false_easting, 
                _false_northing, 
                _earthRadius);
    }

    /**
     * Expects at least two entries, index 0 as projection x and index 1 as y, and returns
     * {latitude, longitude}. computeCartCoord returns y first, so its output must be swapped
     * before being passed back here.
     */
    public double[] computeLatLong( double[] cartCoordinates ) {
        ProjectionPointImpl cartCoord = new ProjectionPointImpl(cartCoordinates[0], cartCoordinates[1]) ;
        LatLonPoint geoCoord = _laea.projToLatLon(cartCoord) ;
        double[] result = new double[2];
        result[0] = geoCoord.getLatitude();
        result[1] = geoCoord.getLongitude();
        return result ;
    }
    /**
     * Same conversion as the array overload, taking x and y from the point's double getters.
     */
    public double[] computeLatLong( Point p  ) {
        ProjectionPointImpl cartCoord = new ProjectionPointImpl(p.getX(), p.getY()) ;
        LatLonPoint geoCoord = _laea.projToLatLon(cartCoord) ;
        double[] result = new double[2];
        result[0] = geoCoord.getLatitude();
        result[1] = geoCoord.getLongitude();
        return result ;
    }
    /**
     * Returns {y, x}, northing first, matching the latitude-first order of the arguments rather
     * than the x-first order the computeLatLong overloads expect.
     */
    public double[] computeCartCoord( double latitude, double longitude ) {
        LatLonPointImpl geoCoord = new LatLonPointImpl(latitude, longitude);
        ProjectionPoint cartCoord = _laea.latLonToProj(geoCoord);
        double[] result = new double[2];
        result[0] = cartCoord.getY();
        result[1] = cartCoord.getX();
        return result ;
    }
    
    //**************************************************************************
    //permet d'obtenir des coordonnee de ecran 
    //au lieu de celles de laea
    //
     public Point getJavaCoordinates(Point p)
        {
            //permet de tourner lrs coordonnee
            AffineTransform rotation;
            //permet le zoom
            AffineTransform zoom;
            //permet le pan
            AffineTransform position;
            //permet l'echelle
            AffineTransform scale;
            // A one-unit square at the truncated point lets the transforms be applied to an Area
            // whose bounds then give the mapped position; for p = (10, 20) the square spans (10,
            // 20) to (11, 21).
            Polygon tmppoly = new Polygon();
            Area tmpArea;
            
            tmppoly.addPoint((int)p.getX(), (int)p.getY());
            tmppoly.addPoint(((int)p.getX())+1, (int)p.getY());
            tmppoly.addPoint(((int)p.getX())+1, ((int)p.getY())+1);
            tmppoly.addPoint((int)p.getX(), ((int)p.getY())+1);
            tmpArea = new Area(tmppoly);
            //
            position = AffineTransform.getTranslateInstance((Settings.getInstance().getPanX()),
                                                Settings.getInstance().getPanY());

            // A rotation of -π/2 maps (x, y) to (y, -x).
            rotation = AffineTransform.getRotateInstance(-(Math.PI/2));

            zoom = AffineTransform.getScaleInstance(Settings.getInstance().getZoomOffset(),
                                                Settings.getInstance().getZoomOffset());

            scale =  AffineTransform.getScaleInstance(Settings.getInstance().getScale(),
                                                Settings.getInstance().getScale());

            // Each transform acts on the already transformed area, so the pan is applied in final
            // screen units after rotation. Example with scale 2, zoom 1, pan (100, 50), p = (10,
            // 20): the square becomes (20, 40)-(22, 42), rotates to x 40..42, y -22..-20, then
            // shifts to x 140..142, y 28..30.
            tmpArea.transform(scale);
            tmpArea.transform(zoom);
            tmpArea.transform(rotation);
            tmpArea.transform(position);
            
            // The bounds location is the minimum corner, (140, 28) in the example, which after
            // rotation comes from the square's x + 1 edge.
            Rectangle rect = tmpArea.getBounds();
                    
            return rect.getLocation();
        }

    public static void main(String[] args) {
        
        double latitude =  50.0 ;
        double longitude =  15.0 ;
        double false_easting =  0.0 ;
        double false_northing = 0.0 ;
        double earthRadius = 6378137.0;

        LambertAzimuthalEqualArea laea = new LambertAzimuthalEqualArea( 
                    latitude, 
                    longitude, 
                    false_easting, 
                    false_northing, 
                    earthRadius);
      
        // This replaces the first projection with one centred at 52° N 10° E with large false
        // offsets, so the values printed below differ from what computeCartCoord returns.
        laea = new LambertAzimuthalEqualArea( 
                52.0,
                10.0,
                4321000,
                3210000,
                earthRadius);

        _log.debug("Bourg : "+laea.latLonToProj(46.20, 5.21).toString()); //$NON-NLS-1$
        _log.debug("Nice : "+laea.latLonToProj(43.7, 7.26).toString()); //$NON-NLS-1$
        _log.debug("Paris : "+laea.latLonToProj(48.86, 2.33).toString()); //$NON-NLS-1$
        ProjectionPointImpl Paris = (ProjectionPointImpl)laea.latLonToProj(48.86,2.33).clone();
        System.out.println("Paris : "+Paris.toString()); //$NON-NLS-1$
        _log.debug("Rome : "+laea.latLonToProj(41.88, 12.5).toString());  //$NON-NLS-1$
        ProjectionPointImpl Rome = laea.latLonToProj(41.88,12.5);
        System.out.println("Rome : "+Rome.toString());  //$NON-NLS-1$
        // Both lines print the same planar Euclidean distance, once by hand and once through
        // ProjectionPointImpl.distance.
        System.out.println("distance Paris-Rome :"+Math.sqrt(Math.pow(Paris.x-Rome.x,2)+Math.pow(Paris.y-Rome.y,2))); //$NON-NLS-1$
        System.out.println("distance Paris-Rome :"+Paris.distance(Rome)); //$NON-NLS-1$
        
        System.out.println("Grenoble : "+laea.latLonToProj(45.18,5.71).toString());
        
        _log.debug("Caen : "+laea.latLonToProj(49.18,-0.36).toString());
        
        _log.debug("???? : "+laea.latLonToProj(47.93,20.29).toString());
        
        // distance Paris-Rome par la formule de l'arc

        //    Paris 48°51' N  2°19' E
        //          0.8527678725244294 rad N
        //          0.04066617157146788 rad E
        // Rome  41°52.8' N  12°30' E
        //          0.7309438907352253   rad 
        //          0.2181661564992912   rad
     
        double latA = 0.8527678725244294 ;
        double longA = 0.04066617157146788 ;

        
        double latB = 0.7309438907352253 ;
        double longB = 0.2181661564992912 ;
        
        // Spherical law of cosines on radian inputs, which yields the central angle between the
        // two cities.
        double dAB = Math.acos( 
                Math.sin( latA ) * Math.sin( latB ) + 
                Math.cos( latA ) * Math.cos( latB ) * Math.cos(longB - longA) );
      
        // Multiplying the angle by a radius of 6378 gives the arc length in kilometres, for
        // comparison with the projected distance.
        dAB *= 6378 ;  // * earth ray
        System.out.println("distance Paris-Rome par arcos :"+dAB);
        
        // coin de la plaque europe
        double W = -72.805568 ;
        // Corner longitudes and latitudes of a bounding box in degrees; W and E are reused at
        // three latitudes below.
        double E = 90.3823 ;
        double N = 81.851232 ;
        double S = 22.215177 ;

        System.out.println("NW : "+laea.latLonToProj(N,W).toString());
        System.out.println("NE : "+laea.latLonToProj(N,E).toString());
        System.out.println("largeur : "+( laea.latLonToProj(N,E).getX() - laea.latLonToProj(N,W).getX())  );
           
        // Width between the east and west corners along the north edge, repeated below for the
        // south edge and the equator to show how it changes with latitude.
        double northSize = laea.latLonToProj(N,E).getX() - laea.latLonToProj(N,W).getX() ;
        System.out.println( northSize / 67000 );

        System.out.println("SW : "+laea.latLonToProj(S,W).toString());
        System.out.println("SE : "+laea.latLonToProj(S,E).toString());
        System.out.println("largeur : "+( laea.latLonToProj(S,E).getX() - laea.latLonToProj(S,W).getX())  );
        
        double tropiqueSize = laea.latLonToProj(S,E).getX() - laea.latLonToProj(S,W).getX() ;
        System.out.println(  tropiqueSize / 67000 );

        // The same two longitudes projected at latitude 0.
        System.out.println("largeur : "+( laea.latLonToProj(0,E).getX() - laea.latLonToProj(0,W).getX())  );

        double equateurSize = laea.latLonToProj(0,E).getX() - laea.latLonToProj(0,W).getX() ;
        System.out.println(  equateurSize / 67000 );
    
        
}
}

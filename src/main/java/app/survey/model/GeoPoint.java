/*
 * Holds a latitude and longitude pair, both starting at 0, with a range check and a bracketed text
 * form.
 */
package app.survey.model;

public class GeoPoint {

    public double latitude = 0;

    public double longitude = 0;

    public GeoPoint(){
    }

    public GeoPoint(double inputLatitude, double inputLongitude){
        latitude = inputLatitude;
        longitude = inputLongitude;
    }

    /**
     * Rejects zero on either axis, equal latitude and longitude, and out-of-range values. For
     * example, (10, 10) and (0, 45) both return false, while (45.5, -73.6) passes.
     */
    public boolean isValid() {
        return latitude != 0
                && longitude != 0
                && latitude != longitude
                && latitude >= -90
                && latitude <= 90
                && longitude >= -180
                && longitude <= 180;
    }

    @Override
    public String toString() {
        // For example, (45.5, -73.6) prints as "( 45.5, -73.6 )".
        return new StringBuilder("( ").append(latitude).append(", ").append(longitude).append(" )").toString();
    }
}
